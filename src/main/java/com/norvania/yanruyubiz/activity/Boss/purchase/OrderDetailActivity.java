/*
 * Shows one purchase order in detail and lets the user act on it according to its status. onCreate
 * finds the views, wires the listeners and then requests the order by the id passed in the Intent.
 * setData fills the labels and the goods list, and decides which bottom buttons are visible from
 * the status. Cancel, delete and confirm-receipt first ask for confirmation, then send one update
 * request and close the screen. Pay checks on the server whether the order has expired before it
 * opens PayActivity.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.AllOrderChildAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.Boss.purchase.AllOrderBean;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进货订单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 控件
	 */
	private TextView tv_orderStatus, tv_orderNumber, tv_orderMoney, tv_orderSeat, tv_orderCarrier; // 订单状态、订单编号、订单金额、物流单号、物流承运方
	private TextView tv_providerName, tv_count, tv_price, tv_name, tv_phone, tv_address, tv_payType; // 供应商名称、共多少件商品、总计、收货人、收货人号码、收货人地址、支付方式
	private TextView tv_cancel,tv_complete, tv_delete, tv_pay, tv_evaluate; // 取消订单、确认收货、删除订单、付款、评价
	private LinearLayout orderMore_ll,bottom_ll; // 物流信息、底部菜单
	private MListView listView;
	
	private AllOrderChildAdapter adapter;
	/**
	 * 自定义类
	 */
	private CApplication app;
	/**
	 * One HttpUtils instance serves all three requests; each request sets the cache expiry to zero
	 * just before sending, so repeated GETs for the same order are always fetched fresh.
	 */
	private HttpUtils http = new HttpUtils();
	/**
	 * The adapter reads this same list, so setData changes its contents in place and then calls
	 * notifyDataSetChanged instead of replacing the list.
	 */
	private List<AllOrderBean.item> listData = new ArrayList<AllOrderBean.item>(); // 商品信息集合
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static OrderDetailActivity finish; // 关闭界面
	private String orderId; // 订单id
	private Dialog dialog; // 对话框
	/**
	 * Status string from the last successful detail response; it stays null until one arrives and
	 * is passed back to AllOrdersActivity as mState.
	 */
	String state;
	/**
	 * Overwritten in initDatas by the "zhifu" extra, so it is null when the Intent has none; only
	 * the value "00" changes what the back button does.
	 */
	String zhifu="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_layout);
		app=(CApplication) getApplication();
		finish = this;
		// initView must run before initEvents because the listeners are attached to the views it
		// finds, and the request goes last because its response writes into those views and the
		// adapter.
		initView();
		initEvents();
		initDatas();
	}
	
	private void initView() {
		// Resets the order number kept on the application object to "0" every time this screen is
		// created.
		app.setOrderNo("0");
		/**
		 * 标题设置
		 */
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("订单详情");
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		
		tv_orderStatus = (TextView) findViewById(R.id.od_order_status_tv);
		tv_orderNumber = (TextView) findViewById(R.id.od_order_number_tv);
		tv_orderMoney = (TextView) findViewById(R.id.od_order_money_tv);
		tv_orderSeat = (TextView) findViewById(R.id.od_order_seat_tv);
		tv_orderCarrier = (TextView) findViewById(R.id.od_order_carrier_tv);
		tv_providerName = (TextView) findViewById(R.id.od_provider_name_tv);
		tv_count = (TextView) findViewById(R.id.od_count_tv);
		tv_price = (TextView) findViewById(R.id.od_price_tv);
		tv_name = (TextView) findViewById(R.id.od_name_tv);
		tv_phone = (TextView) findViewById(R.id.od_phone_tv);
		tv_address = (TextView) findViewById(R.id.od_address_tv);
		tv_payType = (TextView) findViewById(R.id.od_pay_type_tv);
		tv_cancel = (TextView) findViewById(R.id.order_detail_cancel_tv);
		tv_delete = (TextView) findViewById(R.id.order_detail_delete_tv);
		tv_evaluate = (TextView) findViewById(R.id.order_detail_evaluation_tv);
		tv_pay = (TextView) findViewById(R.id.order_detail_pay_tv);
		tv_complete = (TextView) findViewById(R.id.order_detail_complete_tv);
		orderMore_ll = (LinearLayout) findViewById(R.id.od_order_more_ll);
		bottom_ll=(LinearLayout) findViewById(R.id.bottom_menu_ll);
		listView = (MListView) findViewById(R.id.od_list);
		
		adapter = new AllOrderChildAdapter(this, listData);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
		// Cancel, delete and confirm-receipt go through the confirmation listener below, while
		// evaluate and pay are handled directly by onClick.
		tv_cancel.setOnClickListener(listener);
		tv_delete.setOnClickListener(listener);
		tv_evaluate.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		tv_complete.setOnClickListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listData, which holds exactly the rows the adapter shows.
				AllOrderBean.item data = listData.get(position);
				startActivity(new Intent(OrderDetailActivity.this,GoodsDetailActivity.class).putExtra("goodsId", data.getId()));
			}
		});
	}

	@Override
	protected void initDatas() {
		orderId = getIntent().getStringExtra("orderId");
		zhifu = getIntent().getStringExtra("zhifu");
		// If the "orderId" extra is missing, the request is sent with a null id and the server's
		// reply decides what is shown.
		sendRequest(orderId);
	}

	/**
	 * 发送请求
	 * 
	 * @param id
	 */
	private void sendRequest(String id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId",id);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/cg/detailsOfOrder.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String str = responseInfo.result;
							JSONObject object = new JSONObject(str);
							// The code is compared as a string, so a numeric 200 in the JSON also
							// matches; a missing key throws JSONException, which the catch below
							// shows as a toast.
							String code = object.getString("code");
							if ("200".equals(code)) {
								// "data" is read as a string and parsed again; the order itself
								// sits under its "map" key.
								String str1 = object.getString("data");
								JSONObject obj = new JSONObject(str1);
								str1 = obj.getString("map");
								AllOrderBean data = JsonUtil.fromJson(str1,AllOrderBean.class);
								setData(data);
							} else{
								// On a non-200 code the error text is expected at data.error; if
								// it is absent, the JSONException message is shown instead.
								String str1 = object.getString("data");
								JSONObject obj = new JSONObject(str1);
								String msg = obj.getString("error");
								showShortToast(msg);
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

	/**
	 * 设置网络请求返回数据
	 * 
	 * @param data
	 */
	private void setData(AllOrderBean data) {
		// Each field below is written only when it is non-empty, so a blank server value leaves
		// whatever the layout or an earlier load put there.
		if (data != null) {
			if (data.getStatus()!=null && data.getStatus().length() > 0) { // 订单状态
				String text = "";
				// 隐藏所有选项
				tv_cancel.setVisibility(View.GONE);
				tv_delete.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				tv_evaluate.setVisibility(View.GONE);
				tv_complete.setVisibility(View.GONE);
				bottom_ll.setVisibility(View.VISIBLE);
				state = data.getStatus();
				// For example, status "10" shows cancel and pay, "20" hides the whole bottom bar,
				// "30" shows confirm receipt, and "-1" shows delete.
				if (data.getStatus().equals("10")) {
					text = "待付款";
					tv_cancel.setVisibility(View.VISIBLE);
					tv_pay.setVisibility(View.VISIBLE);
				} else if (data.getStatus()
						.equals("20")) {
					text = "待发货";
					bottom_ll.setVisibility(View.GONE);
				} else if (data.getStatus()
						.equals("30")) {
					text = "待收货";
					tv_complete.setVisibility(View.VISIBLE);
				} else if (data.getStatus().equals("-1")) {
					text = "已取消";
					tv_delete.setVisibility(View.VISIBLE);
				} 
				else {
					// Any other status depends on pj_flag: "1" shows delete only, any other
					// non-empty value shows delete and evaluate. An empty pj_flag leaves the label
					// blank and shows the bar with no buttons.
					if(data.getPj_flag()!=null && data.getPj_flag().length() > 0 ){
						if (data.getPj_flag().equals("1")) {
							text = "已完成";
							tv_delete.setVisibility(View.VISIBLE);
						}else{
							text = "待评价";
							tv_delete.setVisibility(View.VISIBLE);
							tv_evaluate.setVisibility(View.VISIBLE);
						}
					}
				}
				tv_orderStatus.setText("订单状态："+text);
			}
			if (data.getOrder_no() != null&& data.getOrder_no().length() > 0) { // 订单编号
				tv_orderNumber.setText("订单编号："+data.getOrder_no());
			}
			if (data.getTotal_price() != null&& data.getTotal_price().length() > 0) { // 订单金额
				// The same total is formatted twice, once for the order header and once for the
				// summary line with the currency sign.
				tv_orderMoney.setText("订单金额："+DoubleUtil.KeepTwoDecimal(data.getTotal_price()));
				tv_price.setText("总计：￥"+DoubleUtil.KeepTwoDecimal(data.getTotal_price()));
			}
			if (data.getReceiver() != null && data.getReceiver().length() > 0) {
				tv_name.setText("收货人："+data.getReceiver());
			}
			if (data.getReceiver_phone() != null && data.getReceiver_phone().length() > 0) { // 收货人号码
				tv_phone.setText(data.getReceiver_phone());
			}
			if (data.getReceiver_address() != null&& data.getReceiver_address().length() > 0) { // 收货人地址
				tv_address.setText(data.getReceiver_address());
			}
			if (data.getChannel() != null&& data.getChannel().length() > 0) { // 支付方式
				tv_payType.setText("支付方式："+data.getChannel());
			}
			if (data.getSupplier_name() != null&& data.getSupplier_name().length() > 0) { // 供应商名称
				tv_providerName.setText(data.getSupplier_name());
			}
			if (data.getSumAll() != null&& data.getSumAll().length() > 0) { // 共*件商品
				tv_count.setText("共"+data.getSumAll()+"件商品");
			}
			// An empty or missing goods list leaves the rows already shown unchanged instead of
			// clearing them.
			if (data.getGoods() != null && data.getGoods().size() > 0) {
				listData.clear();
				listData.addAll(data.getGoods());
				adapter.notifyDataSetChanged();
			}
			// Logistics info is hidden for statuses 10, 20 and -1 and shown for every other
			// status, even when both express fields are empty.
			if( "10".equals(data.getStatus()) || "20".equals(data.getStatus()) || "-1".equals(data.getStatus()) ) {
				orderMore_ll.setVisibility(View.GONE);
			} else{
				if (data.getExpress_no() != null&& data.getExpress_no().length() > 0) { // 物流单号
					tv_orderSeat.setText("物流单号："+data.getExpress_no());
				}
				if (data.getExpress() != null&& data.getExpress().length() > 0) { // 物流承运方
					tv_orderCarrier.setText("物流承运方："+data.getExpress());
				}
				orderMore_ll.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back: // 返回
			// When opened with zhifu "00", going back opens the order list filtered by the last
			// loaded status rather than just closing.
			if( zhifu!=null && zhifu.equals("00") ) {
				Intent intent=new Intent(this, AllOrdersActivity.class);
				intent.putExtra("mState", state);
				startActivity(intent);
				finish();
			} else{
				finish();
			}
			break;
		case R.id.order_detail_pay_tv: // 付款
			// Pay never opens the payment screen directly; it always waits for the expiry check to
			// succeed.
			orderOverTime(orderId);
			break;
		case R.id.order_detail_evaluation_tv: // 评价
			startActivity(new Intent(this,EvaluateActivity.class).putExtra("orderId",orderId));
			break;
		}
	}
	
	/**
	 * 判断是否过期
	 */
	private void orderOverTime( final String id ) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",app.getToken());
		// The order id is sent under the parameter name orderNo and is also what PayActivity
		// receives.
		params.addQueryStringParameter("orderNo",id);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/user/orderOvertime.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String str = responseInfo.result;
							JSONObject obj= new JSONObject(str);
							String code=obj.getString("code");
							if( "200".equals(code) ) { //转至支付
								Bundle bundle = new Bundle();
								bundle.putString("orderNo",id);
								gotoActivity(OrderDetailActivity.this, PayActivity.class, bundle);
							} else{ //过期提示
								String data=obj.getString("data");
								String msg= new JSONObject(data).getString("error");
								Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
							    sendBroadcast(new Intent("refresh"));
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
	
	/**
	 * Shared handler for the three order-changing buttons; it records the chosen action in fields,
	 * then waits for the user to confirm.
	 */
	View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			/**
			 * 取消订单、删除订单、确认收货判断
			 */
			String text = "";
			// Only the three buttons registered in initEvents reach here, so one of the cases
			// always sets action, status and text.
			switch (v.getId()) {
			case R.id.order_detail_cancel_tv:
				action="取消订单";
				status="-1";
				text = "确定取消订单吗?";
				break;
			case R.id.order_detail_delete_tv:
				action="删除订单";
				status="1";
				text = "确定删除订单吗？";
				break;
			case R.id.order_detail_complete_tv:
				action="确认收货";
				status="40";
				text = "确定确认收货吗？";
				break;
			}
			final ShowNoticeDialog dialog=new ShowNoticeDialog(OrderDetailActivity.this, text);
			dialog.setClick(new ShowNoticeDialog.Click() {
				@Override
				public void ok() {
					dialog.closeDialog();
					// ok reads the fields when the user confirms, so it uses the values from the
					// most recent button tap.
					sendOperationOrder(orderId,status, action);
				}

				@Override
				public void cancel() {
					dialog.closeDialog();
				}
			});
		}
	};
	
	/**
	 * Written by the confirmation listener and read by its ok callback.
	 */
	private String status="";
	private String action;
	/**
	 * Holds the success message that is built in the update callback.
	 */
	private String toast = "";

	/**
	 * 操作订单请求
	 * delete 1:删除订单  0:不删除
	 */
	private void sendOperationOrder(String orderId,
			final String orderStatus, final String operation) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId",orderId);
		// Worked values: confirm receipt sends status 40 and delete 0, cancel sends status -1 and
		// delete 0, and delete sends the given status "1" with delete 1.
		if( operation.equals("确认收货") ) {
			params.addQueryStringParameter("status","40");
		} else if( operation.equals("取消订单") ) {
			params.addQueryStringParameter("status","-1");
		} else{
			params.addQueryStringParameter("status",orderStatus);
		}
		// Only the delete operation sets delete to 1; every other operation sends 0.
		if( operation.equals("删除订单") ) {
			params.addQueryStringParameter("delete","1");
		} else{
			params.addQueryStringParameter("delete","0");
		}
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/cg/upOrderById.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String str = responseInfo.result;
							JSONObject obj= new JSONObject(str);
							String code=obj.getString("code");
							// Any operation other than cancel or confirm receipt gets the delete
							// success text.
							if( "200".equals(code) ) { //成功后
								if ( operation.equals("取消订单") ) {
									toast = "取消订单成功";
								} else if ( operation.equals("确认收货") ) {
									toast = "确认收货成功";
								} else {
									toast = "删除订单成功";
								}
								showShortToast(toast);
								Intent intent=new Intent("refresh");
						        // The screen broadcasts "refresh" and then closes itself, because
						        // the order it showed has changed or been removed.
						        sendBroadcast(intent);
								finish();
							} else{
								// Failure keeps the screen open and shows the server's data.error
								// text.
								String data=obj.getString("data");
								String msg= new JSONObject(data).getString("error");
								Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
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
