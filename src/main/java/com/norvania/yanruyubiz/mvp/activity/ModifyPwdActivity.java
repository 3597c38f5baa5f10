/*
 * Password change screen. onClick checks the three fields when confirm is tapped. ChangePassword
 * sends a valid form as a POST, together with the token and user role from cApplication. A "200"
 * reply triggers loginOut, which ends the session on the server, clears the local login state and
 * token, and opens LoginActivity. Any other reply shows the "error" string inside "data", and
 * network failures show the exception message.
 */
package com.norvania.yanruyubiz.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends MvpActivity {

    @Bind(R.id.txt_title)
    TextView txtTitle;
    @Bind(R.id.edt_oldpass)
    EditText edtOldpass;
    @Bind(R.id.edt_newpwd)
    EditText edtNewpwd;
    @Bind(R.id.edt_repwd)
    EditText edtRepwd;

    /**
     * One HttpUtils instance serves both the change-password and logout requests.
     */
    HttpUtils http = new HttpUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Binding must follow setContentView, because the binder looks views up in the inflated
        // layout, and must precede any use of txtTitle or the fields.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        txtTitle.setText("修改密码");
    }

    @Override
    protected BasePresenter createPresenter() {
        // A plain BasePresenter is enough here, because this screen sends its requests directly.
        return new BasePresenter<>();
    }


    @OnClick({R.id.ll_back, R.id.view_empty, R.id.txt_affirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(this);//隐藏键盘
                finish();
                break;
            case R.id.view_empty:
                // Tapping the empty area only dismisses the keyboard.
                InputMethodUtil.hideInput(this);
                break;
            case R.id.txt_affirm:
                //调用修改密码接口
                InputMethodUtil.hideInput(this);
                String oldpd=edtOldpass.getText().toString();
                String newpd=edtNewpwd.getText().toString();
                String renewpd=edtRepwd.getText().toString();
                // Checks run in order and stop at the first failure, which shows a toast and moves
                // focus. The order is: old password present; new password present and 6 to 16
                // characters; confirmation present and 6 to 16 characters; confirmation equal to
                // the new password. For example, a 5-character new password stops at the length
                // check, before the confirmation is examined.
                if(oldpd == null || "".equals(oldpd) || oldpd.length() < 1){
                    ToastUtils.showShortToast("原密码为空，请输入原密码");
                    edtOldpass.requestFocus();
                }else {
                    if(newpd == null || "".equals(newpd) || newpd.length() < 1){
                        edtNewpwd.requestFocus();
                        ToastUtils.showShortToast("新密码为空，请输入新密码");
                    }else {
                        if(newpd.length() < 6 || newpd.length() > 16){
                            ToastUtils.showShortToast("密码长度为6-16位");
                            edtNewpwd.requestFocus();
                        }else {
                            if(renewpd == null || "".equals(renewpd) || oldpd.length() < 1){
                                edtRepwd.requestFocus();
                                ToastUtils.showShortToast("确认密码为空，请输入确认密码");
                            }else {
                                if(renewpd.length() < 6 || renewpd.length() > 16){
                                    ToastUtils.showShortToast("密码长度为6-16位");
                                    edtRepwd.requestFocus();
                                }else {
                                    // On a mismatch focus returns to the new-password field rather
                                    // than to the confirmation.
                                    if(newpd.equals(renewpd)) {
                                        // All values go as query-string parameters even though the
                                        // request is a POST.
                                        RequestParams params = new RequestParams();
                                        params.addQueryStringParameter("token", cApplication.getToken());
                                        params.addQueryStringParameter("oldPwd", oldpd);
                                        params.addQueryStringParameter("newPwd", newpd);
                                        params.addQueryStringParameter("type", cApplication.getUserRole());
                                        ChangePassword(params);
                                    }else {
                                        edtNewpwd.requestFocus();
                                        ToastUtils.showShortToast("确认密码与新密码不同，请重新输入！");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }


    //修改密码
    public void ChangePassword(RequestParams params){
        http.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example:8999/web/user/biz_change_pwd.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                String json = responseInfo.result;
                JSONObject jsonObject = new JSONObject(json);
                // A reply without "code" raises JSONException, and its message is shown as a
                // toast.
                String code = jsonObject.getString("code");
                // Only a success reply continues to loginOut, so a changed password always ends
                // the current session.
                if ("200".equals(code)) {
                    loginOut();
                } else {
                    // data is read as a string and parsed again, which works whether the server
                    // sends a nested object or its encoded text.
                    String data=jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    String d = dataObject.getString("error");
                    Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                }}
                catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the response string s.
                if (e != null){
                    ToastUtils.showShortToast(e.getMessage());
                }else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    //退出登录
    public void loginOut(){
        RequestParams params = new RequestParams();
        // With no token nothing is sent, and the user stays on this screen.
        if (cApplication.getToken() != null && cApplication.getToken().length() > 0) {
            params.addQueryStringParameter("token", cApplication.getToken());
            http.send(HttpRequest.HttpMethod.GET, "http://www.api-host.example:8999/web/biz_logout.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String json = responseInfo.result;
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.getString("code");
                        if ("200".equals(code)) {
                            // Local login state and token are cleared only after the server
                            // confirms the logout.
                            cApplication.setLogin(false);
                            cApplication.setToken("");
                            // This screen finishes before LoginActivity opens;
                            // finishOthersActivity is then called with LoginActivity.class.
                            finish();
                            gotoActivity(ModifyPwdActivity.this, LoginActivity.class);
                            ActivityManager.getAppManager().finishOthersActivity(LoginActivity.class);
                        } else {
                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String d = dataObject.getString("error");
                            Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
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

    }
}
