/*
 * Shows the purchase-request landing screen with a badge count for each order status, and opens
 * the order list filtered by the row the user taps. onCreate sets up the title bar and click
 * handlers, then fetches the counts. onResume fetches them again, so the counts refresh each time
 * the user returns from the list screen. sendRequest fills the three badges from the server's
 * "number" array, keyed by status "10", "30" and "40". onClick passes the same status strings, or
 * "" for all orders, to StockRequestOrderActivity as the "mState" extra.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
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

/**
 * 采购申请
 */
public class StockRequestActivity extends BaseActivity implements View.OnClickListener {

    private TextView waiteDeal_num_tv, hasShipped_num_tv, hasComplete_num_tv;
    private RelativeLayout allOrder_rl, waiteDeal_rl, hasShipped_rl, hasComplete_rl;
    private CApplication app;
    /**
     * One HttpUtils instance is reused for every count request this screen sends.
     */
    private HttpUtils http = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_request_layout);
        // The application object supplies the token that every count request sends.
        app = (CApplication) getApplication();
        initView();
        initEvents();
        // initDatas runs after initView and initEvents because sendRequest writes into the badge
        // views that initView looks up.
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("采购申请");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        ((View) findViewById(R.id.icd_title)).setBackgroundColor(getResources().getColor(R.color.home_title));

        allOrder_rl = (RelativeLayout) findViewById(R.id.sr_all_order_rl);
        waiteDeal_rl = (RelativeLayout) findViewById(R.id.sr_waite_deal_rl);
        waiteDeal_num_tv = (TextView) findViewById(R.id.sr_waite_deal_num_tv);
        hasShipped_rl = (RelativeLayout) findViewById(R.id.sr_has_shipped_rl);
        hasShipped_num_tv = (TextView) findViewById(R.id.sr_has_shipped_num_tv);
        hasComplete_rl = (RelativeLayout) findViewById(R.id.sr_has_complete_rl);
        hasComplete_num_tv = (TextView) findViewById(R.id.sr_has_complete_num_tv);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        waiteDeal_rl.setOnClickListener(this);
        hasShipped_rl.setOnClickListener(this);
        hasComplete_rl.setOnClickListener(this);
        allOrder_rl.setOnClickListener(this);
    }

    protected void initDatas() {
        // The network check guards only this first load; the call from onResume sends without it.
        // Android calls onResume right after onCreate, so opening the screen issues two count
        // requests.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRequest();
    }

    /**
     * 获取状态数量
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // A cache expiry of 0 for this request stops HttpUtils from serving an earlier cached
        // reply, so the counts reflect the server's current state.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.store-backend.example:8999/web/selectStoreOrderNumber.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        // The "data" field is read as a string and parsed a second time, so the
                        // server must send an object there or a string holding one. Anything else
                        // ends in the JSONException branch.
                        JSONArray array = new JSONObject(data).getJSONArray("number");

                        // 默认全部隐藏
                        waiteDeal_num_tv.setVisibility(View.GONE);
                        // Hiding every badge first means a status that is missing from this reply,
                        // or reported as "0", ends with no badge instead of keeping the count from
                        // an earlier refresh.
                        hasShipped_num_tv.setVisibility(View.GONE);
                        hasComplete_num_tv.setVisibility(View.GONE);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            // Entries whose count is "0" are skipped, so their badge stays hidden.
                            // Statuses other than "10", "30" and "40" are ignored.
                            if (jo.getString("number") != null && !"0".equals(jo.getString("number"))) {
                                if (jo.getString("status").equals("10")) {
                                    // A count longer than two characters, such as "125", switches
                                    // the badge to text size 11 so three digits fit. "99" keeps
                                    // the layout's size.
                                    if (jo.getString("number").length() > 2) {
                                        waiteDeal_num_tv.setTextSize(11);
                                    }
                                    waiteDeal_num_tv.setText(jo.getString("number"));
                                    waiteDeal_num_tv.setVisibility(View.VISIBLE);  // 未处理（待发货）

                                } else if (jo.getString("status").equals("30")) {
                                    if (jo.getString("number").length() > 2) {
                                        hasShipped_num_tv.setTextSize(11);
                                    }
                                    hasShipped_num_tv.setText(jo.getString("number"));
                                    hasShipped_num_tv.setVisibility(View.VISIBLE); // 已发货（待收货）

                                } else if (jo.getString("status").equals("40")) {
                                    if (jo.getString("number").length() > 2) {
                                        hasComplete_num_tv.setTextSize(11);
                                    }
                                    hasComplete_num_tv.setText(jo.getString("number"));
                                    hasComplete_num_tv.setVisibility(View.VISIBLE); // 已完成
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply only shows the parser's message. Badges already changed
                    // earlier in this callback keep their new state.
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // HttpUtils can report a failure with only a message string, so the exception is
                // checked first.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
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

            case R.id.sr_all_order_rl:  // 全部
                // An empty "mState" asks the order list for all statuses. There it selects the
                // first tab and sends an empty status filter.
                startActivity(new Intent(this, StockRequestOrderActivity.class)
                        .putExtra("mState", ""));
                break;

            case R.id.sr_waite_deal_rl:  // 待发货
                // These status strings must match the ones sendRequest reads and the ones
                // StockRequestOrderActivity maps to its tabs.
                startActivity(new Intent(this, StockRequestOrderActivity.class)
                        .putExtra("mState", "10"));
                break;
            case R.id.sr_has_shipped_rl:  // 待收货
                startActivity(new Intent(this, StockRequestOrderActivity.class)
                        .putExtra("mState", "30"));
                break;
            case R.id.sr_has_complete_rl: // 已完成
                startActivity(new Intent(this, StockRequestOrderActivity.class)
                        .putExtra("mState", "40"));
                break;

        }
    }
}
