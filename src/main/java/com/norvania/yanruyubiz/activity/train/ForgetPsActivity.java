/*
 * Resets a password through phone verification in two server calls. The code button checks the
 * phone number's format and calls getRecode. When the server replies "200", a 30-second TimeCount
 * starts that disables the button and shows the seconds left, then re-enables it when time runs
 * out. The confirm button checks that phone, code and password are filled, then sure() posts them
 * with the session token and user type, opening MyWalletActivity on success. Both calls share one
 * HttpUtils and read the phone, pscode and ps fields captured at click time.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPsActivity extends BaseActivity{
    private View icdtitle;
    private EditText et_number,et_password,et_phone;
    private TextView tv_getnumber,tv_sure;
    /**
     * Created in initDatas before the listeners are attached, so getRecode's callback always finds
     * it set.
     */
    private TimeCount time;
    HttpUtils utils = new HttpUtils();
    CApplication app;
    /**
     * Captured from the EditTexts in the click handler and read by sure() and getRecode(). Both
     * buttons overwrite phone.
     */
    String pscode,ps,phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        app = (CApplication)getApplication();
        initEvents();
        initDatas();
    }

    /**
     * One listener serves the back area, the confirm button and the code button, and dispatches on
     * view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_sure:
                    pscode = et_number.getText().toString();
                    ps = et_password.getText().toString();
                    phone = et_phone.getText().toString();
                    // Checks run in the order phone, code, password, and only the first empty
                    // field is reported. Confirming checks only emptiness. The phone format is
                    // checked only in the code-request branch below.
                    if (phone.length()>0) {
                        if (pscode.length() > 0) {
                            if (ps.length() > 0) {
                                sure();
                            }else {
                                showShortToast("请输入密码");
                            }
                        } else {
                            showShortToast("请输入验证码");
                        }
                    }else {
                        showShortToast("请输入手机号");
                    }
                    break;
                case R.id.tv_getnumber:
                    phone = et_phone.getText().toString();
                    // An empty number gets one toast and a badly formed number another. Both move
                    // focus back to the phone field and send no request.
                    if (!"".equals(phone) && phone!=null){
                        if (RegularExpression.checkPhoneNumber(phone)){
                            getRecode();
                        }else {
                            showShortToast("请输入正确的手机号");
                            et_phone.requestFocus();
                        }
                    }else {
                        showShortToast("手机号为空,请输入手机号");
                        et_phone.requestFocus();
                    }
                    break;
            }
        }
    };
    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView)icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setText("忘记密码");
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_number);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_getnumber = (TextView) findViewById(R.id.tv_getnumber);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initDatas() {
        // A 30000 ms total with 1000 ms ticks makes the label count down in whole seconds from
        // about 30.
        time = new TimeCount(30000, 1000);
        tv_sure.setOnClickListener(listener);
        tv_getnumber.setOnClickListener(listener);
    }

    /**
     * 确定
     */
    private void sure() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        params.addQueryStringParameter("password", ps);
        // The code typed by the user goes in "validateCode" and the new password in "password".
        params.addQueryStringParameter("validateCode", pscode);
        params.addQueryStringParameter("phoneNum", phone);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/px/user/forgetPW.do", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(json);
                            String code = obj.getString("code");
                            if ("200".equals(code)){
                                Intent intent = new Intent();
                                // The activity is not finished, so it stays on the back stack
                                // under MyWalletActivity.
                                intent.setClass(ForgetPsActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                                showShortToast("重置密码成功");
                            }else{
                                // An error reply must carry data as a JSON object with "error".
                                // Otherwise the JSONException is only printed and no toast
                                // appears.
                                String data = obj.getString("data");
                                JSONObject obj2 = new JSONObject(data);
                                String error = obj2.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A non-null exception's message takes priority over the plain message
                        // text.
                        if (error != null){
                            showShortToast(error.getMessage());
                        }else {
                            showShortToast(msg);
                        }
                    }
                });
    }
    //获取验证码
    private void getRecode(){
        RequestParams params = new RequestParams();
        // Only the phone number is sent. No token is needed to request a code.
        params.addQueryStringParameter("phoneNum", phone);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/user_validCode.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    JSONObject obj = new JSONObject(json);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        // The countdown starts only after the server accepts the request. On an
                        // error code the button stays clickable and the server's error text is
                        // shown.
                        time.start();
                    } else {
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String error = jsonObject.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    // Unlike sure(), a parse failure here is shown to the user as a toast.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
            }
        });
    }
    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button becomes clickable again with its normal
            // background and a retry label.
            tv_getnumber.setClickable(true);
            tv_getnumber.setBackgroundResource(R.drawable.yuanjiao5);
            tv_getnumber.setText("重新验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick disables the button and shows whole seconds, truncated by integer
            // division. For example, 15500 ms left gives 15500 / 1000 = 15, so the label shows 15
            // followed by the seconds suffix.
            tv_getnumber.setClickable(false);
            tv_getnumber.setBackgroundResource(R.drawable.yuanjiao4);
            tv_getnumber.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
