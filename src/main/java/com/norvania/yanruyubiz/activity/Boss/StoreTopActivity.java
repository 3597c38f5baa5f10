/*
 * Shows a performance ranking of one store's beauticians and opens a beautician's detail page on
 * tap. initDatas reads storeId and storeName from the intent extras and titles the page with the
 * name plus 业绩榜. It then starts the request, and afterwards binds StoreTopAdapter to performances.
 * The GET to get_beautician_target_by_store.do returns data.list, whose entries are parsed into
 * performanceList. setStoreData then appends them to performances, the list the adapter shows, and
 * notifies it. Without extras no request is sent and the list stays empty.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StoreTopAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Performance;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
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
 * 门店业绩榜单
 */
public class StoreTopActivity extends BaseActivity {

    private MListView lv_list;

    /**
     * Receives the parsed rows of each reply; nothing in this class clears it.
     */
    private List<Performance> performanceList = new ArrayList<>();
    /**
     * Backing list of the adapter; rows reach it only through setStoreData.
     */
    private List<Performance> performances = new ArrayList<>();
    StoreTopAdapter adapter;
    /**
     * Set from the storeId extra in initDatas and sent as the query parameter by getStoreData.
     */
    String storeId;
    HttpUtils http = new HttpUtils();

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_storetop);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(
                getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.home_title));
        lv_list = (MListView) findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row's object is taken from the adapter by position, so the tap follows
                // whatever the adapter holds. A null item starts nothing.
                Performance performance = (Performance) adapterView.getItemAtPosition(position);
                if(performance!=null){
                    //跳转到个人详情
                    startActivity(new Intent(StoreTopActivity.this,BeauticionDetailActivity.class).putExtra("BId", performance.getId()));
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // The empty Bundle is replaced at once by the intent's extras, which are null when the
        // intent carries none; hence the check below.
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            storeId = bundle.getString("storeId");
            String storeName = bundle.getString("storeName");
            ((TextView) StoreTopActivity.this.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(storeName+"业绩榜");
            // getStoreData only starts the request. setStoreData later notifies the adapter
            // created a few lines below.
            getStoreData();
        }
        adapter = new StoreTopAdapter(StoreTopActivity.this, performances);
        lv_list.setAdapter(adapter);
        // Turns off the overscroll effect at the list's edges.
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Back-button handler registered in initEvents; any other id falls to default and does
     * nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    public void getStoreData(){

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("storeId", storeId);
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/get_beautician_target_by_store.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Only code "200" is handled. Any other code is dropped with no toast
                            // and no change to the list.
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String list = obj.getString("list");
                                // data.list is read as a string and parsed again, so it must hold
                                // a JSON array.
                                JSONArray array = new JSONArray(list);
                                for (int i = 0; i < array.length(); i++) {
                                    Performance pData = JsonUtil.fromJson(array.getString(i),
                                            Performance.class);
                                    performanceList.add(pData);
                                }
                                // Reached only after every element parsed. A JSONException midway
                                // leaves the rows added so far in performanceList without showing
                                // them.
                                setStoreData();
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (null != error) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    public void setStoreData(){
        // An empty performanceList adds nothing, but the adapter is still notified.
        if(performanceList !=null && performanceList.size()>0){
            // Appends rather than replaces, so performances grows by the reply's rows. Example: a
            // 5-row reply on first load takes it from 0 to 5 entries.
            performances.addAll(performanceList);
        }
        adapter.notifyDataSetChanged();
    }
}
