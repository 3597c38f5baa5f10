/*
 * Lets the user set a payment password by typing it twice and sending it to the server. Tapping
 * the confirm button copies both fields into ps1 and ps2, checks that both are non-empty and
 * equal, and shows a toast for the first check that fails. Only when all checks pass does it call
 * sendRequest. sendRequest posts the token, the user type and ps1 as query parameters, and the
 * screen closes only when the JSON reply carries code "200".
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 设置支付密碼
 */
public class PayPasswordActivity extends BaseActivity {
    /**
     * A single HttpUtils instance serves every request this screen sends.
     */
    HttpUtils utils = new HttpUtils();
    CApplication app;
    private View icdtitle;
    /**
     * As read in the click handler, et_phone holds the first password entry and et_number holds
     * the confirmation.
     */
    private EditText et_phone, et_number;
    private TextView tv_sure;
    /**
     * Filled on each confirm tap; sendRequest reads ps1 afterwards, so it sends the value captured
     * at the most recent tap.
     */
    private String ps1, ps2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        app = (CApplication) getApplication();
        initEvents();
        initDatas();
    }

    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("设置支付密码");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_sure:
                    ps1 = et_phone.getText().toString();
                    ps2 = et_number.getText().toString();
                    // The checks run in this order: first field empty, then confirmation empty,
                    // then mismatch. For example, "abc" with an empty confirmation shows the
                    // confirmation-empty toast, and "abc" with "abd" shows the mismatch toast.
                    if (ps1.length() > 0) {
                        if (ps2.length() > 0) {
                            if (ps2.equals(ps1)) {
                                sendRequest();
                            } else {
                                showShortToast("两次密码不一致，请修改");
                            }
                        } else {
                            showShortToast("确认密码为空，请填写确认密码");
                        }
                    } else {
                        showShortToast("输入密码为空，请填写密码");
                    }
                    break;
            }
        }
    };

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        params.addQueryStringParameter("password", ps1);
        // An expiry of 0 keeps a previous reply from being reused for this request.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/px/user/upPaymentPW.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String message = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(message);
                            String code = obj.getString("code");
                            // Any other code leaves the screen open with no message. A reply that
                            // is not JSON or has no code field throws JSONException, which is only
                            // logged.
                            if ("200".equals(code)) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception's message when there is one; otherwise shows the
                        // error string passed with the failure.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }
}
