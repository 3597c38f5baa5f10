/*
 * Shows a store's member list for a day range, with two tabs that each reload from the server
 * using type 0 or 1. onCreate builds the views, wires the clicks, then reads storeId, days and
 * storeName from the intent extras and loads type 0 first. Every load goes through
 * getCustomerData. It empties both lists and sends a GET. For the newest request only, it parses
 * the chosen array into customerDataList, and setCustomerData then copies that into customerDatas,
 * the list the adapter displays.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.MemberStoreAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.CustomerData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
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
 * 新老会员
 */
public class MemberStoreActivity extends BaseActivity {
    private LinearLayout ll_membeer;
    private TextView tv_member, tv_member1;
    private LinearLayout ll_new;
    private TextView tv_new, tv_new1;
    MemberStoreAdapter adapter;
    private MListView lv_list;
    /**
     * The list the adapter was built on; it is only cleared and refilled, never replaced, so
     * notifyDataSetChanged sees each change.
     */
    private List<CustomerData> customerDatas = new ArrayList<CustomerData>();
    /**
     * Staging list filled while a response is parsed, then copied into customerDatas by
     * setCustomerData.
     */
    private List<CustomerData> customerDataList = new ArrayList<CustomerData>();
    String days = "";
    String storeId = "";
    String storeName = "";
    /**
     * Holds "0" or "1" once loading starts; it sets both the request parameter and which key
     * onSuccess reads from the response.
     */
    String type = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberstore);
        // initView must run first: initEvents uses ll_membeer and ll_new, and the request in
        // initDatas clears lists through the adapter that initView creates.
        initView();
        initEvents();
        initDatas();
    }

    private void initView(){
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ll_membeer = (LinearLayout)findViewById(R.id.ll_membeer);
        tv_member = (TextView) findViewById(R.id.tv_member);
        tv_member1 = (TextView) findViewById(R.id.tv_member1);
        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_new1 = (TextView) findViewById(R.id.tv_new1);
        lv_list = (MListView) findViewById(R.id.lv_list);

        // The adapter keeps this exact list instance, which getCustomerData clears and
        // setCustomerData fills.
        adapter = new MemberStoreAdapter(this,customerDatas);
        lv_list.setAdapter(adapter);
        // Rows are separated by a 10-pixel light divider.
        lv_list.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        lv_list.setDividerHeight(10);
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_membeer.setOnClickListener(listener);
        ll_new.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = new Bundle();
        bundle =getIntent().getExtras();
        // Without extras no request is made and the list stays empty; a key missing from the
        // extras gives null from getString.
        if (bundle != null){
            days = bundle.getString("days");
            storeId = bundle.getString("storeId");
            storeName = bundle.getString("storeName");
            if (storeName != null && storeName.length() > 0){
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(storeName);
            }
            type = "0";        //老会员
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("storeId",storeId);
            params.addQueryStringParameter("days", days);
            params.addQueryStringParameter("type", type);
            getCustomerData(params);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fresh parameters on each click, so each tab sends only its own three values.
            RequestParams params = new RequestParams();
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_membeer:
                    // Colors the chosen tab's text and indicator view with the top color and
                    // resets the other tab, then reloads with that tab's type.
                    tv_member1.setBackgroundColor(getResources().getColor(R.color.top));
                    tv_member.setTextColor(getResources().getColor(R.color.top));
                    tv_new1.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_new.setTextColor(getResources().getColor(R.color.main_font));
                    type = "0";        //老会员
                    params.addQueryStringParameter("storeId",storeId);
                    params.addQueryStringParameter("days", days);
                    params.addQueryStringParameter("type", type);
                    getCustomerData(params);
                    break;
                case R.id.ll_new:
                    tv_member1.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_member.setTextColor(getResources().getColor(R.color.main_font));
                    tv_new1.setBackgroundColor(getResources().getColor(R.color.top));
                    tv_new.setTextColor(getResources().getColor(R.color.top));
                    type = "1";       //新会员
                    params.addQueryStringParameter("storeId",storeId);
                    params.addQueryStringParameter("days", days);
                    params.addQueryStringParameter("type", type);
                    getCustomerData(params);
                    break;
            }
        }
    };
    HttpUtils http = new HttpUtils();
    /**
     * Counts requests so a callback can tell whether a newer load has started since it was sent.
     */
    private int requestSeq;
    /**
     * 获取会员新老信息
     */
    public void getCustomerData(RequestParams params){
        // Example: tapping the new tab makes seq 2, then tapping the old tab makes seq 3; when the
        // seq-2 response arrives, 2 != 3 and it is dropped, so a slow reply cannot fill the list
        // with the wrong tab's members.
        final int seq = ++requestSeq;
        if (customerDataList != null && customerDataList.size() > 0){
            customerDataList.clear();
        }
        // Clears the shown rows at once so the previous tab's members vanish while the request is
        // in flight; the adapter is notified only when something was removed.
        if (customerDatas != null && customerDatas.size() > 0){
            customerDatas.clear();
            adapter.notifyDataSetChanged();
        }
        // With a cache expiry of 0, xUtils does not answer this GET from its cache, so each tab
        // switch asks the server again.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/selectStoreServiceDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (seq != requestSeq) {
                    return;
                }
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Any other code is ignored without a message, which leaves the list empty.
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");

                        JSONObject json = new JSONObject(data);
                        String member = "";
                        // The check runs on the raw data text, so if neither key appears nothing
                        // is shown. Reading type here matches this request, because stale
                        // responses were already dropped above.
                        if (RegularExpression.containsString(data, "oldMaps") || RegularExpression.containsString(data,"newMaps")){
                            // If the text holds only the other key, getString throws JSONException
                            // and the catch shows its message instead of rows.
                            if ("0".equals(type)){
                                member = json.getString("oldMaps");
                            }
                            else if ("1".equals(type)){
                                member = json.getString("newMaps");
                            }

                            JSONArray jsonArray = new JSONArray(member);
                            for (int i = 0; i < jsonArray.length(); i++){
                                // Each array element is turned back into a string and mapped to a
                                // CustomerData by JsonUtil.
                                CustomerData customerData = JsonUtil.fromJson(jsonArray.getString(i),CustomerData.class);
                                customerDataList.add(customerData);
                            }
                            setCustomerData();
                        }

                    }

                } catch (JSONException e) {
                    // Parse errors, including a missing code or data field, appear as a short
                    // toast.
                    showShortToast(e.getMessage());
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception's message, falling back to the text passed with the failure
                // when there is no exception.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    /**
     * Copies the parsed rows into the adapter's list and refreshes even when nothing was added, so
     * an empty result still redraws.
     */
    public void setCustomerData(){
        if (customerDataList != null && customerDataList.size() > 0){
            customerDatas.addAll(customerDataList);
        }
        else if (customerDatas != null && customerDatas.size() > 0){
        }
        adapter.notifyDataSetChanged();
    }
}
