/*
 * Loads a list of customer records when the view is created, lets the merchant narrow it by phone
 * number, and on tapping a record swaps to an order panel filled from a second request for that
 * user. From an order row a dialog collects a courier name and tracking number, which are posted
 * back to the server. Two panels, ll_search and ll_lookorder, are toggled by visibility in the
 * same layout. Both lists are cleared and refilled in place so their adapters keep showing them,
 * and fields such as searchid, name and number carry values from one callback to the next request.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.toker.LookOrderAdapter;
import com.norvania.yanruyubiz.adapter.toker.SearchAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.toker.SearchDetail.TotalOrderBean;
import com.norvania.yanruyubiz.entiy.toker.SearchDetail.TotalOrderBean.orderBean;
import com.norvania.yanruyubiz.entiy.toker.SearchDetail.TotalOrderBean.orderBean.orderItemsBean;
import com.norvania.yanruyubiz.entiy.toker.SearchPhone;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.TimeUtil;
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

public class SearchFragment extends BaseFragment {

	/**
	 * One client serves all four requests, and each request sets cache expiry to 0 just before
	 * sending so GET results are never answered from the client's cache.
	 */
	HttpUtils utils = new HttpUtils();
	private EditText et_phonenumber;
	private TextView tv_search;
	private ListView pl_order;
	private ListView pl_order1;

	private TextView tv_name;
	private TextView tv_number;
	private TextView tv_time;

	CApplication app;

	/**
	 * Backs SearchAdapter; it is only ever cleared and refilled, never replaced, so the adapter
	 * keeps pointing at live data.
	 */
	private List<SearchPhone> searchPhones = new ArrayList<SearchPhone>();
	SearchPhone search;
	SearchAdapter adapter;
	LookOrderAdapter lookadapter;
	LinearLayout activity_main;

	String type;
	String phone;
	/**
	 * Set when a search row is tapped and read by sendLookOrder as the searchUserId parameter.
	 */
	String searchid;
	/**
	 * Order id of the row whose delivery button was tapped.
	 */
	String id;
	/**
	 * name and number are filled from the delivery dialog and read later by SendDelivery, so they
	 * must be set before that call.
	 */
	String name;
	String number;

	/**
	 * Backs LookOrderAdapter; positions passed to the delivery callback index into this same list.
	 */
	List<orderBean> orderbean = new ArrayList<TotalOrderBean.orderBean>();
	List<orderItemsBean> orderitembean = new ArrayList<TotalOrderBean.orderBean.orderItemsBean>();

	private LinearLayout ll_lookorder;
	private LinearLayout ll_search;

	FragmentManager manager;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment after a
	 * configuration change.
	 */
	public SearchFragment() {

	};

	/**
	 * When the system recreates the fragment it uses the empty constructor, which is why
	 * onCreateView reads app from the activity instead of depending on this one.
	 */
	@SuppressLint("ValidFragment")
	public SearchFragment(CApplication app, Activity activity, Context context) {
		super(app, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_toker_search, null);

		// app must be set before initDatas, because sendRequest reads the token and type from it.
		app = (CApplication) getActivity().getApplication();
		// initViews builds the adapters that the request callbacks notify, so it has to run before
		// initDatas starts any request.
		initViews(view);
		initEvents();
		initDatas();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment always shows the search panel, even if an order panel was open
		// before.
		ll_lookorder.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
	}

	private void initViews(View view) {
		et_phonenumber = (EditText) view
				.findViewById(R.id.et_phonenumber);
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		pl_order = (ListView) view.findViewById(R.id.pl_order);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		ll_lookorder = (LinearLayout) view.findViewById(R.id.ll_lookorder);
		ll_lookorder.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);


		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		pl_order1 = (ListView) view.findViewById(R.id.pl_order1);
		activity_main = (LinearLayout) view.findViewById(R.id.activity_main);

		// The adapter is handed the searchPhones list itself, so later clear and add calls show up
		// after notifyDataSetChanged.
		adapter = new SearchAdapter(getActivity(), searchPhones);
		pl_order.setAdapter(adapter);
		pl_order.setVisibility(View.VISIBLE);
		// Row taps in the search list arrive at lookorder with the tapped position.
		adapter.setLookorder(lookorder);

		tv_search.setOnClickListener(listener);

		// The order adapter reports delivery taps through delivery and other taps through wait.
		lookadapter = new LookOrderAdapter(getActivity(), orderbean);
		pl_order1.setAdapter(lookadapter);
		lookadapter.setDelivery(delivery);
		lookadapter.setWait(wait);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_search:
				// Old results are cleared at once so they vanish while the new search is in
				// flight.
				if (searchPhones != null && searchPhones.size() > 0) {
					searchPhones.clear();
					adapter.notifyDataSetChanged();
				}
				phone = et_phonenumber.getText().toString();
				et_phonenumber.setText(phone);
				// sendRequest1 reads the phone field just assigned above.
				sendRequest1();
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Flag 0 hides the keyboard opened for the phone field once the search is sent.
				imm.hideSoftInputFromWindow(et_phonenumber.getWindowToken(), 0); // 强制隐藏键盘
				break;

			default:
				break;
			}
		}
	};

	SearchAdapter.lookorder lookorder = new SearchAdapter.lookorder() {

		@Override
		public void onclick(int position) {
			// position comes from SearchAdapter, which shows this same list, so the index lines
			// up.
			SearchPhone searchPhone = searchPhones.get(position);
			if (searchPhone != null) {
				// An empty or null field leaves the header's earlier text in place instead of
				// blanking it.
				if (searchPhone.getYiName() != null
						&& searchPhone.getYiName().length() > 0) {
					tv_name.setText(searchPhone.getYiName());
				}
				if (searchPhone.getPhone() != null
						&& searchPhone.getPhone().length() > 0) {
					tv_number.setText(searchPhone.getPhone());
				}
				if (searchPhone.getCreateTime() != null
						&& searchPhone.getCreateTime().length() > 0) {
					tv_time.setText(TimeUtil.timeToString(searchPhone
							.getCreateTime()));
				}
				// If the record is null, searchid keeps its previous value and the order request
				// reuses it.
				searchid = searchPhone.getYiUserId();
			}
			// Switches from the list panel to the order panel before orders arrive; the order list
			// fills in when the response lands.
			ll_search.setVisibility(View.GONE);
			ll_lookorder.setVisibility(View.VISIBLE);
			pl_order1.setVisibility(View.VISIBLE);
			sendLookOrder();
		}
	};

	LookOrderAdapter.delivery delivery = new LookOrderAdapter.delivery() {

		@Override
		public void onclick(int position) {
			// Indexes orderbean, the list LookOrderAdapter displays.
			orderBean orderBean1 = orderbean.get(position);
			id = orderBean1.getOrderId();
			showDialogDelivery(id);
		}
	};

	LookOrderAdapter.wait wait = new LookOrderAdapter.wait() {

		@Override
		public void onclick(int position) {

		}
	};

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// The first load sends no phone parameter and so fetches the unfiltered list from the same
		// endpoint the search uses.
		sendRequest();
		ll_lookorder.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
	}

	// 查看订单接口
	private void sendLookOrder() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("searchUserId", searchid);
		params.addQueryStringParameter("token", app.getToken());
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(
				HttpRequest.HttpMethod.GET,
				"http://merchant-api.example:8999/web/toker/Merchant/findOrder.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							// The response nests data.resultData.totalOrder.order; each level is
							// read as a string and parsed again, ending at a JSON array of orders.
							JSONObject obj = new JSONObject(s);
							String code = obj.getString("code");
							if ("200".equals(code)) {
								// Old orders are cleared only on code 200, so any other code
								// leaves the previous orders on screen.
								if (orderbean != null && orderbean.size() > 0) {
									orderbean.clear();
								}
								String data = obj.getString("data");
								JSONObject dataObj = new JSONObject(data);
								String resultData = dataObj
										.getString("resultData");
								JSONObject resultDataObj = new JSONObject(
										resultData);
								String totalOrder = resultDataObj
										.getString("totalOrder");
								JSONObject totalOrderObj = new JSONObject(
										totalOrder);
								String order = totalOrderObj.getString("order");

								JSONArray array = new JSONArray(order);
								List<orderBean> orderBeans = new ArrayList<TotalOrderBean.orderBean>();
								// Each element is mapped with JsonUtil.fromJson into a temporary
								// list, then added to orderbean in one step before the single
								// adapter refresh.
								for (int i = 0; i < array.length(); i++) {
									orderBean orderBean1 = JsonUtil.fromJson(
											array.getString(i), orderBean.class);
									orderBeans.add(orderBean1);
								}
								orderbean.addAll(orderBeans);
								lookadapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A network failure empties the order panel and shows a toast saying the
						// order lookup failed.
						orderbean.clear();
						lookadapter.notifyDataSetChanged();
						showShortToast("订单查询失败");
					}
				});
	}

	// 请求通用信息的接口
	private void sendRequest() {
		// 区分商家的类型
		type = app.getType();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		// The app type is mapped before sending: "0" is sent as type=1 and "1" as type=2; any
		// other value sends no type parameter at all.
		if ("0".equals(app.getType())) {
			type = "1";
			params.addQueryStringParameter("type", type);
		} else if ("1".equals(app.getType())) {
			type = "2";
			params.addQueryStringParameter("type", type);
		}
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(
				HttpRequest.HttpMethod.GET,
				"http://merchant-api.example:8999/web/toker/Merchant/psersionTotalPreview.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(s);
							String code = obj.getString("code");
							// Any code other than 200 leaves the list as it was.
							if ("200".equals(code)) {
								if (searchPhones != null
										&& searchPhones.size() > 0) {
									searchPhones.clear();
								}
								String data = obj.getString("data");
								JSONObject dataObj = new JSONObject(data);
								JSONArray array = dataObj
										.getJSONArray("resultData");

								// search is overwritten on every pass, so after the loop it holds
								// the last record parsed.
								for (int i = 0; i < array.length(); i++) {
									search = JsonUtil.fromJson(
											array.getString(i),
											SearchPhone.class);
									searchPhones.add(search);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

	// 搜索接口
	private void sendRequest1() {
		// 区分商家的类型
		type = app.getType();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		if ("0".equals(app.getType())) {
			type = "1";
			params.addQueryStringParameter("type", type);
		} else if ("1".equals(app.getType())) {
			type = "2";
			params.addQueryStringParameter("type", type);
		}
		// The phone is sent exactly as typed, so an empty field sends an empty value.
		params.addQueryStringParameter("phone", phone);
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(
				HttpRequest.HttpMethod.GET,
				"http://merchant-api.example:8999/web/toker/Merchant/psersionTotalPreview.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(s);
							String code = obj.getString("code");
							if ("200".equals(code)) {
								if (searchPhones != null
										&& searchPhones.size() > 0) {
									searchPhones.clear();
								}
								String data = obj.getString("data");
								JSONObject dataObj = new JSONObject(data);
								JSONArray array = dataObj
										.getJSONArray("resultData");

								// With no matches the list is already cleared; the refresh empties
								// the view and the toast says the number does not exist.
								if (array != null && array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										search = JsonUtil.fromJson(
												array.getString(i),
												SearchPhone.class);
										searchPhones.add(search);
									}
									adapter.notifyDataSetChanged();

								}else{
									adapter.notifyDataSetChanged();
									showShortToast("此手机号不存在");
								}
							}else{
								// Error responses carry their message under data.error, which is
								// shown as a toast.
								String data1 = obj.getString("data");
								JSONObject json = new JSONObject(data1);
								String errors = json.getString("error");
								showShortToast(errors);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

	// 弹出对话框写入物流信息
	private void showDialogDelivery(final String id) {
		// The dialog is shown first and its window is then sized and given the dialog_delivery
		// layout, replacing the default AlertDialog content.
		final android.app.AlertDialog alertDialog = new AlertDialog.Builder(
				getActivity()).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();

		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog takes 80% of the display width, so a 1080-pixel-wide screen gives 864 pixels.
		wl.width = (int) (width * (0.8));
		window.setAttributes(wl);
		// 加载布局
		window.setContentView(com.norvania.yanruyubiz.R.layout.dialog_delivery);
		// 开启输入法
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The keyboard stays hidden until a field is tapped, and the window then resizes to make
		// room for it.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// These EditTexts live in the dialog window and shadow the fragment's header fields of the
		// same name.
		final EditText tv_name = (EditText) window
				.findViewById(R.id.tv_name);
		final EditText tv_number = (EditText) window
				.findViewById(R.id.tv_number);
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in fields rather than passed, because SendDelivery reads name and number
				// directly.
				name = tv_name.getText().toString();
				number = tv_number.getText().toString();
				// The company name is checked before the tracking number; if either is empty a
				// toast is shown and the dialog stays open.
				if (!"".equals(name)) {
					if (!"".equals(number)) {
						SendDelivery(id);
						alertDialog.dismiss();
					} else {
						showShortToast("请输入快递单号");
					}
				} else {
					showShortToast("请输入快递公司的名字");
				}
			}
		});
	}

	// 写入物流接口
	private void SendDelivery(String id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		// The three values are joined with commas into one parameter, so order "A1", company "X"
		// and number "123" give "A1,X,123".
		String list = id + "," + name + "," + number;
		params.addQueryStringParameter("params", list);
		utils.configCurrentHttpCacheExpiry(0);
		// Sent as POST, but the params are added as query-string parameters like the other
		// requests.
		utils.send(HttpRequest.HttpMethod.POST,
				"http://merchant-api.example:8999/web/toker/Merchant/delivery.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(s);
							String code = obj.getString("code");
							// On code 200 a "shipped" toast is shown; otherwise the server's
							// data.error text is shown instead.
							if ("200".equals(code)) {
								String data = obj.getString("data");
								JSONObject dataObj = new JSONObject(data);
								String resultData = dataObj
										.getString("resultData");
								Toast.makeText(getActivity(), "已发货", Toast.LENGTH_SHORT).show();
							} else {
								String data = obj.getString("data");
								JSONObject jsonObj = new JSONObject(data);
								String error = jsonObj.getString("error");
								showShortToast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

}
