/*
 * Shows one beautician's schedule as a month calendar grid and lets the manager mark a chosen day
 * through a server request. On creation it reads the beautician id and name from the intent.
 * requestDate then fetches the months that can be shown, keeps them in listMapsEntities and loads
 * the first one with sendRequest. sendRequest refills list1, the list the grid adapter shares. It
 * first adds blank cells from getWeek so the first day sits under its weekday, then adds the
 * server's days. Tapping a real day selects it and arms the setting button, whose click builds a
 * yyyy-MM-dd date and sends it through getD.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.paiban;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.paiban.FundefinedAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.paiban.DaEnty;
import com.norvania.yanruyubiz.ago.entity.smanager.paiban.DataEnty;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 美容师班次管理
 */
public class StaffFundefinedActivity extends BaseActivity {

    private GridView grid;

    CApplication app;
    FundefinedAdapter adapter;
    /**
     * Weekday code from the last getWeek call, one to seven with one meaning Sunday, as
     * Calendar.DAY_OF_WEEK numbers them.
     */
    String Week = "";
    private LinearLayout ll_setting;
    private TextView img_left, img_right, tv_time, tv_time1;
    /**
     * 1 once a real day has been tapped, 0 after a month change or a successful save; the setting
     * button refuses to send while it is 0.
     */
    private int settingSelected = 0;
    private TextView tv_setting;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * id is the beautician id from the bId extra and is sent with both the day list and the save
     * request. time holds the tapped cell's day text and is zero padded just before saving.
     */
    String id, time = "";
    /**
     * Grid index of the tapped day, handed to getD so the right cell is marked after a successful
     * save; -1 until a day is tapped.
     */
    int selectedPosition = -1;
    /**
     * Date string of the month currently loaded, set by sendRequest only on success; its year and
     * month parts form the saved date.
     */
    String time1 = "";
    /**
     * Backing list of the grid adapter, so it is always cleared and refilled in place and followed
     * by notifyDataSetChanged; cells whose day is empty are weekday padding.
     */
    List<DaEnty.DataEntity.DayListsEntity> list1 = new ArrayList<>();
    /**
     * Months returned by requestDate; only entries 0 and 1 are used, as the targets of the left
     * and right buttons.
     */
    List<DataEnty.DataEntity.ListMapsEntity> listMapsEntities = new ArrayList<DataEnty.DataEntity.ListMapsEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffundefined);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    /**
     * Reads the beautician id and title name from the intent and binds the grid to list1; must run
     * before initEvents, which uses the views found here.
     */
    private void initView() {
        new Intent();
        Intent intent = getIntent();
        id = intent.getStringExtra("bId");
        String name = intent.getStringExtra("name");

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(name);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));

        grid = (GridView) findViewById(R.id.grid);
        adapter = new FundefinedAdapter(this, list1);
        grid.setAdapter(adapter);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Padding cells from getWeek have an empty day, so taps on them are ignored and
                // the current selection stays.
                if (!"".equals(list1.get(position).getDay())) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // The day text is kept as sent, for example "9", and padded later when the
                    // save date is built.
                    time = list1.get(position).getDay();
                    Setting(1);
                    selectedPosition = position;
                }
            }
        });

        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        img_left = (TextView) findViewById(R.id.img_left);
        img_right = (TextView) findViewById(R.id.img_right1);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        img_left.setOnClickListener(listener);
        img_right.setOnClickListener(listener);
        ll_setting.setOnClickListener(listener);
    }

    /**
     * Switches the setting button between idle and armed. 0 clears the grid highlight, greys the
     * button and blocks saving; any other value only marks the button active, because the grid
     * click sets the highlight itself.
     */
    public void Setting(int select) {
        if (select == 0) {
            settingSelected = 0;
            adapter.setSelectedPosition(-1);
            ll_setting.setBackgroundResource(R.color.line_color);
            tv_setting.setTextColor(getResources().getColor(R.color.main_font));
        } else {
            settingSelected = 1;
            ll_setting.setBackgroundResource(R.color.home_title);
            tv_setting.setTextColor(getResources().getColor(R.color.white));
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_left:
                    // Goes to the month at index 0 unless the header already shows its label; with
                    // an empty month list it only resets the grid, since there is nothing to
                    // request.
                    if (listMapsEntities.isEmpty() || !String.valueOf(tv_time.getText()).equals(listMapsEntities.get(0).getValue())) {
                        Setting(0);
                        list1.clear();
                        adapter.notifyDataSetChanged();
                        if (null != listMapsEntities && listMapsEntities.size() > 0) {
                            sendRequest(listMapsEntities.get(0).getDate());
                            tv_time.setText(listMapsEntities.get(0).getValue());
                        }
                    } else {
                        ToastUtils.showShortToast("没有上一月了");
                    }
                    break;
                case R.id.img_right1:
                    // Mirror of the left button for index 1; with fewer than two months the grid
                    // is cleared and a toast is shown instead of a request.
                    if (listMapsEntities.size() <= 1 || !String.valueOf(tv_time.getText()).equals(listMapsEntities.get(1).getValue())) {
                        Setting(0);
                        list1.clear();
                        adapter.notifyDataSetChanged();
                        if (null != listMapsEntities && listMapsEntities.size() > 1) {
                            sendRequest(listMapsEntities.get(1).getDate());
                            tv_time.setText(listMapsEntities.get(1).getValue());
                        } else {
                            ToastUtils.showShortToast("没有更多了");
                        }
                    } else {
                        ToastUtils.showShortToast("没有下一月了");
                    }
                    break;
                case R.id.ll_setting:
                    if (settingSelected == 0) {
                        ToastUtils.showShortToast("请选择一个时间");
                    } else {
                        // time1 is split on dashes to reuse its year and month; a one-digit month
                        // or day is zero padded, so month "7" and day "9" give year-07-09.
                        String[] time2 = time1.split("-");
                        if (time2[1].length() == 1) {
                            time2[1] = "0" + time2[1];
                        }
                        if (time.length() == 1) {
                            time = "0" + time;
                        }
                        // The position is passed along and captured by the callback, so the cell
                        // tapped before sending is the one updated even if the selection changes
                        // meanwhile.
                        getD(time2[0] + "-" + time2[1] + "-" + time, selectedPosition);
                    }
                    break;
            }
        }
    };

    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            requestDate();
        }
    }

    /**
     * Sends the beautician id and a yyyy-MM-dd date. On code 200 it sets userstatus to "1" on the
     * cell at posiition, refreshes the grid and disarms the setting button. Otherwise the error
     * text inside the data field is shown, and parse errors appear as a toast with the exception
     * message.
     */
    private void getD(String time, final int posiition) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("time", time);

        // Zero cache expiry keeps repeated GETs with the same query from being answered from the
        // client cache.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/booking/beauticianrest.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("code").equals("200")) {
                                list1.get(posiition).getValue().setUserstatus("1");
                                adapter.notifyDataSetChanged();
                                Setting(0);
                            } else {
                                // Failure responses carry data as a JSON string, so it is parsed a
                                // second time to read its error field.
                                String str = object.getString("data");
                                JSONObject obj = new JSONObject(str);
                                String data = obj.getString("error");
                                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Fetches the months that can be shown, using only the session token. On code 200 the months
     * are appended and the first is loaded and labelled in the header. An empty month list makes
     * get(0) throw, and the catch turns that into a toast.
     */
    private void requestDate() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());

        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/staffWorkMonth.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("code").equals("200")) {
                                DataEnty dataEnty = JsonUtil.fromJson(result, DataEnty.class);
                                // addAll appends rather than replaces; this screen calls
                                // requestDate once, from onCreate.
                                listMapsEntities.addAll(dataEnty.getData().getListMaps());
                                sendRequest(listMapsEntities.get(0).getDate());
                                tv_time.setText(listMapsEntities.get(0).getValue());
                            } else {
                                String str = object.getString("data");
                                JSONObject obj = new JSONObject(str);
                                String data = obj.getString("error");
                                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Loads the days of the given month for this beautician. On success list1 is rebuilt in a
     * fixed order: clear, padding from getWeek, then the server's days. time1 changes only on
     * success, so saving keeps using the last month that loaded.
     */
    private void sendRequest(final String date) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("day", date);
        params.addQueryStringParameter("beauticianId", id);

        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/staffWorkTime.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("code").equals("200")) {
                                DaEnty daEnty = JsonUtil.fromJson(result, DaEnty.class);
                                list1.clear();
                                // Must run after clear and before addAll so the padding ends up
                                // ahead of the first day.
                                getWeek(date);
                                time1 = date;

                                list1.addAll(daEnty.getData().getDayLists());
                                adapter.notifyDataSetChanged();

                                // Working times are each followed by a comma, so "9:00" and
                                // "14:00" give "9:00,14:00,"; with no entries tv_time1 keeps its
                                // old text.
                                String aa = "";
                                for (int i = 0; i < daEnty.getData().getDayShangBan().size(); i++) {
                                    aa += daEnty.getData().getDayShangBan().get(i).getTime() + ",";
                                    tv_time1.setText(aa);
                                }
                            } else {
                                String str = object.getString("data");
                                JSONObject obj = new JSONObject(str);
                                String data = obj.getString("error");
                                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Appends one empty-day cell for each weekday before the date's weekday, counting from Sunday.
     * DAY_OF_WEEK 1 adds none, 2 adds one, and so on up to 7, which adds six. A date on a
     * Wednesday, DAY_OF_WEEK 4, gets three blanks ahead of the first server day. If parsing fails,
     * the calendar keeps the current time and the padding follows today's weekday.
     */
    private String getWeek(String pTime) {

        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(myFormatter.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week = "1";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week = "2";
            DaEnty.DataEntity.DayListsEntity dayListsEntity = new DaEnty.DataEntity.DayListsEntity();
            dayListsEntity.setDay("");
            list1.add(dayListsEntity);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week = "3";
            for (int i = 0; i < 2; i++) {
                DaEnty.DataEntity.DayListsEntity dayListsEntity = new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week = "4";
            for (int i = 0; i < 3; i++) {
                DaEnty.DataEntity.DayListsEntity dayListsEntity = new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week = "5";
            for (int i = 0; i < 4; i++) {
                DaEnty.DataEntity.DayListsEntity dayListsEntity = new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week = "6";
            for (int i = 0; i < 5; i++) {
                DaEnty.DataEntity.DayListsEntity dayListsEntity = new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week = "7";
            for (int i = 0; i < 6; i++) {
                DaEnty.DataEntity.DayListsEntity dayListsEntity = new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        return Week;
    }

}
