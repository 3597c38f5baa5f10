/*
 * Checks the logged-in phone number with an SMS code, then forwards the details this screen
 * received to SetupSureActivity. onCreate reads the extras, binds the views and, in initDatas,
 * fills in the phone number from the application and wires the two buttons. "Get code" posts the
 * phone number and, on a 200 reply, starts a 30-second countdown that locks the button. "Confirm"
 * checks that the phone number and code are present, posts both, and on a 200 reply starts
 * SetupSureActivity with the same five extras.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends BaseActivity {
    private View icdtitle;
    private EditText et_phone,et_number;
    private TextView tv_getnumber,tv_sure;
    /**
     * type, blance, number, name and bank are read from the incoming intent and passed to the next
     * screen unchanged; code holds the text last read from et_number.
     */
    private String phone,code,type,blance,number,name,bank;
    CApplication app;
    HttpUtils utils = new HttpUtils();
    /**
     * Created in initDatas, so it exists before either button can be clicked.
     */
    private TimeCount time;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_getnumber:
                    getRecode();
                    break;
                case R.id.tv_sure:
                    // phone comes from the application in initDatas, not from et_phone, so editing
                    // that field does not change what is sent.
                    if(phone!=null&&phone.length()>0){
                        code = et_number.getText().toString();
                        // getText().toString() returns a string, so the empty check is what
                        // decides here; any non-empty text, even spaces, is sent.
                        if(!"".equals(code)&&code!=null){
                            sendRequest();
                        }else {
                            showShortToast("验证码为空，请输入验证码");
                            et_number.requestFocus();
                        }

                    }else {
                        showShortToast("手机号码为空");
                        et_phone.requestFocus();
                    }
                    break;
                case R.id.ll_back:
                    finish();
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        app = (CApplication) getApplication();
        initViews();
        initEvents();
        // initDatas must run after initEvents, because it uses et_phone, tv_getnumber and tv_sure,
        // which initEvents binds.
        initDatas();
    }

    private void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        blance = intent.getStringExtra("blance");
        number = intent.getStringExtra("number");
        name = intent.getStringExtra("name");
        bank = intent.getStringExtra("bank");


    }

    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("手机验证");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_getnumber = (TextView) findViewById(R.id.tv_getnumber);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initDatas() {
        phone = app.getloginPhone();
        et_phone.setText(phone);
        // 30000 ms in total, ticking every 1000 ms. Each tick shows whole seconds left by integer
        // division, so 29999 ms left shows "29秒".
        time = new TimeCount(30000,1000);
        tv_getnumber.setOnClickListener(listener);
        tv_sure.setOnClickListener(listener);

    }
    /**
     * 手机验证
     */
    private void sendRequest() {
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("phoneNum",phone);
        rp.addQueryStringParameter("validateCode",code);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/px/phoneVerification.do", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    // This local variable hides the field code, which still holds the code the
                    // user typed.
                    String code = obj.getString("code");
                    if("200".equals(code)){
                        Intent intent = new Intent();
                        intent.setClass(PhoneActivity.this,SetupSureActivity.class);
                        intent.putExtra("type",type);
                        intent.putExtra("blance",blance);
                        intent.putExtra("number",number);
                        intent.putExtra("name",name);
                        intent.putExtra("bank",bank);
                        startActivity(intent);
                    }else{
                        String data = obj.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d = object.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, so the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(e!=null){
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(s);
                }

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getRecode() {
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("phoneNum",phone);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/user_validCode.do", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    String result = responseInfo.result;
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // The countdown starts only on a 200 reply; any other code gives no feedback.
                    if("200".equals(code)){
                        time.start();
                    }
                }catch (JSONException e) {
                    showShortToast(e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(e!=null){
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(s);
                }
            }
        });
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the button cannot request another code until onFinish runs.
            tv_getnumber.setClickable(false);
            tv_getnumber.setBackgroundResource(R.drawable.yuanjiao4);
            tv_getnumber.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Unlocks the button and offers a new request once the 30 seconds have passed.
            tv_getnumber.setClickable(true);
            tv_getnumber.setBackgroundResource(R.drawable.yuanjiao5);
            tv_getnumber.setText("重新验证");
        }
    }
}
