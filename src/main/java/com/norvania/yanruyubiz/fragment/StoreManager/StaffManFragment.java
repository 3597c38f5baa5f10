/*
 * Shows a store's staff under three tabs, with the active tab kept in the string field type ("0",
 * "1" or "2"). Tabs "0" and "1" share lv_list, backed by listEntities, which getBrankStore fills.
 * Tab "2" shows ml_yj, backed by performances, which getStoreData fills. onCreateView must run
 * initViews before initEvents and initDatas, because both use the views it binds. Tapping a row
 * opens a different activity for each tab, and col recolours the tab headers.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.PunchCardDeatilsActivity;
import com.norvania.yanruyubiz.activity.StoreManager.BeauticionDetailActivity;
import com.norvania.yanruyubiz.activity.StoreManager.PbManageActivity;
import com.norvania.yanruyubiz.activity.StoreManager.StaffFundefinedActivity;
import com.norvania.yanruyubiz.adapter.Boss.StoreTopAdapter;
import com.norvania.yanruyubiz.adapter.StoreManager.StaffManAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Performance;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;
import com.norvania.yanruyubiz.util.ActivitySplitAnimationUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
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
 * Lint's ValidFragment check is suppressed because the class has a constructor that takes
 * arguments.
 */
@SuppressLint("ValidFragment")
public class StaffManFragment extends BaseFragment {
	private MScrollView ms_view;
	private MListView lv_list, ml_yj;
	private LinearLayout ll_schedu, ll_kq, ll_deeds, ll, pb_time;
	private TextView tv_schedu, tv_schedu1, tv_kq, tv_kq1, txt_deeds, txt_deeds_line;
	View view;
	/**
	 * Written only by the header click listener and read by the lv_list row click listener; "0"
	 * selects the first tab on creation.
	 */
	String type = "0";
	/**
	 * The same list instance is handed to StaffManAdapter, so responses clear and refill it in
	 * place rather than replacing it.
	 */
	List<BeauticionListEnty.DataEntity.BeauticiansEntity> listEntities;
	StaffManAdapter adapter;
	/**
	 * One client serves both requests; each request sets its own zero cache lifetime before
	 * sending.
	 */
	HttpUtils httpUtils = new HttpUtils();
	StoreTopAdapter storeTopAdapter;
	/**
	 * Reused across fetches and cleared before each refill.
	 */
	private List<Performance> performances = new ArrayList<>();

	/**
	 * No-argument constructor; onCreateView still sets app from the host activity when this one is
	 * used.
	 */
	public StaffManFragment() {
	}

