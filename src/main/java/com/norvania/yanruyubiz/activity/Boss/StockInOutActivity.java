/*
 * Fetches a list of records for one id from a web service and shows them in a list, filtered by
 * one of three radio tabs. onCreate builds the views and the tab group, wires the back button,
 * then initDatas reads the optional "id" extra and sends the first GET if the network check
 * passes. Each tab change sets currIndex and type, resends the request and slides the cursor
 * image. sendRequest refills listData in place and notifies the adapter that holds the same list,
 * so id and type are the only inputs a reload depends on.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StockInOutAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StockInOutData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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

public class StockInOutActivity extends BaseActivity implements View.OnClickListener {
    CApplication app;
    HttpUtils http = new HttpUtils();
    private RadioGroup rg;
    private RadioButton tab1, tab2, tab3, tab4;
    private ImageView cursor;
    private String mState = "";
    private int currIndex;
    private int offset;
    private int tabWidth;
    private MListView listView;
    private StockInOutAdapter adapter;
    /**
     * Stays "0" unless the launching intent carries a non-null "id" extra.
     */
    private String id = "0";
    /**
     * Filter sent to the server: tabs 1 to 3 set "0", "1" and "2", and "0" is used until a tab is
     * checked.
     */
    private String type = "0";
    /**
     * The adapter is built on this exact list instance, so reloads must clear and refill it rather
     * than assign a new list.
     */
    private List<StockInOutData> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_in_out_activity);
        app = (CApplication) getApplication();
        // initView must run before initDatas, because the response callback calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("出/入库记录");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        listView=(MListView)findViewById(R.id.stock_in_out_list);
        adapter=new StockInOutAdapter(this,listData);
        listView.setAdapter(adapter);
        initTabs();
    }

    private void initTabs() {
        tab1 = (RadioButton) findViewById(R.id.comm_tab1);
        tab2 = (RadioButton) findViewById(R.id.comm_tab2);
        tab3 = (RadioButton) findViewById(R.id.comm_tab3);
        rg = (RadioGroup) findViewById(R.id.common_title_rg);

        // The listener uses cursor and offset, which are only assigned further down this method,
        // so no tab may be checked before those lines run.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.comm_tab1:
                        currIndex = 0;
                        type="0";
                        break;
                    case R.id.comm_tab2:
                        currIndex = 1;
                        type="1";
                        break;
                    case R.id.comm_tab3:
                        currIndex = 2;
                        type="2";
                        break;
                    // An unknown id leaves currIndex and type as they were, so the request below
                    // repeats the previous filter.
                    default:
                        break;
                }
                // Every tab change sends a request, without the network check that initDatas
                // makes.
                sendRequest();
                // Example: on a 1080-pixel-wide screen offset is 360, so picking the third tab
                // (index 2) animates with fromX and toX both 720, and setFillAfter keeps the
                // cursor there once the 300 ms run ends.
                Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        });

        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Integer division, so 1080 gives 360 and any remainder pixels on other widths are
        // dropped.
        tabWidth = screenW / 3;
        offset = tabWidth;
        Matrix matrix = new Matrix();
        // The cursor image starts shifted right by one tab width.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        if (getIntent().getStringExtra("id")!=null){
            id=getIntent().getStringExtra("id");
        }
        // Only this first load checks connectivity.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type",type);
        // Expiry 0 keeps repeated GETs with the same parameters from being answered out of the
        // xUtils response cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.api-host.example:8999/web/selectBrandWareRecord.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Expected reply is code plus data, where data is reparsed as JSON and holds
                // "records" on "200" or "error" otherwise.
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        JSONArray array=object1.getJSONArray("records");
                        // Clearing happens only after "records" parsed, so a reply malformed
                        // before this point leaves the previous rows on screen.
                        listData.clear();
                        for (int i=0;i<array.length();i++){
                            StockInOutData inOutData=JsonUtil.fromJson(array.getString(i),StockInOutData.class);
                            listData.add(inOutData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        String data = object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String d = object2.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    // Any missing key or malformed JSON ends here and shows the parser's message.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Prefers the exception's message and falls back to the string the library
                // supplies.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
