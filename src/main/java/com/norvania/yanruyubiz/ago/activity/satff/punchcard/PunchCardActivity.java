/*
 * Records staff attendance by combining the device location with the server's clock-in rules. A
 * broadcast from LocationUtil triggers initLocation, which stores the coordinates, shows the time
 * and weekday, and starts a reverse geocode; that geocode fills in the address. Pressing button1
 * sends the coordinates to the server. The server's reply sets the type, date, week, time and
 * content fields, then opens a confirmation dialog, and its submit button posts the type and date
 * back to the server. All of this runs on the main thread, so the fields set by one step are
 * simply read by the next.
 */
package com.norvania.yanruyubiz.ago.activity.satff.punchcard;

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
import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.PunchCardDeatilsActivity;
import com.norvania.yanruyubiz.ago.entity.satff.punchcard.PunchCardEnty;
import com.norvania.yanruyubiz.ago.util.LocationUtil;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.permissiongen.PermissionGen;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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

/**
 * The activity also acts as the geocoder listener, so reverse-geocode results come back to
 * onGetReverseGeoCodeResult here.
 */
public class PunchCardActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private TextView tv_address;
    private Button btn_time;
    private TextView tv_time;
    String Week="";
    CApplication app;
    HttpUtils httpUtils=new HttpUtils();
    /**
     * These fields are filled from the server's staffClock reply; data holds the week value, not
     * the response body, and type and date are sent again by getConfirm.
     */
    String type,time,date,data, content;
    private EmptyLayout lay_empty;
    /**
     * Replaced each time dialog(String) runs, so dismiss calls always act on the most recently
     * built dialog.
     */
    Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_punchcard);
        // Location tracking starts right after this call without waiting for the permission
        // result.
        PermissionGen.needPermission(PunchCardActivity.this, 200, android.Manifest.permission.ACCESS_FINE_LOCATION);
        app = (CApplication) getApplication();

        // locationUtil must exist before the receiver is registered, because initLocation reads
        // its mLocation.
        locationUtil = new LocationUtil();
        locationUtil.locationDate(PunchCardActivity.this,getApplicationContext());
        // Broadcasts are delivered on the main thread after onCreate returns, so mSearch and the
        // views are ready before initLocation can run.
        registerRece();
        initEvents();
        initDatas();
        requestLocButton = (Button) findViewById(R.id.button1);
        requestLocButton.setOnClickListener(btnClickListener);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Runs only when the location broadcast arrives. Until then longitude and latitude stay "0",
     * and a clock request sent earlier carries those zeros.
     */
    private void initLocation(){
        BDLocation location=locationUtil.mLocation;
        longitude=String.valueOf(location.getLongitude());
        latitude=String.valueOf(location.getLatitude());
        LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
        // The address arrives asynchronously in onGetReverseGeoCodeResult; until then tv_address
        // stays empty, which keeps the dialog from showing.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));
        // The time string is assumed to be "yyyy-MM-dd HH:mm:ss". Characters 11–15 give "HH:mm"
        // for the button, characters from 11 onward give the full clock time, and characters 0–9
        // give the date for getWeek.
        btn_time.setText(location.getTime().substring(11,16));
        tv_time.setText(location.getTime().substring(11,location.getTime().length())+" 星期"+getWeek(location.getTime().substring(0,10)));
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }
    /**
     * Confirms the clock-in using the type and date stored by getStaffClock. On code "200" it
     * closes the dialog; any other code shows the server's message.
     */
    public void getConfirm(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("date",date);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/staffConfirmClock.do",params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String string = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(string);
                            // Error replies carry a JSON string in "data" whose "error" field is
                            // shown to the user. If that parsing fails, the catch shows the
                            // exception message instead.
                            if (!jsonObject.getString("code").equals("200")) {
                                String codes = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(codes);
                                String data=jsonObject1.getString("error");
                                ToastUtils.showShortToast(data);
                            } else {
                                ToastUtils.showShortToast("打卡成功");
                                dialog.dismiss();
                            }

                        } catch (Exception e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }
    /**
     * Called from button1 while the loading layout is visible. Every branch, including network
     * failure, hides lay_empty again.
     */
    public void getStaffClock(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("longitude",longitude);
        params.addQueryStringParameter("latitude",latitude);
        // The shared HttpUtils has its cache expiry set to zero, so a repeated GET with the same
        // token and coordinates is not answered from cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/staffClock.do",params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String string = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.getString("code").equals("200")) {
                                final PunchCardEnty data = JsonUtil.fromJson(string, PunchCardEnty.class);
                                // Without a type nothing is stored and no dialog opens; the
                                // loading layout is still hidden below.
                                if (data.getData()!=null&&data.getData().getStaffClock()!=null&&data.getData().getStaffClock().getType()!=null) {
                                    type=data.getData().getStaffClock().getType();
                                    if (data.getData().getStaffClock().getDate()!=null){
                                        date=data.getData().getStaffClock().getDate();
                                    }
                                    if (data.getData().getStaffClock().getWeek()!=null)
                                    {
                                        PunchCardActivity.this.data=data.getData().getStaffClock().getWeek();
                                    }
                                    // The dialog opens only when both time and week are present.
                                    // Date and week are copied only when non-null, so older values
                                    // can remain from an earlier reply.
                                    if (data.getData().getStaffClock().getTime()!=null&&data.getData().getStaffClock().getWeek()!=null){
                                        PunchCardActivity.this.time=data.getData().getStaffClock().getTime();
                                        content=data.getData().getStaffClock().getContent();
                                        dialog(data.getData().getStaffClock().getType());
                                    }

                                }
                                lay_empty.setVisibility(View.GONE);
                            }else {
                                String codes = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(codes);
                                String data=jsonObject1.getString("error");
                                ToastUtils.showShortToast(data);
                                lay_empty.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast(e.getMessage());
                            lay_empty.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        lay_empty.setVisibility(View.GONE);
                        ToastUtils.showShortToast("请检查网络");
                    }
                });
    }
    /**
     * Builds the confirmation popup from the stored time, week (data), content and the address
     * currently shown on screen.
     */
    public void dialog(String type){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_punchcard,(ViewGroup) findViewById(R.id.dialog));
        dialog=new AlertDialog.Builder(this,3).create();
        TextView tv_submit=(TextView)layout.findViewById(R.id.tv_submit);
        TextView tv_time1=(TextView)layout.findViewById(R.id.tv_time1);
        TextView tv_address1=(TextView)layout.findViewById(R.id.tv_address1);
        TextView tv_state=(TextView)layout.findViewById(R.id.tv_state);
        ImageView img_center=(ImageView)layout.findViewById(R.id.img_center);
        tv_time1.setText(time+" "+data);
        tv_address1.setText(tv_address.getText());
        tv_state.setText(content);
        // The dialog is shown only if reverse geocoding has already filled tv_address and the time
        // text is non-empty; otherwise nothing appears.
        if (!tv_address1.getText().equals("") && !tv_time1.getText().equals("") && tv_address1.getText().length()>0 && tv_time1.getText().length()>0){
            img_center.setOnClickListener(btnClickListener);
            tv_submit.setOnClickListener(btnClickListener);
            // Types "0" and "1" get one confirm background and all other types get another; the
            // click behaviour is the same for both.
            if (type.equals("0") || type.equals("1")){
                tv_submit.setBackgroundResource(R.mipmap.ygfyg_dk_querendaka);
            } else {
                tv_submit.setBackgroundResource(R.mipmap.yry_querendaka);
            }
            // For AlertDialog the custom layout has to be set on the window after show(), because
            // show() installs the dialog's default content.
            dialog.show();
            dialog.getWindow().setContentView(layout);
            lay_empty.setVisibility(View.GONE);
        }
    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty geocode only shows a toast and leaves the previous address and map
        // position unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(PunchCardActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Overlays are cleared before recentring the map on the geocoded point.
        locationUtil.mBaiduMap.clear();
        locationUtil.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        tv_address.setText(result.getAddress());
    }
    /**
     * Shared by the title bar, button1 and the dialog's views; each view is told apart by its id.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.button1:
                    if (SystemTool.checkNet(PunchCardActivity.this)) {
                        getStaffClock();
                        // The loading layout is shown right after the request starts;
                        // getStaffClock's callbacks hide it.
                        lay_empty.setVisibility(View.VISIBLE);
                    } else
                        ToastUtils.showShortToast("请检查网络");
                    break;
                case R.id.tv_submit:
                    // With type "5" the submit button does nothing, so the dialog stays open until
                    // img_center is tapped.
                    if (!type.equals("5")) {
                        if (SystemTool.checkNet(PunchCardActivity.this)) {
                            getConfirm();
                        } else
                            ToastUtils.showShortToast("请检查网络");
                    }
                    break;
                case R.id.txt_right_title:
                    Bundle bundle = new Bundle();
                    bundle.putString("bName", app.getTitleName());
                    bundle.putString("bId", app.getUserId_2());
                    // Opens the attendance record screen, passing the title name and user id
                    // stored in the application.
                    gotoActivity(PunchCardActivity.this, PunchCardDeatilsActivity.class, bundle);
                    break;
                case R.id.img_center:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to the Chinese weekday character
     * shown after "星期". For example, a date that falls on a Wednesday gives 4, which maps to "三".
     */
    private String getWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current date, so the weekday returned is today's.
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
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
    Button requestLocButton;
    /**
     * Default coordinates until the first location broadcast arrives.
     */
    String longitude="0",latitude="0";
    private LocationUtil locationUtil;
    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        locationUtil.mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onResume()
        locationUtil.mMapView.onResume();
        super.onResume();
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string has to match the filter registered in registerRece exactly, or
            // initLocation never runs.
            if (intent.getAction().equals("location is not null")){
                initLocation();
            }
        }
    };


    /**
     * Binds the views used by initLocation and the dialog, and wires the title bar's back and
     * record buttons to btnClickListener.
     */
    protected void initEvents() {
        tv_address = (TextView)findViewById(R.id.tv_address);
        btn_time = (Button)findViewById(R.id.btn_time);
        tv_time = (TextView)findViewById(R.id.tv_time);
        lay_empty=(EmptyLayout)findViewById(R.id.lay_empty);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("打卡");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("考勤记录");
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(btnClickListener);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(btnClickListener);
    }

    protected void initDatas() {
        lay_empty.setVisibility(View.GONE);
    }
    private void registerRece() {
        // This filter is registered in onCreate and must be unregistered in onDestroy, or the
        // activity leaks the receiver.
        IntentFilter itFilter = new IntentFilter("location is not null");
        registerReceiver(myReceiver, itFilter);
    }
    @Override
    protected void onDestroy() {
        // Stops location updates before the receiver is removed, so no further location broadcasts
        // reach this activity.
        locationUtil.destoryLocation();
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }
}
