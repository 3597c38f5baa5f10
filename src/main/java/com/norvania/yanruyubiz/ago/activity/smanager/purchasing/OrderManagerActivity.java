/*
 * Shows the purchase-order hub: three entries open AllOrderManager with a "type" extra ("0" for
 * ll_order, "30" for ll_dai, "40" for ll_yi), and two badges show counts fetched from the server.
 * initView saves the original text and pixel size of tv_dai and tv_yi. Each count response first
 * restores those values, then writes non-zero counts over them. initDatas runs from onCreate and
 * again from every onResume, so the badges refresh each time the screen comes back. A launch
 * intent whose "type" is "111" forwards at once to the "30" list.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.ActivityManager;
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
import org.json.JSONObject;

/**
 * 类说明：采购订单
 */
public class OrderManagerActivity extends BaseActivity {
    private LinearLayout ll_order, ll_dai, ll_yi;
    CApplication app;
    Intent intent = new Intent();
    TextView tv_dai, tv_yi;
    /**
     * Values from getTextSize() are in pixels, which is why getAdd1 restores them with
     * COMPLEX_UNIT_PX.
     */
    private float textSizeDai, textSizeYi;
    /**
     * Layout text read once, before any response has changed the badges, so a later refresh can
     * clear a stale count.
     */
    private CharSequence textDai, textYi;
    /**
     * One HttpUtils instance is reused for every refresh request.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaseorder);
        ActivityManager.getInstance().addActivity(this);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("订单管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_dai = (LinearLayout) findViewById(R.id.ll_dai);
        ll_yi = (LinearLayout) findViewById(R.id.ll_yi);
        tv_dai = (TextView) findViewById(R.id.tv_dai);
        tv_yi = (TextView) findViewById(R.id.tv_yi);
        // These reads must happen in onCreate, before initDatas, or they would capture a count
        // instead of the layout default.
        textSizeDai = tv_dai.getTextSize();
        textSizeYi = tv_yi.getTextSize();
        textDai = tv_dai.getText().toString();
        textYi = tv_yi.getText().toString();

    }


    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_order.setOnClickListener(listener);
        ll_dai.setOnClickListener(listener);
        ll_yi.setOnClickListener(listener);
        // Replaces the field's empty Intent with the launching one; only its "type" extra is read.
        intent = getIntent();
        if (intent != null) {
            String s = intent.getStringExtra("type");
            // The started activity sits above this one, so pressing back from it lands on this
            // hub.
            if (s != null && s.equals("111")) {
                startActivity(new Intent(OrderManagerActivity.this, AllOrderManager.class)
                        .putExtra("type", "30"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the counts so they reflect orders changed in screens opened from here.
        initDatas();
    }

    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            getAdd1();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }

    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each entry maps to one "type" value for AllOrderManager; ll_back just closes the
            // hub.
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_order:
                    startActivity(new Intent(OrderManagerActivity.this, AllOrderManager.class)
                    .putExtra("type", "0"));
                    break;
                case R.id.ll_dai:
                    startActivity(new Intent(OrderManagerActivity.this, AllOrderManager.class)
                            .putExtra("type", "30"));
                    break;
                case R.id.ll_yi:
                    startActivity(new Intent(OrderManagerActivity.this, AllOrderManager.class)
                            .putExtra("type", "40"));
                    break;
            }

        }
    };

    /**
     * GET with the session token and u=1. The JSON reply carries data.number, an array of {status,
     * number} items.
     */
    private void getAdd1() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("u", "1");
        // Cache expiry 0 makes every resume fetch live counts instead of a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectStoreOrderNumber.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            String data;
                            if (code.equals("200")) {
                                data = jsonObject.getString("data");
                                JSONObject json = new JSONObject(data);
                                JSONArray number = json.getJSONArray("number");
                                // Resets both badges before the loop, so a status missing from
                                // this reply shows the layout default instead of the previous
                                // count.
                                tv_dai.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDai);
                                tv_dai.setText(textDai);
                                tv_yi.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeYi);
                                tv_yi.setText(textYi);
                                // Example: [{status:"30",number:"5"},{status:"40",number:"120"}]
                                // leaves tv_dai at "5" in its default size and sets tv_yi to "120"
                                // at 11sp. An item with "0" or any other status changes nothing.
                                for (int i = 0; i < number.length(); i++) {
                                    JSONObject jj = number.getJSONObject(i);
                                    if (jj.getString("number") != null && !"0".equals(jj.getString("number"))) {
                                        if (jj.getString("status").equals("30")) {
                                            if (jj.getString("number").length() > 2) {
                                                // The one-argument setTextSize uses sp. It shrinks
                                                // counts of three or more characters to fit the
                                                // badge.
                                                tv_dai.setTextSize(11);
                                            }
                                            tv_dai.setText(jj.getString("number"));
                                        } else if (jj.getString("status").equals("40")) {
                                            if (jj.getString("number").length() > 2) {
                                                tv_yi.setTextSize(11);
                                            }
                                            tv_yi.setText(jj.getString("number"));
                                        }
                                    }
                                }
                            } else {
                                // On a non-200 code, data is expected to hold an "error" message,
                                // which is toasted.
                                data = jsonObject.getString("data");
                                JSONObject jsonObjeta = new JSONObject(data);
                                String error = jsonObjeta.getString("error");
                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {
                            Toast.makeText(OrderManagerActivity.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });


    }

}
