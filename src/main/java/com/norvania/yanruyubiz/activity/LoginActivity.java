/*
 * Runs the business app's login screen. The user types a phone and password, which are checked
 * locally and, if the network is up, sent as a GET to the login endpoint. The parsed LoginEnty
 * fills the shared CApplication with the token, phone, name, image, manage name and ids. The login
 * type "0", "1" or "2" then picks one of three main activities and a push alias prefix, and the
 * type is saved under "logintype" in the "UserConfig" preferences. A trial-account path goes
 * password dialog, then type-picker dialog, then sendTestAccount, which repeats the same routing.
 * The fields phone, resultPhone and enty are shared between the request callbacks and setAlias.
 */
package com.norvania.yanruyubiz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.AgreementActivity;
import com.norvania.yanruyubiz.activity.Boss.ForGetPassActivity;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.LoginEnty;
import com.norvania.yanruyubiz.jpush.ExampleUtil;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Set;

import org.json.JSONObject;

/**
 * The activity itself is the click listener only for the three rows of the trial-type dialog;
 * every other click goes through the listener field.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditText et_user, et_pass;
	private TextView tv_login, tv_forget, txt_agreement;
	/**
	 * Its checked state is driven by the type field in the click handler, not read back when the
	 * login button is pressed.
	 */
	CheckBox ch_choose;
	// 体验账号部分
	private TextView tv_accounts, tv_phone;
	/**
	 * Trial-type picker built by Dialog(); onClick dismisses it before it sends the trial request.
	 */
	Dialog dialog;

	// 极光推送日志标签
	private static final String TAG = "JPush";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.app = (CApplication) getApplication();
		// The preferences and editor must exist before any callback runs, because both login paths
		// commit "logintype" through editor.
		sharedPreferences = this.getSharedPreferences("UserConfig",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// initView must run first: initEvents attaches listeners to the views that initView looks
		// up, and would throw on null fields otherwise.
		initView();
		initEvents();
	}

	private void initView() {
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setText("登录");
		((TextView) findViewById(R.id.icd_title).findViewById(
				R.id.txt_right_title)).setText("帮助");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt))
				.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt))
				.setTextColor(getResources().getColor(R.color.white));
		((TextView) findViewById(R.id.icd_title).findViewById(
				R.id.txt_right_title)).setTextColor(getResources().getColor(
				R.color.white));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.getPaint().setFakeBoldText(true);
		findViewById(R.id.icd_title).setBackgroundColor(
				getResources().getColor(R.color.home_title));

		et_user = (EditText) findViewById(R.id.et_user);
		et_pass = (EditText) findViewById(R.id.et_pass);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		txt_agreement = (TextView) findViewById(R.id.txt_agreement);
		// Adds the underline flag to the agreement link's paint so it looks clickable.
		txt_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		ch_choose = (CheckBox) findViewById(R.id.ch_choose);

		tv_accounts = (TextView) findViewById(R.id.tv_accounts);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

	}

	@Override
	protected void initEvents() {
		tv_login.setOnClickListener(listener);
		tv_forget.setOnClickListener(listener);
		txt_agreement.setOnClickListener(listener);
		ch_choose.setOnClickListener(listener);

		tv_phone.setOnClickListener(listener);
		tv_accounts.setOnClickListener(listener);
		// The title bar's right text opens the help screen and its txt view opens BrandActivity;
		// both are routed through the same listener.
		findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)
				.setOnClickListener(listener);
		findViewById(R.id.icd_title).findViewById(R.id.txt)
				.setOnClickListener(listener);
	}

	/**
	 * @description 先去做网络检测
	 */
	@Override
	protected void initDatas() {
		// Called only from the login button after local checks pass, so getLogin always sees the
		// freshly trimmed phone and password.
		if (SystemTool.checkNet(this)) {
			getLogin();
		} else {
			showShortToast("请检查网络");
		}

	}

	HttpUtils http = new HttpUtils();
	LoginEnty enty;
	/**
	 * type is the agreement flag, not the login role: "2" lets login proceed and "1" blocks it
	 * with a toast; ch_choose flips it.
	 */
	String phone, password, url, type = "2";
	CApplication app;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * 体验账号类型选择Dialog
	 */
	public void Dialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_accounts,
				(ViewGroup) findViewById(R.id.dialog));

		dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK).create();
		LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.ll1);
		LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ll2);
		LinearLayout ll3 = (LinearLayout) v.findViewById(R.id.ll3);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		// The dialog is shown before setContentView because an AlertDialog installs its own layout
		// when first shown, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(v);
	}

	/**
	 * @description 登录
	 */
	public void getLogin() {
		RequestParams params = new RequestParams();
		// phone and password are the fields set by the login click, so this must run after that
		// handler has assigned them.
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("password", password);
		// An expiry of 0 makes HttpUtils skip its GET cache, so each login attempt reaches the
		// server.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:8999/web/login_brand_biz.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject ob = new JSONObject(result);
							// code is compared as a string; anything but "200" is treated as an
							// error whose text sits in data.error.
							if (ob.getString("code").equals("200")) {
								enty = JsonUtil.fromJson(result, LoginEnty.class);

								// Each value is copied into the application only when present, so
								// a missing field keeps whatever the application already held.
								if (enty.getData().getToken() != null) {
									app.setToken(enty.getData().getToken());
								}
								if (enty.getData().getTel() != null) {
									app.setPhone(enty.getData().getTel());
								}

								if (enty.getData().getLogin() != null) {
									if (enty.getData().getLogin().getName() != null) {
										app.setuserName(enty.getData()
												.getLogin().getName());
									}
									if (enty.getData().getLogin().getImgUrl() != null
											&& enty.getData().getLogin()
													.getImgUrl() != null) {
										app.setImgpath(enty.getData()
												.getLogin().getImgUrl());
										app.setimageUrl(enty.getData()
												.getLogin().getImgUrl());
									}
									if (!TextUtils.isEmpty(enty.getData()
											.getLogin().getManageName())) {
										app.setmanageName(enty.getData()
												.getLogin().getManageName());
									}

									if (enty.getData().getLogin().getType() != null
											&& enty.getData().getLogin()
													.getType().length() > 0) {
										// Routing by role: for example, type "1" saves the brand
										// id and login id, sets the alias "s_" plus phone, and
										// opens the StoreManager main screen.
										if ("0".equals(enty.getData()
												.getLogin().getType())) {
											if (enty.getData().getLogin()
													.getId() != null
													&& enty.getData()
															.getLogin()
															.getId() != null) {
												app.setBrandId(enty.getData()
														.getLogin().getId());
											}
											if (!"".equals(phone)
													&& phone != null
													&& phone.length() > 0) {
												app.setloginPhone(phone);
											}
											app.setLogin(true);
											app.setType(enty.getData().getLogin()
													.getType());
											app.setLoginId(enty.getData()
													.getLogin().getId());
											// Only the "0" role also asks userView for
											// permissions, using the token saved above and the
											// type just stored.
											setAlias("0");
											userView(app.getType());
											// finish() only schedules this activity's teardown, so
											// starting the next screen from it right after still
											// works.
											finish();
											startActivity(new Intent(
													LoginActivity.this,
													com.norvania.yanruyubiz.activity.Boss.MainActivity.class));
										} else if ("1".equals(enty.getData()
												.getLogin().getType())) {
											if (enty.getData().getLogin().getId() != null
													&& enty.getData()
															.getLogin().getId() != null) {
												app.setBrandId(enty.getData()
														.getLogin().getId());
											}
											if (!"".equals(phone)
													&& phone != null
													&& phone.length() > 0) {
												app.setloginPhone(phone);
											}
											app.setLogin(true);
											app.setType(enty.getData().getLogin()
													.getType());
											app.setLoginId(enty.getData()
													.getLogin().getId());

											setAlias("1");
											finish();
											startActivity(new Intent(
													LoginActivity.this,
													com.norvania.yanruyubiz.activity.StoreManager.MainActivity.class));
										} else if ("2".equals(enty.getData()
												.getLogin().getType())) {
											if (enty.getData().getLogin().getId() != null
													&& enty.getData()
															.getLogin().getId() != null) {
												app.setBrandId(enty.getData()
														.getLogin().getId());
											}
											if (!"".equals(phone)
													&& phone != null
													&& phone.length() > 0) {
												app.setloginPhone(phone);
											}
											app.setLogin(true);
											app.setType(enty.getData().getLogin()
													.getType());
											app.setLoginId(enty.getData()
													.getLogin().getId());

											setAlias("2");
											finish();
											startActivity(new Intent(
													LoginActivity.this,
													com.norvania.yanruyubiz.activity.Staff.MainActivity.class));
										}
										// Runs for any non-empty type, even one outside "0" to
										// "2", so the saved "logintype" always reflects the last
										// response; commit writes synchronously.
										editor.putString(
												"logintype",
												enty.getData().getLogin()
														.getType());
										editor.commit();
									}
								}

							} else {
								// On failure data holds a JSON string that is parsed again to
								// reach "error"; if either key is absent the exception lands in
								// the catch below.
								String data = ob.getString("data");
								JSONObject obData = new JSONObject(data);
								String error = obData.getString("error");
								showShortToast(error);
							}

						} catch (Exception e) {
							// Any JSON, parsing or null-data exception ends here, and its message
							// is shown as a toast instead of crashing the callback.
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * @description 用户权限获取
	 */
	private void userView(String type) {
		// Sends the role type and the token stored by getLogin; only a non-"200" reply gives
		// feedback, and a successful body is not read.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("token", app.getToken());
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:8999/web/userView.do", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject ob = new JSONObject(result);
					if (!ob.getString("code").equals("200")) {
						String data = ob.getString("data");
						JSONObject obData = new JSONObject(data);
						String error = obData.getString("error");
						showShortToast(error);
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	// 资源监听
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Hides the keyboard, then trims both inputs into the shared fields that getLogin and
			// setAlias read.
			case R.id.tv_login:
				InputMethodUtil.hideInput(LoginActivity.this);
				phone = et_user.getText().toString().trim();
				password = et_pass.getText().toString().trim();

				// The phone must pass the checklogin pattern and be at most 11 characters; for
				// example 12 characters fails and focuses the phone field.
				if (RegularExpression.checklogin(phone)
						&& phone.length() <= 11) {
					// After trimming, a password of only spaces counts as empty and shows the
					// password prompt.
					if (!"".equals(password) && password.length() >= 0) {
						// type "1" means the agreement box was toggled off, so login is refused
						// until it is ticked again.
						if (type.equals("1")) {
							showShortToast("请阅读商家协议并勾选！");
						} else {
							initDatas();
						}
					} else {
						showShortToast("请输入密码");
						et_pass.requestFocus();
					}
				} else {
					showShortToast("您的输入包含特殊符号，请输入中文，英文和数字,且长度不能大于11位");
					et_user.requestFocus();
				}

				break;
			case R.id.tv_forget:
				startActivity(new Intent(LoginActivity.this,
						ForGetPassActivity.class));
				break;

			case R.id.ch_choose:
				// Each click flips type and sets the box and the login button background to match,
				// so checkbox, flag and button look stay in step.
				if (type.equals("1")) {
					ch_choose.setChecked(true);
					type = "2";
					tv_login.setBackgroundResource(R.drawable.yuanjiao);
				} else {
					ch_choose.setChecked(false);
					type = "1";
					tv_login.setBackgroundResource(R.drawable.yuanjiao7);
				}
				break;
			case R.id.txt_agreement:
				// 商家协议页面
				startActivity(new Intent(LoginActivity.this,
						AgreementActivity.class));
				break;
			case R.id.tv_accounts:
				// Trial accounts are reached only through the password check in
				// checkTestAccountDialog.
				checkTestAccountDialog();
				break;
			case R.id.tv_phone:
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:4000000000");
				intent.setData(data);
				startActivity(intent);
				break;
			case R.id.txt_right_title:
				startActivity(new Intent(LoginActivity.this,
						Help_Activity.class));
				break;
			case R.id.txt:
				startActivity(new Intent(LoginActivity.this,
						BrandActivity.class));
				break;
			}
		}

	};

	/**
	 * Set from the trial response; setAlias uses it only when phone is still null, i.e. no login
	 * button press happened earlier.
	 */
	private String resultPhone;

	/**
	 * @description 别名，设置用手机号来区分用户
	 */
	private void setAlias(String type) {
		// Builds the alias from role and phone: "0" gives "b_", "1" gives "s_", "2" gives "c_";
		// for example type "2" with phone "12345" gives "c_12345".
		String result = "";
		if (phone != null) {
			if ("0".equals(type)) {
				result = "b_" + phone;
			} else if ("1".equals(type)) {
				result = "s_" + phone;
			} else if ("2".equals(type)) {
				result = "c_" + phone;
			}
		} else {
			if ("0".equals(type)) {
				result = "b_" + resultPhone;
			} else if ("1".equals(type)) {
				result = "s_" + resultPhone;
			} else if ("2".equals(type)) {
				result = "c_" + resultPhone;
			}
		}

		// A type other than "0", "1" or "2" leaves result empty, so only a toast is shown and no
		// alias is sent.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(LoginActivity.this, "alias不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(result)) {
			Toast.makeText(LoginActivity.this, "格式不对", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Goes through mHandler so the first attempt and the timed retry take the same path.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, result));
	}

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Created during field initialisation on the main thread, so it handles messages on the main
	 * looper.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// The alias arrives in msg.obj; tags are passed as null and the result is reported
				// to mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				if (!"0".equals(enty.getData().getLogin().getType())
						&& !"1".equals(enty.getData().getLogin().getType())
						&& "2".equals(enty.getData().getLogin().getType())) {
				}
				break;

			// Code 6002 is a timeout: if the device is online the same alias is posted again after
			// 60,000 ms (1000 * 60), which repeats on each further timeout.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				// Any other non-zero code is only logged; no retry is scheduled.
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	/**
	 * @description 获取体验账号信息
	 * @param selectType
	 *            存的就是 之前这个type的意义
	 */
	private void sendTestAccount(final String selectType) {

		// Only the role type is sent, with no phone or password; the server returns the matching
		// trial account.
		RequestParams params = new RequestParams();
		// type 0：老板、1：店长、2：员工
		params.addQueryStringParameter("type", selectType);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:8999/web/login_experience_biz.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject ob = new JSONObject(result);
							if (ob.getString("code").equals("200")) {
								enty = JsonUtil.fromJson(result, LoginEnty.class);

								if (enty.getData().getToken() != null) {
									app.setToken(enty.getData().getToken());
								}
								if (enty.getData().getTel() != null) { // 商家的电话号码
									app.setPhone(enty.getData().getTel());
								}
								// The trial account's phone is kept in resultPhone so setAlias can
								// build an alias when no phone was typed.
								if (enty.getData().getPhone() != null) { // 体验账户登录的手机号
									resultPhone = enty.getData().getPhone();
									app.setloginPhone(resultPhone);
								}

								if (enty.getData().getLogin() != null) {
									if (enty.getData().getLogin().getName() != null) {
										app.setuserName(enty.getData()
												.getLogin().getName());
									}
									
									if (!TextUtils.isEmpty(enty.getData()
											.getLogin().getManageName())) {
										app.setmanageName(enty.getData()
												.getLogin().getManageName());
									}

									if (enty.getData().getLogin().getImgUrl() != null
											&& enty.getData().getLogin()
													.getImgUrl() != null) {
										app.setImgpath(enty.getData()
												.getLogin().getImgUrl());
										app.setimageUrl(enty.getData()
												.getLogin().getImgUrl());
									}
									// Same routing as getLogin, but the trial path does not call
									// setLoginId or store the typed phone as the login phone.
									if (enty.getData().getLogin().getType() != null
											&& enty.getData().getLogin()
													.getType().length() > 0) {
										if ("0".equals(enty.getData()
												.getLogin().getType())) {
											if (enty.getData().getLogin()
													.getId() != null
													&& enty.getData()
															.getLogin()
															.getId() != null) {
												app.setBrandId(enty.getData()
														.getLogin().getId());
											}
											app.setLogin(true);
											app.setType(enty.getData().getLogin()
													.getType());

											setAlias("0");
											userView(app.getType());
											finish();
											startActivity(new Intent(
													LoginActivity.this,
													com.norvania.yanruyubiz.activity.Boss.MainActivity.class));
										} else if ("1".equals(enty.getData()
												.getLogin().getType())) {
											if (enty.getData().getLogin().getId() != null
													&& enty.getData()
															.getLogin().getId() != null) {
												app.setBrandId(enty.getData()
														.getLogin().getId());
											}
											app.setLogin(true);
											app.setType(enty.getData().getLogin()
													.getType());

											setAlias("1");
											finish();
											startActivity(new Intent(
													LoginActivity.this,
													com.norvania.yanruyubiz.activity.StoreManager.MainActivity.class));
										} else if ("2".equals(enty.getData()
												.getLogin().getType())) {
											if (enty.getData().getLogin().getId() != null
													&& enty.getData()
															.getLogin().getId() != null) {
												app.setBrandId(enty.getData()
														.getLogin().getId());
											}
											app.setLogin(true);
											app.setType(enty.getData().getLogin()
													.getType());

											setAlias("2");
											finish();
											startActivity(new Intent(
													LoginActivity.this,
													com.norvania.yanruyubiz.activity.Staff.MainActivity.class));
										}
										// Saved for every non-empty trial type as well, so later
										// screens read the trial role like a normal login.
										editor.putString(
												"logintype",
												enty.getData().getLogin()
														.getType());
										editor.commit();
									}
								}
							} else {
								String data = ob.getString("data");
								JSONObject obData = new JSONObject(data);
								String error = obData.getString("error");
								showShortToast(error);
							}

						} catch (Exception e) {
							// Errors from the trial response are shown through the application
							// context rather than showShortToast.
							Toast.makeText(getApplicationContext(),
									e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	/**
	 * Rows map to the role type from the param comment: ll1 to "0" (boss), ll2 to "1" (store
	 * manager), ll3 to "2" (staff).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll1:
			dialog.dismiss();
			sendTestAccount("0");
			break;
		case R.id.ll2:
			dialog.dismiss();
			sendTestAccount("1");
			break;
		case R.id.ll3:
			dialog.dismiss();
			sendTestAccount("2");
			break;
		}
	}

	/**
	 * 体验账户密码验证Dialog
	 */
	private void checkTestAccountDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.test_account_dialog_layout,
				(ViewGroup) findViewById(R.id.dialog));

		// Local to this method; the submit and cancel listeners close it through the captured
		// final reference.
		final AlertDialog testAccountDialog = new AlertDialog.Builder(this)
				.create();

		TextView tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
		final EditText tv_message = (EditText) layout
				.findViewById(R.id.message);
		TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);

		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtil.hideInput(LoginActivity.this);
				// The expected password is read from the "testAccount" preferences in mode 0
				// (MODE_PRIVATE) at each submit, so a later change takes effect without reopening
				// the dialog.
				SharedPreferences preferences = getSharedPreferences(
						"testAccount", 0);
				String pwd = tv_message.getText().toString();
				// Empty input is rejected before the comparison, so it never reaches the
				// stored-password check.
				if (pwd.equals("")) {
					showShortToast("体验账号密码为空");
				} else if (pwd.equals(preferences.getString("体验账号密码", ""))) {
					testAccountDialog.dismiss();
					// A match closes this dialog and opens the trial-type picker, whose rows lead
					// to sendTestAccount.
					Dialog();
				} else {
					showShortToast("体验账号密码不正确");
				}
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				testAccountDialog.dismiss();
				InputMethodUtil.hideInput(LoginActivity.this);
			}
		});

		// The listeners are attached to layout, not to this freshly inflated view; layout becomes
		// the window content only after show below.
		testAccountDialog.setView(getLayoutInflater().inflate(
				R.layout.test_account_dialog_layout, null));
		testAccountDialog.show();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The width is the screen width minus 120 px; for example, a 1080 px wide screen gives 960
		// px.
		int screenW = dm.widthPixels - 120;
		testAccountDialog.getWindow().setLayout(screenW, LayoutParams.WRAP_CONTENT);
		// Set after show for the same reason as in Dialog(), so the layout holding the listeners
		// is the one displayed.
		testAccountDialog.getWindow().setContentView(layout);

	}
}
