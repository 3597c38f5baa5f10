/*
 * Shows the details of one stock item named by the "goodsId" intent extra. It sends a GET to
 * selectBrandWareDetails, parses data.ware into a StockProductDetail and fills the views in
 * setData. A "refresh_goodsDetail" broadcast sends the same request again with the stored id. The
 * revamp image opens RevampStockActivity with the id and the last known stock, and the in/out text
 * opens StockTurnActivity with the id. assignViews must run before initEvents, because the
 * listeners are attached to views that it looks up.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.StockProductDetail;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存商品详情
 */
public class StockProductDeatilsActivity extends BaseActivity {

	private View icdTitle;
	private ImageView imgProduct;
	private TextView txtPname;
	private TextView txtNorms;
	private TextView stxtPnum;
	private ImageView imgRevamp;
	private TextView txtPrice;
	private TextView txtOldprice;
	private TextView txtBrand;
	/**
	 * Read once from the "goodsId" extra and reused for refreshes and for the screens opened from
	 * here.
	 */
	String id;
	private HttpUtils http = new HttpUtils();
	StockProductDetail detail;
	private TextView txtIntout;
	/**
	 * Holds the last non-empty stock value from the server. It stays "" until a response with
	 * stock arrives, so an early tap on the revamp image passes "".
	 */
	String stock = "";
	private TextView stockGdGoodsDescriptionTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_ddeatils);
		assignViews();
		initEvents();
		initDatas();
		// From here on, each matching broadcast sends the request again with the same id.
		registerRece();
	}

	private void assignViews() {
		icdTitle = findViewById(R.id.icd_title);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setText("商品详情");
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources()
				.getColor(R.color.white));
		((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
		icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));

		imgProduct = (ImageView) findViewById(R.id.img_product);
		txtPname = (TextView) findViewById(R.id.txt_pname);
		txtNorms = (TextView) findViewById(R.id.txt_norms);
		stxtPnum = (TextView) findViewById(R.id.stxt_pnum);
		imgRevamp = (ImageView) findViewById(R.id.img_revamp);
		txtPrice = (TextView) findViewById(R.id.txt_price);
		txtOldprice = (TextView) findViewById(R.id.txt_oldprice);
		txtBrand = (TextView) findViewById(R.id.txt_brand);
		stockGdGoodsDescriptionTv = (TextView) findViewById(R.id.stock_gd_goods_description_tv);
		txtIntout = (TextView) findViewById(R.id.txt_intout);
	}

	@Override
	protected void initEvents() {
		icdTitle.findViewById(R.id.ll_back).setOnClickListener(Listener);
		imgRevamp.setOnClickListener(Listener);
		txtIntout.setOnClickListener(Listener);
	}

	@Override
	protected void initDatas() {
		id = getIntent().getStringExtra("goodsId");
		// When offline, only a toast is shown and no request is made. A later refresh broadcast
		// sends the request without this check.
		if (SystemTool.checkNet(this)) {
			sendRequest(id);
		} else {
			showShortToast("请检查网络");
		}
	}

	// 发起网络请求
	private void sendRequest(String id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("u", "1");
		// A cache expiry of 0 makes every call, refreshes included, fetch fresh data instead of
		// reusing a cached GET response.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectBrandWareDetails.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							// code is compared as a string, and org.json's getString also turns a
							// numeric 200 into "200".
							if ("200".equals(code)) {
								// data holds a nested object whose "ware" member carries the item,
								// e.g. {"code":"200","data":{"ware":{...}}}.
								String data = object.getString("data");
								// 解析"data":
								JSONObject obj = new JSONObject(data);
								String ware = obj.getString("ware");
								detail = JsonUtil.fromJson(ware, StockProductDetail.class);
								setData();
							} else {
								// Other codes are expected to carry data.error. If it is missing,
								// the JSONException branch below shows the parser's message
								// instead.
								String data = object.getString("data");
								JSONObject obj = new JSONObject(data);
								String d = obj.getString("error");
								showShortToast(d);
							}
						} catch (JSONException e) {

							showShortToast(e.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Shows the exception's message when one exists and otherwise the failure
						// string.
						if (e != null)
							showShortToast(e.getMessage());
						else
							showShortToast(s);
					}
				});
	}

	/**
	 * Each view is written only when its value is non-null and non-empty. After a refresh, an
	 * empty field leaves the earlier text in place; specifications, price and old price get a
	 * label prefix.
	 */
	private void setData() {
		if (detail != null) {
			if (detail.getImgUrl() != null && detail.getImgUrl().length() > 0) {
				Glide.with(StockProductDeatilsActivity.this).load(detail.getImgUrl())
						.into(imgProduct);
			}
			if (detail.getWareName() != null && detail.getWareName().length() > 0) {
				txtPname.setText(detail.getWareName());
			}
			if (detail.getSpecifications() != null && detail.getSpecifications().length() > 0) {
				txtNorms.setText("规格 : " + detail.getSpecifications());
			}
			if (detail.getStock() != null && detail.getStock().length() > 0) {
				stxtPnum.setText(detail.getStock());
				// This is the only place stock is updated, so the value the revamp screen receives
				// reflects the latest non-empty response.
				stock = detail.getStock();
			}
			if (detail.getPrice() != null && detail.getPrice().length() > 0) {
				txtPrice.setText("进价:" + detail.getPrice());
			}
			if (detail.getOldPrice() != null && detail.getOldPrice().length() > 0) {
				txtOldprice.setText("上次进价:" + detail.getOldPrice());
			}
			if (detail.getDescription() != null && detail.getDescription().length() > 0) {
				stockGdGoodsDescriptionTv.setText(detail.getDescription());
			}
			if (detail.getSupplierName() != null && detail.getSupplierName().length() > 0) {
				txtBrand.setText(detail.getSupplierName());
			}
		}
	}

	// 点击监听
	View.OnClickListener Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.img_revamp:
				intent = new Intent();
				intent.setClass(StockProductDeatilsActivity.this, RevampStockActivity.class);
				// The revamp screen receives both the item id and the stock shown here.
				intent.putExtra("id", id);
				intent.putExtra("stock", stock);
				startActivity(intent);
				break;
			case R.id.txt_intout:
				//跳转进出库页面
				intent = new Intent();
				intent.setClass(StockProductDeatilsActivity.this, StockTurnActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 注册广播接收器
	 */
	private void registerRece() {
		// The action string must match the one checked in onReceive exactly.
		IntentFilter itFilter = new IntentFilter("refresh_goodsDetail");
		// 注册广播接收器
		registerReceiver(myReceiver, itFilter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action triggers a refetch, so other intents delivered here are ignored.
			if (intent.getAction().equals("refresh_goodsDetail")) {
				Log.i("执行", "刷新AllOrdersActivity");
				sendRequest(id);
			}
		}
	};
}
