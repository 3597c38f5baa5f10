/*
 * Lists the customers a staff member served over the last 7 or 30 days in an expandable list. The
 * spinner sets the day count, and each selection calls initDatas, which checks the network and
 * requests the list for that count. A successful response replaces the contents of the same list
 * object the adapter was given, then notifies the adapter. The spinner reports its first item once
 * it is laid out, so the first 7-day load happens without onCreate calling initDatas.
 */
package com.norvania.yanruyubiz.activity.Staff;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.ServiceAdapter;
import com.norvania.yanruyubiz.adapter.Staff.SpAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.ServiceEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceActivity extends BaseActivity {
	LinearLayout ll_back;
	Spinner sp_list;
	private ExpandableListView lv_list;
	SpAdapter spAdapter;
	ServiceAdapter adapter;
	CApplication app;
	List<String> list = new ArrayList<>();
	List<ServiceEnty.DataEntity.ListEntity> listEntities;
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Sent as the "day" query parameter; the spinner keeps it at "7" or "30".
	 */
	String day = "7";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		app=(CApplication) getApplication();
		initVuiew();
		initEvents();
	}

	/**
	 * listEntities must be created before the adapter, because the adapter is given this list
	 * object and is refreshed by changing it in place.
	 */
	private void initVuiew() {
		listEntities=new ArrayList<>();
		list.add("近7天服务顾客");
		list.add("近30天服务顾客");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		spAdapter = new SpAdapter(ServiceActivity.this, list);
		sp_list = (Spinner) findViewById(R.id.sp_list);
		lv_list = (ExpandableListView) findViewById(R.id.lv_list);
		adapter=new ServiceAdapter(this, listEntities);
			lv_list.setDividerHeight(1);
			lv_list.setAdapter(adapter);
		sp_list.setAdapter(spAdapter);
		sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Position 0 is the 7-day entry and any other position the 30-day entry, matching
				// the order in which the labels are added to list.
				if (position == 0) {
					day = "7";
					initDatas();
				} else {
					day = "30";
					initDatas();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	protected void initEvents() {
		ll_back.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		if (SystemTool.checkNet(ServiceActivity.this)) {
			getSelect();
		} else {
			showShortToast("请检查网络");
		}
	}

	public void getSelect() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("day", day);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/selectStaffCustomer.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					if (object.getString("code").equals("200")) {
						// The old rows are cleared only when the code is "200", so an error
						// response leaves the previous list on screen.
						listEntities.clear();
						ServiceEnty enty = JsonUtil.fromJson(s, ServiceEnty.class);
						listEntities.addAll(enty.getData().getList());
						adapter.notifyDataSetChanged();
					} else {
						// Error responses carry a JSON "data" object with an "error" message; a
						// missing field lands in the catch and shows the exception text.
						String data = object.getString("data");
						JSONObject d = new JSONObject(data);
						String d1 = d.getString("error");
						showShortToast(d1);
					}
				} catch (Exception e) {
					showShortToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
