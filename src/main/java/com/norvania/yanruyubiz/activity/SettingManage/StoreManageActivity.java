/*
 * Shows a paged, searchable list of stores loaded from the server and lets the user open one for
 * editing or go to an add screen. Rows live in storeLists, which is only cleared or appended in
 * place and then shown with notifyDataSetChanged. Page number and search text sit in fields shared
 * by onStart, the pull-to-refresh listener and the search button. Each of these resets or advances
 * pageNum and then calls sendRequest. Tapping a row hands its position back through the editstore
 * callback, which reads the store from storeLists.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.StoremanageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.StoreList;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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

public class StoreManageActivity extends BaseActivity{

    PullToRefreshListView ml_store;
    private TextView tv_search;
    StoremanageAdapter adapter;
    private EditText et_search;

    private View icdview;

    HttpUtils utils = new HttpUtils();
    /**
     * Handed to the adapter in initEvents; the code below always clears or appends to this same
     * instance rather than replacing it, so the adapter sees each change after
     * notifyDataSetChanged.
     */
    List<StoreList.AaData> storeLists = new ArrayList<>();
    CApplication app;
    private EmptyLayout el_empty;
    /**
     * Search text from the last tap on tv_search; it stays null until then, and sendRequest then
     * sends no storeName filter.
     */
    String name;
    /**
     * Zero-based page index sent to the server; set back to 0 by onStart, pull-down and search,
     * and raised by one on each pull-up.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private boolean isRefresh = false;
    String storeid, storename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage);
        app = (CApplication) getApplication();
        initviews();
        initEvents();
        initDatas();
    }

    /**
     * Runs each time the activity becomes visible, including on return from EditStoreActivity or
     * AddStoreActivity, so the list is reloaded from page 0 with the current search text.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pageNum = 0;
        isRefresh = true;
        if (SystemTool.checkNet(this)) {
            el_empty.isLoading();
            storeLists.clear();
            adapter.notifyDataSetChanged();
            sendRequest(name, pageNum, pageSize);
        } else {
            // With no network no request is made; the empty layout shows error type 1 and the list
            // keeps the rows it already held.
            el_empty.setVisibility(View.VISIBLE);
            el_empty.setErrorType(1);
        }
    }

    private void initviews() {
        icdview = this.findViewById(R.id.icd_title);
        ((ImageView) icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdview.findViewById(R.id.txt_title)).setText("门店管理");
        ((TextView) icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) icdview.findViewById(R.id.txt_right_title)).setText("新增");
        icdview.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdview.findViewById(R.id.ll_right).setOnClickListener(listener);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        el_empty = (EmptyLayout) findViewById(R.id.el_empty);
        ml_store = (PullToRefreshListView) findViewById(R.id.ml_store);
        // BOTH turns on both gestures: pull-down reloads page 0 and pull-up fetches the next page,
        // both handled by refreshListener2.
        ml_store.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initEvents() {
        ml_store.setOnRefreshListener(refreshListener2);
        // The adapter must exist before onStart calls notifyDataSetChanged; onCreate runs
        // initEvents, and onStart always comes after onCreate.
        adapter = new StoremanageAdapter(this, storeLists);
        ml_store.setAdapter(adapter);
        adapter.setEditstore(editstore);
        tv_search.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            el_empty.isLoading();
            storeLists.clear();
            sendRequest(null, pageNum, pageSize);
        } else {
            el_empty.setVisibility(View.VISIBLE);
            el_empty.setErrorType(1);
        }
    }

    /**
     * position indexes storeLists, the list the adapter was built on. The id and name go out as
     * the "storeid" and "storename" extras, and the fields keep only the last tapped store.
     */
    StoremanageAdapter.editstore editstore = new StoremanageAdapter.editstore() {
        @Override
        public void onclick(int position) {
            StoreList.AaData store = storeLists.get(position);
            storeid = store.getId();
            storename = store.getName();
            Intent intent = new Intent();
            intent.setClass(StoreManageActivity.this, EditStoreActivity.class);
            intent.putExtra("storeid", storeid)
                    .putExtra("storename", storename);
            startActivity(intent);
        }
    };

    /**
     * The parameters shadow the fields of the same name; the callback reads the parameter pageNum,
     * so it knows which page this response answers even if the field has changed since.
     */
    private void sendRequest(String name, int pageNum, int pageSize) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // A null or empty name leaves out storeName, so a blank search returns the unfiltered
        // list.
        if (!TextUtils.isEmpty(name)) {
            params.addQueryStringParameter("storeName", name);
        }
        // A zero expiry stops HttpUtils from answering a repeated GET with the same query from its
        // cache, so a reload after an edit gets fresh data.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web//manager/storeList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ml_store.onRefreshComplete();
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        // The list is nested two levels deep: data holds an object whose own data
                        // field holds aaData. getString returns an object's JSON text, so each
                        // level is parsed again with new JSONObject.
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        String data1 = obj1.getString("data");
                        JSONObject obj2 = new JSONObject(data1);
                        JSONArray array = obj2.getJSONArray("aaData");
                        // Only a page-0 response replaces the rows; later pages are appended. For
                        // example, two pull-ups with full pages of 10 give 30 rows: page 0, then
                        // pages 1 and 2 added.
                        if (pageNum == 0) {
                            storeLists.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            StoreList.AaData store = JsonUtil.fromJson(array.getString(i), StoreList.AaData.class);
                            storeLists.add(store);
                        }
                        // The empty layout with error type 3 appears only when no rows exist at
                        // all. A later page that returns nothing leaves the earlier rows on
                        // screen.
                        if (!"[]".equals(storeLists) && storeLists != null && storeLists.size() > 0) {
                            adapter.notifyDataSetChanged();
                            el_empty.setVisibility(View.GONE);
                        } else {
                            el_empty.setErrorType(3);
                            el_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Replies with a code other than 200 carry their message in data.error,
                        // which is shown as a toast; the list is left unchanged.
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        String error = obj1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ml_store.onRefreshComplete();
                // Only the error type is set here; the visibility of the empty layout is not
                // changed.
                el_empty.setErrorType(3);
            }
        });
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Rows are cleared before the request, so old rows are never shown beside the reloaded
            // first page.
            pageNum = 0;
            storeLists.clear();
            adapter.notifyDataSetChanged();
            // The last-updated label shows the current date and time in the device's short locale
            // format.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            sendRequest(name, pageNum, pageSize);
        }

        //上拉加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // name keeps the last search, so paging continues inside the filtered results.
            pageNum = pageNum + 1;
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            sendRequest(name, pageNum, pageSize);

        }
    };

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_right:
                    gotoActivity(StoreManageActivity.this, AddStoreActivity.class);
                    break;
                case R.id.tv_search:
                    // The trimmed text is kept in name, so later pulls and onStart reuse the same
                    // filter; blank text removes the filter.
                    name = et_search.getText().toString().trim();
                    pageNum = 0;
                    storeLists.clear();
                    adapter.notifyDataSetChanged();
                    sendRequest(name, pageNum, pageSize);
                    // The keyboard is hidden after the search starts so the results can be seen.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    break;
            }
        }
    };
}
