/*
 * Shows a paged list of messages from a remote endpoint in a pull-to-refresh list, with a swipe
 * menu for deleting entries. onCreateView inflates the layout, wires the list in initView, then
 * initDatas requests page 0. Pulling down resets pageNum to 0 and pulling up raises it; both go
 * back through initDatas to sendRequest. The callback clears listData only for page 0 and
 * otherwise appends to it. listData is shared by the adapter, both callbacks and the delete path,
 * and every change to it is followed by notifyDataSetChanged.
 */
package com.norvania.yanruyubiz.fragment.Boss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.MessageAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.MessEnty;
import com.norvania.yanruyubiz.swipemenu1.adapter.PullToRefreshSwipeMenuListView;
import com.norvania.yanruyubiz.swipemenu1.bean.RefreshTime;
import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;
import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenuItem;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.OnMenuItemClickListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.SwipeMenuCreator;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice1Fragment extends BaseFragment implements IXListViewListener {
	HttpUtils httpUtils = new HttpUtils();
	private View view;
	private TextView img_bg;
	private PullToRefreshSwipeMenuListView listView;
	/**
	 * This same list instance is handed to the adapter in initView and is only changed in place,
	 * so the adapter always sees the current rows.
	 */
	List<MessEnty.DataEntity.MessagesEntity> listData = new ArrayList<MessEnty.DataEntity.MessagesEntity>();
	private MessageAdapter adapter;
	MessEnty enty;
	CApplication app;

	/**
	 * Zero-based page index sent to the server; onLoadMore raises it before requesting, and a
	 * failed request lowers it again so the next pull-up asks for the same page.
	 */
	private int pageNum = 0;
	private int pageSize = 10;

	public Notice1Fragment() {
	}

	/**
	 * Passes the application, activity and context to the base class and also keeps the
	 * application in cApplication, whose token getDelete sends.
	 */
	@SuppressLint("ValidFragment")
	public Notice1Fragment(CApplication cApplication, Activity activity,
			Context context) {
		super(cApplication, activity, context);
		this.cApplication = cApplication;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order, container, false);
		// sendRequest reads its token from this field, so it must be set before initDatas runs
		// below.
		app = (CApplication) getActivity().getApplication();
		initView();
		initDatas();

		return view;
	}

	private void initView() {
		img_bg = (TextView) view.findViewById(R.id.img_bg);
		listView = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.lv_list);

		adapter = new MessageAdapter(getActivity(), listData);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// Registering this fragment routes pull-down to onRefresh and pull-up to onLoadMore.
		listView.setXListViewListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// set MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Every row gets exactly one menu item, so the click listener below ignores index
				// and treats any tap as a delete.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// 90dp becomes pixels through dp2px; on a screen with density 2.0 that is 180
				// pixels.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes listData directly: that entry's id is sent to the server, and
				// the same position is removed once the server answers with code 200.
				getDelete(listData.get(position).getId(), position);

			}
		});

		// set item click

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Sends token and id as GET query parameters; on code "200" the row at position is removed
	 * locally, otherwise the nested "data" object's "error" string is shown as a toast.
	 */
	public void getDelete(final String id, final int position) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.store-service.example:8999/web/user/delmessage.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");

							// org.json's getString also returns a numeric code as text, so both
							// 200 and "200" in the response match here.
							if ("200".equals(code)) {
								listData.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								String data = object.getString("data");
								String d = new JSONObject(data)
										.getString("error");
								showShortToast(d);
							}
						} catch (JSONException e) {

							showShortToast(e.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Prefers the exception's message and falls back to msg when no exception
						// is supplied.
						if (error != null)
							showShortToast(error.getMessage());
						else
							showShortToast(msg);
					}
				});
	}

	/**
	 * applyDimension multiplies by the screen density and the cast truncates, so 90dp at density
	 * 1.5 gives 135.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initDatas() {
		// Requests only when SystemTool.checkNet passes; otherwise a toast is shown and the list
		// keeps its current rows.
		if (SystemTool.checkNet(getActivity())) {
			sendRequest();
		} else {
			showShortToast("请检查网络");
		}

	}

	private void sendRequest() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("type", "6");
		params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));

		// A cache expiry of 0 means a repeated query, such as refreshing page 0 after a delete, is
		// not answered from the HttpUtils cache.
		httpUtils.configCurrentHttpCacheExpiry(0);

		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.store-service.example:8999/web/user/messages.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						// Undoes the increment from onLoadMore: if loading page 2 fails, pageNum
						// goes back to 1 and the next pull-up asks for page 2 again. The guard
						// keeps it from going below 0.
						if (pageNum > 0) {
							pageNum--;
						}
						listView.stopRefresh();
						listView.stopLoadMore();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							// On page 0 the old rows are dropped before new ones are added, so a
							// refresh replaces the list while later pages extend it.
							if (pageNum == 0) {
								listData.clear();
							}
							if (code.equals("200")) {

								enty = JsonUtil.fromJson(s, MessEnty.class);
								if (enty.getData().getMessages() != null
										&& enty.getData().getMessages().size() > 0) {
									listData.addAll(enty.getData()
											.getMessages());
									// A page with fewer than 10 entries, the same value as
									// pageSize, is taken as the last one and yincang is called; a
									// full page calls xianshi.
									if (enty.getData().getMessages().size() < 10) {
										listView.yincang();
									}else {
										listView.xianshi();
									}
									adapter.notifyDataSetChanged();
									
									listView.setVisibility(View.VISIBLE);
									img_bg.setVisibility(View.GONE);
								} else if (pageNum == 0) {
									listView.setVisibility(View.GONE);
									img_bg.setVisibility(View.VISIBLE);
								}
							} else {
								String data = object.getString("data");
								String d = new JSONObject(data).getString("error");
								Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
							}
							// Runs for both success and error codes, but is skipped when parsing
							// throws and the exception message is toasted instead.
							onLoad();
						} catch (Exception e) {
							Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}


	/**
	 * 加载数据并页面停止
	 */
	private void onLoad() {
		// Saves the current time as month-day hour:minute through RefreshTime, reads it back for
		// the list header, then stops both indicators.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		/** 获取当前系统时间，保存到本地，并赋值给用于显示的RefreshTime类 */
		RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
		listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// 刷新数据
		if (SystemTool.checkNet(getActivity())) {
			// Resetting to 0 before initDatas makes the success callback clear the old rows.
			pageNum = 0;
			initDatas();
		}
	}

	@Override
	public void onLoadMore() {
		if (SystemTool.checkNet(getActivity())) {
			// Raised before the request so it names the next page; onFailure lowers it again.
			pageNum++;
			initDatas();
		}
	}

}
