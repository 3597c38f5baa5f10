/*
 * Confirms payment for one training video. It shows the video's name, source and cover from the
 * launching Intent, lets the user pick the ALIPAY, WECHAT, UPMP or SCORE channel, and posts a
 * create-order request for the matching price. The response's data object is routed by the
 * selected channel to AlipayConstant, WeiXinPay, the subclass's UnionPay hook, or a second request
 * that settles the order by SCORE. The field pay carries the channel from the click handler into
 * both response callbacks, and orderNo carries the created order into getYanb. UnionPay results
 * return through onActivityResult, which shows them in a dialog that closes the screen.
 */
package com.norvania.yanruyubiz.activity.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.AlipayConstant;
import com.norvania.yanruyubiz.activity.Boss.purchase.simcpux.WeiXinPay;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class videoPaySureActivity extends BaseActivity {

	/**
	 * Set to the running instance in onCreate, so it refers to the most recently created screen of
	 * this class.
	 */
	public static videoPaySureActivity finish;
	CApplication app;
	private LinearLayout ll_zhifubao, ll_weixin, ll_yinlian, ll_rmb,ll_yanbi;
	String price, price1, SpName, SpJigou, id, imgurl;
	private TextView iv_paynow;
	private ImageView iv_zhifubao, iv_weixin, iv_yinlian,iv_yanbi;
	private View icdtitle;
	private TextView tv_price;
	private ImageView adapter_video_img_iv;
	private TextView adapter_video_name_tv;
	private TextView adapter_video_watch_num_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_videopaysure);
		app = (CApplication) getApplication();
		finish = this;
		// 初始化支付宝类库
		constants = new AlipayConstant(this);
		weiXinPay = new WeiXinPay(videoPaySureActivity.this);
		// initEvents must come first because it finds the views that initDatas attaches listeners
		// to; reversing the calls would dereference null fields.
		initEvents();
		initDatas();
	}
	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		ImageView image = (ImageView) icdtitle.findViewById(R.id.img_back);
		image.setImageResource(R.mipmap.img_back_arrows);
		TextView textView = (TextView) icdtitle.findViewById(R.id.txt_title);
		textView.setText("立即支付");
		textView.setTextColor(this
				.getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources()
				.getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		tv_price = (TextView) findViewById(R.id.tv_price);
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
		ll_yanbi=(LinearLayout) findViewById(R.id.ll_yanbi);
		ll_rmb = (LinearLayout) findViewById(R.id.ll_rmb);
		iv_paynow = (TextView) findViewById(R.id.iv_paynow);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
		iv_yanbi=(ImageView) findViewById(R.id.iv_yanbi);

		adapter_video_img_iv = (ImageView) findViewById(R.id.adapter_video_img_iv);
		adapter_video_name_tv = (TextView) findViewById(R.id.adapter_video_name_tv);
		adapter_video_watch_num_tv = (TextView) findViewById(R.id.adapter_video_watch_num_tv);
		SpName = getIntent().getStringExtra("SpName");
		SpJigou = getIntent().getStringExtra("SpJigou");
		price = getIntent().getStringExtra("price");
		price1 = getIntent().getStringExtra("price1");
		// Drops the first character of the cash price before any use. For example "x250" becomes
		// "250", while a one-character value becomes empty and so hides the cash row below.
		if (price1 != null && !price1.equals("") && price1.length() > 0) {
			price1 = price1.substring(1, price1.length());
		}
		// With no cash price, SCORE is preselected and replaces pay's default ALIPAY, so pressing
		// pay without tapping a channel still uses the coin price.
		if (price1 != null && !price1.equals("") && price1.length() > 0) {
			ll_rmb.setVisibility(View.VISIBLE);
		}else{
			ll_rmb.setVisibility(View.GONE);
			choose();
			iv_yanbi.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
			pay="SCORE";
		}
		id = getIntent().getStringExtra("id");
		imgurl = getIntent().getStringExtra("imgurl");
		if (imgurl != null && imgurl.length() > 0) {
			Glide.with(this).load(imgurl).placeholder(R.mipmap.yry_zhanweitu).into(adapter_video_img_iv);
		}
		if (SpName != null && SpName.length() > 0) {
			adapter_video_name_tv.setText(SpName);
		}
		if (SpJigou != null && SpJigou.length() > 0) {
			adapter_video_watch_num_tv.setText("来源：" + SpJigou);
		}
	}

	protected void initDatas() {
		ll_zhifubao.setOnClickListener(listener);
		ll_weixin.setOnClickListener(listener);
		ll_yinlian.setOnClickListener(listener);
		iv_paynow.setOnClickListener(listener);
		ll_yanbi.setOnClickListener(listener);
	}

	/**
	 * One listener serves the back button, the four channel rows and the pay button. Each channel
	 * case clears every check icon through choose() and then marks its own, so one icon shows as
	 * selected and pay matches it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;
				case R.id.ll_zhifubao:
					choose();
					iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
					pay = "ALIPAY";
					break;
				case R.id.ll_yanbi:
					choose();
					iv_yanbi.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
					pay = "SCORE";
					break;
				case R.id.ll_weixin:
					choose();
					iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
					pay = "WECHAT";
					break;
				case R.id.ll_yinlian:
					choose();
					iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
					pay = "UPMP";
					break;
				case R.id.iv_paynow:
					// SCORE pays with price and every other channel with the trimmed price1. The
					// id is read from the Intent again so that a missing extra is reported here
					// before any request is sent.
					if (pay != null && pay.length() > 0) {
						id = getIntent().getStringExtra("id");
						if(pay.equals("SCORE")){
							if (id != null) {
								if (price != null && !price.equals("") && price.length() > 0) {
									getpay(price);
								} else {
									ToastUtils.showShortToast("颜币价格为空");
								}
							} else {
								ToastUtils.showShortToast("id为空");
							}
						}else{
							if (id != null) {
								if (price1 != null && !price1.equals("") && price1.length() > 0) {
									getpay(price1);
								} else {
									ToastUtils.showShortToast("人民币价格为空");
								}
							} else {
								ToastUtils.showShortToast("id为空");
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Resets all four channel icons to the unselected image; callers then set the chosen one.
	 */
	private void choose() {
		iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu);
		iv_weixin.setImageResource(R.mipmap.pxpt_wode_zhifu);
		iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu);
		iv_yanbi.setImageResource(R.mipmap.pxpt_wode_zhifu);

	}

	/**
	 * Shared by getpay and getYanb. The cache expiry is set to 0 before each send so a repeated
	 * order request is never answered from cache.
	 */
	HttpUtils httpUtils = new HttpUtils();
	Alipay alipay;
	String orderNo;
	/**
	 * Channel used when nothing has been tapped; initEvents switches it to SCORE when there is no
	 * cash price.
	 */
	private String pay = "ALIPAY";
	/**
	 * Posts videoId, token, user role, money, type "1" and the current channel. Here money is
	 * whichever price string the click handler chose for that channel.
	 */
	private void getpay(final String money) {


		RequestParams params = new RequestParams();
		params.addQueryStringParameter("videoId", id);
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", app.getUserRole());
		params.addQueryStringParameter("money", money);
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("channel", pay);

		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example:8999/web/px/user/createVideoOrder.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 获得服务器返回的数据
						String json = arg0.result;
						try {
							JSONObject obj = new JSONObject(json);
							// On code 200, data holds a JSON string with channel-specific keys; on
							// any other code, data holds an object whose error text is toasted.
							if (obj.getString("code").equals("200")) {
								String data=obj.getString("data");
	                            JSONObject jsonObject=new JSONObject(data);
								// pay is read when the response arrives, so the branch follows
								// whichever channel is selected at that moment.
								if(pay.equals("ALIPAY")){
									orderNo=jsonObject.getString("orderNo");
									String payInfo=jsonObject.getString("payInfo");
									alipay = new Alipay();
									// The Alipay path stores qufen "5" on the Alipay object, while
									// the WeChat path below stores it on the application instead.
									alipay.setQufen("5");
									alipay.setOrderNo(orderNo);
									alipay.setOrderName("商品");
									alipay.setPayPrice(money);
									alipay.setPayInfo(payInfo);
									constants.alipypay(alipay);
								}else if(pay.equals("WECHAT")){
									orderNo=jsonObject.getString("orderNo");
									String payInfo=jsonObject.getString("payInfo");
									app.setQufen("5");
									alipay = new Alipay();
									alipay.setOrderNo(orderNo);
									alipay.setPayInfo(payInfo);
									weiXinPay.WeiXinpay(alipay);
								}else  if(pay.equals("UPMP")){
									String tn=jsonObject.getString("tn");
									// UnionPay needs only the tn from the response. Launching is
									// left to the subclass, and the result comes back through
									// onActivityResult.
									doStartUnionPayPlugin(videoPaySureActivity.this, tn, "00");
								}else if(pay.equals("SCORE")){
									// The order number is stored in the field first because
									// getYanb sends the field, not a parameter.
									orderNo=jsonObject.getString("orderNo");
									getYanb(money);
								}
							} else {
								String data=obj.getString("data");
								JSONObject object=new JSONObject(data);
								String error=object.getString("error");
								Toast.makeText(
										videoPaySureActivity.this,
										error,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any parse failure, including a missing key, ends up as a toast of
							// the exception message.
							Toast.makeText(videoPaySureActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Settles an order already created by getpay for the SCORE channel, using orderNo from that
	 * response. On code 200 it toasts success and finishes the screen; otherwise it toasts the
	 * server's error text.
	 */
	public void getYanb(String money) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", app.getUserRole());
		params.addQueryStringParameter("orderNo", orderNo);
		params.addQueryStringParameter("money", money);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example:8999/web/px/user/orderScoreTrade.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 获得服务器返回的数据
						String json = arg0.result;
						try {
							JSONObject obj = new JSONObject(json);
							if (obj.getString("code").equals("200")) {
								ToastUtils.showShortToast("支付成功");
								finish();
							} else {
								String data=obj.getString("data");
								JSONObject jsonObject=new JSONObject(data);
								String error=jsonObject.getString("error");
								ToastUtils.showShortToast(error);
							}
						} catch (Exception e) {
							Toast.makeText(videoPaySureActivity.this,
									e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	// 支付宝支付的接口
	AlipayConstant constants;
	WeiXinPay weiXinPay;

	// 以下是银联支付业务相关代码
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null) {
			finish();
			return;
		}

		String msg = "";
		/* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			// When result_data is present, its sign and data fields go to verify. A JSON parse
			// error leaves msg empty.
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					boolean ret = verify(dataOrg, sign,"00");
					if (ret) {
						// 验证通过后，显示支付结果
						msg = "支付成功！";
					} else {
						// 验证不通过后的处理
						msg = "支付失败！";
					}
				} catch (JSONException e) {
				}
			} else {
				msg = "支付成功！";
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		// The dialog's only button dismisses it and finishes the activity, so the screen closes
		// after any UnionPay result.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

	private boolean verify(String msg, String sign64, String mode) {
		// 未做本地验签，始终返回 true
		return true;
	}

	/**
	 * Subclasses start the UnionPay plugin with the tn from the order response and the mode string
	 * "00" that getpay passes.
	 */
	public abstract void doStartUnionPayPlugin(Activity act, String tn,
											   String mode);

	// end 以上是银联支付业务相关代码
}
