/*
 * Shows how many stock orders are in each of three statuses and opens the order list filtered by
 * the tapped entry. The counts are fetched with the application token, once through initDatas and
 * again on every onResume, so they are reloaded each time the screen comes back to the front. Each
 * entry starts StockRequestOrderActivity with an "mState" extra: empty for all orders, or "10",
 * "30" or "40". The three badge views are hidden before each reply is applied and shown again only
 * for statuses whose count is present and not "0".
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockRequestActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout allOrder_rl, waiteDeal_rl, hasShipped_rl, hasComplete_rl;
    /**
     * Count badges for statuses "10", "30" and "40", in that order; all orders has no badge.
     */
    private TextView waiteDeal_num_tv, hasShipped_num_tv, hasComplete_num_tv;
    private HttpUtils http = new HttpUtils();
    private CApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_request_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv_title.setText("采购申请");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        allOrder_rl = (RelativeLayout) findViewById(R.id.sr_all_order_rl);
        waiteDeal_rl = (RelativeLayout) findViewById(R.id.sr_waite_deal_rl);
        waiteDeal_num_tv = (TextView) findViewById(R.id.sr_waite_deal_num_tv);
        hasShipped_rl = (RelativeLayout) findViewById(R.id.sr_has_shipped_rl);
        hasShipped_num_tv = (TextView) findViewById(R.id.sr_has_shipped_num_tv);
        hasComplete_rl = (RelativeLayout) findViewById(R.id.sr_has_complete_rl);
        hasComplete_num_tv = (TextView) findViewById(R.id.sr_has_complete_num_tv);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        waiteDeal_rl.setOnClickListener(this);
        hasShipped_rl.setOnClickListener(this);
        hasComplete_rl.setOnClickListener(this);
        allOrder_rl.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The network check happens only here; onResume calls sendRequest without it.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counts changed on the list or detail screens show
        // up here.
        sendRequest();
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        // The token comes from CApplication, which must hold it before this screen opens.
        params.addQueryStringParameter("token", app.getToken());
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectStoreOrderNumber.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String resData = responseInfo.result;
                    JSONObject mainObj = new JSONObject(resData);
                    String res_code = mainObj.getString("code");
                    // A non-200 code is ignored without a message, and the badges keep whatever
                    // they showed before.
                    if ("200".equals(res_code)) {
                        String data = mainObj.getString("data");
                        JSONObject ob = new JSONObject(data);
                        JSONArray array = ob.getJSONArray("number");
                        // Hiding all badges first means a status that is missing from the array,
                        // or reported with "0", shows no badge.
                        waiteDeal_num_tv.setVisibility(View.GONE);
                        hasShipped_num_tv.setVisibility(View.GONE);
                        hasComplete_num_tv.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // The count is compared as a string, so "0" is skipped and "5" is
                            // shown; getString throws if an item lacks "number" or "status", which
                            // ends the loop and toasts the error.
                            if (item.getString("number") != null && !"0".equals(item.getString("number"))){

                                // Items with any status other than "10", "30" or "40" are ignored.
                                if (item.getString("status").equals("10")){
                                    // A count longer than two characters, such as "128", sets the
                                    // text size to 11 before it is shown; a count like "99" leaves
                                    // the size as it is.
                                    if (item.getString("number").length() > 2){
                                        waiteDeal_num_tv.setTextSize(11.0f);
                                    }
                                    waiteDeal_num_tv.setText(item.getString("number"));
                                    waiteDeal_num_tv.setVisibility(View.VISIBLE);
                                }else if (item.getString("status").equals("30")){
                                    if (item.getString("number").length() > 2){
                                        hasShipped_num_tv.setTextSize(11.0f);
                                    }
                                    hasShipped_num_tv.setText(item.getString("number"));
                                    hasShipped_num_tv.setVisibility(View.VISIBLE);
                                }else if (item.getString("status").equals("40")){
                                    if (item.getString("number").length() > 2){
                                        hasComplete_num_tv.setTextSize(11.0f);
                                    }
                                    hasComplete_num_tv.setText(item.getString("number"));
                                    hasComplete_num_tv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends processing with the parser's message in
                    // a toast, leaving badges as already set in this pass.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the error string passed
                // by xUtils.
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
        // Back closes the screen; each entry opens the same order list, differing only in the
        // "mState" filter value.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.sr_all_order_rl:
                // An empty mState is passed for all orders instead of leaving the extra out.
                startActivity(new Intent(this,StockRequestOrderActivity.class).putExtra("mState",""));
                break;
            case R.id.sr_waite_deal_rl:
                startActivity(new Intent(this,StockRequestOrderActivity.class).putExtra("mState","10"));
                break;
            case R.id.sr_has_shipped_rl:
                startActivity(new Intent(this,StockRequestOrderActivity.class).putExtra("mState","30"));
                break;
            case R.id.sr_has_complete_rl:
                startActivity(new Intent(this,StockRequestOrderActivity.class).putExtra("mState","40"));
                break;
        }
    }
}
