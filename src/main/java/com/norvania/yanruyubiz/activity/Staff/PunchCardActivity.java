/*
 * Runs a staff clock-in screen: it starts location tracking and listens for a broadcast that the
 * position is ready, then fills the time, the weekday and, through Baidu reverse geocoding, the
 * address. Pressing the locate button sends the stored coordinates to the clock service, keeps the
 * returned record's type, date, week, time and content in fields, and shows a confirmation dialog
 * built from them. Submitting that dialog sends the kept type and date to the confirm service.
 * Because the coordinates and the record are shared fields, the location broadcast must arrive
 * before the clock request sends real coordinates, and the clock request must succeed before a
 * confirm has values to send.
 */
package com.norvania.yanruyubiz.activity.Staff;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.PunchCardDeatilsActivity;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.PunchCardEnty;
import com.norvania.yanruyubiz.permissiongen.PermissionGen;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.LocationUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class PunchCardActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	CApplication app;
	private TextView tv_address;
	private Button btn_time;
	private TextView tv_time;
	/**
	 * Weekday character last returned by getWeek; every call overwrites it.
	 */
	String Week = "";
	/**
	 * Week text from the last clock response; the dialog shows it after the time.
	 */
	String data;
	private LocationUtil locationUtil;
	Dialog dialog;
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Clock type from the last clock response; it picks the submit button background and is sent
	 * back by getConfirm.
	 */
	String type;
	String time;
	String content;
	GeoCoder mSearch = null;
	String date;
	private EmptyLayout lay_empty;
	Button requestLocButton;
	/**
	 * Coordinates stay "0" until the first location broadcast reaches initLocation, so a clock
	 * request sent earlier carries zeros.
	 */
	String longitude = "0";
	String latitude = "0";

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_punchcard);
		PermissionGen.needPermission(this, 200, "android.permission.ACCESS_FINE_LOCATION");
		app = (CApplication) getApplication();
		locationUtil = new LocationUtil();
		// Starts locating; when a fix exists, LocationUtil sends the "location is not null"
		// broadcast that myReceiver handles.
		locationUtil.locationDate(this, getApplicationContext());
		registerRece();
		// initEvents must run before initDatas, because initDatas uses lay_empty, which initEvents
		// looks up.
		initEvents();
		initDatas();
		requestLocButton = (Button) findViewById(R.id.button1);
		requestLocButton.setOnClickListener(btnClickListener);
		// initLocation calls mSearch, so the geocoder must exist before the first location
		// broadcast is handled.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Stores the latest fix as strings for getStaffClock and requests its address, which
	 * onGetReverseGeoCodeResult writes into tv_address.
	 */
	private void initLocation() {
		BDLocation location = locationUtil.mLocation;
		longitude = String.valueOf(location.getLongitude());
		latitude = String.valueOf(location.getLatitude());
		LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

		// The fix time is read as "yyyy-MM-dd HH:mm:ss": characters 11 to 16 give "HH:mm", 11 to
		// the end give "HH:mm:ss", and 0 to 10 give the date that getWeek turns into a weekday.
		btn_time.setText(location.getTime().substring(11, 16));
		tv_time.setText(location.getTime().substring(11, location.getTime().length()) + " 星期" + getWeek(location.getTime().substring(0, 10)));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * Confirms the clock-in with the type and date kept by getStaffClock, so it only has values
	 * after a successful clock request.
	 */
	public void getConfirm() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("date", date);

		httpUtils.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/staffConfirmClock.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					String s = responseInfo.result;
					JSONObject object = new JSONObject(s);
					// A non-"200" code must carry a JSON "data" object with an "error" message;
					// any parse failure is shown as the exception text instead.
					if (object.getString("code").equals("200")) {
						showShortToast("打卡成功");
						dialog.dismiss();
					} else {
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

	/**
	 * Sends the current coordinates and, on success, copies the returned clock record into the
	 * shared fields before opening the dialog.
	 */
	public void getStaffClock() {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("longitude", longitude);
		params.addQueryStringParameter("latitude", latitude);
		// Sets the cache expiry to zero so repeated clock requests are not answered from the
		// xUtils response cache.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/staffClock.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					String s = responseInfo.result;
					JSONObject object = new JSONObject(s);
					if (object.getString("code").equals("200")) {
						PunchCardEnty enty = JsonUtil.fromJson(s, PunchCardEnty.class);
						// The dialog opens only when data, the clock record, its type, its time
						// and its week are all present; otherwise only the loading view is hidden.
						if ((!(enty.getData() == null)) && (!(enty.getData().getStaffClock() == null))) {
							if (!(enty.getData().getStaffClock().getType() == null)) {
								type = enty.getData().getStaffClock().getType();
								if (!(enty.getData().getStaffClock().getDate() == null)) {
									date = enty.getData().getStaffClock().getDate();
								}
								if (!(enty.getData().getStaffClock().getWeek() == null)) {
									data = enty.getData().getStaffClock().getWeek();
								}

								if (!(enty.getData().getStaffClock().getTime() == null) && !(enty.getData().getStaffClock().getWeek() == null)) {
									time = enty.getData().getStaffClock().getTime();
									content = enty.getData().getStaffClock().getContent();

									dialog(enty.getData().getStaffClock().getType());
								}
							}
						}
						// Every outcome (success, error code, exception or failure) hides the
						// loading layout shown by the button1 click.
						lay_empty.setVisibility(View.GONE);
					} else {
						String data = object.getString("data");
						JSONObject d = new JSONObject(data);
						String d1 = d.getString("error");
						showShortToast(d1);
						lay_empty.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					showShortToast(e.getMessage());
					lay_empty.setVisibility(View.GONE);

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lay_empty.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fills the dialog with the kept time and week, the geocoded address and the content, then
	 * returns without showing anything if the address or the time text is empty.
	 */
	public void dialog(String type) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_punchcard, (ViewGroup) findViewById(R.id.dialog));

		dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
		TextView tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
		TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
		ImageView img_center = (ImageView) view.findViewById(R.id.img_center);
		tv_time1.setText(time + " " + data);
		tv_address1.setText(tv_address.getText());
		tv_state.setText(content);

		if (tv_address1.getText().equals("") || tv_time1.getText().equals("") || !(tv_address1.getText().length() > 0) || !(tv_time1.getText().length() > 0)) {
			return;
		} else {
			img_center.setOnClickListener(btnClickListener);
			tv_submit.setOnClickListener(btnClickListener);
			// Types "0" and "1" get one submit background; every other type gets the other.
			if (type.equals("0") || type.equals("1")) {
				tv_submit.setBackgroundResource(R.mipmap.ygfyg_dk_querendaka);
			} else {
				tv_submit.setBackgroundResource(R.mipmap.yry_querendaka);
			}

			// The custom view is set after show() so that it replaces the layout AlertDialog
			// installs when it is first shown.
			dialog.show();
			dialog.getWindow().setContentView(view);
			lay_empty.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves the back button, the title's record link, the locate button and the
	 * dialog's submit and close views.
	 */
	Button.OnClickListener btnClickListener = new Button.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_submit:
				// Submitting with type "5" does nothing and leaves the dialog open.
				if (type.equals("5")) {
				} else {
					if (SystemTool.checkNet(PunchCardActivity.this)) {
						getConfirm();
					} else {
						showShortToast("请检查网络");
					}
				}
				break;
			case R.id.ll_back:
				finish();
				break;
			case R.id.button1:
				if (SystemTool.checkNet(PunchCardActivity.this)) {
					getStaffClock();
					// Shows the loading layout; getStaffClock's callbacks hide it again.
					lay_empty.setVisibility(View.VISIBLE);
				} else {
					showShortToast("请检查网络");
				}
				break;
			case R.id.img_center:
				dialog.dismiss();
				break;
			case R.id.txt_right_title:
				Bundle bundle_qt = new Bundle();
				bundle_qt.putString("bName", app.getuserName());
				bundle_qt.putString("bId", app.getBrandId());
				gotoActivity(PunchCardActivity.this, PunchCardDeatilsActivity.class, bundle_qt);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a failed lookup the address and the map are left unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PunchCardActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		locationUtil.mBaiduMap.clear();
		locationUtil.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		tv_address.setText(result.getAddress());

	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in registerRece reaches this receiver, and each delivery
			// refreshes the location, time and address.
			if (intent.getAction().equals("location is not null")) {
				initLocation();
			}
		}
	};

	/**
	 * Parses a "yyyy-MM-dd" string and returns the weekday character that follows the "星期" prefix;
	 * if parsing fails the calendar keeps the current time, so today's weekday is returned.
	 */
	private String getWeek(String pTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.DAY_OF_WEEK counts from 1 for Sunday through 7 for Saturday, so 1 maps to "天"
		// and 2 to 7 map to "一" through "六".
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week = "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week = "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week = "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week = "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week = "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week = "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week = "六";
		}

		return Week;
	}

	@Override
	protected void onPause() {
		locationUtil.mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		locationUtil.mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void initEvents() {
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_time = (Button) findViewById(R.id.btn_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("打卡");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("考勤记录");
		findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(btnClickListener);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(btnClickListener);
	}

	@Override
	protected void initDatas() {
		lay_empty.setVisibility(View.GONE);
	}

	// 注册广播获得经纬度
	private void registerRece() {
		IntentFilter itFilter = new IntentFilter("location is not null");
		registerReceiver(myReceiver, itFilter);
	}

	@Override
	protected void onDestroy() {
		locationUtil.destoryLocation();
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}
}
