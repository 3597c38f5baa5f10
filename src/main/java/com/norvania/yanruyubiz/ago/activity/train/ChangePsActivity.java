/*
 * Lets the user change a password by entering the old one and the new one twice, and checks all
 * three fields locally before sending them to the server. One click listener handles both the back
 * control and the submit button. The submit branch copies the field text into ps1, newps and
 * twops, and Next() then reads those fields to build the request, so they must be filled before it
 * runs. A "200" reply opens MyWalletActivity; any other code shows the server's error text.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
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

/**
 * 修改密码
 */
public class ChangePsActivity extends BaseActivity {
	HttpUtils utils = new HttpUtils();
	CApplication app;
	private View icdtitle;
	private EditText et_ps1, et_newps, et_twops;
	private TextView tv_next;
	/**
	 * Snapshot of the three inputs, taken on each submit click; Next() sends newps as "password"
	 * and ps1 as "thePassword".
	 */
	private String ps1, newps, twops;
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;

				case R.id.tv_next:
					ps1 = et_ps1.getText().toString();
					newps = et_newps.getText().toString();
					twops = et_twops.getText().toString();
					// Fields are checked in the order old, new, confirm, so only the first empty
					// one is reported. For example, with old and new both empty, only the
					// old-password toast appears. Length is tested without trimming, so input made
					// only of spaces counts as filled.
					if(ps1.length() > 0){
						if(newps.length() > 0){
							if(twops.length() > 0){
								// Only the confirmation is compared with the new password, so a
								// new password equal to the old one passes this check.
								if (twops.equals(newps)) {
									Next();
								} else {
									ToastUtils.showShortToast("两次密码不一致，请重新输入");
								}
							}else{
								ToastUtils.showShortToast("确认密码为空，请输入确认密码");
							}
						}else{
							ToastUtils.showShortToast("新密码为空，请输入新密码");
						}
					}else{
						ToastUtils.showShortToast("原密码为空，请输入原密码");
					}
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		app = (CApplication) getApplication();
		initEvents();
		initDatas();
	}

	/**
	 * Binds the title bar and the input views. It must run before initDatas(), which attaches the
	 * listener to the tv_next found here.
	 */
	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("修改交易密码");
		((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		et_ps1 = (EditText) findViewById(R.id.et_ps1);
		et_newps = (EditText) findViewById(R.id.et_newps);
		et_twops = (EditText) findViewById(R.id.et_twops);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	protected void initDatas() {
		tv_next.setOnClickListener(listener);
	}

	private void Next() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", app.getUserRole());
		params.addQueryStringParameter("password", newps);
		params.addQueryStringParameter("thePassword", ps1);
		// Zero expiry makes each submit go to the server instead of reusing a cached response.
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://www.app.example:8999/web/px/user/upPaymentPW.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result =responseInfo.result;
						try {
							JSONObject obj = new JSONObject(result);
							// If "code" is missing, getString throws; the catch only prints the
							// trace, so the user sees no message.
							String code = obj.getString("code");
							if ("200".equals(code)) {
								Intent intent = new Intent();
								// On success the wallet screen is started, but this activity is
								// not finished and stays in the back stack.
								intent.setClass(ChangePsActivity.this,MyWalletActivity.class);
								startActivity(intent);
								ToastUtils.showShortToast("密码修改成功");
							} else {
								// For any non-200 code, the error text is expected as data.error,
								// with data holding a JSON object string; if either is absent, the
								// exception is only logged.
								String data = obj.getString("data");
								JSONObject object = new JSONObject(data);
								String error = object.getString("error");
								ToastUtils.showShortToast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Shows the exception's message when an exception object is present,
						// otherwise the msg text.
						if (e != null) {
							ToastUtils.showShortToast(e.getMessage());
						} else {
							ToastUtils.showShortToast(msg);
						}
					}
				});

	}
}