	public StaffManFragment(CApplication cApplication, Activity activity,
			Context context) {
		super(cApplication, activity, context);
		this.cApplication = cApplication;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_starffmanage, container,
				false);
		// app supplies the token and the brand id that the two requests send.
		app = (CApplication) getActivity().getApplication();
		initViews();
		initEvents();
		initDatas();
		return view;
	}

	CApplication app;

	private void initViews() {
		listEntities = new ArrayList<>();
		ms_view = (MScrollView) view.findViewById(R.id.ms_view);
		lv_list = (MListView) view.findViewById(R.id.lv_list);
		ml_yj = (MListView) view.findViewById(R.id.ml_yj);
		ml_yj.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches index the same listEntities by position, so tabs "0" and "1"
				// differ only in which activity opens. Type "2" does nothing here because lv_list
				// is hidden on that tab.
				if (type.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							StaffFundefinedActivity.class);
					// The key names differ from the type "1" branch ("name" here, "bName" there),
					// so they are not interchangeable.
					intent.putExtra("bId",listEntities.get(position).getBeauticianId());
					intent.putExtra("name",listEntities.get(position).getBeauticianName());
					startActivity(intent);
				}else if(type.equals("1")){
					Intent intent=new Intent();
					intent.setClass(getActivity(),PunchCardDeatilsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("bName",listEntities.get(position).getBeauticianName());
					bundle.putString("bId",listEntities.get(position).getBeauticianId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});
		/**
		 * 业绩跳转到美容师详情
		 */
		ml_yj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row comes back through the bound StoreTopAdapter; a null item opens nothing.
				Performance performance= (Performance) parent.getItemAtPosition(position);
				if(performance!=null){
					Intent intent=new Intent();
					intent.setClass(getActivity(),BeauticionDetailActivity.class);
					intent.putExtra("id",performance.getId());
					ActivitySplitAnimationUtil.startActivity(getActivity(),intent);
				}
			}
		});
		ll_schedu = (LinearLayout) view.findViewById(R.id.ll_schedu);
		tv_schedu = (TextView) view.findViewById(R.id.tv_schedu);
		tv_schedu1 = (TextView) view.findViewById(R.id.tv_schedu1);
		ll_kq = (LinearLayout) view.findViewById(R.id.ll_kq);
		tv_kq = (TextView) view.findViewById(R.id.tv_kq);
		tv_kq1 = (TextView) view.findViewById(R.id.tv_kq1);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		pb_time = (LinearLayout) view.findViewById(R.id.pb_time);
		ll_deeds = (LinearLayout) view.findViewById(R.id.ll_deeds);
		txt_deeds = (TextView) view.findViewById(R.id.txt_deeds);
		txt_deeds_line = (TextView) view.findViewById(R.id.txt_deeds_line);
	}

	@Override
	protected void initEvents() {
		// All four headers share one listener, which dispatches on the view id.
		ll_schedu.setOnClickListener(listener);
		ll_kq.setOnClickListener(listener);
		pb_time.setOnClickListener(listener);
		ll_deeds.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		// When offline the fetch is skipped, but the adapter is still bound to whatever
		// listEntities holds, which is empty on first creation.
		if (SystemTool.checkNet(getActivity())) {
			getBrankStore();
		}
		// A new adapter is made on each call, and tabs "0" and "1" call this again. The request
		// callback notifies whichever adapter the field holds when the reply arrives.
		adapter = new StaffManAdapter(getActivity(), listEntities);
		lv_list.setAdapter(adapter);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_schedu:
					type = "0";
					ml_yj.setVisibility(View.GONE);
					lv_list.setVisibility(View.VISIBLE);
					// Tabs "0" and "1" fetch the same staff list; only type, and so the row
					// destination, changes.
					initDatas();
					col(0);
					break;
				case R.id.ll_kq:
					type = "1";
					ml_yj.setVisibility(View.GONE);
					lv_list.setVisibility(View.VISIBLE);
					initDatas();
					col(1);
					break;
				case R.id.ll_deeds:
					type = "2";
					ml_yj.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
					// Unlike tabs "0" and "1", this path does not check the network first.
					getStoreData();
					col(2);
					break;
				case R.id.pb_time:
					// Opens a separate screen; type and the tab colours stay as they were.
					ActivitySplitAnimationUtil.startActivity(getActivity(), new Intent(getActivity(), PbManageActivity.class));
					break;
			}
		}
	};

	/**
	 * Sends the session token as a query parameter and replaces listEntities with the beauticians
	 * in the reply.
	 */
	public void getBrankStore() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		// A zero cache lifetime means repeated tab clicks reach the server instead of reusing an
		// earlier reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example:8999/web/selectStoreBeauticians.do", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(s);
							// The code is compared as a string. On any other code, data must be an
							// object with an error field, e.g. {"code":"500","data":{"error":"x"}}
							// shows a toast reading "x".
							if (jsonObject.getString("code").equals("200")) {
								// Clearing before addAll replaces the rows rather than appending
								// to those from a previous tab click.
								listEntities.clear();
								BeauticionListEnty beauticionEnty = JsonUtil.fromJson(s, BeauticionListEnty.class);
								listEntities.addAll(beauticionEnty.getData().getBeauticians());
								adapter.notifyDataSetChanged();
							} else {
								String data = jsonObject.getString("data");
								JSONObject object=new JSONObject(data);
								String msg = object.getString("error");
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any parse or mapping error ends here as a short toast, leaving the
							// list as it was.
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}
	/**
	 * Sends the brand id as the storeId query parameter and rebuilds performances from data.list.
	 */
	public void getStoreData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("storeId", app.getBrandId());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example:8999/web/get_beautician_target_by_store.do", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject jsonObject = new JSONObject(s);
							String code=jsonObject.getString("code");
							if("200".equals(code)){
								String data= jsonObject.getString("data");
								JSONObject dataObject=new JSONObject(data);
								// getString returns the array's JSON text, which is parsed again.
								// For example, {"code":"200","data":{"list":[{…},{…}]}} yields two
								// Performance objects, each mapped separately by JsonUtil.
								String listString= dataObject.getString("list");
								JSONArray jsonArray=new JSONArray(listString);
								performances.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									Performance performance = JsonUtil.fromJson(jsonArray.getString(i), Performance.class);
									performances.add(performance);

								}
								// Each successful reply creates and binds a fresh adapter over the
								// shared performances list.
								storeTopAdapter = new StoreTopAdapter(getActivity(), performances);
								ml_yj.setAdapter(storeTopAdapter);
								storeTopAdapter.notifyDataSetChanged();
							}else{
								String data = jsonObject.getString("data");
								JSONObject object=new JSONObject(data);
								String msg = object.getString("error");
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Only JSONException is caught here, unlike getBrankStore, which
							// catches every Exception.
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Prefers the exception's message and falls back to the response string
						// when no exception is given.
						if (e != null) {
							showShortToast(e.getMessage());
						} else {
							showShortToast(s);
						}
					}
				});
	}
	/**
	 * Tab 0 highlights the first header, tab 1 the second, and any other value, such as col(5),
	 * the third. The active header gets R.color.top text and underline, and the others get
	 * main_font text with a white underline. pb_time is visible only on tab 0.
	 */
	public void col(int tab) {
		if (tab == 0) {
			pb_time.setVisibility(View.VISIBLE);
			tv_schedu.setTextColor(getResources().getColor(R.color.top));
			tv_schedu1.setBackgroundColor(getResources().getColor(R.color.top));
			tv_kq.setTextColor(getResources().getColor(R.color.main_font));
			tv_kq1.setBackgroundColor(getResources().getColor(R.color.white));
			txt_deeds.setTextColor(getResources().getColor(R.color.main_font));
			txt_deeds_line.setBackgroundColor(getResources().getColor(R.color.white));
		} else if (tab == 1) {
			pb_time.setVisibility(View.GONE);
			tv_schedu.setTextColor(getResources().getColor(R.color.main_font));
			tv_schedu1.setBackgroundColor(getResources().getColor(R.color.white));
			tv_kq.setTextColor(getResources().getColor(R.color.top));
			tv_kq1.setBackgroundColor(getResources().getColor(R.color.top));
			txt_deeds.setTextColor(getResources().getColor(R.color.main_font));
			txt_deeds_line.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			pb_time.setVisibility(View.GONE);
			tv_schedu.setTextColor(getResources().getColor(R.color.main_font));
			tv_schedu1.setBackgroundColor(getResources().getColor(R.color.white));
			tv_kq.setTextColor(getResources().getColor(R.color.main_font));
			tv_kq1.setBackgroundColor(getResources().getColor(R.color.white));
			txt_deeds.setTextColor(getResources().getColor(R.color.top));
			txt_deeds_line.setBackgroundColor(getResources().getColor(R.color.top));
		}
	}

}
