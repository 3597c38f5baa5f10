/*
 * Resets a password through a verification code sent to a phone. The phone field is validated and
 * a code is requested. A 200 reply starts a 30-second countdown that disables the request button
 * and shows the seconds left, then re-enables it. The confirm button copies phone, code and new
 * password into the phone, pscode and ps fields. sure() sends them along with the session token
 * and role, and success opens MyWalletActivity. Server errors in both flows are read from
 * data.error.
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
import com.norvania.yanruyubiz.util.RegexUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPsActivity extends BaseActivity {
	HttpUtils utils = new HttpUtils();
	CApplication app;
	private View icdtitle;
	private EditText et_phone, et_number, et_password;
	private TextView tv_getnumber, tv_sure;
	/**
	 * Created once in initDatas() with a 30,000 ms total and a 1,000 ms tick. getRecode() starts
	 * it only after a 200 reply.
	 */
	private TimeCount time;
	/**
	 * Filled by the click handler just before each request method reads them; getRecode() reads
	 * only phone.
	 */
	String phone, pscode, ps;
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;

				case R.id.tv_getnumber:
					phone = et_phone.getText().toString();
					// An empty number is reported first. Otherwise RegexUtils.isMobileExact must
					// accept the number before any code is requested. On either failure, focus
					// returns to the phone field.
					if ("".equals(phone) || phone == null) {
						ToastUtils.showShortToast("手机号为空,请输入手机号");
						et_phone.requestFocus();
					}else if (!RegexUtils.isMobileExact(phone)) {
						ToastUtils.showShortToast("请输入正确的手机号");
						et_phone.requestFocus();
					} else {
						getRecode();
					}
					break;

				case R.id.tv_sure:
					pscode = et_number.getText().toString();
					ps = et_password.getText().toString();
					phone = et_phone.getText().toString();
					// Confirm only checks that each field is filled, in the order phone, code,
					// password, and reports the first gap. The phone format is not checked again
					// here, so a number edited after the code was requested is sent as typed.
					if(phone.length() > 0){
						if(pscode.length() > 0){
							if(ps.length()>0){
								sure();
							}else{
								ToastUtils.showShortToast("请输入密码");
							}
						}else{
							ToastUtils.showShortToast("请输入验证码");
						}
					}else{
						ToastUtils.showShortToast("请输入手机号");
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		app = (CApplication) getApplication();
		initEvents();
		initDatas();
	}

	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("忘记密码");
		((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_number = (EditText) findViewById(R.id.et_number);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_getnumber = (TextView) findViewById(R.id.tv_getnumber);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	protected void initDatas() {
		// onTick divides the remaining milliseconds by 1000 with integer division, so for example
		// 29,990 ms left is shown as "29秒".
		time = new TimeCount(30000, 1000);
		tv_sure.setOnClickListener(listener);
		tv_getnumber.setOnClickListener(listener);
	}


	/**
	 * Sends the reset with token, role, new password, code and phone number; a 200 reply opens the
	 * wallet screen.
	 */
	private void sure() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", app.getUserRole());
		params.addQueryStringParameter("password", ps);
		params.addQueryStringParameter("validateCode", pscode);
		params.addQueryStringParameter("phoneNum", phone);
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://www.app.example:8999/web/px/user/forgetPW.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
						JSONObject obj = new JSONObject(result);
						String code = obj.getString("code");
						// Only the exact string "200" counts as success; any other code, or a
						// missing one, takes the error path or the catch.
						if ("200".equals(code)) {
							Intent intent = new Intent();
							intent.setClass(ForgetPsActivity.this,MyWalletActivity.class);
							startActivity(intent);
							ToastUtils.showShortToast("重置密码成功");
						} else {
							String data = obj.getString("data");
							JSONObject object2 = new JSONObject(data);
							String error = object2.getString("error");
							ToastUtils.showShortToast(error);
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						if (e != null) {
							ToastUtils.showShortToast(e.getMessage());
						} else {
							ToastUtils.showShortToast(msg);
						}
					}
				});

	}

	/**
	 * Requests a verification code for the validated phone number; only the number is sent, with
	 * no token.
	 */
	private void getRecode() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phoneNum", phone);
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://www.app.example:8999/web/user_validCode.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject obj = new JSONObject(result);
							String code = obj.getString("code");
							if ("200".equals(code)) {
								// The countdown starts only on a 200 reply, so a failed request
								// leaves the button clickable for another try.
								time.start();
							} else {
								String data = obj.getString("data");
								JSONObject object2 = new JSONObject(data);
								String error = object2.getString("error");
								ToastUtils.showShortToast(error);
							}

						} catch (JSONException e) {
							// Here a parse failure is shown to the user as a toast, while the
							// other handlers only print the trace.
							ToastUtils.showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						if (e != null) {
							ToastUtils.showShortToast(e.getMessage());
						} else {
							ToastUtils.showShortToast(msg);
						}
					}
				});

	}

	/**
	 * Drives the cooldown of the code button: onTick keeps it disabled and shows the seconds left,
	 * and onFinish restores it.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is reset on every tick, so the button stays disabled for the whole
			// countdown.
			tv_getnumber.setClickable(false);
			tv_getnumber.setBackgroundResource(R.drawable.yuanjiao4);
			tv_getnumber.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button becomes clickable again with the other
			// background and the retry label.
			tv_getnumber.setClickable(true);
			tv_getnumber.setBackgroundResource(R.drawable.yuanjiao5);
			tv_getnumber.setText("重新验证");
		}
	}
}
