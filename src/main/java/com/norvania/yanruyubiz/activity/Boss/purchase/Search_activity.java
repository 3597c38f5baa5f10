/*
 * Shows goods search results from a server in a pull-to-refresh list, filtered by a category id
 * and a name taken from the launching intent, and ordered by a type code that the user changes
 * through the sales and price headers. Each user action first resets or moves pageNum, then calls
 * initDatas, which checks the network before sendRequest posts the query. The response either
 * replaces the rows (page 1) or appends to them and notifies the adapter. Every failure path steps
 * pageNum back and ends the refresh indicator, so the next pull retries the same page.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.purchase.SearchAdapter;
import com.norvania.yanruyubiz.entiy.SearchEnty;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.InputMethodUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Search_activity extends BaseActivity {
    private LinearLayout ll_price;
    private PullToRefreshListView lv_list;
    private TextView txt_title, tv_xiaoliang, tv_price;
    private CheckBox ch_choose, ch_choose1;
    private LinearLayout ll_back;

    /**
     * Replaced in initView by the launching intent, so this initial instance is never read.
     */
    Intent intent = new Intent();

    /**
     * Search name, first from the "name" extra and later from text typed into txt_title; null or
     * empty leaves the name parameter out.
     */
    String detail = "";
    /**
     * Category id from the "id" extra, sent as cid only when it is non-empty.
     */
    String id = "";
    private SearchAdapter adapter;

    private int pageSize = 10;
    /**
     * One-based page index. It is reset to 1 by every new search, sort or pull-down, and is
     * incremented on pull-up.
     */
    private int pageNum = 1;

    /**
     * True after a price tap has sent type "2", so the next price tap sends "3".
     */
    boolean price = false;

    /**
     * Sort code sent with every request: "1" from the sales header, and "2" and "3" alternating on
     * successive price taps.
     */
    String type = "1";

    HttpUtils http = new HttpUtils();
    /**
     * Rows shown by the list; it is handed to the adapter in initView and is filled only by
     * successful responses.
     */
    List<SearchEnty.DataEntity.ListEntity> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be found before initEvents attaches listeners to them; initDatas then loads
        // page 1 with the intent's filters.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // With no extras, getStringExtra yields null; sendRequest checks for null before using
        // either value.
        intent = getIntent();
        if (intent != null) {
            this.detail = intent.getStringExtra("name");
            this.id = intent.getStringExtra("id");
        }

        txt_title = (TextView) findViewById(R.id.txt_title);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        ch_choose = (CheckBox) findViewById(R.id.ch_choose);
        ch_choose1 = (CheckBox) findViewById(R.id.ch_choose1);
        tv_price = (TextView) findViewById(R.id.tv_price);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);


        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);

        adapter = new SearchAdapter(this, list);
        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped row's goods detail, passing its id as "goodsId".
                SearchEnty.DataEntity.ListEntity entity = (SearchEnty.DataEntity.ListEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(Search_activity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", entity.getId());
                startActivity(intent);
            }
        });


        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);

        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL
                );

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Restarting at page 1 makes a successful response clear the list instead of
                // appending to it.
                pageNum = 1;
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL
                );

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // If this page fails, the handlers step back, e.g. from 3 to 2, so the next
                // pull-up asks for page 3 again.
                pageNum++;
                initDatas();
            }
        });
    }

    protected void initEvents() {

        ll_back.setOnClickListener(listener);
        ll_price.setOnClickListener(listener);
        tv_xiaoliang.setOnClickListener(listener);

        // txt_title serves as the search box; Enter in it starts a new search.
        txt_title.setOnKeyListener(onKeyListener);


    }

    /**
     * Without a network, nothing is requested and a toast is shown, so the list keeps its
     * current rows.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            ToastUtils.showShortToast("请检查网络!");
            // Rollback stops at 1 so pageNum never drops below it. onRefreshComplete is needed
            // here because no request callback will end the spinner.
            if (pageNum > 1) {
                pageNum--;
            }
            lv_list.onRefreshComplete();
        }

    }

    private void sendRequest() {

        RequestParams params = new RequestParams();

        // Empty filters are left out rather than sent as blank values.
        if (id != null && !id.equals("")) {
            params.addQueryStringParameter("cid", id);
        }
        params.addQueryStringParameter("type", type);
        if (detail != null && !detail.equals("")) {
            params.addQueryStringParameter("name", detail);
        }
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));


        // An expiry of 0 keeps a repeated query from being answered from xUtils' cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/cg/findGoods.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // getString throws JSONException when "code" is missing, which the catch below
                    // handles.
                    if ("200".equals(code)) {
                        // Rows are cleared only once page 1 has arrived, so a failed refresh keeps
                        // the old rows on screen.
                        if (pageNum == 1) {
                            list.clear();
                        }

                        SearchEnty enty = JsonUtil.fromJson(s, SearchEnty.class);
                        list.addAll(enty.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // On an error code, the message is read from the "error" field of the
                        // "data" object, and the failed page is rolled back.
                        String data = object.getString("data");
                        JSONObject obj = new JSONObject(data);
                        String d = obj.getString("error");
                        Toast.makeText(Search_activity.this, d, Toast.LENGTH_SHORT).show();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                    // Reached on both the 200 path and the error-code path to end the pull
                    // indicator.
                    lv_list.onRefreshComplete();
                } catch (JSONException e) {

                    // Malformed JSON or a missing key lands here and gets the same rollback as a
                    // server error.
                    ToastUtils.showShortToast(e.getMessage());
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    lv_list.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // xUtils may pass a null exception, so the plain message string is shown instead.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                lv_list.onRefreshComplete();
            }
        });

    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    InputMethodUtil.hideInput(Search_activity.this);
                    break;

                // The sales header resets the price toggle, so the next price tap starts again at
                // type "2", and it clears both price checkboxes.
                case R.id.tv_xiaoliang:
                    price = false;
                    pageNum = 1;
                    type = "1";
                    ch_choose.setChecked(false);
                    ch_choose1.setChecked(false);
                    tv_xiaoliang.setTextColor(getResources().getColor(R.color.home_title));
                    tv_price.setTextColor(getResources().getColor(R.color.main_font));
                    initDatas();
                    break;

                case R.id.ll_price:

                    // Price taps alternate: the first sends "2" with ch_choose checked, the next
                    // sends "3" with ch_choose1 checked, then back to "2".
                    if (!price) {
                        price = true;
                        type = "2";
                        ch_choose.setChecked(true);
                        ch_choose1.setChecked(false);
                        tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_font));
                        tv_price.setTextColor(getResources().getColor(R.color.home_title));

                    } else {
                        price = false;
                        type = "3";
                        ch_choose.setChecked(false);
                        ch_choose1.setChecked(true);
                        tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_font));
                        tv_price.setTextColor(getResources().getColor(R.color.home_title));

                    }
                    // A new sort restarts at page 1 so its results replace the old ones.
                    pageNum = 1;

                    initDatas();
                    break;


            }
        }
    };


    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on ACTION_DOWN keeps the matching key-up from starting a second search.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {   // 修改回车键功能
                // 先隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // Whitespace-only input is rejected, but detail keeps the untrimmed text, so "
                // shoes " is sent with its spaces.
                if (txt_title.getText().toString().trim().length() > 0) {
                    detail = txt_title.getText().toString();
                    pageNum = 1;
                    initDatas();
                } else {
                    ToastUtils.showShortToast("请输入要搜索的内容");
                }

                // Enter is consumed even when the input is empty; all other keys return false and
                // get default handling.
                return true;
            }
            return false;
        }
    };


}
