/*
 * Loads the goods of one order that can be reviewed, and sends back the scores and text the user
 * enters for them. onCreate reads the order id from the launching Intent, and sendRequest fetches
 * the list into listData. The EvaluateAdapter is built over that same listData, so the beans it
 * shows are the ones onClick later reads. On the submit click, every bean with a non-empty score
 * becomes one JSON entry, and sendData posts them with the session token. On success it broadcasts
 * a "refresh" Intent and closes the screen.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.EvaluateAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.EvaluateBean;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价商品
 *
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Submit view; clicking it runs the packing step in onClick.
	 */
	private TextView  tv_evaluate;
	private  PullToRefreshListView listView;
	private HttpUtils http = new HttpUtils();
	private EvaluateAdapter adapter;
	/**
	 * The adapter holds this exact list object, so it is always refilled in place with
	 * clear/addAll and never reassigned.
	 */
	private List<EvaluateBean> listData = new ArrayList<EvaluateBean>();
	/**
	 * Scratch buffer filled while parsing and copied into listData only after the whole array has
	 * been read, so a JSONException partway through leaves the shown list unchanged.
	 */
	private List<EvaluateBean> listData2 = new ArrayList<EvaluateBean>();
	private EmptyLayout lay_empty;// 空页面
	private RelativeLayout buttom_ll;
	/**
	 * Taken from the "orderId" extra; it is sent with the fetch and copied into every submitted
	 * entry.
	 */
	private String orderId;
	private CApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_layout);
		
		// Kept so sendData can read the session token.
		app =(CApplication) getApplication();
		// Order matters: initView assigns tv_evaluate, the adapter, lay_empty and buttom_ll, which
		// initEvents and the request in initDatas use.
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("我要评价");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));;
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		
		tv_evaluate = (TextView) findViewById(R.id.order_detail_complete_tv);
		listView = (PullToRefreshListView) findViewById(R.id.evaluate_msl);
		adapter = new EvaluateAdapter(this, listData);
		listView.setAdapter(adapter);
		lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
		lay_empty.setErrorType(2);
		buttom_ll=(RelativeLayout) findViewById(R.id.bottom_menu_ll);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
		tv_evaluate.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		orderId=getIntent().getStringExtra("orderId");
		sendRequest();
	}

	private void sendRequest() {
		
			lay_empty.setErrorType(2);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("orderId", orderId);
			// An expiry of 0 makes every call go to the network instead of reusing a cached
			// response.
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, "http://www.mall.example:8999/web/cg/findevaluate.do", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String s = responseInfo.result;
								JSONObject jsonObject = new JSONObject(s);
								String code = jsonObject.getString("code");
								// The code is compared as text; getString turns a numeric 200 into
								// "200", so a number or a string both pass.
								if ("200".equals(code)) {
											String data = jsonObject.getString("data");
											JSONObject jsonObject1=new JSONObject(data);
											JSONArray array = jsonObject1.getJSONArray("list");
											// For an empty "list" the old items stay in listData,
											// and only the bottom bar is hidden.
											if (array != null && array.length() > 0) {
												listData2.clear();
												for (int k = 0; k < array.length(); k++) {
													EvaluateBean evaluateBean = JsonUtil.fromJson(array.getString(k),
															 EvaluateBean.class);
													listData2.add(evaluateBean);
												}
												listData.clear();
												listData.addAll(listData2);
												adapter.notifyDataSetChanged();
												// The bottom bar holding the submit view is shown
												// only when at least one item came back.
												buttom_ll.setVisibility(View.VISIBLE);
											}else {
												buttom_ll.setVisibility(View.GONE);
												adapter.notifyDataSetChanged();
											}
											listView.onRefreshComplete();
											lay_empty.setVisibility(View.GONE);
									} else {
										lay_empty.setVisibility(View.GONE);
										// Error replies must carry a "data" object with an "error"
										// string; anything else throws a JSONException, and its
										// message is toasted instead.
										String data = jsonObject.getString("data");
										String error=new JSONObject(data).getString("error");
										showShortToast(error);
									}
							} catch (JSONException e) {
								lay_empty.setVisibility(View.GONE);
								showShortToast(e.getMessage());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (error != null) {
								showShortToast(error.getMessage());
							} else {
								showShortToast(msg);
							}
							lay_empty.setVisibility(View.GONE);
						}

					});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.order_detail_complete_tv:
			// Only items whose score (fen) is non-null and non-empty are packed; for three items
			// scored "5", "" and null, one entry is sent.
			JSONArray jsonArray=new JSONArray();
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).getFen()!=null&&listData.get(i).getFen().length()>0) {
					Map<String, Object> jsonObject=new HashMap<>();
					jsonObject.put("wareId", listData.get(i).getId());
					jsonObject.put("content", listData.get(i).getDetail());
					jsonObject.put("orderId", orderId);
					jsonObject.put("imgs", listData.get(i).getImgs());
					jsonObject.put("score", listData.get(i).getFen());
					jsonArray.put(jsonObject);
				}
			}
			// If nothing was scored, no request goes out and the user is asked to complete the
			// review.
			if (jsonArray.length()>0) {
				String da=JsonUtil.toJson(jsonArray);
				Log.i("json", da);
				sendData(da);
			}else {
				showShortToast("请完善评价信息");
			}
			
			break;
		}
	}

	private void sendData(String data) {
			
		RequestParams params = new RequestParams();
		// The token and the JSON payload both travel as query-string parameters, even though the
		// method is POST.
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("json", data);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, "http://www.mall.example:8999/web/cg/user/evaluateGoods.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject jsonObject = new JSONObject(s);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) {
									showShortToast("评价成功");
									// Screens listening for the "refresh" action are told to
									// reload before this one finishes.
									sendBroadcast(new Intent("refresh"));
									finish();
								} else {
									String data = jsonObject.getString("data");
									String error=new JSONObject(data).getString("error");
									showShortToast(error);
								}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error != null) {
							showShortToast(error.getMessage());
						} else {
							showShortToast(msg);
						}
					}
				});
	}

}
