/*
 * Loads a user's training orders from a remote endpoint into a pull-to-refresh list and shows one
 * order's detail in a full-screen popup. onCreateView wires the list and adapter in initEvents,
 * then initDatas clears FinisOrders and requests the orders; the JSON callback appends each parsed
 * TrainOrder and either refreshes the adapter or shows the empty layout. Tapping a row opens
 * PeiXunZhuTiActivity for that lecture. The adapter's isonclick callback stores the order's status
 * and calls getRecord, whose response fills the popup. The status and orderRecord fields are
 * shared across these callbacks, so the popup and its buttons read whatever the latest detail
 * request stored.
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
 * 已结束的订单
 */
public class TrainFinishFragment extends BaseFragment {
	private PullToRefreshListView plOrder;
	private View view;
	private CApplication app;
	private EmptyLayout lay_empty;
	private TrainAllAdapter adapter;
	/**
	 * Status of the order whose detail was last requested. It stays "" until the first click, and
	 * in that case showPopupWindow sets no status label.
	 */
	private String status = "";
	/**
	 * Both requests share this instance. Each one sets the cache expiry to zero just before
	 * sending, so a repeated query is fetched again rather than answered from the xUtils cache.
	 */
	HttpUtils utils = new HttpUtils();
	private PopupWindow popupWindow;
	/**
	 * The adapter is given this same list, so appending here and calling notifyDataSetChanged is
	 * enough to update the rows.
	 */
	private List<TrainOrder> FinisOrders = new ArrayList<TrainOrder>();
	/**
	 * The position indexes FinisOrders directly. The status is copied before getRecord because the
	 * popup reads it only when the detail response arrives.
	 */
	TrainAllAdapter.isonclick isonclick = new TrainAllAdapter.isonclick() {
		public void onclick(int position) {
			TrainOrder order = FinisOrders.get(position);
			if (order != null) {
				String order_no = order.getOrder_no();
				if (order_no != null && order_no.length() > 0) {
					status = order.getStatus();
					getRecord(order_no);
				} else {
					showShortToast("订单号为空！");
				}
			}

		}
	};
	/**
	 * Set only by a successful getRecord response and only then is the popup shown, so the
	 * navigation button's handler always finds a non-null record.
	 */
	TOrderRecord orderRecord;

