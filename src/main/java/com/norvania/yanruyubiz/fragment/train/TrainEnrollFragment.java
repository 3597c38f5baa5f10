/*
 * Shows the signed-in user's training enrollment orders in a pull-to-refresh list and can open a
 * bottom popup with one order's details. onCreateView inflates the layout, wires the adapter and
 * click callbacks, then loads orders over HTTP into the shared tOrders list that the adapter
 * displays. Tapping an entry's detail control stores that order's status in a field and fetches
 * its record into orderRecord, which fills a reused PopupWindow whose buttons dial, dismiss or
 * open the map screen. Tapping the row itself opens the lecture screen instead. initEvents must
 * run before initDatas, because loading writes to the empty layout and adapter that initEvents
 * creates.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.MapViewActivity;
import com.norvania.yanruyubiz.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.adapter.train.TrainAllAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.TOrderRecord;
import com.norvania.yanruyubiz.entiy.train.TrainOrder;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

/**
 * 教育培训——报名
 *
 */
@SuppressLint("ValidFragment")
public class TrainEnrollFragment extends BaseFragment {

	/**
	 * Root view inflated in onCreateView; initEvents looks up its children and showPopupWindow
	 * anchors the popup to it.
	 */
	private View view;
	/**
	 * Created on the first detail request and reused afterwards, so every dismiss in the click
	 * listener targets this one instance.
	 */
	private PopupWindow popupWindow;
	private CApplication app;
	/**
	 * Last detail record fetched by getRecord; the navigation button reads this field, not the
	 * argument passed to showPopupWindow.
	 */
	TOrderRecord orderRecord;
	private PullToRefreshListView plOrder;
	private EmptyLayout lay_empty;
	private TrainAllAdapter adapter;
	/**
	 * Status of the order whose detail was last requested, copied from the list item; the popup's
	 * state text comes from this value, not from the detail response.
	 */
	private String status = "";
	/**
	 * Shared by both requests; each call sets the cache expiry to zero before sending, so every
	 * load queries the server instead of reusing a cached response.
	 */
	HttpUtils utils = new HttpUtils();
	//当前用户的报名列表
	private List<TrainOrder> tOrders = new ArrayList<TrainOrder>();

	/**
	 * Public no-argument constructor, which Android needs to re-create a fragment.
	 */
	public TrainEnrollFragment() {
	}

	/**
	 * Hands the application, activity and context to BaseFragment and also keeps the application
	 * in cApplication, which both requests read for the token and user type.
	 */
	public TrainEnrollFragment(CApplication cApplication, Activity activity,
			Context context) {
		super(cApplication, activity, context);

		this.cApplication = cApplication;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_train, container, false);
		app = (CApplication) getActivity().getApplication();

		//初始化界面控件
		initEvents();
		//加载用户教育报名和已报名数据
		initDatas();
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initEvents() {
		plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
		lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
		// The adapter wraps tOrders itself, so items added to that list appear once
		// notifyDataSetChanged runs.
		adapter = new TrainAllAdapter(getActivity(), tOrders);
		plOrder.setAdapter(adapter);
		// The detail control inside each row reports through this adapter callback, while taps on
		// the row itself go through the list's item listener.
		adapter.setIsonclick(isonclick);
		plOrder.setOnItemClickListener(ItemListener);

	}

	@Override
	protected void initDatas() {
		//先清空列表数据
		if(tOrders != null && tOrders.size() > 0){
			tOrders.clear();
		}
		if(SystemTool.checkNet(getActivity())){
			lay_empty.isLoading();
			getOrderType();
		}else{
			lay_empty.setVisibility(View.VISIBLE);
			lay_empty.setErrorType(1);
		}
		
	}

