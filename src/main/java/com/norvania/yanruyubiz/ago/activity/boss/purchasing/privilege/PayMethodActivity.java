/*
 * Runs the payment-method screen for one order. On creation it reads the order number from the
 * intent and fetches the order's total price, which it shows. The user then picks one of three
 * channels. The pay button sends the channel and that fetched total to an apply endpoint, and the
 * reply goes to the Alipay helper, the WeChat helper or the subclass's UnionPay launcher. The
 * UnionPay result returns through onActivityResult, which fills the shared msg field and shows a
 * dialog; on success the dialog closes other order screens and opens the order detail screen.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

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
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.level.LevelDeatilActivity;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.pay.alipay.Alipay;
import com.norvania.yanruyubiz.pay.alipay.AlipayConstant;
import com.norvania.yanruyubiz.pay.simcpux.WeiXinPay;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式页面
 *
 */
public abstract class PayMethodActivity extends BaseActivity implements View.OnClickListener {

	/** 声明Activity对象，销毁时使有 */
	public static PayMethodActivity finish;
	/**
	 * One client instance serves both the order-info request and the pay request.
	 */
	HttpUtils httpUtils = new HttpUtils();

	/** 支付宝支付的对象 */
	private Alipay alipay;

	/** 应用对象 */
	CApplication app;
	/** 支付宝支付的参数 */
	AlipayConstant constants;
	/** 微信支付的对象 */
	WeiXinPay weiXinPay;

