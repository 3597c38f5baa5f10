/*
 * Shows one item's reviews as a paged list with pull-down refresh and pull-up load-more. The item
 * id comes from the "goodsId" intent extra; without it no request is ever sent. Both pull
 * directions set pageNum and isDownPull and then call sendRequest, whose reply either replaces the
 * collected reviews or appends to them. listData2 gathers every page loaded so far, and listData,
 * the adapter's list, is refilled from it after each non-empty page. If a pull-up request fails,
 * pageNum is stepped back so the next pull-up asks for the same page again.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.AllEvaluateAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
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

/**
 * 全部评价
 */
public class AllEvaluateActivity extends BaseActivity implements View.OnClickListener {
    CApplication app;
    private EmptyLayout lay_empty;
    private String goodsId;
    private AllEvaluateAdapter adapter;
    private PullToRefreshListView lv_list;
    /**
     * Holds only the most recently parsed review; each row is added to listData2 as it is parsed.
     */
    private GoodsDetailBean.score scoreBean;
    /**
     * Zero-based page index sent with each request. Pull-down resets it to 0, and pull-up raises
     * it before sending.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Tells the shared reply handler whether the request in flight replaces the list (true) or
     * appends a page (false).
     */
    private boolean isDownPull = true;
    HttpUtils http = new HttpUtils();
    /**
     * The list the adapter was built with. It is cleared and refilled in place, never reassigned.
     */
    private List<GoodsDetailBean.score> listData = new ArrayList<>();
    /**
     * Collects reviews across pages. listData is copied from it after every non-empty page.
     */
    private List<GoodsDetailBean.score> listData2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evalute_layout);
        app = (CApplication) getApplication();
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
        // sendRequest sets the same value again before each request, and every reply path hides
        // the layout afterwards.
        lay_empty.setErrorType(2);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts again from the first page and replaces what is shown.
                pageNum = 0;
                isDownPull = true;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before sending. Every failure path in sendRequest steps
                // it back down.
                pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Without the extra, goodsId stays null, no request is made and the list stays empty.
        if (getIntent().getStringExtra("goodsId") != null) {
            goodsId = getIntent().getStringExtra("goodsId");
            sendRequest();
        }
    }

    private void sendRequest() {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", goodsId);
        // Example: the third pull-up after a refresh sends pageNum=3 with pageSize=10.
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/selectSupplierWareScores.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                JSONArray array = object2.getJSONArray("scores");
                                if (array != null && array.length() > 0) {
                                    // Example: page 0 returns 10 reviews and page 1 returns 4.
                                    // After the pull-up, listData2 holds 14 and listData is
                                    // refilled with all 14. A later pull-down clears listData2 and
                                    // keeps only the new page 0.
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
                                    // An empty page clears the shown list only on pull-down; on
                                    // pull-up the rows stay and pageNum is not stepped back here.
                                    // listData2 is left as it is in both cases.
                                    if (isDownPull) {
                                        listData.clear();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // Every reply path calls onRefreshComplete so the pull indicator
                                // stops spinning whether or not data arrived.
                                lv_list.onRefreshComplete();
                            } else {
                                lv_list.onRefreshComplete();
                                if (!isDownPull) {
                                    // Undoes the pull-up increment. For example, a failed request
                                    // for page 2 leaves pageNum at 1, so the next pull-up asks for
                                    // page 2 again.
                                    pageNum--;
                                }
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                showShortToast(d);
                            }
                            // Reached after both branches above, so the layout is hidden whether
                            // or not the code was "200".
                            lay_empty.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            // A malformed reply is handled like a rejected one: stop the
                            // indicator, roll back a pull-up, hide the layout and show the
                            // parser's message.
                            lv_list.onRefreshComplete();
                            if (!isDownPull) {
                                pageNum--;
                            }
                            lay_empty.setVisibility(View.GONE);
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception message when there is one, otherwise the plain
                        // message string. Then it does the same cleanup as the other failure
                        // paths.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                        lv_list.onRefreshComplete();
                        if (!isDownPull) {
                            pageNum--;
                        }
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
            default:
                break;
        }
    }
}