	/**
	 * 获取报名和已报名的标识
	 */
	private void getOrderType() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",cApplication.getToken());
		params.addQueryStringParameter("userType",cApplication.getType());
		params.addQueryStringParameter("type","1");
		utils.configCurrentHttpCacheExpiry(0);
		// Asynchronous GET with the token, the user type and a fixed type of "1"; the list is
		// filled only inside the callback.
		utils.send(HttpRequest.HttpMethod.GET,"http://api.example:8999/web/px/user/loadTrainOrders.do",params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
					try {
						JSONObject object = new JSONObject(s);
						// The body nests JSON inside strings: code, then data as an object, then
						// orders as an array whose elements JsonUtil maps to TrainOrder. For
						// example {"code":"200","data":{"orders":[{…},{…}]}} adds two orders.
						String code = object.getString("code");
						if ("200".equals(code)) {
							String data = object.getString("data");
							JSONObject object1 = new JSONObject(data);
							String order = object1.getString("orders");
							JSONArray orderArray = new JSONArray(order);
							for (int i = 0; i < orderArray.length(); i++) {
								TrainOrder trainOrder = JsonUtil.fromJson(orderArray.getString(i), TrainOrder.class);
								tOrders.add(trainOrder);
							}
							// An empty array leaves the list empty and shows error type 3, the
							// same state as a non-200 code or a network failure.
							if(tOrders != null && tOrders.size() > 0){
								adapter.setData(tOrders);
								adapter.notifyDataSetChanged();
								lay_empty.setVisibility(View.GONE);
							}else{
								lay_empty.setErrorType(3);
								lay_empty.setVisibility(View.VISIBLE);
							}
						}else{
							String data = object.getString("data");
							JSONObject object1 = new JSONObject(data);
							String error = object1.getString("error");
							showShortToast(error);
							lay_empty.setErrorType(3);
							lay_empty.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					lay_empty.setErrorType(3);
					lay_empty.setVisibility(View.VISIBLE);
				}
			});
	}

	/**
	 * 教育培训--报名--已报名--进去的接口
	 * @param WithOrderNum
	 */
	public void getRecord(String WithOrderNum) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",cApplication.getToken());  
		params.addQueryStringParameter("order_no",WithOrderNum);
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/user/loadTrainOrderInfo.do", params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if ("200".equals(code)) {
								String data = object.getString("data");
								JSONObject object2 = new JSONObject(data);
								// The record sits under data.loadTrainOrderInfo and is kept in
								// orderRecord so the navigation button can read it later.
								String jsonString = object2.getString("loadTrainOrderInfo");
								orderRecord = JsonUtil.fromJson(jsonString, TOrderRecord.class);
								if(orderRecord != null){
									showPopupWindow(orderRecord);
								}
							} else {
								String  data = object.getString("data");
								JSONObject object3 = new JSONObject(data);
								String error = object3.getString("error");
								showShortToast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						showShortToast(e.getMessage());
					}
				});

	}

	/**
	 * 
	 * 弹出popwindow，显示报名订单详情
	 */
	private void showPopupWindow(TOrderRecord orderRecord2) {
		// A fresh content view is inflated on every call, so text and listeners always bind to new
		// views; a reused window only swaps its content.
		View views = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_success, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
					true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
		} else {
			//复用弹窗时换上本次订单的内容
			popupWindow.setContentView(views);
		}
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
		ImageView img_phone = (ImageView) views.findViewById(R.id.img_phone);
		ImageView iv_cancle = (ImageView) views.findViewById(R.id.iv_cancle);
		ImageView img_daohang = (ImageView) views.findViewById(R.id.img_daohang);
		//设置监听
		iv_cancle.setOnClickListener(listener);
		txt_empty.setOnClickListener(listener);
		img_phone.setOnClickListener(listener);
		img_daohang.setOnClickListener(listener);
		// Each field is set only when non-empty, otherwise the layout's own text stays; the phone
		// tag falls back to an empty string so the dial handler shows a toast instead.
		if(orderRecord2 != null){
			if(orderRecord2.getService_tel() != null && orderRecord2.getService_tel().length() > 0){
				img_phone.setTag(orderRecord2.getService_tel());
			}else{
				img_phone.setTag("");
			}
			if(orderRecord2.getAddress() != null && orderRecord2.getAddress().length() > 0){
				tv_address.setText(orderRecord2.getAddress());
			}
			if(orderRecord2.getOrder_no() != null && orderRecord2.getOrder_no().length() > 0){
				tv_ordernumber.setText("订单号:"+orderRecord2.getOrder_no());
			}
			if(orderRecord2.getTitle() != null && orderRecord2.getTitle().length() > 0){
				tv_theme.setText(orderRecord2.getTitle());
			}
			// Shows the start alone, or "start至end" when both exist; an end time without a start
			// shows nothing.
			if(orderRecord2.getStart_time() != null && orderRecord2.getStart_time().length() > 0){
				String time = TimeUtil.TimeToString(orderRecord2.getStart_time());
				if(orderRecord2.getEnd_time() != null && orderRecord2.getEnd_time().length() > 0){
					time = time+"至"+TimeUtil.TimeToString(orderRecord2.getEnd_time());
				}
				tv_time.setText(time);
			}
			if(orderRecord2.getTicket_no() != null && orderRecord2.getTicket_no().length() > 0){
				tv_number.setText(orderRecord2.getTicket_no());
			}
			// Codes other than the four handled here leave the state line with the layout's
			// default text.
			if(status != null && status.length() > 0){
				//报名成功
				if("20".equals(status)){
					tv_state.setText("状态: 报名成功");
					//活动结束
				}else if("40".equals(status)){
					tv_state.setText("状态: 活动结束");
					//等待退款
				}else if("55".equals(status)){
					tv_state.setText("状态: 等待退款");
					//退款成功
				}else if("60".equals(status)){
					tv_state.setText("状态: 退款成功");
				}
			}
		}
		// Shown over the fragment's root at the bottom with no offset.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	//列表项中查看订单详情的点击回调
	TrainAllAdapter.isonclick isonclick = new TrainAllAdapter.isonclick() {
		@Override
		public void onclick(int pos) {
			// pos indexes tOrders directly, which works because the adapter was built on that same
			// list.
			TrainOrder trainOrder = tOrders.get(pos);
			if(trainOrder != null){
				String orderNo = trainOrder.getOrder_no();
				//订单号不为空,进入到详情
				if(orderNo != null && orderNo.length() > 0){
					// Stored before the request because the popup reads it only when the
					// asynchronous response arrives.
					status = trainOrder.getStatus();
					getRecord(orderNo);
				}else{
					showShortToast("订单号为空！");
				}
			}
		}
	};
	/**
	 * 弹窗中拨打电话、关闭和导航的点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_cancle:
				popupWindow.dismiss();
				break;
			case R.id.img_phone:
				// The tag is the service number set in showPopupWindow; ACTION_DIAL opens the
				// dialer with it filled in rather than placing the call.
				String tag = (String) v.getTag();
				if(tag != null && tag.length() > 0){
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + tag);
					intent.setData(data);
					startActivity(intent);
				}else{
					showShortToast("暂无手机号");
				}
				break;
			case R.id.txt_empty:
				popupWindow.dismiss();
				break;
			//点击跳转地图显示导航
			case R.id.img_daohang:
				Bundle extras = new Bundle();
				// Name and address are always passed, but the map screen opens only when both
				// latitude and longitude are non-empty strings.
				extras.putString("name", orderRecord.getTitle());
				extras.putString("address", orderRecord.getAddress());
				if(orderRecord.getLatitude() != null && orderRecord.getLatitude().length() > 0 && orderRecord.getLongitude() != null && orderRecord.getLongitude().length() > 0){
					extras.putString("latitude", orderRecord.getLatitude());
					extras.putString("longitude", orderRecord.getLongitude());
					startActivity(MapViewActivity.class, extras);
				}else{
					showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
				}
				break;
			}
		}
	};
	/**
	 * 点击列表项进入培训主题详情
	 */
	AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the item through the adapter view rather than tOrders, so the list resolves
			// the position itself; the lecture screen gets the lecture id and a fixed state of
			// "5".
			TrainOrder order = (TrainOrder) parent.getItemAtPosition(position);
			if(order != null){
				String LectureId = order.getLecture_id();
				startActivity(new Intent(getActivity(), PeiXunZhuTiActivity.class).putExtra("id", LectureId).putExtra("state", "5"));
			}
		}
	};
}
