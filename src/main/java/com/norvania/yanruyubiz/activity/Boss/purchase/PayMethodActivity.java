/*
 * Shows the payment screen for one order: it loads the order's total from the server, lets the
 * user pick one of three payment channels, registers that choice with the server, and hands the
 * returned payment data to the matching payment helper. onCreate finds the views in initEvents
 * before initViews attaches listeners, then initDatas fetches the price into totalPrice, which the
 * later pay request reuses. The chosen channel is kept in the pay field as a code from 1 to 3.
 * Subclasses supply the UnionPay launch, and onActivityResult closes the order screens and reports
 * the returned result in a dialog.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.AlipayConstant;
import com.norvania.yanruyubiz.activity.Boss.purchase.simcpux.WeiXinPay;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayMethodActivity extends BaseActivity implements View.OnClickListener
{
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Holds the live instance from onCreate so other screens can close this one through it; it is
	 * not cleared when the activity ends.
	 */
	public static PayMethodActivity finish = null;
	private LinearLayout ll_zhifubao,ll_weixin,ll_yinlian;
	
	private TextView tv_totalprice;
	private ImageView iv_zhifubao,iv_weixin,iv_yinlian,iv_paynow;
	private EmptyLayout lay_empty;
	
	String  orderno;
	String totalPrice;
	private Alipay alipay;           //支付类数据
	AlipayConstant constants;     //支付宝类
	WeiXinPay weiXinPay;
	CApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymethod);
		// The order helpers are built with this activity as their context before any request is
		// sent, since OPay calls into them from its response callback.
		finish = this;
		constants = new AlipayConstant(PayMethodActivity.this);
		weiXinPay=new WeiXinPay(PayMethodActivity.this);
		app = (CApplication) getApplication();
		
		// The order matters: initEvents assigns the view fields that initViews then registers
		// listeners on, so swapping the two calls would register listeners on null fields.
		initEvents();
		initViews();
		initDatas();
	}
	
	@Override
	protected void initEvents()
	{
		// The order number comes only from the launching Intent and is also stored in the
		// application object, where onActivityResult reads it back after this screen is gone.
		orderno = getIntent().getStringExtra("orderNo");
		app.setOrderNo(orderno);
		
		app.getOrderNo();
		
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("支付方式");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		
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
	
	private void initViews()
	{
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
		
		ll_zhifubao.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_yinlian.setOnClickListener(this);
		
		iv_paynow.setOnClickListener(this);
	}
	
	@Override
	protected void initDatas()
	{
		// The order-info request is sent only when SystemTool reports a network; otherwise a toast
		// is shown and totalPrice stays unset.
		if (SystemTool.checkNet(this))
		{
			String wurl = "http://www.shop.example:8999/web/user/selectOrderInfo.do";
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("orderNo", orderno);
			params.addQueryStringParameter("token", app.getToken());
			Pay(wurl, params);
		}else {
			showShortToast("请检查网络");
		}
	}
	
	/**
	 * Resets all three channel icons to the unselected image so that onClick can then mark only
	 * the tapped row as selected.
	 */
	public void choose(){
		iv_zhifubao.setImageResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
		iv_weixin.setImageResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
		iv_yinlian.setImageResource(R.mipmap.cgpt_gouwuche_weixuanzhong);
	}
	
	private final String mMode = "00";
	/**
	 * Defaults to the Alipay code, so pressing pay without tapping a row uses that channel.
	 */
	private String pay = "1";//1:支付宝支付  2、微信支付  3、银联支付
	private String wxPrice = "";
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.ll_back:
				finish();
				break;
			// Each channel row clears the icons, marks its own icon and records its code; for
			// example, tapping the WeChat row sets pay to 2, so pay-now sends channel WECHAT and
			// OPay reads payInfo for the WeChat helper.
			case R.id.ll_zhifubao:
				choose();
				iv_zhifubao.setImageResource(R.mipmap.cgpt_gouwuche_xuanzhong);
				pay = "1";
				break;
			case R.id.ll_weixin:
				choose();
				iv_weixin.setImageResource(R.mipmap.cgpt_gouwuche_xuanzhong);
				pay = "2";
				break;
			case R.id.ll_yinlian:
				choose();
				iv_yinlian.setImageResource(R.mipmap.cgpt_gouwuche_xuanzhong);
				pay = "3";
				break;
			case R.id.iv_paynow:
				lay_empty.setVisibility(View.GONE);
				String wurl = "http://www.shop.example:8999/web/updateOrderApply.do";
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("orderNo", orderno);
				// pay is only ever set to 1, 2 or 3 here, so exactly one channel parameter is
				// added.
				if (pay.equals("1")) {
					params.addQueryStringParameter("channel", "ALIPAY");
				}else if(pay.equals("2")){
					params.addQueryStringParameter("channel", "WECHAT");
				}else if(pay.equals("3")){
					params.addQueryStringParameter("channel", "UPMP");
				}
				// totalPrice is set only by a successful order-info response in Pay; until that
				// arrives it is null.
				params.addQueryStringParameter("price", totalPrice);
				params.addQueryStringParameter("type", "1");
				OPay(pay, wurl, params);
				break;
		}
	}

	/**
	 * Fetches the order with GET and expects code 200 with data holding a JSON string whose order
	 * field is itself a JSON string, so each level is parsed separately to reach totalPrice.
	 */
	public void Pay (String url, RequestParams params) {
	httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
			new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String s =  responseInfo.result;
					try {
						JSONObject object = new JSONObject(s);
						String code = object.getString("code");
						if ("200".equals(code)) {
							String data = object.getString("data");
							String or = new JSONObject(data).getString("order");
							JSONObject order = new JSONObject(or);
							totalPrice = order.getString("totalPrice");
							tv_totalprice.setText("总计："+totalPrice);
						}
						else {
							String data = object.getString("data");
							String error = new JSONObject(data).getString("error");
							showShortToast(error);
						}
	
					} catch (Exception e) {
						showShortToast(e.getMessage());
					}
					// The loading layout is hidden after every response, whether it succeeded or
					// failed.
					lay_empty.setVisibility(View.GONE);
				}
	
				@Override
				public void onFailure(HttpException e, String s) {
					if (e != null) {
						showShortToast(e.toString());
					}else {
						showShortToast(String.valueOf(s));
					}
					lay_empty.setVisibility(View.GONE);
				}
			});
	}
	
	
	/**
	 * The channel is passed in as a final parameter because the anonymous callback reads it; it
	 * shadows the field of the same name.
	 */
	public void OPay (final String pay,String url, RequestParams params) {
	httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
			new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String s =  responseInfo.result;
					try {
						JSONObject object = new JSONObject(s);
						String code = object.getString("code");
						if ("200".equals(code)) {
							String data = object.getString("data");
							JSONObject object1 = new JSONObject(data);
							// The Alipay path builds a full Alipay object with order number, name,
							// price and server payInfo, while the WeChat path below fills only
							// payInfo and sets the application's qufen value instead.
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
							}else if (pay.equals("2")) {
								String payInfo = object1.getString("payInfo");
								app.setQufen("0");
								alipay = new Alipay();
								alipay.setPayInfo(payInfo);
								weiXinPay.WeiXinpay(alipay);
								lay_empty.setVisibility(View.GONE);
							}else if (pay.equals("3")) {
								// The UnionPay path needs a non-empty transaction number from the
								// server before the subclass plugin is launched with it and mMode.
								String tn = object1.getString("tn");
								if (tn != null && tn.length() > 0) {
									lay_empty.setVisibility(View.GONE);
									doStartUnionPayPlugin(PayMethodActivity.this, tn, mMode);
								}else {
									showShortToast("交易号为空");
								}
							}
						}
						else{
							String data = object.getString("data");
							String error = new JSONObject(data).getString("error");
							showShortToast(error);
						}
					} catch (Exception e) {
						showShortToast(e.getMessage());
					}
				}
	
				@Override
				public void onFailure(HttpException e, String s) {
					if (e != null) {
						showShortToast(e.toString());
					}else {
						showShortToast(String.valueOf(s));
					}
					lay_empty.setVisibility(View.GONE);
				}
			});
	}
	public abstract void doStartUnionPayPlugin(Activity activity, java.lang.String tn, java.lang.String mode);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This runs for any returned result: it closes this screen and any open order screens
		// recorded in their static fields, then opens the order detail for the stored order number
		// before the returned data is inspected.
		finish();
		if (OrderSureActivity.finish != null) {
			OrderSureActivity.finish.finish();
		}
		if (AllOrdersActivity.finish != null) {
			AllOrdersActivity.finish.finish();
		}
		if (OrderDetailActivity.finish != null) {
			OrderDetailActivity.finish.finish();
		}
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orderId", app.getOrderNo());
		intent.putExtra("zhifu", "00");
		startActivity(intent);
		
		 // With no returned Intent, no result dialog is shown.
		 if (data == null) {
			 return;
		 }
		 String msg = "";
		 String str = data.getExtras().getString("pay_result");
		 // The pay_result value is matched without regard to case; a value other than success,
		 // fail or cancel leaves msg empty, and the dialog still shows.
		 if(str.equalsIgnoreCase("success")){
			 /*
			  * 如果想对结果数据验签，可使用下面这段代码，但建议不验签，直接去商户后台查询交易结果
			  */
	 		if (data.hasExtra("result_data")) {
	 			String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					// 此处的verify建议送去商户后台做验签, 如要放在手机端验，则code必须与后台发来报文的code一致
					boolean ret = verify(dataOrg,sign,mMode);
					if (ret) {
						// 验证通过后，显示支付结果
						msg = "支付成功！";
					}
					else {
						// 验证不通过后的处理
						// 建议通过商户后台查询支付结果
						msg = "支付失败！";
					}
				} catch (JSONException e) {
				}
	 		}
			else {
				// 未收到签名信息 
				// 建议通过商户后台查询支付结果
	 			msg = "支付成功！";
			}
		 }
		 else if(str.equalsIgnoreCase("fail")){
			 msg = "支付失败！";
		 }
		 else if(str.equalsIgnoreCase("cancel")){
			 msg = "用户取消了支付";
		 }
	     AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     builder.setTitle("支付结果通知");
	     builder.setMessage(msg);
	     builder.setInverseBackgroundForced(true);
	     builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	     @Override
	     public void onClick(DialogInterface dialog, int which) {
	     dialog.dismiss();
	     }
	 });
	     builder.create().show();
	     

	}
	
	
	int startpay(Activity activity, String tn, int serverIdentifier){
		return 0;
		
	}

	private boolean verify(String msg, String sign64, String mode) {
		// 此处的verify，商户需送去商户后台做验签
		return true;
	}
	
}
