/*
 * Validates a password-change form, then sends the old and new passwords with the session token
 * and account type to the server, and on success ends the session. The click listener handles both
 * back and confirm; confirm runs its checks in order and stops at the first failure with a toast
 * and focus on the offending field. When the change request returns code "200", loginOut sends the
 * logout request, and only when that also returns "200" does it clear the login state and go back
 * to LoginActivity. Server errors are read from data.error and shown as toasts.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends BaseActivity {
	private EditText et_oldpass,et_newpass,et_affirmpass;
	private TextView tv_affirm;
	/**
	 * One client shared by the change request and the logout request that follows it.
	 */
	HttpUtils http=new HttpUtils();
	 View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			// Each check returns early, so the user sees at most one message per tap.
			case R.id.tv_affirm:
				String oldpd=et_oldpass.getText().toString();
				String newpd=et_newpass.getText().toString();
				String renewpd=et_affirmpass.getText().toString();
				if(oldpd.equals("")||oldpd==null||oldpd.length()<=0){
					showShortToast("原密码为空，请输入原密码");
					et_oldpass.requestFocus();
					return;
				}
				if(newpd.equals("")||newpd==null||newpd.length()<=0){
					et_newpass.requestFocus();
					showShortToast("新密码为空，请输入新密码");
					return;
				}
				// Bounds are inclusive: a 5-character password is rejected, while 6 and 16
				// characters pass.
				if(newpd.length()<6||newpd.length()>16){
					showShortToast("密码长度为6-16位");
					et_newpass.requestFocus();
					return;
				}
				if(renewpd.equals("")||oldpd==null||renewpd.length()<=0){
					et_affirmpass.requestFocus();
					showShortToast("确认密码为空，请输入确认密码");
					return;
				}
				if(renewpd.length()<6||renewpd.length()>16){
					showShortToast("密码长度为6-16位");
					et_affirmpass.requestFocus();
					return;
				}
				// Runs only after both fields have passed the length check, so a mismatch here
				// means two valid but different passwords.
				if(!newpd.equals(renewpd)){
					showShortToast("确认密码与新密码不同，请重新输入！");
					et_newpass.requestFocus();
					return;
				}
				// The confirmation value is only compared locally and never sent; all values go as
				// query-string parameters even though the request is a POST.
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("token", cApplication.getToken());
				params.addQueryStringParameter("oldPwd", oldpd);
				params.addQueryStringParameter("newPwd", newpd);
				params.addQueryStringParameter("type", cApplication.getType());
				ChangePassword(params);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chengepass);
		initView();
		initEvents();
		initDatas();
	}
	private void initView() {
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("修改密码");
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		et_newpass=(EditText)findViewById(R.id.et_newpass);
		et_oldpass=(EditText)findViewById(R.id.et_oldpass);
		et_affirmpass=(EditText) findViewById(R.id.et_affirmpass);
		tv_affirm = (TextView) findViewById(R.id.tv_affirm);
	}
	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		tv_affirm.setOnClickListener(listener);
	}
	@Override
	protected void initDatas() {
		
	}
	 public void ChangePassword(RequestParams params) {
			 http.send(HttpRequest.HttpMethod.POST, "http://api.salon.example:8999/web/user/biz_change_pwd.do", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String s=responseInfo.result;
						JSONObject object=new JSONObject(s);
						String code=object.getString("code");
						// A successful change shows no toast and goes straight to logout, so the
						// user only sees the switch to the login screen.
						if("200".equals(code)){
							// password changed, the session has to be ended
							loginOut();
						}else{
							// The error text must sit in data as a JSON string with an "error"
							// key; if it is missing, getString throws a JSONException, and the
							// catch below toasts that exception's message instead.
							String data=object.getString("data");
							JSONObject object2=new JSONObject(data);
							String d=object2.getString("error");
							Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						showShortToast(e.getMessage());
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					// The exception can be null here, in which case the plain message string is
					// shown.
					if (e!=null) {
						showShortToast(e.getMessage());
					}else {
						showShortToast(s);
					}
				}
			});
		}
	 public void loginOut() {
			RequestParams params=new RequestParams();
			// With a null or empty token no logout request is sent, and the screen stays open with
			// no message.
			if (cApplication.getToken()!=null&&cApplication.getToken().length()>0) {
				params.addQueryStringParameter("token",cApplication.getToken());
				http.send(HttpRequest.HttpMethod.GET, "http://api.salon.example:8999/web/biz_logout.do", params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String s=responseInfo.result;
								JSONObject obj=new JSONObject(s);
								String code=obj.getString("code");
								if("200".equals(code)){
									// Login state is cleared before navigation; then this screen
									// finishes, LoginActivity opens, and every other activity
									// except LoginActivity is closed.
									cApplication.setLogin(false);
									cApplication.setToken("");
									finish();
									gotoActivity(ChangePassActivity.this, LoginActivity.class);
									AppManager.getAppManager().finishOthersActivity(LoginActivity.class);
								}else{
									String data=obj.getString("data");
									JSONObject object=new JSONObject(data);
									String d=object.getString("error");
									Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								showShortToast(e.getMessage());
							}
						}
						@Override
						public void onFailure(HttpException e, String s) {
							if (e!=null) {
								showShortToast(e.getMessage());
							}else {
								showShortToast(s);
							}
						}
					});
			}
		}
}
