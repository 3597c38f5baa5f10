/*
 * Lists a store's orders under three status tabs and runs per-order actions through HTTP calls to
 * the server. A tab click or a filter change sets the status and optional time filter, and then
 * sendRequest loads the orders into dataList, which both adapters share. Rows with status "0" are
 * shown with the editable adapter; other statuses use adapter2, whose cancel, accept and delete
 * actions go through sendOperationOrder and then reload. Editable rows gather a project, a time, a
 * beautician and a customer request through dialogs and child activities before queren posts the
 * booking. The host must supply a Click callback through setClick before any interaction, because
 * nearly every handler reports to it.
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.CardProject_Activity;
import com.norvania.yanruyubiz.activity.StoreManager.ClientRequestActivity;
import com.norvania.yanruyubiz.activity.StoreManager.Project_Activity;
import com.norvania.yanruyubiz.adapter.StoreManager.StoreOrderManagerAdapter1;
import com.norvania.yanruyubiz.adapter.StoreManager.StoreOrderManagerAdapter2;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowMessageDialog;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.OrderEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment has constructors that take arguments, which lint flags for fragments because the
 * system recreates them through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class StoreOrderManagerFragment1 extends BaseFragment implements View.OnClickListener {
	/**
	 * One HttpUtils instance serves every request. Each send first sets the cache expiry to zero,
	 * so a repeated GET with identical parameters is fetched again rather than answered from the
	 * response cache.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private EmptyLayout lay_empty;
	private MListView listView;
	private MScrollView order_msl;
	View view;
	private StoreOrderManagerAdapter2 adapter2;
	private StoreOrderManagerAdapter1 adapter;
	private TextView tab1, tab2, tab3, tab4;
	private CApplication app;
	private String ssstate = "1";
	/**
	 * Status value sent to the server: "1" for the first tab, "0" for the second and "-1" for the
	 * third. The value "0" also selects adapter instead of adapter2 for display.
	 */
	private String mState = "1";
	private int pageNum = 0;
	private int pageSize = 10;
	/**
	 * Index of the selected tab, from 0 to 2, multiplied by offset to place the cursor.
	 */
	private int currIndex;
	private ImageView cursor;
	private int tabWidth;
	/**
	 * Holds whichever dialog was created last, the time picker or the beautician list. listener1
	 * dismisses only this one.
	 */
	private Dialog dialog;
	private ArrayAdapter arrayAdapter;
	private List<BeauEnty.DataEntity.RemarksEntity> remarksEntities = new ArrayList<>();// 美容师备注

	/**
	 * Orders for the current tab, shared by both adapters. A successful fetch clears and refills
	 * it, and pickers and activity results edit its rows in place, so a row index stays valid only
	 * until the next reload.
	 */
	private List<OrderEnty.DataEntity.OnekeysEntity> dataList = new ArrayList<>();
	private List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList = new ArrayList<>();
	private ListView lv;
	/**
	 * Equal to tabWidth, one third of the screen width. It is the cursor's step per tab.
	 */
	private int offset;
	/**
	 * Time filter sent with the list request. It is null unless set through setFiltrate, and every
	 * tab switch clears it.
	 */
	private String selectTime;
	private RadioGroup rg;
	/**
	 * Row that is waiting for a child activity's result. It is set before Project_Activity,
	 * CardProject_Activity or ClientRequestActivity starts, and onActivityResult reads it.
	 */
	private int position = -1;
	/**
	 * Last id, name and price returned by a child activity.
	 */
	String id;
	String name;
	String price;
	public Click click;
	/**
	 * Last customer request text returned with result code 3.
	 */
	String request = "";

	public StoreOrderManagerFragment1() {
		super();
	}

	/**
	 * Passes the application, activity and context on to BaseFragment. onCreateView still
	 * reassigns app from the hosting activity.
	 */
	public StoreOrderManagerFragment1(CApplication app, Activity activity,
			Context context) {
		super(app, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: initView builds both adapters before initEvents attaches listeners
		// to them, and app must be assigned before initDatas reads its token.
		view = inflater.inflate(R.layout.store_order_manager_layout1, container,
				false);
		app = (CApplication) getActivity().getApplication();
		initView(view);
		initEvents();
		initDatas();
		return view;
	}

	private void initView(View view) {
		order_msl = (MScrollView) view.findViewById(R.id.order_msl);
		order_msl.setOnClickListener(listener1);
		lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
		// Every request started in this class first sets error type 2. The layout is hidden again
		// when a response or failure arrives, or it switches to type 6 with the empty-order image
		// when a fetch returns no rows.
		lay_empty.setErrorType(2);
		// Tapping the empty layout reports "2" and retries the fetch for the current tab and time
		// filter.
		lay_empty.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.click("2");
				lay_empty.setErrorType(2);
				initDatas();
			}
		});
		initTabs(view);
		listView = (MListView) view.findViewById(R.id.store_order_msl);
		// Both adapters wrap the same dataList, so any change to the list must be followed by
		// notifyDataSetChanged on the adapter the list view currently shows.
		adapter = new StoreOrderManagerAdapter1(getActivity(), dataList);
		adapter2 = new StoreOrderManagerAdapter2(getActivity(), dataList);
		// adapter2 is attached first because mState starts at "1". sendRequest swaps the adapter
		// whenever a response arrives.
		listView.setAdapter(adapter2);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				click.click("2");
			}
		});
	}

	/**
	 * Sends the cancel, accept or delete request for one order, with ss choosing the endpoint. Any
	 * other label returns before a request is made. index is the row position at click time and is
	 * used to drop that row locally on success.
	 */
	private void sendOperationOrder(String id, final int index, final String ss) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		httpUtils.configCurrentHttpCacheExpiry(0);
		String url = "";
		if (ss.equals("取消")) {
			url = "cancelOenkey.do";
		} else if (ss.equals("受理")) {
			url = "acceptanceOenkey.do";
		} else if (ss.equals("删除")) {
			url = "deleteOenkey.do";
		} else {
			return;
		}
		// Plain GET whose only query parameter is the order id. No token is sent with it.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/" + url,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							// On success the row is removed at once, so the list changes before
							// the reload started by initDatas replaces dataList with the server's
							// copy. Both adapters are notified because either one may be attached.
							if (code.equals("200")) {
								lay_empty.setVisibility(View.GONE);
								if (ss.equals("取消")) {
									dataList.remove(index);
									initDatas();
									Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
									adapter2.notifyDataSetChanged();
									adapter.notifyDataSetChanged();
								}else if(ss.equals("受理")){
									dataList.remove(index);
									initDatas();
									adapter2.notifyDataSetChanged();
									adapter.notifyDataSetChanged();
									Toast.makeText(getActivity(), "受理成功", Toast.LENGTH_SHORT).show();
								}else if (ss.equals("删除")) {
									dataList.remove(index);
									initDatas();
									adapter2.notifyDataSetChanged();
									adapter.notifyDataSetChanged();
									Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
								}
							} else {
								// A non-200 body is expected to carry "data" as a JSON string
								// holding an "error" field. If it doesn't, the parse exception's
								// message is shown instead.
								lay_empty.setVisibility(View.GONE);
								String data = object.getString("data");
								JSONObject jo = new JSONObject(data);
								String error = jo.getString("error");
								Toast.makeText(getActivity(), error,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							lay_empty.setVisibility(View.GONE);
							Toast.makeText(getActivity(), e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						lay_empty.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Only three tabs are clickable, and they share the screen width equally. On a 1080-pixel
	 * screen, for example, each tab and each cursor step is 360 pixels.
	 */
	private void initTabs(View view) {
		tab1 = (TextView) view.findViewById(R.id.comm_tab1);
		tab2 = (TextView) view.findViewById(R.id.comm_tab2);
		tab4 = (TextView) view.findViewById(R.id.comm_tab4);
		cursor = (ImageView) view.findViewById(R.id.cursor);
		tab2.setOnClickListener(listener);
		tab1.setOnClickListener(listener);
		tab4.setOnClickListener(listener);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		tabWidth = screenW / 3;
		Log.e("tab宽度", tabWidth + "");
		offset = tabWidth;// tab固定长度
		Matrix matrix = new Matrix();
		// The cursor image starts shifted by one tab width through its image matrix. Later moves
		// use a TranslateAnimation on the view instead.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	protected void initEvents() {
		adapter.setInte(inteListener);
		adapter2.setInte(new StoreOrderManagerAdapter2.Inte() {
			@Override
			public void inte(final int index, String action, String s) {
				click.click("2");
				if (action.equals("取消")) {
					final ShowNoticeDialog dialog = new ShowNoticeDialog(
							getActivity(), "是否取消订单?");
					dialog.setClick(new ShowNoticeDialog.Click() {
						@Override
						public void ok() {
							dialog.closeDialog();
							lay_empty.setErrorType(2);
							// dataList.get(index) is read when OK is pressed, not when the dialog
							// opens, so the id comes from whichever row holds that position at
							// that moment.
							sendOperationOrder(dataList.get(index).getId(),
									index, "取消");
						}

						@Override
						public void cancel() {
							dialog.closeDialog();
						}
					});
				} else if (action.equals("受理")) {
					lay_empty.setErrorType(2);
					sendOperationOrder(dataList.get(index).getId(), index, "受理");
				} else if (action.equals("删除")) {
					final ShowNoticeDialog dialog = new ShowNoticeDialog(getActivity(), "是否删除订单?");
					dialog.setClick(new ShowNoticeDialog.Click() {
						@Override
						public void ok() {
							dialog.closeDialog();
							lay_empty.setErrorType(2);
							sendOperationOrder(dataList.get(index).getId(), index, "删除");
						}
						@Override
						public void cancel() {
							dialog.closeDialog();
						}
					});
				}
			}
		});
	}

	/**
	 * Stores the host's time filter and reloads the current tab with it. The value stays until a
	 * tab click resets it to null.
	 */
	public void setFiltrate(String s) {
		selectTime = s;
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Without a network connection no request is sent, and the list keeps its current
		// contents.
		if (SystemTool.checkNet(getActivity())) {
			sendRequest(mState, selectTime);
		} else {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the orders for one status and optional time, using the session token. state is final
	 * because the callback reads it to pick the adapter: adapter for "0", adapter2 for anything
	 * else.
	 */
	private void sendRequest(final String state, String time) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("status", state);
		params.addQueryStringParameter("time", time);
		httpUtils.configCurrentHttpCacheExpiry(0);// 设置缓存时间为0
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectOenkey.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if (code.equals("200")) {
								dataList.clear();
								OrderEnty orderEnty = JsonUtil.fromJson(s,
										OrderEnty.class);
								dataList.addAll(orderEnty.getData()
										.getOnekeys());
								// A missing or empty order list switches the layout to error type
								// 6 with the order_empty image instead of hiding it.
								if (orderEnty.getData().getOnekeys() != null
										&& orderEnty.getData().getOnekeys()
												.size() > 0) {
									lay_empty.setVisibility(View.GONE);
								} else {
									lay_empty
											.setEmptyImg(R.mipmap.order_empty);
									lay_empty.setErrorType(6);
								}
								if (state.equals("0")) {
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									listView.setAdapter(adapter2);
									adapter2.notifyDataSetChanged();
								}
							} else {
								lay_empty.setVisibility(View.GONE);
								String data = object.getString("data");
								JSONObject jo = new JSONObject(data);
								String error = jo.getString("error");
								Toast.makeText(getActivity(), error,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							lay_empty.setVisibility(View.GONE);
							Toast.makeText(getActivity(), e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						lay_empty.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Tab click handler. It clears the time filter, maps the tab to its status, reports "2" to the
	 * host, fetches, and moves the cursor. For example, comm_tab4 gives currIndex 2 and status
	 * "-1"; on a 1080-pixel screen the animation starts and ends at 2 × 360 = 720, so the cursor
	 * jumps there, and fillAfter keeps it there.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTime = null;
			switch (v.getId()) {
			case R.id.comm_tab1:
				ssstate = "1";
				currIndex = 0;
				mState = "1";
				break;
			case R.id.comm_tab2:
				ssstate = "2";
				currIndex = 1;
				mState = "0";
				break;
			case R.id.comm_tab4:
				ssstate = "3";
				currIndex = 2;
				mState = "-1";
				break;
			}
			pageNum = 0;
			click.click("2");
			sendRequest(mState, selectTime);
			Animation animation = new TranslateAnimation(offset * currIndex,
					offset * currIndex, 0f, 0f);
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间
			cursor.startAnimation(animation);// 是用ImageView来显示动画的
			// This runs after sendRequest is called, but the response callback can only run later
			// on the UI thread, so the loading state still appears first.
			lay_empty.setErrorType(2);
		}
	};

	/**
	 * Handles actions from editable rows, keyed by the type label. The two project-type labels
	 * mark the row checked and record "1" or "2" in A. "添加" then opens the matching picker
	 * activity, so a project type must be chosen first.
	 */
	StoreOrderManagerAdapter1.Inte inteListener = new StoreOrderManagerAdapter1.Inte() {
		@Override
		public void inte(String id, final int index, String type, String time) {
			click.click("2");
			if (type.equals("单次项目")) {
				dataList.get(index).setChecked(true);
				dataList.get(index).setA("1");
				adapter.notifyDataSetChanged();
			} else if (type.equals("套餐卡项目")) {
				dataList.get(index).setA("2");
				adapter.notifyDataSetChanged();
				dataList.get(index).setChecked(true);
			} else if (type.equals("添加")) {
				// A row that never had a project type chosen is refused with a toast.
				if (dataList.get(index).isChecked()) {
					if (dataList.get(index).getA().equals("1")) {
						position = index;
						// Single project: starts with request code 1, passing any already chosen
						// ids so the picker can show them.
						Intent intent = new Intent(getActivity(),
								Project_Activity.class);
						if (dataList.get(index).getIds() != null
								&& !dataList.get(index).getIds().equals("")) {
							intent.putExtra("ids", dataList.get(index).getIds());

						}
						startActivityForResult(intent, 1);
					} else {
						position = index;
						// Card project: the user id, ids and type "daike" are passed only when the
						// row has a user id. The activity starts with request code 2 either way.
						Intent intent = new Intent(getActivity(),
								CardProject_Activity.class);
						if (dataList.get(index).getUserId() != null
								&& !dataList.get(index).getUserId().equals("")) {
							intent.putExtra("uid", dataList.get(index)
									.getUserId());
							intent.putExtra("ids", dataList.get(index).getIds());
							intent.putExtra("type", "daike");
						}
						startActivityForResult(intent, 2);
					}
				} else {
					Toast.makeText(getActivity(), "请选择项目", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (type.equals("服务时间")) {
				// The time dialog and the beautician list capture index directly, so they don't
				// use position.
				DialogTime(index);
			} else if (type.equals("服务美容师")) {
				beautician(index);
			} else if (type.equals("客户要求")) {
				position = index;
				Intent intent = new Intent(getActivity(),
						ClientRequestActivity.class);
				if (dataList.get(index).getYaoqiu() != null
						&& !dataList.get(index).getYaoqiu().equals("")) {
					intent.putExtra("detile", dataList.get(index).getYaoqiu());
				}
				startActivityForResult(intent, 3);
			} else if (type.equals("确认完成")) {
				// Confirmation needs a time, a beautician and project ids, checked in that order,
				// so the toast names the first one missing. The stored time is then compared with
				// the current time formatted to the minute, and only a strictly later time is
				// sent. For example, if both strings give the same minute, d1 equals d3 and the
				// user is asked to pick again.
				if (dataList.get(index).getTime() != null
						&& !dataList.get(index).getTime().equals("")) {
					if (dataList.get(index).getBeauticion() != null
							&& !dataList.get(index).getBeauticion().equals("")) {
						if (dataList.get(index).getIds() != null
								&& !dataList.get(index).getIds().equals("")) {
							lay_empty.setErrorType(2);
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							Date curDate = new Date(System.currentTimeMillis());
							String dateNow = formatter.format(curDate);
							DateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							Date d1;
							try {
								d1 = df.parse(dataList.get(index).getTime());
								Date d3 = df.parse(dateNow);

								if (d1.getTime() > d3.getTime()) {
									queren(index);
								} else {
									lay_empty.setVisibility(View.GONE);
									Toast.makeText(getActivity(),
											"您选择的时间已失效，请重新选择~", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (ParseException e) {
								// An unparsable stored time only prints the stack trace. No
								// request is sent.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(), "请选择项目",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(), "请选择美容师",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT)
							.show();
				}

			} else if (type.equals("美容师备注")) {
				// Remarks are looked up by beautician id, so a beautician must first have been
				// picked from the list.
				if (dataList.get(index).getBeautionId() != null
						&& !dataList.get(index).getBeautionId().equals("")) {
					beauticianbeizhu(index);
				} else {
					Toast.makeText(getActivity(), "请选择美容师", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * Must be called before the view is used, because the click, tab and result handlers call
	 * click without checking it.
	 */
	public void setClick(Click click) {
		this.click = click;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			id = data.getStringExtra("id");
			name = data.getStringExtra("name");
			price = data.getStringExtra("price");
			dataList.get(position).setIds(id);
			dataList.get(position).setProjectname(name);
			dataList.get(position).setPrice(price);
			adapter.notifyDataSetChanged();
			break;
		case 2:
			id = data.getStringExtra("id");
			name = data.getStringExtra("name");
			String ids = data.getStringExtra("ids");
			String pid = data.getStringExtra("tid");
			dataList.get(position).setIds(id);
			dataList.get(position).setIdss(ids);
			dataList.get(position).setPid(pid);
			dataList.get(position).setProjectname(name);
			adapter.notifyDataSetChanged();
			break;
		case 3:
			request = data.getStringExtra("name");
			// Stored without notifying an adapter; queren reads it later as the remark.
			dataList.get(position).setYaoqiu(request);
			break;
		}
	}

	/**
	 * Posts the booking for one row. A non-empty pid marks a card booking, sent with itemIds taken
	 * from idss plus cardId; otherwise itemIds comes from ids, together with the price. remark is
	 * added only when a request was entered, startTime is the stored time passed through
	 * TimeUtil.dataOne3, and biz is the order id. On code 200 the host gets "1" and the list
	 * reloads.
	 */
	private void queren(int index) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", dataList.get(index)
				.getUserId());
		params.addQueryStringParameter("beauticianId", dataList.get(index)
				.getBeautionId());
		if (dataList.get(index).getYaoqiu() != null
				&& !dataList.get(index).getYaoqiu().equals("")) {
			params.addQueryStringParameter("remark", dataList.get(index)
					.getYaoqiu());
		}
		if (dataList.get(index).getPid() != null
				&& !dataList.get(index).getPid().equals("")) {
			params.addQueryStringParameter("itemIds", dataList.get(index)
					.getIdss());
			params.addQueryStringParameter("cardId", dataList.get(index)
					.getPid());
		} else {
			params.addQueryStringParameter("itemIds", dataList.get(index)
					.getIds());
			params.addQueryStringParameter("price", dataList.get(index)
					.getPrice() );
		}
		params.addQueryStringParameter("startTime",
				TimeUtil.dataOne3(dataList.get(index).getTime()));
		params.addQueryStringParameter("biz", dataList.get(index).getId());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/set_make.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if (code.equals("200")) {
								click.click("1");
								initDatas();
								lay_empty.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "受理成功",
										Toast.LENGTH_SHORT).show();
							} else {
								lay_empty.setVisibility(View.GONE);
								String data = object.getString("data");
								JSONObject jo = new JSONObject(data);
								String error = jo.getString("error");
								Toast.makeText(getActivity(), error,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							lay_empty.setVisibility(View.GONE);
							Toast.makeText(getActivity(), e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						lay_empty.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Fetches the remarks for the row's user and chosen beautician and shows them with
	 * DialogBeizhu. remarksEntities is cleared first so earlier results never mix in. A network
	 * failure shows nothing.
	 */
	private void beauticianbeizhu(int index) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", dataList.get(index)
				.getUserId());
		params.addQueryStringParameter("beauticianId", dataList.get(index)
				.getBeautionId());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.shop.example:8999/web/selectBeauticianRemark.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if (code.equals("200")) {
								remarksEntities.clear();
								BeauEnty beauEnty = JsonUtil.fromJson(s,BeauEnty.class);
								remarksEntities.addAll(beauEnty.getData().getRemarks());
								DialogBeizhu(remarksEntities);
							} else {
								String data = object.getString("data");
								JSONObject jo = new JSONObject(data);
								String error = jo.getString("error");
								Toast.makeText(getActivity(), error,Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(), e.getMessage(),Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
					}
				});
	}

	/**
	 * Numbers each remark from 1 and ends it with "。" and a newline, so two remarks give
	 * "1:a。\n2:b。\n". A null or empty list shows "无".
	 */
	public void DialogBeizhu(List<BeauEnty.DataEntity.RemarksEntity> remarksEntities) {
		ShowMessageDialog.Builder dialog = new ShowMessageDialog.Builder(getActivity());
		dialog.setTitle("美容师备注");
		if (remarksEntities != null && remarksEntities.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < remarksEntities.size(); i++) {
				sb.append((i + 1) + ":" + remarksEntities.get(i).getRemark()).append("。\n");
			}
			dialog.setMessage(String.valueOf(sb));
		} else {
			dialog.setMessage("无");
		}
		dialog.setNegativeImageView(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * Loads the store's beauticians with the token and opens the picker. index is only passed
	 * through to Dialog to mark which row receives the choice.
	 */
	private void beautician(int index) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",app.getToken());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.shop.example:8999/web/selectOenkeyBeauticians.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if (code.equals("200")) {
								beauticiansEntityList.clear();
								BeauticionListEnty beauticionListEnty = JsonUtil.fromJson(s, BeauticionListEnty.class);
								beauticiansEntityList.addAll(beauticionListEnty.getData().getBeauticians());

								Dialog(beauticiansEntityList, index);

							} else {
								String data = object.getString("data");
								JSONObject jo = new JSONObject(data);
								String error = jo.getString("error");
								Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(), e.getMessage(),Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

	/**
	 * Opens the date and time picker for one row. Its cancel button goes through listener1, which
	 * dismisses the shared dialog field.
	 */
	public void DialogTime(final int index) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View dialogxml = inflater.inflate(R.layout.dialog_time,
				(ViewGroup) view.findViewById(R.id.dialog));
		dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).setView(dialogxml)
				.create();
		TextView tv_cancel = (TextView) dialogxml.findViewById(R.id.tv_cancel);
		final DatePicker dt_time = (DatePicker) dialogxml
				.findViewById(R.id.dt_time);
		final TimePicker tp_time = (TimePicker) dialogxml
				.findViewById(R.id.tp_time);
		tp_time.setIs24HourView(true);
		// Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
		// values change only through the spinners.
		dt_time.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		tp_time.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		TextView tv_sumbit = (TextView) dialogxml.findViewById(R.id.tv_sumbit);
		tv_cancel.setOnClickListener(listener1);
		tv_sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a time string in the pattern yyyy-MM-dd HH:mm, padding each part to two
				// digits. The picker's month is zero-based, so 2 becomes "03"; hour 9 and minute 7
				// become "09:07".
				String year = String.valueOf(dt_time.getYear());
				String month = "";
				if (String.valueOf(dt_time.getMonth() + 1).length() == 1) {
					month = "0" + String.valueOf(dt_time.getMonth() + 1);
				} else {
					month = String.valueOf(dt_time.getMonth() + 1);
				}
				String dayOfMonth = "";
				if (String.valueOf(dt_time.getDayOfMonth()).length() == 1) {
					dayOfMonth = "0" + String.valueOf(dt_time.getDayOfMonth());
				} else {
					dayOfMonth = String.valueOf(dt_time.getDayOfMonth());
				}

				String hour = "";
				if (String.valueOf(tp_time.getCurrentHour()).length() == 1) {
					hour = "0" + tp_time.getCurrentHour();
				} else {
					hour = String.valueOf(tp_time.getCurrentHour());
				}

				String minute = "";

				if (String.valueOf(tp_time.getCurrentMinute()).length() == 1) {
					minute = "0" + tp_time.getCurrentMinute();
				} else {
					minute = String.valueOf(tp_time.getCurrentMinute());
				}
				// The time is written to the row before parsing, so it is kept even if parsing
				// fails and the dialog stays open.
				dataList.get(index).setTime(
						year + "-" + month + "-" + dayOfMonth + " " + hour
								+ ":" + minute);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				String dateNow = formatter.format(curDate);
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// only closes the dialog if both times parse
					df.parse(dataList.get(index).getTime());
					df.parse(dateNow);
					dialog.dismiss();
					// Only adapter is notified, since this dialog is opened from its rows.
					adapter.notifyDataSetChanged();

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
		dialog.show();
	}

	/**
	 * Shows the beautician list for one row. Picking an entry stores its name and id on that row,
	 * refreshes adapter and closes the dialog.
	 */
	public void Dialog(List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList, final int index) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View dialogxml = inflater.inflate(R.layout.dialog_beautician,
				(ViewGroup) view.findViewById(R.id.dialog));
		dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).create();
		ListView lv_list = (ListView) dialogxml.findViewById(R.id.lv_list);
		ImageView img_guanbi = (ImageView) dialogxml.findViewById(R.id.img_guanbi);
		beautician beautician1 = new beautician(getActivity(), beauticiansEntityList);
		lv_list.setAdapter(beautician1);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BeauticionListEnty.DataEntity.BeauticiansEntity beauti = (BeauticionListEnty.DataEntity.BeauticiansEntity) parent.getItemAtPosition(position);
				dataList.get(index).setBeauticion(beauti.getBeauticianName());
				dataList.get(index).setBeautionId(beauti.getBeauticianId());
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

		});
		lv_list.setDividerHeight(0);
		img_guanbi.setOnClickListener(listener1);
		dialog.show();
		// The content view is set after show() so that it replaces the layout the AlertDialog
		// installs when first shown.
		dialog.setContentView(dialogxml);
	}

	/**
	 * List adapter for the beautician picker. It keeps a reference to the list it is given, here
	 * the fragment's beauticiansEntityList, and uses row positions as item ids.
	 */
	class beautician extends BaseAdapter {
		LayoutInflater inflater;
		List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList;

		public beautician(Context context, List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList) {
			inflater = LayoutInflater.from(context);
			this.beauticiansEntityList = beauticiansEntityList;
		}

		@Override
		public int getCount() {
			return beauticiansEntityList.size();
		}

		@Override
		public Object getItem(int position) {
			return beauticiansEntityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the Holder stored in each view's tag, so the label is
			// looked up only once per inflated row.
			Holder vh = null;
			if (convertView == null) {
				vh = new Holder();
				convertView = inflater.inflate(R.layout.list_ibeautician, null);
				vh.id_treenode_label = (TextView) convertView.findViewById(R.id.id_treenode_label);
				convertView.setTag(vh);
			} else {
				vh = (Holder) convertView.getTag();
			}
			if (beauticiansEntityList != null && beauticiansEntityList.size() > 0) {
				if (beauticiansEntityList.get(position).getBeauticianName() != null) {
					vh.id_treenode_label.setText(beauticiansEntityList.get(position).getBeauticianName());
				}
			}
			return convertView;
		}

		public class Holder {
			private TextView id_treenode_label;
		}
	}

	/**
	 * Shared click handler for the scroll view, the time dialog's cancel button and the beautician
	 * dialog's close icon. The dismiss cases act on the dialog field, which is whichever dialog
	 * was opened last.
	 */
	View.OnClickListener listener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_empty:
				click.click("2");
				break;
			case R.id.tv_cancel:
				dialog.dismiss();
				break;
			case R.id.img_guanbi:
				dialog.dismiss();
				break;
			case R.id.order_msl:
				click.click("2");
				break;
			case R.id.img_view:
				click.click("2");
				break;
			}
		}
	};

	/**
	 * Callback the fragment uses to report to its host: "1" after a booking is confirmed, and "2"
	 * on most other taps and actions.
	 */
	public interface Click {
		void click(String type);
	}

}
