/*
 * Boss password-reset screen with two steps. First the phone number is checked and a verification
 * code is requested; the reset request then sends the phone, the code and the new password. A
 * single click listener sends each button to its step. Both steps share the phone field value and
 * one HttpUtils instance, and the TimeCount timer locks the code button for 30 seconds after the
 * server accepts a code request. On a successful reset, the stored login flag and token are
 * cleared and only the login screen is left open.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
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
 * 老板忘记密码界面
 */
public class ForGetPassActivity extends BaseActivity {

	private EditText et_phone;// 手机号码
	private Button btn_code;// 验证码
	private EditText et_code;// 验证码
	private EditText et_pass;// 新的密码
	private TextView btn_forgetpass;// 重新登录

	/**
	 * Holds the phone number read at the last click. getValidCode reads this field rather than the
	 * EditText, so it must be assigned before that call.
	 */
	String phone; // 手机号码
	/**
	 * Created in initEvents, which runs before any click can reach getValidCode, so time.start()
	 * there never sees null.
	 */
	private TimeCount time;

	/**
	 * Shared by both requests; each request passes its own callback, so the two responses are
	 * handled separately.
	 */
	HttpUtils http = new HttpUtils();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpass);
		// initView must run first because initEvents attaches listeners to the views it looks up.
		initView();
		initEvents();
		initDatas();

	}

	private void initView()

	{
		((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title)).setText("忘记密码");
		((ImageView) findViewById(R.id.icd_title)
				.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.ygfsh_wjmm_fanhui);
		((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.main_font));
		((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title)).getPaint().setFakeBoldText(
				true);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_code = (Button) findViewById(R.id.btn_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pass = (EditText) findViewById(R.id.et_pass);
		btn_forgetpass = (TextView) findViewById(R.id.btn_forgetpass);
	}

	@Override
	protected void initEvents()
	{

		// 30000 ms total with a tick every 1000 ms, which gives a 30-second lockout of the code
		// button shown as whole seconds.
		time = new TimeCount(30000, 1000);// 构造CountDownTimer对象
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
		btn_code.setOnClickListener(listener);
		btn_forgetpass.setOnClickListener(listener);

	}

	@Override
	protected void initDatas()
	{

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.ll_back:
					finish();
					break;
				case R.id.btn_code:
					// The phone is re-read at every click, so an edit made after a previous
					// request is picked up.
					phone = et_phone.getText().toString();
					if ("".equals(phone) || phone == null)
					{
						showShortToast("手机号为空,请输入手机号");
						et_phone.requestFocus();
						break;
					} else
					{
						// An empty number never reaches this check because the branch above
						// already left the switch.
						if (!RegularExpression.checkPhoneNumber(phone))
						{
							showShortToast("请输入正确的手机号码或手机号码为空");
							et_phone.requestFocus();
							break;
						}
						// The code button is not disabled here; it only becomes unclickable once
						// the server answers 200 and the timer starts ticking.
						getValidCode();
					}
					break;
				case R.id.btn_forgetpass:
					// Here the phone is taken as typed and is not run through checkPhoneNumber
					// again; only the code and the password are checked for emptiness.
					phone = et_phone.getText().toString();
					String code = et_code.getText().toString();
					String pwd = et_pass.getText().toString();
					// The code is checked before the password, so when both are empty only the
					// code error is shown and focus goes to the code field.
					if ("".equals(code) || code == null)
					{
						showShortToast("验证码为空，请重新输入！");
						et_code.requestFocus();
						break;
					} else if ("".equals(pwd) || pwd == null)
					{
						showShortToast("密码为空，请重新输入！");
						et_pass.requestFocus();
						break;
					}
					// All three values are sent as query-string parameters on a POST, matching how
					// getValidCode sends phoneNum.
					RequestParams param = new RequestParams();
					param.addQueryStringParameter("phoneNum", phone);
					param.addQueryStringParameter("validateCode", code);
					param.addQueryStringParameter("password", pwd);
					ForgetPwd(param);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 获取验证码
	 */
	public void getValidCode()
	{
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("phoneNum", phone);
		http.send(HttpRequest.HttpMethod.POST, "http://www.salon.example:8999/web/biz_validCode.do", param,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						try
						{
							String response = responseInfo.result;
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");
							// Only code "200" starts the countdown. Any other code is silently
							// ignored, which leaves the button clickable so the user can retry.
							if ("200".equals(code))
							{
								time.start();
							}
						} catch (JSONException e)
						{
							// Toasts a malformed body or a missing "code" key instead of crashing
							// the callback.
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// The library may report a failure with no exception object, so the plain
						// message is used as a fallback.
						if (error != null)
						{
							showShortToast(error.getMessage());
						} else
						{
							showShortToast(msg);
						}
					}
				});
	}

	/**
	 * 老板忘记密码
	 */
	public void ForgetPwd(RequestParams param)
	{
		http.send(HttpRequest.HttpMethod.POST, "http://www.salon.example:8999/web/biz_reset_password.do", param,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						try
						{
							String response = responseInfo.result;
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");
							if ("200".equals(code))
							{
								// The saved login state and token are cleared before leaving, so
								// the next screen starts logged out and the new password must be
								// used.
								cApplication.setLogin(false);
								cApplication.setToken("");
								finish();
								// This activity is finished first, then LoginActivity is opened.
								// Finally LoginActivity is passed to AppManager's
								// finishOthersActivity so that it is the activity left.
								gotoActivity(ForGetPassActivity.this,
										LoginActivity.class);
								AppManager
										.getAppManager()
										.finishOthersActivity(
												LoginActivity.class);
							} else
							{
								// A failure reply is expected to carry an object in "data" with an
								// "error" text. If either is missing, the resulting JSONException
								// is shown through the catch below.
								String data = object.getString("data");
								JSONObject datas = new JSONObject(data);
								String error = datas.getString("error");
								showShortToast(error);
							}
						} catch (JSONException e)
						{
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						if (error != null)
						{
							showShortToast(error.getMessage());
						} else
						{
							showShortToast(msg);
						}
					}
				});
	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			// Runs once the 30 s have passed: the button becomes clickable again and its style and
			// label change to invite a new request.
			btn_code.setClickable(true);
			btn_code.setBackgroundResource(R.drawable.yuanjiao);
			btn_code.setText("重新验证");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// Set on every tick, so the button stays locked for the whole countdown.
			btn_code.setClickable(false);
			btn_code.setBackgroundResource(R.drawable.yuanjiao2);
			// Whole seconds by integer division; for example, 25400 ms left shows "25秒".
			btn_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
