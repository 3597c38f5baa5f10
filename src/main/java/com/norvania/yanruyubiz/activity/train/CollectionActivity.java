/*
 * Shows the lecturers the user has collected, reloaded from the server each time the screen
 * resumes. onCreate finds the views and builds the adapter over the lectorses list. onResume
 * empties that list and calls sendRequest, whose GET reply is parsed from data.map.lectors into
 * Lectors objects that are appended to lectorses. If no lecturers come back, the list is hidden
 * and a placeholder image is shown instead.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.MyCollectionAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.Lectors;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class CollectionActivity extends BaseActivity{
    private View icdtitle;
    HttpUtils utils = new HttpUtils();
    CApplication app;
    private ListView lv_collection;
    private MyCollectionAdapter adapter;
    /**
     * The placeholder image that takes the list's place when the reply has no lecturers.
     */
    ImageView iv_zhanweitu;
    /**
     * Initialised at declaration, so it is never null. The adapter is built over it and is
     * notified after each change.
     */
    List<Lectors> lectorses = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_collection);
        app = (CApplication)getApplication();
        initEvents();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the request stops stale entries from showing while the
        // reply is pending. The adapter already exists here because initEvents runs in onCreate.
        if (lectorses !=null && lectorses.size()>0){
            lectorses.clear();
            adapter.notifyDataSetChanged();
        }
        sendRequest();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void initEvents() {
        iv_zhanweitu = (ImageView) findViewById(R.id.iv_zhanweitu);
        // The header is an included layout. Its image, title, colours and back listener are set
        // through lookups on this view.
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView)icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setText("我的收藏");
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("我的收藏");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

        lv_collection = (ListView) findViewById(R.id.lv_collection);
        // The adapter is created here but attached to the ListView only after a successful reply,
        // in sendRequest.
        adapter = new MyCollectionAdapter(CollectionActivity.this,lectorses);
    }

    /**
     * Left empty; loading happens in onResume so it repeats on every return.
     */
    @Override
    protected void initDatas() {

    }

    /**
     * 加载收藏的讲师列表
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        // The token and the "type" value both come from the application object set in onCreate.
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("type",app.getType());

        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/user/findCollection.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json =  responseInfo.result;
                    JSONObject jsonObj = new JSONObject(json);
                    String code = jsonObj.getString("code");
                    if ("200".equals(code)){
                        // Clearing again means the list holds exactly this reply's entries, even
                        // if it gained items after onResume.
                        lectorses.clear();
                        String data = jsonObj.getString("data");
                        JSONObject jsonObj2 = new JSONObject(data);
                        // getString throws if "map" is absent, and that lands in the catch below.
                        // The length test sends an empty value to the placeholder branch.
                        String map = jsonObj2.getString("map");
                        if (map !=null && map.length()>0){
                            JSONObject obj3 = new JSONObject(map);
                            JSONArray array = obj3.getJSONArray("lectors");
                            if (array != null && array.length()>0){
                                for (int i = 0;i<array.length();i++){
                                    // Each array element is taken as JSON text and handed to
                                    // JsonUtil to build a Lectors object.
                                    String s = array.getString(i);
                                    Lectors lectors = JsonUtil.fromJson(s,Lectors.class);
                                    lectorses.add(lectors);
                                }
                                lv_collection.setVisibility(View.VISIBLE);
                                iv_zhanweitu.setVisibility(View.GONE);
                            }else {
                                lv_collection.setVisibility(View.GONE);
                                iv_zhanweitu.setVisibility(View.VISIBLE);
                            }
                        }else {
                            lv_collection.setVisibility(View.GONE);
                            iv_zhanweitu.setVisibility(View.VISIBLE);
                        }
                        // The adapter is reattached on every successful reply, then notified so
                        // the rebuilt list is drawn.
                        lv_collection.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        //data中的 error
                        String data = jsonObj.getString("data");
                        JSONObject jsonObj2 = new JSONObject(data);
                        String error = jsonObj2.getString("error");
                        showShortToast(error);
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged, and the list and placeholder keep their
                    // previous visibility.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A non-null exception's message is shown in preference to the fallback text.
                if (e!=null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
            }
        });
    }
}
