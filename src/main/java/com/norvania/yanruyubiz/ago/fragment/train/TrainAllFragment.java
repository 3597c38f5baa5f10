/*
 * Loads the current user's training orders into a pull-to-refresh list and shows a detail popup
 * for one order. onCreateView wires the views first in initEvents and then starts loading in
 * initDatas, which calls getOrderType when the network is up. The adapter and the fragment share
 * the allOrders list, so parsed orders appear once the adapter is notified. Tapping an order's
 * adapter callback saves its status and calls getRecord, which fetches the detail into orderRecord
 * and opens showPopupWindow. The popup's click listener later reads orderRecord to start dialing
 * or the map screen.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.train.MapViewActivity;
import com.norvania.yanruyubiz.ago.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.adapter.train.TrainAllAdapter;
import com.norvania.yanruyubiz.ago.entity.train.TOrderRecord;
import com.norvania.yanruyubiz.ago.entity.train.TrainOrder;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainAllFragment extends BaseFragment {
	
	/**
	 * The framework recreates fragments through the no-argument constructor below, so this
	 * constructor is only for direct creation, and the lint check is suppressed for it.
	 */
	@SuppressLint("ValidFragment")
	public TrainAllFragment(CApplication application, Activity context,
			Context mContext) {
		super(application, context, mContext);
	}
	public TrainAllFragment() {
		super();
	}
	private View view;
	private PullToRefreshListView plOrder;
	private TrainAllAdapter adapter;
	private EmptyLayout lay_empty;
	private PopupWindow popupWindow;
	/**
	 * Holds the status of the order whose callback fired most recently. It is set before getRecord
	 * starts and is read in showPopupWindow once the detail response arrives, not taken from the
	 * fetched record.
	 */
	private String status = "";

	/**
	 * Both requests share this one HttpUtils instance, and each sets the cache expiry to zero
	 * before sending so a cached GET response is not reused.
	 */
	HttpUtils utils = new HttpUtils();
	/**
	 * The adapter gets this same list object, so the positions the adapter callback reports index
	 * into it.
	 */
	private List<TrainOrder> allOrders = new ArrayList<TrainOrder>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_train, container, false);
		// initEvents must run first because initDatas uses lay_empty, which is only looked up
		// there.
		initEvents();
		initDatas();
		return view;
	}

	protected void initEvents() {
		plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
		lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
		adapter = new TrainAllAdapter(getActivity(), allOrders);
		plOrder.setAdapter(adapter);
		adapter.setIsonclick(isonclick);
		plOrder.setOnItemClickListener(ItemListener);
		
	}

	protected void initDatas() {
		// Clears the old orders so that a repeated load does not append duplicates to the shared
		// list.
		if (allOrders != null && allOrders.size() > 0) {
			allOrders.clear();
		}
		if (SystemTool.checkNet(getActivity())) {
			lay_empty.isLoading();
			getOrderType();
		}else {
			lay_empty.setVisibility(View.VISIBLE);
			// Without a network the request is skipped, and the empty layout shows an error type
			// different from the one used for failed or empty loads.
			lay_empty.setErrorType(1);
		}

	}
	private void getOrderType(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("userType",cApplication.getUserRole());
		params.addQueryStringParameter("type", "0");
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET,
				"http://www.beauty-shop.example:8999/web/px/user/loadTrainOrders.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						try {
							// A success response has code "200" and a data object whose "orders"
							// array holds one order per element, each parsed into a TrainOrder.
							// Any other code shows data.error as a toast. A JSONException is only
							// logged, and the empty layout is left as it was.
							JSONObject jobj = new JSONObject(result);
							String code = jobj.getString("code");// 状态码
							if ("200".equals(code)) {
								String data = jobj.getString("data");
								JSONObject jObject = new JSONObject(data);
								String order = jObject.getString("orders");
								JSONArray jsonArray = new JSONArray(order);
								for (int i = 0; i < jsonArray.length(); i++) {
									String string = jsonArray.getString(i);
									TrainOrder orders = JsonUtil.fromJson(string, TrainOrder.class);
									allOrders.add(orders);
								}
								// An empty "orders" array takes the else branch and shows the same
								// empty or error state as a server error.
								if (allOrders != null && allOrders.size() > 0) {
									adapter.setData(allOrders);
									adapter.notifyDataSetChanged();
									lay_empty.setVisibility(View.GONE);
								}else {
									lay_empty.setErrorType(3);
									lay_empty.setVisibility(
											View.VISIBLE);
								}

							} else {
								String data = jobj.getString("data");
								JSONObject jots = new JSONObject(data);
								String error = jots.getString("error");
								ToastUtils.showShortToast(error);
								lay_empty.setErrorType(3);
								lay_empty
										.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						lay_empty.setErrorType(3);
						lay_empty.setVisibility(View.VISIBLE);
					}
				});
	}

	
	/**
	 * The adapter reports a row index i, read from allOrders. Orders with a missing or empty order
	 * number only produce a toast, and no detail is requested.
	 */
	TrainAllAdapter.isonclick isonclick  = new TrainAllAdapter.isonclick() {
		@Override
		public void onclick(int i) {
			TrainOrder item = allOrders.get(i);
			if (item !=null) {
				String orderno = item.getOrder_no();
				if (orderno != null && orderno.length() > 0) {
					status = item.getStatus();
					getRecord(orderno);
				}else {
					
					ToastUtils.showShortToast("订单号为空！");
				}
			}
		}
	};
	/**
	 * Last fetched order detail. The popup's navigation button reads it after showPopupWindow has
	 * run, so it is always set by the time that button exists.
	 */
	TOrderRecord orderRecord;
	public void getRecord(String orderno){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("order_no",orderno);
		utils.configCurrentHttpCacheExpiry(0);
	utils.send(HttpRequest.HttpMethod.GET,
				"http://www.beauty-shop.example:8999/web/px/user/loadTrainOrderInfo.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						try {
							JSONObject jobj = new JSONObject(result);
							String code = jobj.getString("code");// 状态码
							if ("200".equals(code)) {
								String data = jobj.getString("data");
								JSONObject jObject = new JSONObject(data);
								// The detail sits under "loadTrainOrderInfo" inside data. The
								// popup opens only if JsonUtil returns a non-null record.
								String info = jObject.getString("loadTrainOrderInfo");

							    orderRecord = JsonUtil.fromJson(info, TOrderRecord.class);
							    if (orderRecord!=null) {
							    	showPopupWindow(orderRecord);
								}
							} else {
								String data = jobj.getString("data");
								JSONObject jots = new JSONObject(data);
								String error = jots.getString("error");
								ToastUtils.showShortToast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						// A network failure shows only the exception message. No popup opens and
						// orderRecord keeps its earlier value.
						ToastUtils.showShortToast(e.getMessage());
					}
				});
	}	
		
	
	/**
	 * The PopupWindow is built once and reused. Each call inflates a fresh layout and sets it as
	 * the content view, so fields left unset below show the layout's defaults rather than a
	 * previous order's values. Focusable is first passed as true and then turned off.
	 */
	private void showPopupWindow(TOrderRecord item) {
		View views = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow_success, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(views,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
		}
		popupWindow.setContentView(views);
		{
			LinearLayout layout = (LinearLayout) views
					.findViewById(R.id.pop_success);
			TextView txt_empty = (TextView) views.findViewById(R.id.txt_empty);
			TextView tv_state = (TextView) views.findViewById(R.id.tv_state);
			TextView tv_ordernumber = (TextView) views
					.findViewById(R.id.tv_ordernumber);
			TextView tv_theme = (TextView) views.findViewById(R.id.tv_theme);
			TextView tv_time = (TextView) views.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) views.findViewById(R.id.tv_address);
			TextView tv_number = (TextView) views.findViewById(R.id.tv_number);
			ImageView img_phone = (ImageView) views.findViewById(R.id.img_phone);//电话
			ImageView img_daohang = (ImageView) views.findViewById(R.id.img_daohang);//导航
			ImageView iv_cancle = (ImageView) views.findViewById(R.id.iv_cancle);//取消
			
			iv_cancle.setOnClickListener(listener);
			txt_empty.setOnClickListener(listener);
			img_phone.setOnClickListener(listener);
			img_daohang.setOnClickListener(listener);
			if (item!=null) {
				//服务电话
				if (item.getService_tel() != null&&item.getService_tel().length() > 0) {
					// An empty tag stands for "no number", so the phone click handler can show a
					// toast instead of dialing.
					img_phone.setTag(item.getService_tel());
				}else {
					img_phone.setTag("");
				}
				//活动地址
				if (item.getAddress() != null&&item.getAddress().length() > 0) {
					tv_address.setText(item.getAddress());
				}
				//订单号
				if (item.getOrder_no() != null&&item.getOrder_no().length() > 0) {
					tv_ordernumber.setText("订单号:"+item.getOrder_no());
				}
				//标题
				if (item.getTitle() != null&&item.getTitle().length() > 0) {
					tv_theme.setText(item.getTitle());
				}
				//开始时间
				if (item.getStart_time() != null&&item.getStart_time().length() > 0) {
					// Start and end are each formatted by TimeUtil and joined with "至". For
					// example, a start of A and an end of B display as "A至B". With no end time
					// only the start is shown, and with no start time the text is left unset even
					// if an end time exists.
					String startTime = TimeUtil.TimeToString(item.getStart_time());
					//结束时间
					if (item.getEnd_time() != null&&item.getEnd_time().length() > 0) {
						String endTime = TimeUtil.TimeToString(item.getEnd_time());
						startTime =startTime+"至"+endTime;
					}
					tv_time.setText(startTime);
				}
				if (item.getTicket_no() != null&&item.getTicket_no().length() > 0) {
					//取票号
					tv_number.setText(item.getTicket_no());
				}
				// Only status codes "20", "40", "55" and "60" get a label. Any other value leaves
				// tv_state with its layout text.
				if (status != null&&status.length() > 0) {
				if ("20".equals(status)) {
					tv_state.setText("状态: 报名成功");
				}else if ("40".equals(status)) {
					tv_state.setText("状态: 活动结束");
				}else if ("55".equals(status)) {
					tv_state.setText("状态: 等待退款");
				}else if ("60".equals(status)) {
					tv_state.setText("状态: 退款成功");
				}
			}
			}

		}
		
		// Anchored to the fragment's root view at the bottom with no offset. The window is
		// full-screen, so it covers the list.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Both txt_empty and iv_cancle only dismiss the popup.
			case R.id.txt_empty:
				popupWindow.dismiss();
				break;
			case R.id.img_phone:
				//服务电话
				String tag =(String) v.getTag();
				if (tag != null&&tag.length() > 0) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);  
			        Uri data = Uri.parse("tel:" + tag);  
			        intent.setData(data);  
			        startActivity(intent);  
				}else {
					ToastUtils.showShortToast("暂无手机号");
				}
				
				
				break;
			case R.id.img_daohang:
				// The map screen receives name, address, latitude and longitude as strings. It is
				// started only when both coordinates are non-empty; otherwise the user gets a
				// toast.
				Intent intentMap = new Intent();
				intentMap.setClass(getActivity(), MapViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name",orderRecord.getTitle());
				bundle.putString("address", orderRecord.getAddress());
				if (orderRecord.getLatitude() != null && orderRecord.getLatitude().length() > 0 
						&& orderRecord.getLongitude() != null && orderRecord.getLongitude().length() > 0 ){
					bundle.putString("latitude", orderRecord.getLatitude());
					bundle.putString("longitude", orderRecord.getLongitude());
					intentMap.putExtras(bundle);
					startActivity(intentMap);
				}else{
					ToastUtils.showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
				}
				break;
			case R.id.iv_cancle://取消
				popupWindow.dismiss();
				break;

			default:
				break;
			}

		}
	};
	OnItemClickListener ItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the list's adapter through getItemAtPosition rather than from
			// allOrders by index. It opens the lecture screen with the order's lecture id and a
			// fixed "state" of "5".
			TrainOrder item =  (TrainOrder)parent.getItemAtPosition(position);
			if (item !=null) {
				String id2 = item.getLecture_id();
				startActivity(new Intent(getActivity(),
						PeiXunZhuTiActivity.class).putExtra("id", id2)
						.putExtra("state", "5"));
			}

		}
	};
}
