/*
 * Confirms a recharge and starts payment through one of three channels. The amount and record type
 * come from the launching Intent. Tapping a channel row sets pay to "1", "2" or "3" and swaps the
 * check icons. "Pay now" sends a GET request, and on code "200" the returned data goes to the
 * Alipay helper, the WeiXinPay helper, or the subclass's doStartUnionPayPlugin along with the tn
 * value. The plugin's result comes back through onActivityResult, which shows a dialog. On
 * success, the dialog closes this screen and any recorded recharge screens, then opens
 * RechargeSuccessActivity.
 */
package com.norvania.yanruyubiz.activity.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.AlipayConstant;
import com.norvania.yanruyubiz.activity.Boss.purchase.simcpux.WeiXinPay;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付
 */
public abstract class PaySureActivity extends BaseActivity {
    CApplication app;
    /**
     * money is shown and sent exactly as received; type "1" maps to recordType WALLET and "2" to
     * SCORE in pay().
     */
    String money, type, orderNo;
    WeiXinPay weiXinPay;
    private View icdtitle;
    private LinearLayout ll_zhifubao, ll_weixin, ll_yinlian;
    private ImageView iv_zhifubao, iv_weixin, iv_yinlian;
    private Alipay alipay;
    private TextView iv_paynow, tv_price;
    /**
     * The selected channel: "1" ALIPAY, "2" WECHAT, "3" UPMP. It starts at "1", so paying without
     * tapping a row uses ALIPAY.
     */
    private String pay = "1";
    AlipayConstant constants;
    HttpUtils utils = new HttpUtils();
    /**
     * Set to the newest instance in onCreate and never cleared in this class, so it can still
     * point to an instance that has already finished.
     */
    public static PaySureActivity finish;
    /**
     * Passed as the mode argument to doStartUnionPayPlugin.
     */
    private final String mMode = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_paysure);
        finish = this;
        constants = new AlipayConstant(this);
        weiXinPay = new WeiXinPay(this);
        app = (CApplication) getApplication();
        // initViews must run before initDatas, because initDatas writes money into the price
        // label.
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        type = intent.getStringExtra("type");
    }

    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("确认支付");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        iv_paynow = (TextView) findViewById(R.id.iv_paynow);

        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);

        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        iv_paynow = (TextView) findViewById(R.id.iv_paynow);

        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
    }

    @Override
    protected void initDatas() {
        ll_zhifubao.setOnClickListener(listener);
        ll_weixin.setOnClickListener(listener);
        ll_yinlian.setOnClickListener(listener);
        iv_paynow.setOnClickListener(listener);
        // If the Intent had no money extra, string concatenation shows "￥null" here.
        tv_price.setText("￥" + money);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_zhifubao:
                    choose();
                    iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    // Each channel row calls choose() to clear all three icons first, then marks
                    // its own icon, leaving only one channel shown as selected.
                    pay = "1";
                    break;
                case R.id.ll_weixin:
                    choose();
                    iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    pay = "2";
                    break;
                case R.id.ll_yinlian:
                    choose();
                    iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    pay = "3";
                    break;
                case R.id.iv_paynow:
                    pay();
                    break;
            }
        }
    };

    private void pay() {

        RequestParams params = new RequestParams();
        // The token is taken from cApplication, while userType comes from the app field set in
        // onCreate.
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", app.getType());
        params.addQueryStringParameter("money", money);

        // pay is only ever set to "1", "2" or "3" by the listener; any other value would send no
        // channel parameter.
        if (pay.equals("1")) {
            params.addQueryStringParameter("channel", "ALIPAY");
        } else if (pay.equals("2")) {
            params.addQueryStringParameter("channel", "WECHAT");
        } else if (pay.equals("3")) {
            params.addQueryStringParameter("channel", "UPMP");
        }

        // A type other than "1" or "2" sends no recordType. If the type extra was missing, type is
        // null and this equals call throws.
        if (type.equals("1")) {
            params.addQueryStringParameter("recordType", "WALLET");
        } else if (type.equals("2")) {
            params.addQueryStringParameter("recordType", "SCORE");
        }
        params.addQueryStringParameter("type", "1");

        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/px/user/rechargeScore.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String message = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(message);
                            String code = obj.getString("code");

                            if ("200".equals(code)) {
                                String data = obj.getString("data");

                                JSONObject obj1 = new JSONObject(data);
                                // pay is read when the reply arrives rather than when the request
                                // was sent, so tapping another channel in between changes which
                                // branch runs.
                                if (pay.equals("1")) {
                                    //支付宝
                                    orderNo = obj1.getString("orderNo");
                                    String payInfo = obj1.getString("payInfo");

                                    // Alipay branch: fills an Alipay object with the server's
                                    // orderNo and payInfo plus the amount, the type and qufen "2",
                                    // then hands it to AlipayConstant.
                                    tv_price.setText("￥" + money);
                                    alipay = new Alipay();
                                    alipay.setOrderNo(orderNo);
                                    alipay.setOrderName("充值");
                                    alipay.setPayPrice(money);
                                    alipay.setPaytype(type);
                                    alipay.setQufen("2");
                                    alipay.setPayInfo(payInfo);

                                    constants.alipypay(alipay);

                                } else if (pay.equals("2")) {
                                    //微信
                                    orderNo = obj1.getString("orderNo");
                                    // WeChat branch: stores price, type and qufen "2" on the
                                    // application object; only payInfo goes into the object passed
                                    // to WeiXinpay.
                                    app.setPrice(money);
                                    app.setPaytype(type);
                                    app.setQufen("2");

                                    String payInfo = obj1.getString("payInfo");
                                    alipay = new Alipay();
                                    alipay.setPayInfo(payInfo);
                                    weiXinPay.WeiXinpay(alipay);

                                } else if (pay.equals("3")) {
                                    // Union pay branch: re-parses data for tn and starts the
                                    // plugin only when tn is non-empty; otherwise it shows a
                                    // toast. The plugin's result arrives in onActivityResult.
                                    String tn = new JSONObject(data).getString("tn");
                                    if (tn != null && tn.length() > 0) {
                                        doStartUnionPayPlugin(PaySureActivity.this, tn, mMode);
                                    } else {
                                        showShortToast("订单号为空");
                                    }
                                }
                            } else {
                                // On a non-200 code the server's data.error text is shown. If
                                // either field is missing, the JSONException is only logged and
                                // nothing is shown.
                                String data = obj.getString("data");
                                String error = new JSONObject(data).getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * Resets all three channel icons to the unselected image.
     */
    private void choose() {
        iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu);
        iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu);
        iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu);
    }

    /**
     * Shared with the dialog's button listener, which compares it against the success text. A
     * pay_result other than the three known values leaves the previous message, initially empty,
     * in place.
     */
    String msg = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result Intent, no dialog appears and msg is unchanged.
        if (data == null) {
            return;
        }

		/*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case. A result Intent without a pay_result extra gives a null str, and
        // this call then throws.
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    // With verify as written, any result_data that parses and has both sign and
                    // data yields the success message. A JSONException leaves msg at its previous
                    // value.
                    boolean ret = verify(dataOrg, sign, "00");
                    if (ret) {
                        msg = "支付成功！";
                    } else {
                        msg = "支付失败！";
                    }
                } catch (JSONException e) {
                }
            } else {
                // 未收到签名信息
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Success is detected by exact text equality with the success message, so changing
                // that string in one place but not the other disables this branch.
                if ("支付成功！".equals(msg)) {
                    finish();
                    // Also finishes the recorded instances of this class, MyRechargeActivity and
                    // YanbiRechargeActivity when they are set, so the recharge flow's screens
                    // close before the success screen opens.
                    if (PaySureActivity.finish != null) {
                        PaySureActivity.finish.finish();
                    }
                    if (MyRechargeActivity.finish != null) {
                        MyRechargeActivity.finish.finish();
                    }
                    if (YanbiRechargeActivity.finish != null) {
                        YanbiRechargeActivity.finish.finish();
                    }
                    Intent intent = new Intent(PaySureActivity.this, RechargeSuccessActivity.class);
                    // The order number comes from app.getOrderNo(), not from the orderNo field
                    // filled in pay(). The pay extra is always "UPMP" whatever channel was chosen.
                    intent.putExtra("orderNo", app.getOrderNo());
                    intent.putExtra("money", money);
                    intent.putExtra("pay", "UPMP");
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Subclasses supply the launch of the union pay plugin; pay() calls it with the server's tn
     * and mMode.
     */
    public abstract void doStartUnionPayPlugin(Activity context, String tn, String mode);

    /**
     * 开始支付（未实现，返回 0）
     *
     * @param act 当前activity
     * @param tn  订单信息
     */
    int startpay(Activity act, String tn, int serverIdentifier) {
        return 0;
    }

    /**
     * 验证支付结果（此处不做验签，直接返回 true）
     *
     * @param msg    返回基本域
     * @param sign64 签名
     * @param mode   密钥模式
     */
    private boolean verify(String msg, String sign64, String mode) {
        return true;
    }
}