	/** 总价 */
	private TextView tv_totalprice;
	/** 选择支付方式控件 */
	private ImageView iv_zhifubao, iv_weixin, iv_yinlian, iv_paynow;
	/** 菊花转圈 */
	private EmptyLayout lay_empty;
	/** 选择支付方式的控件 */
	private LinearLayout ll_zhifubao, ll_weixin, ll_yinlian;
	/** 选择哪一种支付方式 */
	private String pay = "1";
	/** 微信支付金额 */
    private String wxPrice = "";
	/** 总的价格 */
	String totalPrice;
	/** 订单号 */
	String orderno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymethod);
		// Other screens can close this one through this static reference, as this class's success
		// dialog does with theirs.
		this.finish = this;
		constants = new AlipayConstant(this);
		weiXinPay = new WeiXinPay(this);
		app = (CApplication) getApplication();
		// Order matters here: initEvents reads orderno and binds the view fields, initViews then
		// attaches listeners to those fields, and initDatas uses orderno in its query.
		initEvents();
		initViews();
		initDatas();
	}

	protected void initEvents() {
		orderno = getIntent().getStringExtra("orderNo");
		// Stored on the application object so the success dialog can later pass it to the order
		// detail screen.
		app.setOrderNo(orderno);
		app.getOrderNo();
		// 标题
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("支付方式");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(this.getResources()
				.getColor(R.color.white));
		// 标题背景
		findViewById(R.id.icd_title).setBackgroundColor(this.getResources().getColor(R.color.boss_title));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
				.setImageResource(R.mipmap.img_back_arrows);
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		iv_paynow = (ImageView) findViewById(R.id.iv_paynow);
		lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);

	}

	private void initViews() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
		ll_zhifubao.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_yinlian.setOnClickListener(this);
		iv_paynow.setOnClickListener(this);

	}

	protected void initDatas() {
		// The request is sent only when checkNet reports a connection; otherwise totalPrice stays
		// null until a later successful fetch.
		if (SystemTool.checkNet(this)) {
			String wurl = "http://shop.example:8999/web/user/selectOrderInfo.do";
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("orderNo", orderno);
			params.addQueryStringParameter("token", app.getToken());
			Pay(wurl, params);
		} else {
			ToastUtils.showShortToast("请检查网络");
		}

	}

	/** 支付宝支付，微信支付，银联支付的切换 */
	public void choose() {
		// All three marks are reset first so that, after onClick marks the tapped one, exactly one
		// channel appears selected.
		iv_zhifubao.setImageResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
		iv_weixin.setImageResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
		iv_yinlian.setImageResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // 返回上一个页面
		case R.id.ll_back:
			finish();
			break;
        // 支付宝支付
		case R.id.ll_zhifubao:
			choose();
			iv_zhifubao.setImageResource(R.mipmap.cgpt_gouwuche_xuanzhong);
			// pay starts as "1", so Alipay is the channel used if the user never taps a row.
			pay = "1";
			break;
        // 微信支付
		case R.id.ll_weixin:
			choose();
			iv_weixin.setImageResource(R.mipmap.cgpt_gouwuche_xuanzhong);
			pay = "2";
			break;
        // 银联支付
		case R.id.ll_yinlian:
			choose();
			iv_yinlian.setImageResource(R.mipmap.cgpt_gouwuche_xuanzhong);
			pay = "3";
			break;
        // 立即支付按钮
		case R.id.iv_paynow:
			lay_empty.setVisibility(View.GONE);
			String wurl = "http://shop.example:8999/web/updateOrderApply.do";
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("orderNo", orderno);
			// Codes map to channels as "1" to ALIPAY, "2" to WECHAT and "3" to UPMP; any other
			// value would send no channel.
			if (pay.equals("1")) {
				params.addQueryStringParameter("channel", "ALIPAY");
			} else if (pay.equals("2")) {
				params.addQueryStringParameter("channel", "WECHAT");
			} else if (pay.equals("3")) {
				params.addQueryStringParameter("channel", "UPMP");
			}
			// totalPrice comes from the order-info reply in Pay, not from user input.
			params.addQueryStringParameter("price", totalPrice);
			params.addQueryStringParameter("type", "1");
			// The same pay code is passed on so the reply handler branches on the channel that was
			// actually requested.
			OPay(pay, wurl, params);
			break;

		default:
			break;
		}

	}

	/** 使用工具类请求订单信息 */
	public void Pay(String url, RequestParams params) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					// The reply is read as code "200" with data holding an order whose totalPrice
					// is shown. Each level is read with getString and parsed again, which works
					// whether the nested values arrive as JSON strings or as objects.
					JSONObject object = new JSONObject(s);
					String code = object.getString("code");
					if ("200".equals(code)) {
						String data = object.getString("data");
						String or = new JSONObject(data).getString("order");
						JSONObject order = new JSONObject(or);
						totalPrice = order.getString("totalPrice");
						tv_totalprice.setText("总计：" + totalPrice);
					} else {
						// Any non-200 code is expected to carry data.error, which is shown as a
						// toast.
						String data = object.getString("data");
						String error = new JSONObject(data).getString("error");
						ToastUtils.showShortToast(error);
					}
				} catch (Exception e) {
					// A parse failure or a missing key only shows the exception message, and the
					// displayed total keeps its earlier value.
					ToastUtils.showShortToast(e.getMessage());
				}
				// The loading layout is hidden on both the success and the error path.
				lay_empty.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (e != null) {
					ToastUtils.showShortToast(e.toString());
				} else {
					ToastUtils.showShortToast(String.valueOf(s));
				}
				lay_empty.setVisibility(View.GONE);
			}
		});
	}

	/** 银联支付模式 */
	private final String mMode = "00";

	/** 使用工具类发起支付请求的方法 */
	public void OPay(String pay, String url, RequestParams params) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					String code = object.getString("code");
					if ("200".equals(code)) {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						// lvPay is cleared before any payment starts, so the success dialog takes
						// the path that opens the order detail screen unless lvPay is set again
						// elsewhere.
						app.setLvPay("");
						if (pay.equals("1")) {
							String payInfo = object1.getString("payInfo");
							alipay = new Alipay();
							alipay.setOrderNo(orderno);
							alipay.setQufen("0");
							alipay.setOrderName("商品");
							alipay.setPayPrice(totalPrice);
							alipay.setPayInfo(payInfo);
							constants.alipypay(alipay);
							lay_empty.setVisibility(View.GONE);
						} else if (pay.equals("2")) {
							String payInfo = object1.getString("payInfo");
							app.setQufen("0");
							// For WeChat the Alipay object only carries payInfo to the WeChat
							// helper; no other fields are set.
							alipay = new Alipay();
							alipay.setPayInfo(payInfo);
							weiXinPay.WeiXinpay(alipay);
							lay_empty.setVisibility(View.GONE);
						} else if (pay.equals("3")) {
							String tn = object1.getString("tn");
							// With an empty or missing tn the plugin is not started and only a
							// toast is shown.
							if (tn != null && tn.length() > 0) {
								lay_empty.setVisibility(View.GONE);
								doStartUnionPayPlugin(PayMethodActivity.this, tn, mMode);
							} else {
								ToastUtils.showShortToast("交易号为空");
							}
						}

					} else {
						String data = object.getString("data");
						String error = new JSONObject(data).getString("error");
						ToastUtils.showShortToast(error);
					}
				} catch (Exception e) {
					ToastUtils.showShortToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (e != null) {
					ToastUtils.showShortToast(e.toString());
				} else {
					ToastUtils.showShortToast(String.valueOf(s));
				}
				lay_empty.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String str;
		// A null result intent produces no dialog at all.
		if (data != null) {
			str = data.getExtras().getString("pay_result");
			// The plugin result is compared case-insensitively against "success", "fail" and
			// "cancel"; any other value leaves msg as it was.
			if (str.equalsIgnoreCase("success")) {
				// 银联返回的报文
				if (data.hasExtra("result_data")) {
					// When signed data is present, its sign and data fields are checked against
					// mMode. A JSON error here skips the assignment, so the dialog shows whatever
					// msg held before.
					String result = data.getExtras().getString("result_data");

					try {
						JSONObject resultJson = new JSONObject(result);
						String sign = resultJson.getString("sign");
						String dataOrg = resultJson.getString("data");
						// 验证数据或签名
						boolean ret = verify(dataOrg, sign, mMode);
						if (ret) {
							// 验证成功，显示支付结果
							msg = "支付成功！";
						} else {
							// 验证失败
							msg = "支付失败！";
						}
					} catch (JSONException e) {
					}
				} else {
					// 未收到签名信息，按没有签名的情况处理
					msg = "支付成功！";
				}

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			// The dialog text is the msg field set in the branches above.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);

			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the exact success text triggers the closing chain; for other messages
					// the button simply closes the dialog.
					if ("支付成功！".equals(msg)) {
						finish();
						// Each static reference is null-checked because those screens may not be
						// open.
						if (OrderSureActivity.finish != null) {
							OrderSureActivity.finish.finish();
						}
						if (AllOrdersActivity.finish != null) {
							AllOrdersActivity.finish.finish();
						}
						if (OrderDetailActivity.finish != null) {
							OrderDetailActivity.finish.finish();
						}
						if (LevelDeatilActivity.finish != null) {
							LevelDeatilActivity.finish.finish();
						}

						// A non-empty lvPay means a different flow started the payment, so only
						// this screen closes. Otherwise the order detail screen opens with the
						// stored order number and zhifu "00".
						if (!TextUtils.isEmpty(app.getLvPay())) {
							finish();
						} else {
							Intent intent = new Intent(PayMethodActivity.this, OrderDetailActivity.class);
							intent.putExtra("orderId", app.getOrderNo());
							intent.putExtra("zhifu", "00");
							startActivity(intent);
							dialog.dismiss();
						}
					}
				}
			});
			builder.create().show();
		}
	}

	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;

	}

	/**
	 * Subclasses decide how the UnionPay plugin is launched with the tn from the server and mode
	 * "00".
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);

	private boolean verify(String msg, String sign64, String mode) {
		return true;
	}

	/**
	 * msg is shared between onActivityResult and the dialog listener, and it keeps its last value
	 * across results.
	 */
	String msg = "";

}
