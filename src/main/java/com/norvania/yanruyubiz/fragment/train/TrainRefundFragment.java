/*
 * Shows the user's training orders fetched with type "3", and lets the user open a detail popup
 * for one order or open the lecture screen for it. onCreateView inflates the layout, then
 * initEvents binds the list to an adapter backed by ReOrders, then initDatas clears that list and
 * calls getOrderType, whose callback fills it and switches the EmptyLayout. The adapter's click
 * callback copies the tapped order's status into the status field and calls getRecord. getRecord's
 * success path builds the popup in showPopupWindow, which reads that field. ReOrders, status and
 * popupWindow are the state shared between the callbacks, and listener dismisses the popup.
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
import com.norvania.yanruyubiz.activity.train.PeiXunZhuTiActivity;
import com.norvania.yanruyubiz.adapter.train.TrainAllAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.TOrderRecord;
import com.norvania.yanruyubiz.entiy.train.TrainOrder;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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

public class TrainRefundFragment extends BaseFragment {

	private View view;
	private CApplication app;
	private PullToRefreshListView plOrder;
	private EmptyLayout lay_empty;
	private TrainAllAdapter adapter;// 适配器

	private PopupWindow popupWindow;
	HttpUtils utils = new HttpUtils();

	@SuppressLint("ValidFragment")
	public TrainRefundFragment(CApplication application, Activity activity, Context context) {
		super(application, activity, context);
		// Both requests read the token from cApplication, which this constructor assigns; the
		// no-argument constructor does not assign it here.
		this.cApplication = application;
	}

	public TrainRefundFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_train, container, false);
		app = (CApplication) getActivity().getApplication();// 定义全局变量
		// initEvents must run before initDatas: initDatas calls lay_empty, and the request
		// callback uses adapter, both of which initEvents creates.
		initEvents();
		initDatas();
		return view;
	}

	@Override
	protected void initEvents() {
		plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
		lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);

		// The adapter is built on the same list instance that the request callback appends to and
		// later passes again through setData.
		adapter = new TrainAllAdapter(getActivity(), ReOrders);
		plOrder.setAdapter(adapter);
		adapter.setIsonclick(isonclick);
		plOrder.setOnItemClickListener(ItemListener);
	}

	@Override
	protected void initDatas() {

		// onSuccess appends rather than replaces, so clearing here keeps a reload from duplicating
		// rows.
		if (ReOrders != null && ReOrders.size() > 0) {
			ReOrders.clear();
		}
		// With no network no request is sent and the empty layout shows error type 1; otherwise it
		// shows loading until the callback swaps it for the list or error type 3.
		if (SystemTool.checkNet(getActivity())) {
			lay_empty.isLoading();
			getOrderType();
		} else {
			lay_empty.setVisibility(View.VISIBLE);
			lay_empty.setErrorType(1);
		}

	}

	/**
	 * Shared by the adapter, the click callback that indexes into it by position, and the request
	 * callback that fills it.
	 */
	private List<TrainOrder> ReOrders = new ArrayList<TrainOrder>();
	/**
	 * Set from the tapped order just before getRecord and read when the popup is filled, so it
	 * always reflects the most recently tapped order.
	 */
	private String status = "";

	/**
	 * 请求订单列表
	 */
	private void getOrderType() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("type", "3");
		// An expiry of 0 makes every call go to the server instead of reusing a cached xUtils
		// response.
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/px/user/loadTrainOrders.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					// Expected body: "code" with "200" on success, and "data" whose "orders" array
					// is parsed element by element into TrainOrder and appended.
					JSONObject object = new JSONObject(s);
					String code = object.getString("code");

					if ("200".equals(code)) {
						String data = object.getString("data");

						JSONObject obj = new JSONObject(data);
						String order = obj.getString("orders");
						JSONArray array = new JSONArray(order);
						for (int i = 0; i < array.length(); i++) {
							TrainOrder trainOrder = JsonUtil.fromJson(array.getString(i), TrainOrder.class);
							ReOrders.add(trainOrder);
						}
						// A successful reply with an empty array still ends in error type 3, the
						// same view as a failure.
						if (ReOrders != null && ReOrders.size() > 0) {
							adapter.setData(ReOrders);
							adapter.notifyDataSetChanged();
							lay_empty.setVisibility(View.GONE);
						} else {

							lay_empty.setErrorType(3);
							lay_empty.setVisibility(View.VISIBLE);

						}

					} else {
						// For a non-200 code the message comes from data.error and is toasted
						// before the empty view is shown.
						String data = object.getString("data");
						JSONObject obj = new JSONObject(data);
						String msg = obj.getString("error");
						showShortToast(msg);
						lay_empty.setErrorType(3);
						lay_empty.setVisibility(View.VISIBLE);

					}
				} catch (JSONException e) {
					// A missing key or malformed body lands here and is only printed, so the empty
					// layout keeps whatever state it had, such as loading.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure shows the same error type 3 as an empty result.
				lay_empty.setErrorType(3);
				lay_empty.setVisibility(View.VISIBLE);
			}
		});
	}

	// 获取预约记录详情
	public void getRecord(String order_no) {
		// Called from the adapter callback with a non-empty order number; it fetches that single
		// order's detail.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("order_no", order_no);
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/px/user/loadTrainOrderInfo.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject object = new JSONObject(json);
					String code = object.getString("code");
					if ("200".equals(code)) {

						String data = object.getString("data");
						JSONObject ob = new JSONObject(data);

						// The detail sits under data.loadTrainOrderInfo, and only a non-null
						// parsed record opens the popup.
						String orderInfo = ob.getString("loadTrainOrderInfo");
						TOrderRecord orderRrecord = JsonUtil.fromJson(orderInfo, TOrderRecord.class);
						if (orderRrecord != null) {
							showPopupWindow(orderRrecord);
						}

					} else {

						String data = object.getString("data");
						JSONObject ob = new JSONObject(data);
						String error = ob.getString("error");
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

	// 弹出详情

	private void showPopupWindow(TOrderRecord orderRrecord) {
		// Inflated on every call, but it is used only when a new window is built below.
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_success, null);

		// If the popup is already showing, no new window is made and none of the fields below are
		// filled; the existing window is shown again as is.
		if (popupWindow == null || !popupWindow.isShowing()) {
			// The window is full-screen; it is created focusable, and focus is then turned off on
			// the next lines.
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			// 引用控件
			LinearLayout pop_success = (LinearLayout) contentView.findViewById(R.id.pop_success);
			TextView txt_empty = (TextView) contentView.findViewById(R.id.txt_empty);
			TextView tv_state = (TextView) contentView.findViewById(R.id.tv_state);
			TextView tv_ordernumber = (TextView) contentView.findViewById(R.id.tv_ordernumber);
			TextView tv_theme = (TextView) contentView.findViewById(R.id.tv_theme);
			TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) contentView.findViewById(R.id.tv_address);
			TextView tv_number = (TextView) contentView.findViewById(R.id.tv_number);
			ImageView img_phone = (ImageView) contentView.findViewById(R.id.img_phone);
			ImageView iv_cancle = (ImageView) contentView.findViewById(R.id.iv_cancle);

			iv_cancle.setOnClickListener(listener);
			txt_empty.setOnClickListener(listener);
			img_phone.setOnClickListener(listener);

			if (orderRrecord != null) {
				if (orderRrecord.getService_tel() != null && orderRrecord.getService_tel().length() > 0) {
					// The tag holds the service number, or "" when there is none, so the click
					// listener can choose between dialing and a toast.
					img_phone.setTag(orderRrecord.getService_tel());
				} else {
					img_phone.setTag("");
				}
				if (orderRrecord.getAddress() != null && orderRrecord.getAddress().length() > 0) {
					tv_address.setText(orderRrecord.getAddress());
				}

				if (orderRrecord.getOrder_no() != null && orderRrecord.getOrder_no().length() > 0) {

					tv_ordernumber.setText("订单号:" + orderRrecord.getOrder_no());

				}

				if (orderRrecord.getTitle() != null && orderRrecord.getTitle().length() > 0) {
					tv_theme.setText(orderRrecord.getTitle());
				}

				if (orderRrecord.getStart_time() != null && orderRrecord.getStart_time().length() > 0) {
					// Start and end are each formatted by TimeUtil.Time_String and joined with
					// "至"; for example start A and end B give "A至B". Without a start time the
					// field stays unset even if an end exists.
					String start_time = com.norvania.yanruyubiz.util.TimeUtil.Time_String(orderRrecord.getStart_time());
					if (orderRrecord.getEnd_time() != null && orderRrecord.getEnd_time().length() > 0) {
						String end_time = com.norvania.yanruyubiz.util.TimeUtil.Time_String(orderRrecord.getEnd_time());
						start_time += "至" + end_time;
					}

					tv_time.setText(start_time);
				}

				if (orderRrecord.getTicket_no() != null && orderRrecord.getTicket_no().length() > 0) {
					tv_number.setText(orderRrecord.getTicket_no());
				}
				// Only the codes 20, 40, 55 and 60 map to a state label; any other value leaves
				// tv_state as the layout defines it.
				if (status != null && status.length() > 0) {
					if ("20".equals(status)) {
						tv_state.setText("状态: 报名成功");
					} else if ("40".equals(status)) {
						tv_state.setText("状态: 活动结束");
					} else if ("55".equals(status)) {
						tv_state.setText("状态: 等待退款");

					} else if ("60".equals(status)) {
						tv_state.setText("状态: 退款成功");
					}
				}

			}
			// 设置好参数之后再show
		}

		// The popup is anchored to the fragment's root view at the bottom edge.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * One listener serves all three popup controls and tells them apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_phone:
				// The tag was set in showPopupWindow; ACTION_DIAL opens the dialer with the number
				// filled in rather than placing the call.
				String s = (String) v.getTag();
				if (s != null && s.length() > 0) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + s);
					intent.setData(data);
					startActivity(intent);
				} else {
					showShortToast("暂无手机号");
				}

				break;
			case R.id.txt_empty:
				popupWindow.dismiss();

				break;
			case R.id.iv_cancle:
				popupWindow.dismiss();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * The adapter reports a position, which is used directly as an index into ReOrders; this
	 * depends on the adapter showing that list in the same order.
	 */
	TrainAllAdapter.isonclick isonclick = new TrainAllAdapter.isonclick() {

		@Override
		public void onclick(int i) {
			TrainOrder order = ReOrders.get(i);

			if (order != null) {

				String order_no = order.getOrder_no();
				if (order_no != null && order_no.length() > 0) {
					// status is assigned before the request so that the popup built in the
					// response shows this order's state.
					status = order.getStatus();
					getRecord(order_no);

				} else {
					showShortToast("订单号为空！");
				}

			}

		}
	};

	AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The order comes from getItemAtPosition, so the AdapterView resolves the position;
			// its lecture id is passed with state 5.
			TrainOrder order = (TrainOrder) parent.getItemAtPosition(position);
			if (order != null) {
				String lid = order.getLecture_id();
				startActivity(new Intent(getActivity(), PeiXunZhuTiActivity.class).putExtra("id", lid).putExtra("state", 5));
			}

		}

	};
}
