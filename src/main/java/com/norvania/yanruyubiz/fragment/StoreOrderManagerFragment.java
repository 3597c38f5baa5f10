/*
 * Shows a store's booking orders in a four-tab, pull-to-refresh list and lets staff act on each
 * row through the adapter's callback. Each tab maps to a status string kept in mState, and tab
 * changes, pulls, filters and successful order actions adjust pageNum and isDownPull before
 * calling sendRequest, which fetches one page and merges it into dataList. Row actions arrive in
 * inteListener, which opens pickers, dialogs or other activities. Their results come back through
 * dialog callbacks or onActivityResult and end in ChangeProject, sendOperationOrder or CheckTime,
 * most of which reload the list. mState, pageNum, isDownPull, selectTime and currIndex are shared
 * by all of these paths.
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.CardProject_Activity;
import com.norvania.yanruyubiz.activity.StoreManager.CheckStandActivity;
import com.norvania.yanruyubiz.activity.StoreManager.Project_Activity;
import com.norvania.yanruyubiz.adapter.StoreManager.StoreOrderManagerAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.StoreOrderManagerData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.DateChooseWheelViewDialog;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences Android lint's check on fragment constructors, which flags the three-argument
 * constructor; the public no-argument constructor is still present for the framework.
 */
@SuppressLint("ValidFragment")
public class StoreOrderManagerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from the host activity in onCreateView; it supplies the token for the list, time-list
     * and beautician requests.
     */
    private CApplication app; // 应用
    /**
     * Placeholder over the list. Request paths call setErrorType(2) before sending, and successes,
     * errors and failures hide it with GONE or switch it to the empty image.
     */
    private EmptyLayout lay_empty; // 空白图

    private ImageView cursor; // 滚动箭头
    /**
     * Horizontal step for the cursor, equal to tabWidth; the cursor for tab index i is drawn at
     * offset * i.
     */
    private int offset; // 图片移动偏移量
    /**
     * Screen width divided by four, one slot per tab; integer division drops the remainder, so
     * both 1080 px and 1081 px give 270.
     */
    private int tabWidth; // 每个tab的宽度
    /**
     * Multiplied by offset to place the cursor; set to 0–3 by the tab listener and by the paths
     * that jump to another tab.
     */
    private int currIndex; // 当前选中的页面编号

    private RadioGroup rg;
    private RadioButton tab1, tab2, tab3, tab4; // tab标签
    /**
     * Sent as "time" on list requests; set by setFiltrate and reset to null whenever the checked
     * tab changes.
     */
    private String selectTime; // 筛选时间

    View view;
    /**
     * Shared by showToastDialog and Dialog; listener1 and the dialog buttons dismiss whichever
     * dialog was assigned last.
     */
    private Dialog dialog;
    private StoreOrderManagerAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * getTimeList calls notifyDataSetChanged on this adapter, so it must be set before that
     * request completes.
     */
    private ArrayAdapter arrayAdapter; // 时间适配器
    /**
     * One HttpUtils instance sends every request in this fragment; callbacks run later and read
     * the shared fields as they are at that moment, not as they were when the request was sent.
     */
    private HttpUtils httpUtils = new HttpUtils();

    /**
     * Filter entries: the first fill puts "全部时间" at the front, then the fetched times follow.
     */
    private List<String> timeLists = new ArrayList<String>(); // 时间列表
    /**
     * Raw times from the time-list response, appended on each call and then copied into timeLists.
     */
    private List<String> timeLists2 = new ArrayList<String>(); // 时间列表
                                                               // 子
    private String mState = "10"; // 当前标签对应订单状态
    /**
     * Zero-based page index sent with each list request; 0 makes sendRequest replace the list,
     * higher values append to it.
     */
    private int pageNum = 0; // 页数
    private int pageSize = 10; // 每页数量
    /**
     * True for a refresh from the top, false for a pull-up; when true, sendRequest clears the page
     * buffer before adding the new page.
     */
    private boolean isDownPull = true; // 是否为下拉刷新
    /**
     * Set through SetInt; initDatas keeps the current paging when it is 1 and resets to page 0
     * otherwise.
     */
    private int loadMode = 1; // 加载模式(1:初始加载)
    /**
     * Row index saved when a project picker opens, so onActivityResult knows which order to
     * update.
     */
    int position = 0;

    /**
     * Rows shown by the adapter. They are refilled in place from dataList2, so the list object
     * passed to the adapter's constructor stays the same.
     */
    private List<StoreOrderManagerData> dataList = new ArrayList<StoreOrderManagerData>();
    /**
     * Collects pages across pull-ups; sendRequest appends each page here and then copies the whole
     * buffer into dataList.
     */
    private List<StoreOrderManagerData> dataList2 = new ArrayList<StoreOrderManagerData>();
    /**
     * Cache of the beautician list; filled on first need by beautician() and reused while it has
     * entries.
     */
    private List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList = new ArrayList<BeauticionListEnty.DataEntity.BeauticiansEntity>();

    /**
     * Replaced with a new dialog each time DialogTime runs.
     */
    DateChooseWheelViewDialog startDateChooseDialog = null;
    /**
     * Set from outside to "deal" or "cash" so the next initDatas jumps to tab1 or tab2; CashNo
     * resets it to empty, so the jump happens once.
     */
    public String cashNo = "";

    /**
     * Callback to the host. This fragment only ever sends "2", before tab changes, row actions,
     * list edits and taps on the empty layout.
     */
    public interface Click { // 回调代码
        void click(String str);
    }

    /**
     * Must be set through setClick before any tab change, row action or empty-layout tap, because
     * it is called without a null check.
     */
    public Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Needed by the framework to recreate the fragment from saved state.
     */
    public StoreOrderManagerFragment() {
        super();
    }

    /**
     * Passes the application, activity and context to BaseFragment; app is still taken again from
     * the activity in onCreateView.
     */
    public StoreOrderManagerFragment(CApplication app, Activity ac, Context context) {
        super(app, ac, context);
    }

    /**
     * Must be called before initDatas runs if it is to affect the first load.
     */
    public void SetInt(int mode) {
        loadMode = mode;
    }

    /**
     * initView must run before initEvents, because initEvents hands the row callback to the
     * adapter that initView creates; initDatas then sends the first list request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.store_order_manager_layout, container, false);
        app = (CApplication) getActivity().getApplication();
        initView(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initView(View view) {
        // 空布局
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        // Puts the layout in the same state the request paths set before sending; responses later
        // hide it or show the empty image.
        lay_empty.setErrorType(2);
        // Tapping the empty layout retries: it notifies the host, resets the layout state and runs
        // initDatas again with the current tab, filter and page.
        lay_empty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click("2");
                lay_empty.setErrorType(2);
                initDatas();
            }
        });

        // 标签栏
        initTabs(view);
        // 列表
        listView = (PullToRefreshListView) view.findViewById(R.id.store_order_msl);
        // Built around dataList itself, which sendRequest changes in place rather than replacing.
        adapter = new StoreOrderManagerAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH turns on the pull-down refresh and the pull-up next-page gestures handled below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again at page 0 with isDownPull true, so sendRequest empties
                // both buffers and shows only the first page.
                pageNum = 0;
                isDownPull = true;
                // The last-update label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(mState, selectTime, "");
            }

            // 上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page with isDownPull false, so new rows are added to
                // dataList2. After page 0 with 10 rows, pageNum becomes 1 and a full reply leaves
                // 20 rows. An empty reply keeps the increased pageNum; only onFailure steps it
                // back.
                pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(mState, selectTime, "");
            }
        });
    }

    /**
     * Marks order id as complete on the server, adding "junhao" only when str is not empty. On
     * code 200 it moves to the "40" tab and reloads from page 0; otherwise it toasts the server's
     * data.error text.
     */
    private void sendConfirmComplete(final String id, String str, final String states) {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("dealid", id);
        if (!"".equals(str)) {
            params.addQueryStringParameter("junhao", str);
        }
        // An expiry of 0 keeps HttpUtils from answering this GET from its response cache.
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/booking/confirmcomplete.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    // Responses carry a string code. Anything other than "200" is an error whose
                    // text sits at data.error, and a body that is not valid JSON lands in the
                    // catch block, which toasts the exception message.
                    if (code.equals("200")) {
                        lay_empty.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "订单确认完成", Toast.LENGTH_SHORT).show();
                        mState = "40";
                        pageNum = 0;
                        // The reload asks for the states argument while mState is now "40";
                        // requests after this one use mState.
                        sendRequest(states, selectTime, "1"); // 订单确认完成后跳转页面
                        currIndex = 3;
                        // If tab3 was not already checked, checking it also runs the RadioGroup
                        // listener, which clears selectTime, sets currIndex from that tab and
                        // sends its own request before the code below continues.
                        tab3.setChecked(true);
                        tab1.setChecked(false);
                        tab2.setChecked(false);
                        tab4.setChecked(false);
                        Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        cursor.startAnimation(animation);
                        return;
                    }
                    else {
                        lay_empty.setVisibility(View.GONE);
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity().getApplicationContext(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    lay_empty.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only hides the placeholder; there is no message and no reload.
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the status code chosen in inteListener: "1" for 取消, "2" for 确认订单 and "3" for 删除订单. On
     * code 200, cancel jumps to the "-1" tab, confirm jumps to the "20" tab, and any other status
     * reloads the tab passed in as state.
     */
    private void sendOperationOrder(final String id, final String orderStatus,
            final String state) {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("dealid", id);
        params.addQueryStringParameter("status", orderStatus);
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/booking/orderoperation.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    if (code.equals("200")) {
                        lay_empty.setVisibility(View.GONE);
                        if (orderStatus.equals("1")) {
                            // The toast field is shown only in the delete branch. Confirm shows
                            // its own fixed message, and cancel shows none.
                            toast = "取消订单成功";
                            lay_empty.setVisibility(View.GONE);
                            mState = "-1";
                            pageNum = 0;
                            // Passing "1" makes sendRequest clear the page buffer even if
                            // isDownPull is still false from an earlier pull-up.
                            sendRequest(mState, selectTime, "1");
                            currIndex = 3;
                            tab4.setChecked(true);
                            tab3.setChecked(false);
                            tab1.setChecked(false);
                            tab2.setChecked(false);
                            Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                            animation.setFillAfter(true);
                            animation.setDuration(300);
                            cursor.startAnimation(animation);
                        }
                        else if (orderStatus.equals("2")) {
                            toast = "确认订单成功";
                            lay_empty.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "订单确认完成", Toast.LENGTH_SHORT).show();
                            mState = "20";
                            pageNum = 0;
                            sendRequest(mState, selectTime, "1"); // 订单确认完成后跳转页面
                            currIndex = 1;
                            tab2.setChecked(true);
                            tab3.setChecked(false);
                            tab1.setChecked(false);
                            tab4.setChecked(false);
                            Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                            animation.setFillAfter(true);
                            animation.setDuration(300);
                            cursor.startAnimation(animation);
                        }
                        else {
                            toast = "删除订单成功";
                            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                            pageNum = 0;
                            // state is the mState value inteListener set before confirmation,
                            // which is "40" or "-1" for deletes.
                            sendRequest(state, selectTime, "1");
                        }
                    }
                    else {
                        lay_empty.setVisibility(View.GONE);
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity().getApplicationContext(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    lay_empty.setVisibility(View.GONE);
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires tab switching and places the cursor image; the cursor view is looked up here, before
     * any tab change can use it.
     */
    private void initTabs(View view) {
        tab1 = (RadioButton) view.findViewById(R.id.comm_tab1);
        tab2 = (RadioButton) view.findViewById(R.id.comm_tab2);
        tab3 = (RadioButton) view.findViewById(R.id.comm_tab3);
        tab4 = (RadioButton) view.findViewById(R.id.comm_tab4);
        rg = (RadioGroup) view.findViewById(R.id.common_title_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab change drops the time filter and starts again at page 0 as a pull-down, so
                // the new tab's list replaces the old one.
                selectTime = null;
                // Maps each tab to its status and cursor slot; an id not listed here keeps the
                // previous values.
                switch (checkedId) {
                case R.id.comm_tab1:
                    currIndex = 0;
                    mState = "10";
                    break;
                case R.id.comm_tab2:
                    currIndex = 1;
                    mState = "20";
                    break;
                case R.id.comm_tab3:
                    currIndex = 2;
                    mState = "40";
                    break;
                case R.id.comm_tab4:
                    currIndex = 3;
                    mState = "-1";
                    break;

                }
                isDownPull = true;
                pageNum = 0;
                click.click("2");
                sendRequest(mState, selectTime, "");
                // Start and end positions are equal, so the cursor jumps to offset * currIndex
                // instead of sliding, and fillAfter keeps it there. With tabWidth 270, index 2
                // puts it at 540 px.
                Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
                lay_empty.setErrorType(2);
            }
        });

        cursor = (ImageView) view.findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // With a 1080 px wide screen, tabWidth and offset both become 270.
        int screenW = dm.widthPixels;
        tabWidth = screenW / 4;
        Log.e("tab宽度", tabWidth + "");
        offset = tabWidth;
        Matrix matrix = new Matrix();
        // Shifts the image inside the cursor view by one tab width as its starting position; the
        // animations then move the whole view by offset * currIndex.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置滚条初始位置
    }

    @Override
    protected void initEvents() {
        // Routes every row action from the adapter to inteListener; the adapter already exists
        // because onCreateView calls initView first.
        adapter.setInte(inteListener);
    }

    /**
     * Starting at page 0 makes sendRequest replace both buffers, even when isDownPull is still
     * false after a pull-up. A pending cashNo still takes priority, and the new filter is kept.
     */
    public void setFiltrate(String select) {
        selectTime = select;
        pageNum = 0;
        initDatas();
    }

    @Override
    public void initDatas() {
        // A pending cashNo wins and is used up by CashNo; otherwise loadMode decides whether the
        // current paging is kept.
        if ("deal".equals(cashNo) || "cash".equals(cashNo)) {
            CashNo();
        }
        else {
            if (loadMode == 1) {
                // With loadMode 1, the current pageNum and isDownPull are sent unchanged, so a
                // call made after a pull-up reloads that later page.
                sendRequest(mState, selectTime, "");
            }
            else {
                isDownPull = true;
                pageNum = 0;
                sendRequest(mState, selectTime, "");
            }
        }
    }

    /**
     * Fetches the selectable filter times with the token, appends them to timeLists2, builds
     * timeLists and refreshes arrayAdapter. Error codes and exceptions are toasted; network
     * failures are ignored.
     */
    private void getTimeList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/booking/findbytime.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    if (code.equals("200")) {
                        JSONObject jsonObject = o.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.getString(i);
                            timeLists2.add(json);

                        }
                        // The "全部时间" entry is added only while timeLists is empty, which keeps it
                        // as the first item.
                        if (timeLists.size() == 0) {
                            timeLists.add("全部时间");
                            timeLists.addAll(timeLists2);
                        }
                        else {
                            timeLists.addAll(timeLists2);
                        }
                        arrayAdapter.notifyDataSetChanged();// 刷新
                    }
                    else {
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity().getApplicationContext(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Fetches page pageNum for the given status and time and merges it into the list. The
     * selectTime parameter hides the field of the same name, and st "1" clears the page buffer the
     * way a pull-down does. pageNum and isDownPull are read when the response arrives.
     */
    private void sendRequest(final String state, String selectTime, final String st) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("status", state);
        params.addQueryStringParameter("time", selectTime);
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/booking/toconfirm.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    if (code.equals("200")) {
                        JSONObject jsonObject = o.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Traced: a pull-down at page 0 clears both lists and shows 10 rows; a
                            // pull-up to page 1 keeps those 10 and ends with 20; st "1" at page 2
                            // clears dataList2 and shows only page 2's rows.
                            if (isDownPull || "1".equals(st)) {
                                dataList2.clear();
                            }
                            if (pageNum == 0) {
                                dataList2.clear();
                                dataList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String json = jsonArray.getString(i);
                                StoreOrderManagerData data = JsonUtil.fromJson(json, StoreOrderManagerData.class);
                                dataList2.add(data);
                            }
                            // Within this branch, dataList ends as an exact copy of dataList2.
                            dataList.clear();
                            dataList.addAll(dataList2);
                            if (dataList.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                            }
                            else {
                                listView.setVisibility(View.INVISIBLE);
                            }
                            // The adapter gets mState, not the state argument, so rows follow the
                            // current tab value.
                            adapter.setState(mState);
                            adapter.notifyDataSetChanged();
                            lay_empty.setVisibility(View.GONE);
                        }
                        else {
                            // Empty page: the empty image and the hidden list appear only for page
                            // 0. On later pages the rows already shown stay, unless a pull-down or
                            // st "1" requires clearing dataList.
                            if (pageNum == 0) {
                                lay_empty.setEmptyImg(R.mipmap.order_empty);
                                lay_empty.setErrorType(6);
                                listView.setVisibility(View.GONE);
                            }
                            if (isDownPull || "1".equals(st)) {
                                dataList.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // onRefreshComplete ends the pull indicator on each outcome: success,
                        // error code, exception and network failure.
                        listView.onRefreshComplete();
                    }
                    else {
                        lay_empty.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity().getApplicationContext(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Steps pageNum back after a failed pull-up, so the next pull-up asks for the same
                // page: page 2 fails, pageNum goes back to 1, and the next pull-up requests 2
                // again.
                if (pageNum > 0) {
                    pageNum--;
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    private String toast = "";

    /**
     * Dispatches row actions by the type string the adapter sends, where id is the order id, p the
     * row index and title extra row data. Edits to time, beautician and projects act only on the
     * "10" and "20" tabs.
     */
    StoreOrderManagerAdapter.Inte inteListener = new StoreOrderManagerAdapter.Inte() {
        @Override
        public void inte(final String id, final int p, String type, final String title) {
            click.click("2");
            // Time edits open the date picker only on the "10" and "20" tabs; on other tabs the
            // tap does nothing beyond notifying the host.
            if (type.equals("时间修改")) {///点击时间出现确认修改
                if ("20".equals(mState)) {
                    DialogTime(p);
                }
                else if ("10".equals(mState)) {
                    DialogTime(p);
                }
            }
            else if ("美容师".equals(type)) {///点击美容师-确认修改美容师，获取美容师列表
                // Uses the cached beautician list when it has entries; otherwise it fetches the
                // list, and the fetch opens the picker itself.
                if ("20".equals(mState)) {
                    if (beauticiansEntityList != null && beauticiansEntityList.size() > 0) {
                        Dialog(beauticiansEntityList, p);
                    }
                    else {
                        beautician(p);
                    }
                }
                else if ("10".equals(mState)) {
                    if (beauticiansEntityList != null && beauticiansEntityList.size() > 0) {
                        Dialog(beauticiansEntityList, p);
                    }
                    else {
                        beautician(p);
                    }
                }
            }
            else if ("项目".equals(type)) {///点击项目，跳转选择项目并带上已选项目id
                if ("10".equals(mState) || "20".equals(mState)) {
                    // Orders with tcFlag "0" pick from Project_Activity (request code 1) with ids
                    // joined by ","; other orders pick from CardProject_Activity (request code 2)
                    // with user id, card id and ids joined by ",,,". Items 7 and 9 give "7,9" or
                    // "7,,,9", and no items give an empty string.
                    if (dataList.get(p).getTcFlag().equals("0")) {
                        position = p;
                        String ids = "";
                        Intent intent = new Intent(getActivity(), Project_Activity.class);
                        for (int i = 0; i < dataList.get(p).getItems().size(); i++) {
                            String itemId = dataList.get(p).getItems().get(i).getItemId();
                            if ("".equals(ids)) {
                                ids = itemId;
                            }
                            else {
                                ids = ids + "," + itemId;
                            }
                        }
                        intent.putExtra("ids", ids);
                        startActivityForResult(intent, 1);
                    }
                    else {
                        position = p;
                        Intent intent = new Intent(getActivity(), CardProject_Activity.class);
                        intent.putExtra("uid", dataList.get(p).getUserLoginId());
                        intent.putExtra("type", "manager");
                        String ids = "";
                        for (int i = 0; i < dataList.get(p).getItems().size(); i++) {
                            String itemId = dataList.get(p).getItems().get(i).getItemId();
                            if ("".equals(ids)) {
                                ids = itemId;
                            }
                            else {
                                ids = ids + ",,," + itemId;
                            }
                        }
                        intent.putExtra("cid", dataList.get(p).getCardId());
                        intent.putExtra("ids", ids);
                        startActivityForResult(intent, 2);
                    }

                }
            }
            else if (type.equals("确认完成")) {
                // Both branches send the same dealId query to CheckTime. title is passed on so
                // that CheckTime can add tcFlag for rows marked "已付款".
                if (title.equals("已付款")) {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("dealId", id);
                    CheckTime(p, params, id, title);
                }
                else {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("dealId", id);
                    CheckTime(p, params, id, title);
                }

            }
            else {
                String messageStr = null;
                String status = null;
                // Maps the action to a status code and message. For deletes, title picks the tab
                // to reload ("40" or "-1"), and confirm sets "10". mState changes here, before the
                // notice dialog's ok, and keeps that value if the user cancels.
                if (type.equals("删除订单")) {
                    status = "3";
                    if (title.equals("40")) {
                        mState = "40";
                    }
                    else {
                        mState = "-1";
                    }
                    messageStr = getString(R.string.delete_order);
                }
                else if (type.equals("确认订单")) {
                    status = "2";
                    mState = "10";
                    messageStr = getString(R.string.affirm_order);
                }
                else if (type.equals("取消")) {
                    status = "1";
                    messageStr = getString(R.string.cancel_order);
                }
                else {
                    // Any other type string is ignored.
                    return;
                }
                // status is reassigned above, so it is copied into a final local that the
                // anonymous callback can use.
                final String s = status;
                final ShowNoticeDialog dialog = new ShowNoticeDialog(getActivity(), messageStr);
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        // mState is read when ok is pressed and becomes the tab that
                        // sendOperationOrder reloads.
                        sendOperationOrder(id, s, mState);
                    }

                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
            }
        }
    };

    /**
     * Asks whether an order that was not paid online was paid offline; confirming calls
     * sendConfirmComplete with no extra number and the current mState.
     */
    private void showToastDialog(final String id) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view1 = layoutInflater.inflate(R.layout.dialog_order_manager, (ViewGroup) view.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).create();
        TextView tv_submit = (TextView) view1.findViewById(R.id.tv_submit);
        TextView tv_message = (TextView) view1.findViewById(R.id.message);
        TextView tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
        tv_message.setText("客户未线上付款，视为线下付款");
        tv_submit.setText("已线下付款");
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendConfirmComplete(id, "", mState);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog width is the screen width minus 120 px, so 1080 becomes 960; the height wraps
        // the content.
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view is set after show(), so it replaces the layout AlertDialog builds when
        // it is first shown.
        dialog.getWindow().setContentView(view1);
    }

    /**
     * Checks an order's status before completion. Any status other than "-1" opens the
     * offline-payment prompt, while "-1" toasts that the order was cancelled. In both cases the
     * list for state reloads with the buffer cleared.
     */
    private void checkOrderState(final String id, final String state) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("deal_id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/booking/cancelStatus.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    if (code.equals("200")) {
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.getString("status");
                        if (!"-1".equals(status)) {
                            showToastDialog(id);
                        }
                        else {
                            Toast.makeText(getActivity(), "该订单已被取消", Toast.LENGTH_SHORT).show();
                        }
                        sendRequest(state, selectTime, "1");
                    }
                    else {
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity().getApplicationContext(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 改变时间对话框
     * 
     * @param p
     *            列表中的位置
     */
    public void DialogTime(final int p) {
        startDateChooseDialog = new DateChooseWheelViewDialog(getActivity(), new DateChooseWheelViewDialog.DateChooseInterface() {
            @Override
            public void getDateTime(String time, boolean longTimeChecked) {
                // Appends seconds to the picked time. Parsing with "yyyy-MM-dd HH:mm" only checks
                // that the text begins with a valid date-time, since parse ignores trailing
                // characters and both results are discarded. If parsing fails, no change is sent.
                String selectedTime = time + ":00";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    df.parse(selectedTime); // 选择的时间
                    df.parse(str); // 当前时间
                    String orderNo = dataList.get(p).getDeal_no();
                    // Sends the time change (uptype "1") for the row's order number.
                    ChangeProject(selectedTime, orderNo, "1", "", "", "");
                }
                catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });
        startDateChooseDialog.setTye("", false);
        startDateChooseDialog.showDateChooseDialog();
    }

    /**
     * 更改订单项目
     * 
     * @param s
     *            时间
     * @param order
     *            订单号
     * @param uptype
     *            更改类型(1 时间 2项目 3卡项目 4美容师)
     * @param ids
     *            项目id
     * @param bId
     *            美容师id
     * @param cardId
     *            卡id
     */
    public void ChangeProject(final String s, String order, final String uptype, final String ids,
            final String bId, final String cardId) {
        // Each uptype adds only its own fields; any other value sends just token, dealNo and
        // uptype.
        RequestParams params = new RequestParams();
        // The token comes from the base class's cApplication, not from the app field.
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("dealNo", order);
        params.addQueryStringParameter("uptype", uptype);
        if ("1".equals(uptype)) {
            params.addQueryStringParameter("startTime", TimeUtil.dataOne3(s));
        }
        else if ("2".equals(uptype)) {
            params.addQueryStringParameter("ids", ids);
        }
        else if ("3".equals(uptype)) {
            params.addQueryStringParameter("ids", ids);
            params.addQueryStringParameter("cardId", cardId);
        }
        else if ("4".equals(uptype)) {
            params.addQueryStringParameter("beauticianId", bId);
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/updataBeauticianOrder.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject o = new JSONObject(s);
                            String code = o.getString("code");
                            if ("200".equals(code)) {
                                // On success, only the "10" and "20" tabs reload from page 0, with
                                // the cursor moved to slot 0 or 1. On any other tab the server
                                // update stands, but the list is not refreshed.
                                if ("20".equals(mState)) {
                                    currIndex = 1;
                                    mState = "20";
                                    isDownPull = true;
                                    pageNum = 0;
                                    click.click("2");
                                }
                                else if ("10".equals(mState)) {
                                    currIndex = 0;
                                    mState = "10";
                                    isDownPull = true;
                                    pageNum = 0;
                                    click.click("2");
                                }
                                else {
                                    return;
                                }
                                sendRequest(mState, selectTime, "");
                                Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                                animation.setFillAfter(true);
                                animation.setDuration(300);
                                cursor.startAnimation(animation);
                                lay_empty.setErrorType(2);
                            }
                            else {
                                String data = o.getString("data");
                                String error = new JSONObject(data).getString("error");
                                showShortToast(error);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure toasts the exception's message; a non-200 code toasts
                        // data.error instead.
                        showShortToast(error.getMessage());
                    }
                });
    }

    /**
     * 获取美容师列表
     * 
     */
    private void beautician(final int p) {
        // Loads the beautician list with the token, replaces the cache with it and opens the
        // picker for row p; the whole response body is parsed again into BeauticionListEnty to get
        // the list.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectOenkeyBeauticians.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    if (code.equals("200")) {
                        // Clearing before addAll keeps a second fetch from duplicating entries.
                        beauticiansEntityList.clear();
                        BeauticionListEnty en = JsonUtil.fromJson(s, BeauticionListEnty.class);
                        beauticiansEntityList.addAll(en.getData().getBeauticians());
                        Dialog(beauticiansEntityList, p);
                    }
                    else {
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 更改美容师的弹出框
     * 
     * @param beauticiansEntityList
     *            美容师列表信息
     * @param p
     *            列表中的位置
     */
    public void Dialog(List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList, final int p) {
        // The picker lists beauticians with the inner adapter. Choosing one sends uptype "4" for
        // row p's order and closes the dialog; img_guanbi closes it through listener1.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view1 = layoutInflater.inflate(R.layout.dialog_beautician, (ViewGroup) view.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).create();
        ListView lv_list = (ListView) view1.findViewById(R.id.lv_list);
        ImageView img_guanbi = (ImageView) view1.findViewById(R.id.img_guanbi);
        beautician beautician = new beautician(getActivity(), beauticiansEntityList);
        lv_list.setAdapter(beautician);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which is the entity at that
                // index.
                BeauticionListEnty.DataEntity.BeauticiansEntity beauti = (BeauticionListEnty.DataEntity.BeauticiansEntity) parent.getItemAtPosition(position);
                String orderNo = dataList.get(p).getDeal_no();
                String bId = beauti.getBeauticianId();
                ChangeProject("", orderNo, "4", "", bId, "");
                dialog.dismiss();
            }
        });
        lv_list.setDividerHeight(0);
        img_guanbi.setOnClickListener(listener1);
        dialog.show();
        dialog.setContentView(view1);
    }

    /**
     * 点击收银
     * 
     * @param p
     *            列表中的位置
     */
    public void CheckTime(final int p, RequestParams params, final String id, final String title) {
        // Asks the server whether the order can go to checkout. On code 200 it opens
        // CheckStandActivity with request code 10 and the order id, adding the row's tcFlag only
        // when title is "已付款". The caller builds params, so the query keys come from inteListener.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/booking/cash_check.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code = o.getString("code");
                    if (code.equals("200")) {
                        if ("已付款".equals(title)) {
                            Intent intent = new Intent();
                            intent.putExtra("id", id);
                            intent.putExtra("tcFlag", dataList.get(p).getTcFlag());
                            intent.setClass(getActivity(), CheckStandActivity.class);
                            startActivityForResult(intent, 10);
                        }
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("id", id);
                            intent.setClass(getActivity(), CheckStandActivity.class);
                            startActivityForResult(intent, 10);
                        }
                    }
                    else {
                        String data = o.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String erroe = jsonObject.getString("error");
                        Toast.makeText(getActivity().getApplicationContext(), erroe, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据cashNo切换到对应标签页
     * 
     */

    public void CashNo() {
        // "deal" selects tab1 with "10"; any other value, in practice "cash", selects tab2 with
        // "20". Paging resets, and cashNo is cleared so the jump happens once.
        if ("deal".equals(cashNo)) {
            currIndex = 0;
            mState = "10";
            isDownPull = true;
            pageNum = 0;
            // If the checked tab changes, the group listener also runs, clearing selectTime and
            // sending its own request before the one below.
            tab1.setChecked(true);
        }
        else {
            currIndex = 1;
            mState = "20";
            isDownPull = true;
            pageNum = 0;
            tab2.setChecked(true);
        }
        cashNo = "";
        sendRequest(mState, selectTime, "");
        Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    /**
     * Shared click handler: some ids notify the host, while tv_cancel and img_guanbi dismiss the
     * shared dialog field. In this class it is attached only to img_guanbi.
     */
    View.OnClickListener listener1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.img_view:
                click.click("2");
                break;
            case R.id.order_msl:
                click.click("2");
                break;
            case R.id.tv_cancel:

                dialog.dismiss();
                break;
            case R.id.img_guanbi:
                dialog.dismiss();
                break;
            case R.id.lay_empty:
                click.click("2");
                break;
            }
        }
    };

    /**
     * 处理跳转页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode: 10 is the checkout result, while 1 and 2
        // carry picked project ids. Results 1 and 2 need a non-null data and use the row saved in
        // position.
        super.onActivityResult(requestCode, resultCode, data);
        // A successful checkout moves to the "40" tab and reloads from page 0 with the buffer
        // cleared.
        if (resultCode == 10) {
            Toast.makeText(getActivity(), "收银成功", Toast.LENGTH_SHORT).show();
            mState = "40";
            pageNum = 0;
            sendRequest(mState, selectTime, "1"); // 收银完成后跳转页面
            currIndex = 3;
            tab3.setChecked(true);
            tab1.setChecked(false);
            tab2.setChecked(false);
            tab4.setChecked(false);
            Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
        else if (resultCode == 1) {///项目的回调
            String id = data.getStringExtra("id");
            String orderNo = dataList.get(position).getDeal_no();
            ChangeProject("", orderNo, "2", id, "", "");
        }
        else if (resultCode == 2) {///卡项目的回调
            String id = data.getStringExtra("tid");
            String ids = data.getStringExtra("ids");
            String orderNo = dataList.get(position).getDeal_no();
            // For card projects the card id comes back as "tid" and is sent as cardId, with "ids"
            // as the project list.
            ChangeProject("", orderNo, "3", ids, "", id);
        }
    }

    /**
     * 美容师列表
     * 
     */
    class beautician extends BaseAdapter {
        /**
         * Holds the list passed in, which Dialog supplies as the fragment's cache; item ids are
         * simply positions.
         */
        LayoutInflater inflater;
        List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList;

        public beautician(Context context,
                List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList) {
            this.inflater = LayoutInflater.from(context);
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
            // Reuses convertView through the Holder tag, so findViewById runs only once per
            // inflated row; a null name leaves the label unchanged.
            final Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.list_ibeautician, null);
                holder.id_treenode_label = (TextView) convertView.findViewById(R.id.id_treenode_label);
                convertView.setTag(holder);
            }
            else {
                holder = (Holder) convertView.getTag();
            }
            if (beauticiansEntityList != null && beauticiansEntityList.size() > 0) {
                if (beauticiansEntityList.get(position).getBeauticianName() != null) {
                    holder.id_treenode_label.setText(beauticiansEntityList.get(position).getBeauticianName());
                }
            }
            return convertView;
        }

        public class Holder {
            private TextView id_treenode_label;
        }
    }
}
