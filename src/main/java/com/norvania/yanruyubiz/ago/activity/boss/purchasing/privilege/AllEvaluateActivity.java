/*
 * Shows paged evaluation entries for the goods id passed in the "goodsId" extra, with pull-down to
 * reload from the first page and pull-up to load the next one. The refresh listener sets the
 * shared fields pageNum and isDownPull before calling sendRequest, and the response handler reads
 * isDownPull to choose between replacing the data and appending to it. Every loaded page is
 * collected in listData2, then copied into listData, which the adapter displays. EmptyLayout is
 * put in type 2 at the start of each request and hidden once any response or failure arrives.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.AllEvaluateAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.level.GoodsDetailBean;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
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

public class AllEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_list;
    private AllEvaluateAdapter adapter;
    /**
     * Zero-based page index, sent as-is. Pull-down resets it to 0 and pull-up adds 1 before
     * requesting.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True means the next non-empty page replaces everything collected so far; false means it is
     * appended.
     */
    private boolean isDownPull = true;
    HttpUtils http = new HttpUtils();
    CApplication app;
    /**
     * listData is the adapter's list, and listData2 holds every page loaded since the last
     * pull-down. Example: pages 0 and 1 of 10 items each leave listData2 with 20 entries, and
     * listData is then replaced by those 20.
     */
    private List<GoodsDetailBean.score> listData = new ArrayList<>();
    private List<GoodsDetailBean.score> listData2 = new ArrayList<>();
    private String goodsId;
    private GoodsDetailBean.score scoreBean;
    private EmptyLayout lay_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evalute_layout);
        app=(CApplication)getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("全部评价");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        lv_list = (PullToRefreshListView) findViewById(R.id.all_evaluate_msl);

        adapter = new AllEvaluateAdapter(this, listData);
        lv_list.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setErrorType(2);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Returns to page 0 in replace mode, and labels the refresh header with the
                // current date and time before sending.
                AllEvaluateActivity.this.pageNum = 0;
                isDownPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page in append mode. pageNum is not rolled back if that page
                // comes back empty or the request fails.
                AllEvaluateActivity.this.pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    protected void initDatas() {
        // With no "goodsId" extra the first request is skipped.
        if (getIntent().getStringExtra("goodsId") != null) {
            goodsId = getIntent().getStringExtra("goodsId");
            sendRequest();
        }

    }

    private void sendRequest() {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", goodsId);
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.api-host.example:8999/web/selectSupplierWareScores.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        // getJSONArray throws a JSONException when "scores" is missing, rather
                        // than returning null, so that case goes to the catch below.
                        JSONArray array = new JSONObject(data).getJSONArray("scores");
                        if (array != null && array.length() > 0) {
                            // Only a pull-down clears the collected pages; on a pull-up the new
                            // items are added after the ones already held.
                            if (isDownPull) {
                                listData2.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                String json = array.getString(i);
                                scoreBean = JsonUtil.fromJson(json, GoodsDetailBean.score.class);
                                listData2.add(scoreBean);
                            }
                            listData.clear();
                            listData.addAll(listData2);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page clears the visible list on pull-down, which shows that
                            // there are no entries. On pull-up it keeps what is already shown.
                            if (isDownPull) {
                                listData.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String data = object.getString("data");
                        JSONObject json = new JSONObject(data);
                        String d = json.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                    // The refresh indicator is stopped and the empty layout hidden on every path:
                    // success, error code, parse error and network failure. Without this the pull
                    // spinner would keep running.
                    lv_list.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    lv_list.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                // The network-failure path does the same cleanup, so a failed pull can be tried
                // again.
                lv_list.onRefreshComplete();
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
