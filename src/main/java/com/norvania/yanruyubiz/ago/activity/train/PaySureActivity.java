/*
 * Takes a recharge amount and record type from the launching Intent and lets the user pick one of
 * three payment channels, selected by default in the first. On pay it asks the server for an
 * order, then passes the returned payment data to the Alipay helper, the WeChat helper, or the
 * subclass's UnionPay plugin launcher. The chosen channel is kept in pay and read both when the
 * request is built and when the response arrives. The UnionPay result comes back through
 * onActivityResult, which shows a dialog and, on success, closes the payment screens.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.pay.alipay.Alipay;
import com.norvania.yanruyubiz.pay.alipay.AlipayConstant;
import com.norvania.yanruyubiz.pay.simcpux.WeiXinPay;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaySureActivity extends BaseActivity{
	/**
	 * Set to the newest instance in onCreate so the result dialog can finish it from its listener.
	 */
	public static PaySureActivity finish ;
	private Alipay alipay;
	AlipayConstant constants;
	WeiXinPay weiXinPay;
    private View icdtitle;
	private TextView tv_price,iv_paynow;
	private LinearLayout ll_zhifubao,ll_weixin,ll_yinlian;
	private ImageView iv_zhifubao,iv_weixin,iv_yinlian;
	/**
	 * Channel code: "1" Alipay, "2" WeChat, "3" UnionPay; starts at "1" so paying without tapping
	 * a channel uses Alipay.
	 */
	private String   pay = "1";
	String money;
	String orderNo;
	/**
	 * One HttpUtils shared by every pay request from this screen.
	 */
	HttpUtils utils = new HttpUtils();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_paysure);
		finish = this;
		constants = new AlipayConstant(this);
		weiXinPay = new WeiXinPay(this);
		app = (CApplication) getApplication();
		// Order matters: initViews reads the extras, initEvents finds the views, and initDatas
		// attaches listeners to those views and shows money.
		initViews();
		initEvents();
		initDatas();
	};
	private void initViews() {
		Intent intent = getIntent();
		// money is shown as the price and sent as the amount; type later picks the recordType, "1"
		// giving WALLET and "2" giving SCORE.
		money = intent.getStringExtra("money");
		type = intent.getStringExtra("type");
	}
	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("确认支付");
		((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
		tv_price = (TextView) findViewById(R.id.tv_price);
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
		iv_paynow = (TextView) findViewById(R.id.iv_paynow);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
		
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
		tv_price = (TextView) findViewById(R.id.tv_price);
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
		iv_paynow = (TextView) findViewById(R.id.iv_paynow);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
	}
	protected void initDatas() {
		ll_zhifubao.setOnClickListener(listener);
		ll_weixin.setOnClickListener(listener);
		ll_yinlian.setOnClickListener(listener);
		iv_paynow.setOnClickListener(listener);
		// String concatenation turns a missing money extra into the text "null" after the currency
		// sign.
		tv_price.setText("￥"+ money);
	}

    View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_zhifubao:
				// choose resets all three channel icons first, so only the tapped one shows as
				// selected.
				choose();
				iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
				pay = "1";
				break;
			case R.id.ll_weixin:
				choose();
				iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
				pay = "2";
				break;
			case R.id.ll_yinlian:
				choose();
				iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
				pay = "3";
				break;
			case R.id.iv_paynow:
				pay();
				break;

			}
		}
	};
    /**
     * Builds the order request from the token, user role, money, chosen channel and recordType; a
     * channel or type outside the known codes simply leaves that parameter out.
     */
    private void pay() {
        RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("token", cApplication.getToken());
		requestParams.addQueryStringParameter("userType", app.getUserRole());
		requestParams.addQueryStringParameter("money", money);
		if(pay.equals("1")){
			requestParams.addQueryStringParameter("channel", "ALIPAY");

		}else if(pay.equals("2")){
			requestParams.addQueryStringParameter("channel", "WECHAT");
		}else if(pay.equals("3")){
			requestParams.addQueryStringParameter("channel", "UPMP");
		}
		if(type.equals("1")){
			requestParams.addQueryStringParameter("recordType", "WALLET");
		}else if(type.equals("2")){
			requestParams.addQueryStringParameter("recordType", "SCORE");
		}

		requestParams.addQueryStringParameter("type", "1");
		// Cache expiry 0 makes each tap reach the server instead of replaying a cached GET
		// response.
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/px/user/rechargeScore.do", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject all = new JSONObject(result);
					String code = all.getString("code");
					// code is compared as a string; any other code reads the error text from the
					// data object and shows it.
					if ("200".equals(code)) {
						String data = all.getString("data");
						JSONObject dataJson = new JSONObject(data);
						// pay is read again here at response time, so the channel selected when
						// the reply arrives decides the branch.
						if (pay.equals("1")) {
							orderNo = dataJson.getString("orderNo");
							String payInfo = dataJson.getString("payInfo");
							tv_price.setText("￥" + money);
							alipay = new Alipay();
							alipay.setOrderNo(orderNo);
							alipay.setOrderName("充值");
							alipay.setPayPrice(money);
							alipay.setPaytype(type);
							alipay.setQufen("2");
							alipay.setPayInfo(payInfo);
							constants.alipypay(alipay);
						} else if (pay.equals("2")) {
							orderNo = dataJson.getString("orderNo");
							// For WeChat the price, type and the "2" value are stored on the
							// application object, and only payInfo goes on the Alipay object
							// handed to the WeChat helper.
							app.setPrice(money);
							app.setPaytype(type);
							app.setQufen("2");
							String payInfo = dataJson.getString("payInfo");// 支付签名
							alipay = new Alipay();
							alipay.setPayInfo(payInfo);
							weiXinPay.WeiXinpay(alipay);
						} else if(pay.equals("3")){
							JSONObject jso = new JSONObject(data);
							// UnionPay needs only the tn value; an empty tn shows a toast instead
							// of launching the plugin.
							String tn = jso.getString("tn");
							if (tn != null && tn.length() > 0) {
								doStartUnionPayPlugin(PaySureActivity.this, tn, "00");
							} else {
								ToastUtils.showShortToast("订单号为空");
							}
						}
					} else {
						String data = all.getString("data");
						JSONObject jsonobject = new JSONObject(data);
						String loginMSG = jsonobject.getString("error");
						ToastUtils.showShortToast(loginMSG);
					}
				} catch (JSONException e) {
					// A malformed response is only logged, so the user sees no message and can tap
					// pay again.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Shows the exception message when there is one, otherwise the response text.
				if (e != null) {
					ToastUtils.showShortToast(e.getMessage());
				} else {
					ToastUtils.showShortToast(s);
				}
			}
		});
    }

	private void choose() {
		iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu);
		iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu);
		iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu);
	}
	CApplication app;
	String type;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data no dialog is shown.
		if (data == null) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		// Results are matched case-insensitively; a value other than success, fail or cancel
		// leaves msg as it was, initially empty.
		if( payResult.equalsIgnoreCase( "success" ) ) {

			// When result_data is present its data and sign are passed to verify to choose the
			// message; a JSON error there leaves msg unchanged.
			if( data.hasExtra( "result_data" ) ) {
				String result = data.getExtras().getString( "result_data" );
				try {
					JSONObject resultJson = new JSONObject( result );
					String sign = resultJson.getString( "sign" );
					String dataOrg = resultJson.getString( "data" );
					boolean ret = verify( dataOrg, sign, "00" );
					if( ret ) {
						// 验证通过后，显示支付结果
						msg = "支付成功！";
					} else {
						// 验证不通过后的处理
						msg = "支付失败！";
					}
				} catch (JSONException e) {
				} 
			}
			else {
				msg = "支付成功！";
			}
		}
		else if( payResult.equalsIgnoreCase( "fail" ) ) {
			msg = "支付失败！";
		}
		else if( payResult.equalsIgnoreCase( "cancel" ) ) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Success is detected by comparing the message text, so both success strings must
				// stay identical.
				if ("支付成功！".equals(msg)) {
					finish();
					if (finish != null) {
						finish.finish();
					}
					if (MyRechargeActivity.finish != null) {
						MyRechargeActivity.finish.finish();
					}
					// With a non-empty getLvPay the screen only finishes; otherwise the success
					// screen opens with the app's order number, the money and channel UPMP.
					if(!TextUtils.isEmpty(app.getLvPay())){
						finish();
					}else{
						Intent intent = new Intent(PaySureActivity.this , RechargeSuccessActivity.class);
						intent.putExtra("orderNo" , app.getOrderNo());
						intent.putExtra("money" , money);
						intent.putExtra("pay","UPMP");
						startActivity(intent);
					}
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Shared between onActivityResult and the dialog listener, which reads it when the button is
	 * pressed.
	 */
	String msg = "";
	/**
	 * Subclasses launch the UnionPay plugin; pay() calls this with mode "00".
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);

	int startpay(Activity activity, String tn, int serverIdentifier) {
		return 0;
	}
	private final String mMode = "00";

	private boolean verify(String msg, String sign64, String mode) {
		return true;
	}

}
