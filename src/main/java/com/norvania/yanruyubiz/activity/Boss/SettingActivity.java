/*
 * Settings screen that routes taps on its rows to password change, about, dialing a stored phone
 * number, update checking and logout. Logout sends the current token to the server in the
 * background. At the same moment it clears the session fields held on CApplication, closes this
 * screen and opens LoginActivity. Views are bound in initView before initEvents makes this
 * activity their click listener, so that order in onCreate matters.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * xUtils client reused for the logout request.
     */
    HttpUtils http = new HttpUtils();
    private LinearLayout ll_changepass;
    private LinearLayout ll_about;
    private LinearLayout ll_contact;
    private LinearLayout ll_update;
    private TextView tv_cancel;
    /**
     * Application object holding the session: token, login flag, names, image paths and phone.
     * This screen reads it and clears it.
     */
    private CApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        app = (CApplication) getApplication();
        // initView must run first, because initEvents calls setOnClickListener on the fields it
        // assigns, and they would still be null otherwise.
        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        ((TextView) (findViewById(R.id.icd_title)).findViewById(R.id.txt_title)).setText("设置");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) (findViewById(R.id.icd_title)).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ll_changepass = (LinearLayout) findViewById(R.id.ll_changepass);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * 初始化事件,加载完id后要做的事情
     */
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        ll_changepass.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_update.setOnClickListener(this);
    }

    /**
     * 初始化数据,初始化进入页面就要加载的数据
     */
    @Override
    protected void initDatas() {
    }

    /**
     * 退出登录
     */
    public void loginOut() {

        RequestParams params = new RequestParams();
        // 只有token不为空时才请求注销
        if (app.getToken() != null && app.getToken().length() > 0) {
            // The token is copied into the params here, before onClick clears it with
            // setToken(""). The request therefore still carries the old value, even though the
            // clearing runs right after loginOut returns.
            params.addQueryStringParameter("token", app.getToken());


            // The GET is asynchronous, so its callbacks arrive only after onClick has returned,
            // finished this screen and started LoginActivity.
            http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/biz_logout.do", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 这个responseInfo.result就是得到的返回结果
                            try {
                                String json = responseInfo.result;
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.getString("code");
                                if ("200".equals(code)) {
                                    // Only a code of "200" leads to this call with
                                    // LoginActivity.class. Other codes and unparsable replies
                                    // change nothing here, and the local logout has already
                                    // happened either way.
                                    AppManager.getAppManager().finishOthersActivity(LoginActivity.class);
                                }

                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Shows the exception text when there is one, otherwise the message
                            // string passed by xUtils.
                            if (error != null) {
                                showShortToast(error.getMessage());
                            } else {
                                showShortToast(msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ll_back:
                finish();
                break;
            // 注销
            case R.id.tv_cancel:
                // 清空所有缓存数据
                loginOut();// 注销
                // Local logout does not wait for the server: these setters run right after the
                // request is queued, whatever its outcome, and blank out the login flag and the
                // cached profile values.
                app.setLogin(false);
                app.setToken("");
                app.setImgpath("");
                app.setimageUrl("");
                app.setuserName("");
                app.setmanageName("");
                // finish() only marks this screen for closing, so starting LoginActivity on the
                // next line still works from this context.
                finish();// 结束Act
                this.gotoActivity(this, LoginActivity.class);
                break;
            // 修改密码
            case R.id.ll_changepass:
                gotoActivity(this, ChangePassActivity.class);
                break;
            // 关于
            case R.id.ll_about:
                gotoActivity(this, AboutActivity.class);
                break;
            // 联系我们
            case R.id.ll_contact:
                // Nothing happens when no phone number is stored. Otherwise ACTION_DIAL opens the
                // dialer with the number filled in, without placing the call.
                if (app != null) {
                    if (app.getPhone() != null && app.getPhone().length() > 0) {
                        Intent intent_phone = new Intent(Intent.ACTION_DIAL);
                        Uri data_phone = Uri.parse("tel:" + app.getPhone());
                        intent_phone.setData(data_phone);
                        startActivity(intent_phone);
                    }
                }
                break;
            // 检查更新
            case R.id.ll_update:
                // A new UpdateManager is created on every tap, with the "Setting" string passed as
                // its third argument.
                UpdateManager updateManager = new UpdateManager(this, this, "Setting");
                updateManager.checkUpdate();
                break;

            default:
                break;
        }
    }
}
