/*
 * Shows the user's training orders in a pull-to-refresh list and, on request, a full-screen ticket
 * popup for one order. onCreateView inflates the layout, initEvents wires the list to an adapter
 * that shares the allOrders list, and initDatas clears that list and starts the list request,
 * whose callback refills it. The adapter's button callback stores the order's status and calls
 * getRecord, whose response is stored in orderRecord and passed to showPopupWindow. The popup's
 * click listener later reads the phone tag and orderRecord to dial or open the map. Tapping the
 * row itself opens PeiXunZhuTiActivity instead.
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

public class TrainAllFragment extends BaseFragment {

	private View view; // 主view
	private PullToRefreshListView plOrder; // 所有订单列表
	private TrainAllAdapter adapter;
	private EmptyLayout lay_empty;
	/**
	 * Status of the order last picked through the adapter callback; showPopupWindow reads it to
	 * fill the state line, so it must be set before the detail request is sent.
	 */
	private String status="";
	/**
	 * One HttpUtils instance serves both requests, and each request sets the cache expiry to 0 on
	 * it before sending.
	 */
	HttpUtils utils = new HttpUtils();
	/**
	 * The adapter receives this same list instance in initEvents; it is cleared and refilled in
	 * place and never replaced in this class.
	 */
	private List<TrainOrder> allOrders = new ArrayList<TrainOrder>();
	/**
	 * Replaced on every successful detail load; the navigation button reads it after the popup is
	 * already showing.
	 */
	TOrderRecord orderRecord;//培训订单详情
	/**
	 * A new popup is created on every showPopupWindow call, so the dismiss buttons always close
	 * the most recent one.
	 */
	private PopupWindow popupWindow;

	public TrainAllFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public TrainAllFragment(CApplication application, Activity activity,
			Context context) {
		// Passes the application, activity and context to BaseFragment; cApplication, which
		// supplies the token and user type for the requests, comes from there.
		super(application, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view must exist before initEvents looks up its children, and initDatas depends
		// on lay_empty, which initEvents assigns.
		view = inflater.inflate(R.layout.fragment_train, container, false);
		initEvents(); // 初始化事件及控件
		initDatas(); // 初始化数据
		return view;
	}

	@Override
	protected void initEvents() {

		plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
		lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
		adapter = new TrainAllAdapter(getActivity(), allOrders);
		plOrder.setAdapter(adapter);
		// The adapter reports button taps through isonclick, which is separate from the whole-row
		// click handled by ItemListener.
		adapter.setIsonclick(isonclick);
		plOrder.setOnItemClickListener(ItemListener);
	}

	@Override
	protected void initDatas() {
		
		// Clearing before each load keeps a repeated call from appending the new response to the
		// orders of the previous one.
		if (allOrders != null && allOrders.size() > 0) {
			allOrders.clear();
		}
		// With no network, no request is sent and the empty layout shows error type 1; otherwise
		// it shows its loading state until the response arrives.
		if (SystemTool.checkNet(getActivity())) { // 有网
			lay_empty.isLoading();
			getOrderType();
		} else { // 无网
			lay_empty.setVisibility(View.VISIBLE);
			lay_empty.setErrorType(1);
		}
	}

	/**
	 * 获取所有订单信息
	 */
	private void getOrderType() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("userType", cApplication.getType());
		params.addQueryStringParameter("type", "0");
		// An expiry of 0 makes every call reach the server instead of reusing a cached response.
		utils.configCurrentHttpCacheExpiry(0);// 设置缓存为0
		utils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/user/loadTrainOrders.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							String json = responseInfo.result;
							// Expected shape: a top-level code, and a data field that holds a JSON
							// object; on "200" data.orders is the order array, otherwise
							// data.error is a message.
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) { // 获取数据成功
								String data = jsonObject.getString("data");
								JSONObject jsob = new JSONObject(data);
								String orders = jsob.getString("orders");
								JSONArray jsonArray = new JSONArray(orders);
								// Each array element is converted to a TrainOrder and appended, so
								// a three-element array gives three rows; an empty array leaves
								// the list empty and falls through to error type 3.
								for (int i = 0; i < jsonArray.length(); i++) {
									TrainOrder order = JsonUtil.fromJson(
											jsonArray.getString(i),
											TrainOrder.class);
									allOrders.add(order);
								}
								if (allOrders != null && allOrders.size() > 0) {
									adapter.setData(allOrders);
									adapter.notifyDataSetChanged();
									lay_empty.setVisibility(View.GONE);
								} else { // 无数据
									lay_empty
											.setErrorType(3);
									lay_empty.setVisibility(View.VISIBLE);
								}
							} else { // 获取数据失败
								String data = jsonObject.getString("data");
								JSONObject jsob = new JSONObject(data);
								String error = jsob.getString("error");
								showShortToast(error);
								lay_empty
										.setErrorType(3);
								lay_empty.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							// A parse failure is only logged, so the empty layout stays in
							// whatever state it was in, such as loading.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows the same error type 3 as an empty result.
						lay_empty.setErrorType(3);
						lay_empty.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * adapter回调
	 */
	TrainAllAdapter.isonclick isonclick = new TrainAllAdapter.isonclick() {

		@Override
		public void onclick(int pos) {
			// pos is used as a direct index into allOrders, which works because the adapter holds
			// this same list.
			TrainOrder trainOrder=allOrders.get(pos);
			if(trainOrder != null){
				String order_no=trainOrder.getOrder_no();
				if(order_no !=null && order_no.length()>0){
					// The status is saved now, because the detail response carries no status of
					// its own that is used here.
					status = trainOrder.getStatus();
					getRecord(order_no); // 获取培训票信息
				}else{
					showShortToast("订单号为空！");
				}
				
			}

		}
	};

	/**
	 * 获取票录详情
	 */
	public void getRecord(String order_no) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("order_no", order_no);
		utils.configCurrentHttpCacheExpiry(0);// 设置缓存为0
		utils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/user/loadTrainOrderInfo.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String json = responseInfo.result;
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) { // 获取数据成功
								String data = jsonObject.getString("data");
								JSONObject jsob = new JSONObject(data);
								// The record sits under data.loadTrainOrderInfo; it is kept in
								// orderRecord so the navigation button can use it after the popup
								// opens.
								String record = jsob.getString("loadTrainOrderInfo");
								orderRecord = JsonUtil.fromJson(record,
										TOrderRecord.class);
								if (orderRecord != null) {
									showPopupWindow(orderRecord);
								}
							}else{ // 获取数据失败
								String data = jsonObject.getString("data");
								JSONObject jsob = new JSONObject(data);
								String error = jsob.getString("error");
								showShortToast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Unlike the list request, a failure here only shows a toast with the
						// exception's message.
						showShortToast(error.getMessage());
					}
				});
	}

	/**
	 * 票
	 */
	private void showPopupWindow(TOrderRecord record) {
		View views = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow_success, null);
		// 每次按当前订单重新构建弹窗内容
		popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);

		LinearLayout layout = (LinearLayout) views
				.findViewById(R.id.pop_success);
		TextView txt_empty = (TextView) views
				.findViewById(R.id.txt_empty);
		
		TextView tv_state= (TextView) views.findViewById(R.id.tv_state);// 状态
		TextView tv_ordernumber= (TextView) views.findViewById(R.id.tv_ordernumber);// 单号
		TextView tv_theme = (TextView) views.findViewById(R.id.tv_theme);// 主题
		TextView tv_time = (TextView) views.findViewById(R.id.tv_time);// 时间
		TextView tv_address = (TextView) views
				.findViewById(R.id.tv_address);// 地址
		TextView tv_number = (TextView) views.findViewById(R.id.tv_number);// 票号

		ImageView img_phone = (ImageView) views
				.findViewById(R.id.img_phone);// 电话
		ImageView img_daohang = (ImageView) views
				.findViewById(R.id.img_daohang);// 导航
		ImageView iv_cancle = (ImageView) views.findViewById(R.id.iv_cancle);// 关闭		


		// 点击事件
		iv_cancle.setOnClickListener(listener);
		txt_empty.setOnClickListener(listener);
		img_phone.setOnClickListener(listener);
		img_daohang.setOnClickListener(listener);

		
		// Only non-empty fields replace the layout's default text. The service phone is stored as
		// the image's tag for the click listener, and an empty string there means no number is
		// available.
		if (record != null) {
			// 为标记设置值
			if (record.getService_tel() != null
					&& record.getService_tel().length() > 0) {
				img_phone.setTag(record.getService_tel());
			} else {
				img_phone.setTag("");
			}
			
			if (record.getAddress() != null
					&& record.getAddress().length() > 0) {
				tv_address.setText(record.getAddress());
			}
			
			if (record.getOrder_no() != null
					&& record.getOrder_no().length() > 0) {
				tv_ordernumber.setText("订单号:" + record.getOrder_no());
			}
			
			if (record.getTitle() != null && record.getTitle().length() > 0) {
				tv_theme.setText(record.getTitle());
			}
			
			if (record.getStart_time() != null
					&& record.getStart_time().length() > 0) {
				// The start time is formatted with TimeUtil, and the end time is appended after
				// "至" only if it is present, e.g. "start至end"; with no start time, tv_time keeps
				// its default text even if an end time exists.
				String time = TimeUtil.TimeToString(
						record.getStart_time());
				if(record.getEnd_time() != null
						&& record.getEnd_time().length() > 0){
					time = time +"至"+ TimeUtil.TimeToString(
							record.getEnd_time());
				}
				tv_time.setText(time);
			}
			
			if (record.getTicket_no() != null
					&& record.getTicket_no().length() > 0) {
				tv_number.setText(record.getTicket_no());
			}
			// Only status codes 20, 40, 55 and 60 have labels; any other value leaves tv_state
			// unchanged.
			if(status != null && status.length() > 0){
				if("20".equals(status)){
					tv_state.setText("状态: 报名成功");
				}else if("40".equals(status)){
					tv_state.setText("状态: 活动结束");
				}else if("55".equals(status)){
					tv_state.setText("状态: 等待退款");
				}else if("60".equals(status)){
					tv_state.setText("状态: 退款成功");
				}
			}	
		}
		// The popup is anchored to the fragment's root view at the bottom, with no offset.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	// 监听器
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_phone: // 电话
				// The number comes from the tag set in showPopupWindow. ACTION_DIAL only opens the
				// dialer with the number filled in, and an empty tag shows a toast instead.
				String number = (String) v.getTag();
				if (number != null && number.length() > 0) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + number);
					intent.setData(data);
					startActivity(intent);
				} else {
					showShortToast("暂无手机号");
				}

				break;
			// Both this text and iv_cancle close the popup that is currently stored in the field.
			case R.id.txt_empty: // 关闭
				popupWindow.dismiss();
				break;
			case R.id.img_daohang: // 导航
				
				Bundle bundle = new Bundle();
				// The name and address are always put in the bundle, but MapViewActivity is
				// started only when both latitude and longitude are non-empty.
				bundle.putString("name", orderRecord.getTitle());
				bundle.putString("address", orderRecord.getAddress());
				if(orderRecord.getLatitude()!=null&&orderRecord.getLatitude().length()>0&&orderRecord.getLongitude()!=null&&orderRecord.getLongitude().length()>0){
					bundle.putString("latitude", orderRecord.getLatitude());
					bundle.putString("longitude", orderRecord.getLongitude());
					startActivity(MapViewActivity.class, bundle);
				}else{
					showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
				}
				break;
			case R.id.iv_cancle: // 取消
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ListView列表的监听
	 */
	AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TrainOrder train = null;
			// The item comes from the parent's getItemAtPosition rather than from indexing
			// allOrders. The lecture id and a fixed state of "5" are passed to
			// PeiXunZhuTiActivity.
			train = (TrainOrder) parent.getItemAtPosition(position);
			if(train != null){
				String lecture_id=train.getLecture_id();
				startActivity(new Intent(getActivity(),PeiXunZhuTiActivity.class).putExtra("id", lecture_id).putExtra("state", "5"));
			}
			
		}
	};

}
