/*
 * Runs a two-step withdrawal confirmation screen. The launching Intent supplies type, balance,
 * number and name, and type chooses the payout channel and its label. Confirming posts the typed
 * amount to createWithdrawals, and the response's password flag decides the next step: flag "0"
 * opens PayPasswordActivity, while flag "1" shows a six-digit password dialog. A completed entry
 * in that dialog posts to gotoWithdraw, and success opens SubmitTixianActivity. The fields price,
 * channel and orderno are filled by earlier steps and read by later ones, so the steps must run in
 * that order.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.train.SetUp;
import com.norvania.yanruyubiz.ago.password.GridPasswordView;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupSureActivity extends BaseActivity {

	/**
	 * One HttpUtils instance serves both requests, and each send sets its cache expiry to zero
	 * beforehand.
	 */
	HttpUtils utils = new HttpUtils();
	private View icdtitle;
	private TextView tv_first;
	private TextView tv_name;
	private EditText tv_price;
	private TextView tv_yue;
	private TextView tv_alltixian;
	private TextView tv_sure;
	private String type;
	private String blance;
	private String number;
	private String name;
	private String price;
	private String channel;
	SetUp setup = new SetUp();
	/**
	 * Set only after a successful createWithdrawals response, and sendPassword sends it as
	 * orderNo.
	 */
	String orderno;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_sure);
		// initViews must run first because initDatas reads type and blance from the Intent as well
		// as the views that initEvents binds.
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		blance = intent.getStringExtra("blance");
		number = intent.getStringExtra("number");
		name = intent.getStringExtra("name");
		// Maps "0" to ALIPAY and "1" to UPMP; any other type leaves channel null and the tv_first
		// label unset.
		if ("0".equals(type)) {
			channel = "ALIPAY";
		} else if ("1".equals(type)) {
			channel = "UPMP";
		}
	}

	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("提现");
		((TextView) icdtitle.findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources()
				.getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (EditText) findViewById(R.id.tv_price);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_alltixian = (TextView) findViewById(R.id.tv_alltixian);
		tv_sure = (TextView) findViewById(R.id.tv_sure);

		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (EditText) findViewById(R.id.tv_price);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_alltixian = (TextView) findViewById(R.id.tv_alltixian);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	protected void initDatas() {
		tv_sure.setOnClickListener(listener);
		tv_yue.setText("当前账户余额: " + blance);
		if ("0".equals(type)) {
			tv_first.setText("支付宝");
		} else if ("1".equals(type)) {
			tv_first.setText("银行卡");
		}
	}

	/**
	 * One listener handles both ids: the back area finishes the screen and the confirm button
	 * starts the withdrawal request.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_sure:
				price = tv_price.getText().toString();
				// Only emptiness is checked, so any non-empty text, such as "0" or "abc", is sent
				// as money unchanged.
				if (!"".equals(price) && price.length() > 0) {
					sendRequest();
				} else {
					ToastUtils.showShortToast("请输入提现金额");
				}

				break;
			default:
				break;
			}
		}
	};

	private void sendRequest() {
		RequestParams params = new RequestParams();

		// The token comes from the application object, and userType is always "2" in both
		// requests.
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("userType", "2");
		params.addQueryStringParameter("money", price);
		params.addQueryStringParameter("channel", channel);
		params.addQueryStringParameter("userPhone", number);

		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.POST, "http://www.host.example:8999/web/px/user/createWithdrawals.do",
				params, new RequestCallBack<String>() {

					// A failed create request shows nothing and leaves the screen as it was.
					@Override
					public void onFailure(HttpException e, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject dataJson = new JSONObject(json);
							String code = dataJson.getString("code");

							// Only code "200" proceeds; any other code is silently ignored, and
							// malformed JSON is only logged.
							if ("200".equals(code)) {
								String data = dataJson.getString("data");
								setup = JsonUtil.fromJson(data, SetUp.class);

								orderno = setup.getOrderNo();

								// Flag "0" hands type and orderNo to PayPasswordActivity, flag "1"
								// asks for the password in place, and any other value does
								// nothing.
								if ("0".equals(setup.getPassword())) {
									Intent intent = new Intent();
									intent.setClass(SetupSureActivity.this,
											PayPasswordActivity.class);
									intent.putExtra("type", type);
									intent.putExtra("orderNo", orderno);
									startActivity(intent);
									
								} else if ("1".equals(setup.getPassword())) {
									showAlertDialog();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showAlertDialog() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(true);
		// The dialog is created non-cancelable, but it ends up cancelable by back and outside
		// touch through the calls at the end of this method.
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Uses 80% of the display width, for example 1080 px gives 864 px.
		int width = wm.getDefaultDisplay().getWidth();
		// 设置宽度
		wl.width = (int) (width * 0.8);

		window.setAttributes(wl);

		// let the dialog take focus and show the soft keyboard
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Setting the window content after show() replaces the AlertDialog's own layout with the
		// password grid.
		window.setContentView(R.layout.dialog_pay_password);

		GridPasswordView ps_normal = (GridPasswordView) window
				.findViewById(R.id.ps_normal);
		ps_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
				// Fires once the grid is full; only an exact six-character entry is sent, and the
				// dialog is dismissed after the request starts.
				if (!"".equals(psw) && psw.length() > 0 && psw.length() == 6) {
					sendPassword(psw);
					alertDialog.dismiss();
				}
			}

			@Override
			public void onChanged(String psw) {
			}
		});

		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);

	}

	/**
	 * Reuses price, channel, orderno, number and name from earlier steps, so price is the value
	 * read at the confirm click.
	 */
	private void sendPassword(String psw) {
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("userType", "2");
		params.addQueryStringParameter("money", price);
		params.addQueryStringParameter("channel", channel);
		params.addQueryStringParameter("password", psw);
		params.addQueryStringParameter("orderNo", orderno);
		params.addQueryStringParameter("number", number);
		params.addQueryStringParameter("name", name);

		utils.configCurrentHttpCacheExpiry(0);

		utils.send(HttpRequest.HttpMethod.POST, "http://www.host.example:8999/web/px/user/gotoWithdraw.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						// Shows the exception's message when there is one, otherwise the
						// callback's message text.
						if (e != null) {
							ToastUtils.showShortToast(e.getMessage());
						} else {
							ToastUtils.showShortToast(msg);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;

						try {
							JSONObject dataJson = new JSONObject(json);
							String code = dataJson.getString("code");

							if ("200".equals(code)) {
								Intent intent = new Intent();
								intent.setClass(SetupSureActivity.this,
										SubmitTixianActivity.class);
								// Copies every original extra (type, blance, number, name) and
								// then adds the confirmed price.
								intent.putExtras(getIntent());
								intent.putExtra("price", price);
								startActivity(intent);
							} else {
								// On a non-200 code, data holds a JSON string with an "error" key;
								// if either is missing, the JSONException is only logged and no
								// toast appears.
								String error = dataJson.getString("data");

								JSONObject dataJson2 = new JSONObject(error);
								String error2 = dataJson2.getString("error");

								ToastUtils.showShortToast(error2);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
