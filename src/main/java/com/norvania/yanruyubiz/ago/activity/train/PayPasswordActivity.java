/*
 * A screen for setting the payment password from two entry fields. The confirm click checks that
 * the first field is non-empty, then the second, then that they match, and only then sends a POST
 * with the token, the user role and the password. The screen closes itself only when the server
 * answers with code "200".
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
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

public class PayPasswordActivity extends BaseActivity {

    CApplication app ;
    private View icdtitle;
    private EditText et_phone;
    private EditText et_number;
    private TextView tv_sure;
    /**
     * ps1 is a field because sendRequest reads it after the click handler has validated it.
     */
    private String ps1;
    private String ps2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        app=(CApplication)this.getApplication();
        initEvents();
        initDatas();
    }
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("设置支付密码");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_number= (EditText) findViewById(R.id.et_number);
        tv_sure= (TextView) findViewById(R.id.tv_sure);
    }
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    PayPasswordActivity.this.finish();
                    break;
                case R.id.tv_sure:
                    // ps1 comes from et_phone and ps2 from et_number; the error messages treat the
                    // first as the new password and the second as its confirmation.
                    ps1 = et_phone.getText().toString();
                    ps2 = et_number.getText().toString();
                    // The checks run in this order, and each failure shows one message and stops;
                    // for example, "1234" and "1243" pass both emptiness checks, fail equals, and
                    // send nothing. The comparison is exact, with no trimming.
                    if (ps1.length()>0){
                        if (ps2.length()>0){
                            if (ps2.equals(ps1)){
                                sendRequest();
                            }else{
                                ToastUtils.showShortToast("两次密码不一致，请修改");
                            }
                        }else{
                            ToastUtils.showShortToast("确认密码为空，请填写确认密码");
                        }

                    }else{
                        ToastUtils.showShortToast("输入密码为空，请填写密码");
                    }
                    break;
            }
        }
    };

    /**
     * 访问网络
     */
    HttpUtils utils = new HttpUtils();
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getUserRole());
        params.addQueryStringParameter("password",ps1);
        // A cache expiry of 0 makes the request always go to the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.server.example:8999/web/px/user/upPaymentPW.do",params , new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {

                    JSONObject obj = new JSONObject(json);
                    String code = obj.getString("code");
                    // Only code "200" finishes the activity; any other code leaves the screen open
                    // without a message, and a body that cannot be parsed is only logged.
                    if (("200").equals(code)) {
                        PayPasswordActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failures show the exception's message, or the message string
                // when no exception is given.
                if (e!=null){
                    ToastUtils.showShortToast(e.getMessage());
                }else{
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }
}
