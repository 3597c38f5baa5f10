/*
 * Shows an order-management screen with three entry rows and two counters. Each row opens
 * AllOrderManager with a "type" extra, and the counters are filled from a GET request that returns
 * counts per status. onCreate binds the views, attaches one shared click listener and then loads
 * the counts. onResume loads them again, so the request runs twice when the screen first appears.
 * The network callback writes into tv_dai and tv_yi, so initView must run before any request is
 * sent.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.StoreManager.ToastUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderManagerActivity extends BaseActivity{

	private LinearLayout ll_order,ll_dai,ll_yi;
	CApplication app; 
	TextView tv_dai,tv_yi;
	Intent intent=new Intent();
	HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_purchaseorder);
		appManager.addActivity(this);
		app = (CApplication) getApplication();
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
				.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setText("订单管理");
		((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		ll_order = (LinearLayout)findViewById(R.id.ll_order);
		ll_dai = (LinearLayout)findViewById(R.id.ll_dai);
		ll_yi = (LinearLayout)findViewById(R.id.ll_yi);
		tv_dai = (TextView) findViewById(R.id.tv_dai);
		tv_yi = (TextView)findViewById(R.id.tv_yi);
	}

	/**
	 * One listener serves the back button and all three rows and dispatches on view id. The "type"
	 * sent is "0", "30" or "40", and the last two match the status codes the counters read below.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_order:	//全部订单
				startActivity(new Intent(OrderManagerActivity.this,
						AllOrderManager.class).putExtra("type", "0"));
				break;
			case R.id.ll_dai:	//待入账
				startActivity(new Intent(OrderManagerActivity.this,
						AllOrderManager.class).putExtra("type", "30"));
				break;
			case R.id.ll_yi:	//已入账
				startActivity(new Intent(OrderManagerActivity.this,
						AllOrderManager.class).putExtra("type", "40"));
				break;
			}
		}
	};

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
		ll_order.setOnClickListener(listener);
		ll_dai.setOnClickListener(listener);
		ll_yi.setOnClickListener(listener);
		intent = getIntent();
		if(intent != null){
		String s = intent.getStringExtra("type");
		// A "type" of "111" forwards straight to the status-30 list, while any other value or none
		// keeps this screen. Since this runs from onCreate, the forward happens only when the
		// activity is created, not on each resume.
		if(s!= null && s.equals("111")){
			startActivity(new Intent(OrderManagerActivity.this,
					AllOrderManager.class).putExtra("type", "30"));
		}
		
		}
		
		
	}
	 /**
	  * Counts are fetched again whenever the screen returns to the foreground, for example after
	  * coming back from AllOrderManager.
	  */
	 @Override
	    public void onResume() {
	        super.onResume();
	        initDatas();
	 }
	@Override
	protected void initDatas() {
		// Without a connection no request is made and the counters keep their previous text.
		if(SystemTool.checkNet(this)){	    
		    getOrderNumber();    	
	    } else {
	        showShortToast("请检查网络");
	    } 
	}
	private void getOrderNumber() {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("u", "1");

		// A zero expiry keeps this GET from being answered from the xUtils HTTP cache, so each
		// call reaches the server.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectStoreOrderNumber.do", params,
				new RequestCallBack<String>() {

					@Override	
					public void onFailure(HttpException e, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
		
						try {
							JSONObject object = new JSONObject(s);
							if (object.getString("code").equals("200")) {								
								//数据信息
								String da = object.getString("data");								
								JSONObject ob = new JSONObject(da);
								JSONArray ja = ob.getJSONArray("number");
								// Both counters are reset to "0" at size 20 first, so a status
								// missing from this response, or a size shrunk for a long number
								// earlier, does not carry over from a previous load.
								tv_dai.setTextSize(20);
								tv_dai.setText("0");
								tv_yi.setTextSize(20);
								tv_yi.setText("0");
								for(int i=0;i<ja.length();i++){
								JSONObject jo = ja.getJSONObject(i);
								// Entries whose number is "0" are skipped and keep the reset "0".
								if(!(jo.getString("number")== null || "0".equals(jo.getString("number")))){
								//审核数量status 30 已入账数量40
									if(jo.getString("status").equals("30")){
										// Numbers of three or more characters, such as "125",
										// shrink the text to size 11, while "99" stays at 20.
										if(jo.getString("number").length() > 2){
											tv_dai.setTextSize(11);
										}
										tv_dai.setText(jo.getString("number"));
									}else if(jo.getString("status").equals("40")){
										if(jo.getString("number").length() > 2){
											tv_yi.setTextSize(11);
										}
										tv_yi.setText(jo.getString("number"));
									}
											
								}
								}
							
							} else {
								// For a code other than 200, data must be a JSON object string
								// with an "error" field, which is shown as a toast. If that field
								// is missing, the catch below toasts the exception message
								// instead.
								String data = object.getString("data");
								JSONObject obj = new JSONObject(data);
								String d = obj.getString("error");
								ToastUtil.getShortToastByString(OrderManagerActivity.this, d);
							}

						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT)
							.show();

						}
					}
				});
	}

}
