/*
 * Lists the stock in and out records for one item. Three radio tabs choose a record type of "0",
 * "1" or "2", and each change sends a new GET to selectBrandWareRecord with token, type, id and u.
 * The response's data.records array replaces the contents of listData, which the StockInOutAdapter
 * shares, and the adapter is then notified. A cursor image under the tabs is shifted by one tab
 * width per tab index. The item id comes from the "id" intent extra and defaults to "0".
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.StockInOutAdapter;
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

/**
 * description: 进出库记录页面
 */
public class StockTurnActivity extends BaseActivity implements View.OnClickListener {

    private MListView listView;

    private StockInOutAdapter adapter; // 适配器

    CApplication app; // 全局
    private RadioGroup rg;
    private RadioButton tab1, tab2, tab3, tab4;
    /**
     * Ranges over 0 to 2 and multiplies offset to place the cursor.
     */
    private int currIndex; // 当前页卡编号
    HttpUtils http = new HttpUtils();
    /**
     * The adapter holds this same instance, so the list is changed in place with clear and add
     * rather than replaced.
     */
    private List<StockInOutData> listData = new ArrayList<>();

    HttpUtils utils = new HttpUtils();
    /**
     * Stays "0" when the intent has no "id" extra.
     */
    private String id = "0";
    /**
     * The first request uses "0", the same type as the first tab.
     */
    private String type = "0"; // 当前记录类型
    private ImageView cursor;
    /**
     * Equals tabWidth, a third of the screen width. On a 1080 px screen that is 360, so the cursor
     * sits at 0, 360 or 720 px.
     */
    private int offset;
    private int tabWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_in_out_activity);

        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("出/入库记录");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources()
                .getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        (findViewById(R.id.icd_title)).setBackgroundColor(getResources().getColor(R.color.home_title));

        listView = (MListView) findViewById(R.id.stock_in_out_list);
        // Built over listData, so the updates sendRequest makes there show after
        // notifyDataSetChanged.
        adapter = new StockInOutAdapter(listData, this);
        listView.setAdapter(adapter);

        initTabs();
    }

    private void initTabs() {
        tab1 = (RadioButton) findViewById(R.id.comm_tab1);
        tab2 = (RadioButton) findViewById(R.id.comm_tab2);
        tab3 = (RadioButton) findViewById(R.id.comm_tab3);

        rg = (RadioGroup) findViewById(R.id.common_title_rg);
        // Fires only on a change of checked button. A checked id outside the three tabs leaves
        // currIndex and type as they were, but still sends the request again.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.comm_tab1:
                        currIndex = 0;
                        type = "0";
                        break;
                    case R.id.comm_tab2:
                        currIndex = 1;
                        type = "1";
                        break;
                    case R.id.comm_tab3:
                        currIndex = 2;
                        type = "2";
                        break;
                }
                // The request is asynchronous, so the cursor animation below starts without
                // waiting for data.
                sendRequest(); // 重新请求数据
                // 每次切换tab标签的时候，将指示器向对应位置移动
                Animation animation = new TranslateAnimation(offset * currIndex,
                        offset * currIndex, 0, 0);
                // Without fillAfter the cursor would return to its matrix position when the
                // animation ends.
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        });

        /*指示器动画初始化*/
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;                              //获取分辨率宽度
        tabWidth = screenW / 3;
        Log.e("tab宽度", tabWidth + "");
        offset = tabWidth;  // 偏移量
        Matrix matrix = new Matrix();
        // Moves the cursor image right by one tab width before any tab is clicked.
        matrix.postTranslate(offset, 0);                  //将动画初始位置设置成Tab2的位置。
        cursor.setImageMatrix(matrix);                    //设置动画的初始位置
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The default id is overridden only when the extra is present.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("u", "1");
        // A cache expiry of 0 makes each tab switch fetch fresh records instead of a cached GET
        // response.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectBrandWareRecord.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                // 解析data:
                                JSONObject obj = new JSONObject(data);
                                // 解析"records":
                                JSONArray array = obj.getJSONArray("records");
                                // Clearing first makes a tab switch replace the previous records
                                // instead of adding to them. An empty records array leaves the
                                // list empty.
                                listData.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is read back as JSON text and mapped by
                                    // JsonUtil into a StockInOutData.
                                    StockInOutData inOutData = JsonUtil.fromJson(array.getString(i),
                                            StockInOutData.class);
                                    listData.add(inOutData);
                                }
                                // The adapter is notified only after every record has been added.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Codes other than "200" are expected to carry data.error. If it
                                // is missing, the JSONException message is shown instead.
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String d = obj.getString("error");
                                showShortToast(d);
                            }
                        } catch (JSONException e) {

                            showShortToast(e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception's message when one exists and otherwise the failure
                        // string.
                        if (e != null)
                            showShortToast(e.getMessage());
                        else
                            showShortToast(s);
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
