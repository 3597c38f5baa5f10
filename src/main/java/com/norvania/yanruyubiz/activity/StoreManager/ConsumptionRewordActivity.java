/*
 * Shows one member's consumption records. It reads user_id and price from the launching intent's
 * extras and shows the price after a yuan sign. It binds the initially empty listData to a
 * PetDetailAdapter, then fetches the records by GET, appends each parsed entry to that same list
 * and refreshes the adapter. initView must run before initDatas, because the request callback
 * writes to the list and adapter that initView sets up. The title bar's back row closes the
 * screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.PetDetailAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.ConsumptionRewordData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费记录的 Activity
 */
public class ConsumptionRewordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Application object cast from getApplication(); sendRequest reads the login token from it.
     */
    CApplication app;
    HttpUtils httpUtils = new HttpUtils();
    private TextView tv_price;
    private MListView lv_list;
    private MScrollView ms_view;
    private PetDetailAdapter adapter;
    /**
     * Single list shared with the adapter: the adapter reads this exact instance, so sendRequest
     * appends to it rather than replacing it.
     */
    private List<ConsumptionRewordData> listData = new ArrayList<>();
    private String user_id;
    private String price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumption_record_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();

    }

    private void initView() {
        // getExtras() returns null when the intent has no extras, so the caller must always pass
        // user_id and price in a Bundle.
        Bundle bundle = getIntent().getExtras();
        user_id = bundle.getString("user_id");
        price = bundle.getString("price");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);//修改 title 的 back 的图片
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("消费记录");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        tv_price = (TextView) findViewById(R.id.cr_price_tv);
        // With no price extra the label keeps whatever text the layout gives it.
        if (price != null) {
            tv_price.setText("￥" + price);
        }
        lv_list = (MListView) findViewById(R.id.cr_ml_lv);
        // The adapter starts empty and is filled later by the request callback.
        adapter = new PetDetailAdapter(this, listData);
        lv_list.setAdapter(adapter);
        lv_list.setDividerHeight(0);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        sendRequest();
    }

    public void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("user_id", user_id);
        // A cache expiry of 0 makes xUtils skip its cached GET response, so every visit reloads
        // current records.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop-api.example:8999/web/member/consumptionrecord.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            // The code is compared as the string "200"; any other value goes to
                            // the error branch.
                            if (object.getString("code").equals("200")) {
                                JSONArray listArray = object.getJSONObject("data").getJSONArray("list");
                                // Each array element is turned back into a JSON string and mapped
                                // onto ConsumptionRewordData by JsonUtil, then appended after any
                                // entries already in listData.
                                for (int i = 0; i < listArray.length(); i++) {
                                    String json = listArray.getString(i);
                                    ConsumptionRewordData data = JsonUtil.fromJson(json, ConsumptionRewordData.class);
                                    listData.add(data);
                                }
                                // One notify after the whole loop redraws the list once, not once
                                // per record.
                                adapter.notifyDataSetChanged();

                            } else {
                                // Error replies are read as
                                // {"code":"…","data":{"error":"message"}}, so a code of "500" with
                                // data.error "no user" shows the toast "no user".
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                showShortToast(d);
                            }
                        } catch (Exception e) {
                            // Any JSON failure, such as a missing code, data or list field, is
                            // shown as the exception's message.
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                }

        );

    }


    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so ll_back is the only id handled.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
