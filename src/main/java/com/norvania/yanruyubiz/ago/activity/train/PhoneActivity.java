/*
 * Verifies the logged-in user's phone by SMS code, then opens SetupSureActivity. Extras from the
 * starting intent are read first and the login phone is shown. Two buttons drive two POST
 * requests. One asks the server to send a code and, on a 200 reply, starts a 30-second countdown
 * that locks the request button. The other submits the typed code with the phone and, on a 200
 * reply, opens SetupSureActivity with the same extras. onCreate must run initViews, initEvents,
 * then initDatas, because initDatas writes into views that initEvents looks up.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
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
 * 手机验证页
 */

public class PhoneActivity extends BaseActivity {
    private View icdtitle;
    private EditText et_phone;
    private EditText et_number;
    private TextView tv_getnumber;
    private TextView tv_sure;
    /**
     * type, blance, number, name and bank are only carried from the incoming intent to
     * SetupSureActivity; phone is the login phone and code is the last value typed into et_number.
     */
    private String phone, number, code, type, blance, bank, name;
    /**
     * Countdown created in initDatas and started only after a successful code request.
     */
    private TimeCount time;
    CApplication app;
    /**
     * One HttpUtils shared by both requests.
     */
    HttpUtils utils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        // Must be set before initDatas, which reads the login phone from it.
        app = (CApplication) getApplication();

        initViews();
        initEvents();
        initDatas();
    }


    /**
     * Missing extras come back as null and are forwarded as null.
     */
    private void initViews() {
        Intent it = getIntent();
        type = it.getStringExtra("type");
        blance = it.getStringExtra("blance");   //金额
        number = it.getStringExtra("number");
        name = it.getStringExtra("name");
        bank = it.getStringExtra("bank");

    }

    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) (icdtitle.findViewById(R.id.img_back))).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) (icdtitle.findViewById(R.id.txt_title))).setText("手机验证");
        ((TextView) (icdtitle.findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_getnumber = (TextView) findViewById(R.id.tv_getnumber);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }


    protected void initDatas() {
        // Requests always use this value, so edits the user makes to et_phone are never sent.
        phone = app.getLoginPhone();   //手机号码
        et_phone.setText(phone);
        // 30000 ms total with a tick every 1000 ms, so the request button stays locked for about
        // 30 seconds.
        time = new TimeCount(30000, 1000);
        tv_getnumber.setOnClickListener(listener);
        tv_sure.setOnClickListener(listener);
    }

    /**
     * 提交验证码
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phoneNum", phone);
        params.addQueryStringParameter("validateCode", code);
        // Cache expiry is zero so a cached reply is not reused for this verification.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example:8999/web/px/phoneVerification.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    // This local shadows the field code, so the user's typed code stays untouched.
                    String code = obj.getString("code");
                    // Only the string "200" counts as success; any other code goes to the error
                    // branch.
                    if ("200".equals(code)) {
                        Intent it = new Intent();
                        it.setClass(PhoneActivity.this, SetupSureActivity.class);
                        it.putExtra("type", type);
                        it.putExtra("blance", blance);   //金额
                        it.putExtra("number", number);
                        it.putExtra("name", name);
                        it.putExtra("bank", bank);
                        startActivity(it);
                    } else {
                        // The error text sits inside "data", which is parsed as a second JSON
                        // object; if it is missing, the JSONException below is printed and no
                        // toast appears.
                        String data = obj.getString("data");
                        JSONObject p = new JSONObject(data);
                        String d = p.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the failure string.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getRecode() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("phoneNum", phone);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example:8999/web/user_validCode.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    // The countdown starts only on a 200 reply; other codes give the user no
                    // feedback.
                    if ("200".equals(code)) {
                        time.start();
                    }
                } catch (JSONException e) {
                    // A malformed reply is shown to the user as the parser's message.
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:                 // 返回按钮
                    finish();
                    break;
                case R.id.tv_getnumber:     // 获取验证码
                    // A null or empty phone blocks the request and moves focus to the phone field.
                    if (phone != null && phone.length() > 0) {
                        getRecode();
                    } else {
                        ToastUtils.showShortToast("手机号码为空");
                        et_phone.requestFocus();
                    }
                    break;
                case R.id.tv_sure:      //提交验证码
                    if (phone != null && phone.length() > 0) {
                        // The typed code is stored in the field before sendRequest, which reads
                        // it.
                        code = et_number.getText().toString();
                        if ("".equals(code) || code == null) {
                            ToastUtils.showShortToast("验证码为空，请输入验证码");
                            et_number.requestFocus();
                        } else {
                            sendRequest();
                        }
                    } else {
                        ToastUtils.showShortToast("手机号码为空");
                        et_phone.requestFocus();
                    }
                    break;
            }
        }
    };

    /**
     * 倒计时内部类
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button when the countdown ends so a new code can be requested.
            tv_getnumber.setClickable(true);
            tv_getnumber.setBackgroundResource(R.drawable.yuanjiao5);
            tv_getnumber.setText("重新验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Locking the button on each tick stops repeat code requests during the countdown.
            tv_getnumber.setClickable(false);
            tv_getnumber.setBackgroundResource(R.drawable.yuanjiao4);
            // Integer division turns e.g. 29500 ms left into "29秒".
            tv_getnumber.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