	public TrainFinishFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public TrainFinishFragment(CApplication application, Activity activity,
							   Context context) {
		super(application, activity, context);
		// The token and user type sent by both requests come from this application reference.
		cApplication = application;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_train, container, false);
		app = (CApplication) getActivity().getApplication();
		// initEvents must run first: initDatas uses lay_empty, and the order callback uses
		// adapter.
		initEvents();
		initDatas();
		return view;
	}

	@Override
	protected void initEvents() {
		plOrder = (PullToRefreshListView) view.findViewById(R.id.pl_order);
		lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
		adapter = new TrainAllAdapter(getActivity(), FinisOrders);
		plOrder.setAdapter(adapter);
		adapter.setIsonclick(isonclick);
		plOrder.setOnItemClickListener(ItemListener);
	}

	@Override
	protected void initDatas() {
		// Clearing first makes a reload replace the rows instead of appending duplicates. The null
		// test always passes because the field is initialised at declaration.
		if (FinisOrders != null && FinisOrders.size() > 0) {
			FinisOrders.clear();
		}
		// With no network, no request is sent and error type 1 is shown. Otherwise the loading
		// state stays visible until the callback changes it.
		if (SystemTool.checkNet(getActivity())) {
			lay_empty.isLoading();
			getOrderType();
		} else {
			lay_empty.setVisibility(view.VISIBLE);
			lay_empty.setErrorType(1);
		}
	}

	/**
	 * 获取已订消息
	 */

	private void getOrderType() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("userType", cApplication.getType());
		// The query carries the token and userType from the application plus a fixed type value of
		// "2".
		params.addQueryStringParameter("type", "2");
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, "http://www.server.example:8999/web/px/user/loadTrainOrders.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// "data" and "orders" are read with getString and parsed again, so each
						// can arrive either as a nested object/array or as JSON text. Each array
						// element's JSON text goes to JsonUtil.fromJson.
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) {
								String data = jsonObject.getString("data");
								JSONObject object = new JSONObject(data);
								String orders = object.getString("orders");
								JSONArray array = new JSONArray(orders);
								for (int i = 0; i < array.length(); i++) {
									String orderOnText = array.getString(i);
									TrainOrder order = JsonUtil.fromJson(
											orderOnText, TrainOrder.class);
									FinisOrders.add(order);
								}
								// An empty "orders" array ends here and shows error type 3, the
								// same as a server error.
								if (FinisOrders != null && FinisOrders.size() > 0) {
									adapter.setData(FinisOrders);
									adapter.notifyDataSetChanged();
									lay_empty.setVisibility(view.GONE);
								} else {
									lay_empty
											.setErrorType(3);
									lay_empty.setVisibility(view.VISIBLE);
								}
							} else {
								// For any code other than "200", the server's data.error text is
								// shown as a toast.
								String data = jsonObject.getString("data");
								JSONObject object = new JSONObject(data);
								String error = object.getString("error");
								showShortToast(error);
								lay_empty
										.setErrorType(3);
								lay_empty.setVisibility(view.VISIBLE);
							}

						} catch (JSONException e) {
							// Malformed JSON is only logged; no view is changed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure shows the same error type 3 as an empty result.
						lay_empty
								.setErrorType(3);
						lay_empty.setVisibility(view.VISIBLE);
					}
				});
	}

	AdapterView.OnItemClickListener ItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The row is looked up through the list view rather than by indexing FinisOrders, so
			// the view's own position mapping applies. The lecture id goes out as "id", and
			// "state" is fixed to "5".
			TrainOrder order = (TrainOrder) parent.getItemAtPosition(position);
			if (order != null) {
				String LectureId = order.getLecture_id();
				startActivity(
						new Intent(getActivity(), PeiXunZhuTiActivity.class)
								.putExtra("id", LectureId).putExtra("state", "5"));
			}

		}

	};

	/**
	 * Fetches one order's detail by order number. On code "200" it parses data.loadTrainOrderInfo
	 * into orderRecord and shows the popup; otherwise it toasts the server's error text.
	 */
	public void getRecord(String trainddNo) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("order_no", trainddNo);
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, "http://www.server.example:8999/web/px/user/loadTrainOrderInfo.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) {
								String data = jsonObject.getString("data");
								JSONObject order = new JSONObject(data);
								String loadTrainOrder = order
										.getString("loadTrainOrderInfo");
								orderRecord = JsonUtil.fromJson(loadTrainOrder,
										TOrderRecord.class);
								if (orderRecord != null) {
									showPopupWindow(orderRecord);
								}
							} else {
								String data = jsonObject.getString("data");
								JSONObject object = new JSONObject(data);
								String error = object.getString("error");
								showShortToast(error);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure toasts the exception's message, and no popup appears.
						showShortToast(error.getMessage());

					}
				});
	}

	/**
	 * 这是弹出popWindow
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(TOrderRecord orderRecord) {
		// A new window is built only when none exists or the current one is hidden. If one is
		// already showing, this freshly inflated view is discarded and the existing window is
		// shown again with its old contents.
		View popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow_success, null);
		if (popupWindow == null || !popupWindow.isShowing()) {
			// Both dimensions are MATCH_PARENT, so the window covers the screen. The constructor's
			// focusable flag is then turned off, while outside touches stay enabled.
			popupWindow = new PopupWindow(popview,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			LinearLayout pop_success = (LinearLayout) popview
					.findViewById(R.id.pop_success);
			TextView txt_empty = (TextView) popview
					.findViewById(R.id.txt_empty);
			TextView tv_state = (TextView) popview.findViewById(R.id.tv_state);
			TextView tv_ordernumber = (TextView) popview
					.findViewById(R.id.tv_ordernumber);
			TextView tv_theme = (TextView) popview.findViewById(R.id.tv_theme);
			TextView tv_time = (TextView) popview.findViewById(R.id.tv_time);
			TextView tv_address = (TextView) popview
					.findViewById(R.id.tv_address);
			TextView tv_number = (TextView) popview
					.findViewById(R.id.tv_number);
			ImageView img_phone = (ImageView) popview
					.findViewById(R.id.img_phone);
			ImageView iv_cancle = (ImageView) popview
					.findViewById(R.id.iv_cancle);
			ImageView img_daohang = (ImageView) popview
					.findViewById(R.id.img_daohang);
			// All four controls share one listener, which dispatches on the view id.
			iv_cancle.setOnClickListener(listener);
			txt_empty.setOnClickListener(listener);
			img_phone.setOnClickListener(listener);
			img_daohang.setOnClickListener(listener);
			if (orderRecord != null) {
				if (orderRecord.getService_tel() != null
						&& orderRecord.getService_tel().length() > 0) {
					// The phone number travels in the view's tag so the click handler needs no
					// lookup. An empty tag makes the handler show a toast instead of dialing.
					img_phone.setTag(orderRecord.getService_tel());
				} else {
					img_phone.setTag("");
				}
				if (orderRecord.getAddress() != null
						&& orderRecord.getAddress().length() > 0) {
					tv_address.setText(orderRecord.getAddress());
				}
				if (orderRecord.getOrder_no() != null
						&& orderRecord.getOrder_no().length() > 0) {
					tv_ordernumber.setText("订单号:" + orderRecord.getOrder_no());
				}
				if (orderRecord.getTitle() != null
						&& orderRecord.getTitle().length() > 0) {
					tv_theme.setText(orderRecord.getTitle());
				}
				// With both times present, the text is start, then "至", then end. With only a
				// start, it is the start alone. An end without a start shows nothing.
				if (orderRecord.getStart_time() != null
						&& orderRecord.getStart_time().length() > 0) {
					String startTime = orderRecord.getStart_time();
					String time = TimeUtil.TimeToString(startTime);
					if (orderRecord.getEnd_time() != null
							&& orderRecord.getEnd_time().length() > 0) {
						String endTime = orderRecord.getEnd_time();
						time += "至" + TimeUtil.TimeToString(endTime);
					}
					tv_time.setText(time);
				}
				if (orderRecord.getTicket_no() != null
						&& orderRecord.getTicket_no().length() > 0) {
					tv_number.setText(orderRecord.getTicket_no());
				}
				// Only codes 20, 40, 55 and 60 get a label. Any other status leaves the layout's
				// own text in place.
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
		}
		// Anchored to the fragment's root view at the bottom with zero offsets; since the window
		// is full-screen, this fills the view.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_cancle:// 关闭按钮
					popupWindow.dismiss();
					break;
				case R.id.img_phone:// 打电话
					// The tag is always a String here, because showPopupWindow sets either the
					// service number or "".
					String tel = (String) v.getTag();
					if (tel != null && tel.length() > 0) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + tel);
						intent.setData(data);
						startActivity(intent);
					} else {
						showShortToast("暂无手机号");
					}

					break;
				case R.id.txt_empty:// 结束关闭
					popupWindow.dismiss();
					break;

				case R.id.img_daohang:// 导航
					// The name and address are always put in the bundle. The map screen opens only
					// when both latitude and longitude are non-empty strings; otherwise a toast is
					// shown.
					Bundle bundle = new Bundle();
					bundle.putString("name", orderRecord.getTitle());
					bundle.putString("address", orderRecord.getAddress());
					if (orderRecord.getLatitude() != null
							&& orderRecord.getLatitude().length() > 0
							&& orderRecord.getLongitude() != null
							&& orderRecord.getLongitude().length() > 0) {
						bundle.putString("latitude", orderRecord.getLatitude());
						bundle.putString("longitude", orderRecord.getLongitude());
						startActivity(MapViewActivity.class, bundle);
					} else {
						showShortToast("你要前往的位置坐标不明确，请前往百度地图查找,谢谢配合");
					}

					break;
				default:
					break;
			}

		}
	};

}
