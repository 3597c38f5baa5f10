/*
 * Lets the user change a payment password by typing the current password and the new one twice.
 * Clicking the confirm button checks each field in turn, and only when all three are filled and
 * the two new entries match does Next() post the change, together with the session token and user
 * type taken from the application object. A reply code of "200" opens MyWalletActivity. Any other
 * code shows the error text nested under data, and a transport failure shows the exception message
 * or the fallback text.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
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
 * 修改密码
 */
public class ChangePsActivity extends BaseActivity{
    private View icdtitle;
    private EditText et_ps1,et_newps,et_twops;
    private TextView tv_next;
    /**
     * Assigned in onCreate before any view setup; Next() reads the token and user type from it
     * when the request is built.
     */
    CApplication app;
    HttpUtils utils = new HttpUtils();
    /**
     * Filled from the EditTexts at click time and read later by Next(), so they hold what was
     * typed when the confirm button was pressed.
     */
    private String ps1,newps,twops;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        app = (CApplication)getApplication();
        initEvents();
        initDatas();
    }

    /**
     * Shared by the header's back area and the confirm button, and dispatches on the clicked
     * view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_next:
                    ps1 = et_ps1.getText().toString();
                    newps = et_newps.getText().toString();
                    twops = et_twops.getText().toString();
                    // The checks run in a fixed order: original, new, confirmation, then match.
                    // Only the first failing check shows its toast, and no request is sent. For
                    // example, with all fields filled but "abc" against "abd", only the mismatch
                    // toast appears. Only zero length is rejected, so spaces count as input.
                    if(ps1.length()>0){
                        if(newps.length()>0){
                            if(twops.length()>0){
                                if(twops.equals(newps)){
                                    // Next() sends newps, which the equality check has just made
                                    // equal to twops.
                                    Next();
                                }else {
                                    showShortToast("两次密码不一致，请重新输入");
                                }
                            }else {
                                showShortToast("确认密码为空，请输入确认密码");
                            }
                        }else {
                            showShortToast("新密码为空，请输入新密码");
                        }
                    }else {
                        showShortToast("原密码为空，请输入原密码");
                    }
                    break;
            }
        }
    };
    @Override
    protected void initEvents() {
        // The header is an included layout. Its back image, title text and colours are set through
        // child lookups on this one view.
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView)icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setText("修改交易密码");
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        et_ps1 = (EditText) findViewById(R.id.et_ps1);
        et_newps = (EditText) findViewById(R.id.et_newps);
        et_twops = (EditText) findViewById(R.id.et_twops);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initDatas() {
        // The listener is attached here and not in initEvents, which is why onCreate must call
        // initEvents first to find tv_next.
        tv_next.setOnClickListener(listener);
    }
    /**
     * 确定
     */
    private void Next() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        // "password" carries the new password and "thePassword" the original one.
        params.addQueryStringParameter("password", newps);
        params.addQueryStringParameter("thePassword", ps1);
        // Setting the cache expiry to zero keeps a stored earlier response from being returned for
        // this call.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/px/user/upPaymentPW.do", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(json);
                            String code = obj.getString("code");
                            // getString returns the value as text even when the server sends the
                            // code as a number, so the string comparison covers both forms.
                            if ("200".equals(code)){
                                // The activity is not finished here, so it stays on the back stack
                                // beneath MyWalletActivity.
                                Intent intent = new Intent();
                                intent.setClass(ChangePsActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                                showShortToast("密码修改成功");
                            }else{
                                // This branch expects data to be a JSON object string with an
                                // "error" key. If either is missing, a JSONException is thrown, it
                                // is only printed, and the user sees no message.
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

}
