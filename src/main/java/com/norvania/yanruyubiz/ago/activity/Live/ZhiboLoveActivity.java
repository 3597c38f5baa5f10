/*
 * Shows a paged, pull-to-refresh list of live-stream users: the follow list when the "type" extra
 * is "0", otherwise the fan list for the "id" extra. onCreate wires the views, binds the adapter
 * to myLoves, then runs a first load; pull gestures adjust pageNum, isDownPull and first, and then
 * call the same request method. Each request's callback parses one page into MyLove objects,
 * appends it to loves (clearing it first on a pull-down), and copies loves into myLoves before
 * notifying the adapter. isDownPull and first are shared fields that the callbacks read later, so
 * they must be set before each request is sent.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.ZhiboFansAdapter;
import com.norvania.yanruyubiz.ago.adapter.Live.ZhiboLoveAdapter;
import com.norvania.yanruyubiz.ago.entity.Live.MyLove;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.bumptech.glide.Glide;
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

public class ZhiboLoveActivity extends BaseActivity {

    private ImageView iv_center;
    private View icdTitle;//主题

    private PullToRefreshListView ml_view;

    /**
     * Holds the "type" extra; "0" selects the follow endpoint and title, and any other value
     * selects fans; it is also passed on to the detail screen.
     */
    String type;
    /**
     * Holds the "id" extra, which is sent only by the fans request, as liveCheckId.
     */
    String liveCheckId;


    /**
     * The list the adapter displays; it is refilled in place from loves so the adapter keeps its
     * reference.
     */
    List<MyLove> myLoves = new ArrayList<MyLove>();
    /**
     * Accumulates every page loaded since the last pull-down, so after page 0 returns 10 rows and
     * page 1 returns 4, it holds 14.
     */
    List<MyLove> loves = new ArrayList<MyLove>();
    MyLove myLove;
    ZhiboLoveAdapter loveAdapter;
    ZhiboFansAdapter fansAdapter;
    HttpUtils utils = new HttpUtils();
    CApplication app;
    /**
     * Zero-based page index sent as pageNum; pull-down resets it to 0 and pull-up adds 1 before
     * requesting.
     */
    private int pageNum = 0;// 页数
    private int pageSize = 10;
    /**
     * Read inside the response callbacks to decide whether loves is cleared before the new page is
     * added.
     */
    private boolean isDownPull = true;
    EmptyLayout el_empty;
    /**
     * "1" only for the load started from initDatas, where an empty result shows the placeholder
     * image; pulls set it to "0" so that an empty page shows a "no more" toast instead.
     */
    String first = "1";

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ll_back:
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibolove);
        app = (CApplication) getApplication();
        // initViews must run first because it reads type, which initEvents and initDatas both use.
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        liveCheckId = intent.getStringExtra("id");
        icdTitle = findViewById(R.id.icd_title);
        // The title reads "关注" (follow) for type "0" and "粉丝" (fans) otherwise.
        if (type.equals("0")) {
            ((TextView) (icdTitle.findViewById(R.id.txt_title))).setText("关注");

        } else {
            ((TextView) (icdTitle.findViewById(R.id.txt_title))).setText("粉丝");
        }

        ((TextView) (icdTitle.findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) (icdTitle.findViewById(R.id.img_back))).setImageResource(R.mipmap.img_back_arrows);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        ml_view = (PullToRefreshListView) findViewById(R.id.ml_view);

        // BOTH enables pull-down (reload from page 0) and pull-up (next page).
        ml_view.setMode(PullToRefreshBase.Mode.BOTH);
        iv_center = (ImageView) findViewById(R.id.iv_center);
        el_empty = (EmptyLayout) findViewById(R.id.el_empty);

    }

    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        ml_view.setOnRefreshListener(refreshListener2);

        // Both endpoints feed this one adapter through myLoves.
        loveAdapter = new ZhiboLoveAdapter(ZhiboLoveActivity.this, myLoves);
        ml_view.setAdapter(loveAdapter);


        ml_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                               // Opens LoveDetailActivity for the tapped row,
                                               // passing the list type along with that user's id
                                               // and user type.
                                               MyLove love = (MyLove) parent.getItemAtPosition(position);
                                               Intent intent = new Intent();
                                               intent.setClass(ZhiboLoveActivity.this, LoveDetailActivity.class);

                                               intent.putExtra("type", type);
                                               intent.putExtra("id", love.getUser_id());
                                               intent.putExtra("usertype", love.getUser_type());
                                               startActivity(intent);

                                           }

                                       }

        );


    }

    protected void initDatas() {
        // Without a network connection, no request is sent and the empty layout shows error type
        // 1.
        if (SystemTool.checkNet(ZhiboLoveActivity.this)) {
            // Shows the loading state; the success callbacks hide el_empty once a response is
            // handled.
            el_empty.isLoading();
            first = "1";
            if (type.equals("0")) {
                sendRequestLove(pageNum, pageSize, first);
            } else {
                sendRequestFans(pageNum, pageSize, first);
            }
        } else {
            el_empty.setVisibility(View.VISIBLE);
            el_empty.setErrorType(1);

        }


    }

    PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Restarting at page 0 with isDownPull true makes the callback replace loves rather
            // than append to it.
            pageNum = 0;

            isDownPull = true;
            first = "0";
            // Stamps the refresh header with the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (type.equals("0")) {
                sendRequestLove(pageNum, pageSize, first);
            } else {
                sendRequestFans(pageNum, pageSize, first);
            }

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The next page is requested with the incremented index, and the result is appended
            // because isDownPull is false.
            pageNum = pageNum + 1;

            isDownPull = false;
            first = "0";
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (type.equals("0")) {
                sendRequestLove(pageNum, pageSize, first);
            } else {
                sendRequestFans(pageNum, pageSize, first);
            }

        }

    };

    /**
     * Loads one page of followed users for the logged-in account, identified by the app token and
     * user role.
     */
    private void sendRequestLove(int pageNum, int pageSize, final String first) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // An expiry of 0 keeps xUtils from answering this GET from its response cache, so each
        // pull reaches the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://app.example:8999/web/liveAttention.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    // Only code "200" is treated as success; any other code hides the list and
                    // toasts data.error.
                    if (("200").equals(code)) {
                        String data = obj.getString("data");
                        JSONObject objData = new JSONObject(data);
                        // The page is carried as a JSON array string under data.Attention.
                        String Attention = objData.getString("Attention");
                        JSONArray array = new JSONArray(Attention);
                        if (array != null && array.length() > 0) {
                            // On pull-down or the first load, loves is emptied so page 0 replaces
                            // earlier rows; on pull-up it is kept and the new rows are appended.
                            if (isDownPull) {
                                loves.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                myLove = JsonUtil.fromJson(array.getString(i), MyLove.class);
                                loves.add(myLove);
                            }
                            // myLoves is cleared and refilled with the whole accumulated list
                            // rather than just the new page.
                            myLoves.clear();
                            myLoves.addAll(loves);


                        } else {

                            // An empty first load hides the list and shows a follow placeholder
                            // image instead of an empty list.
                            if ("1".equals(first)) {
                                ml_view.setVisibility(View.GONE);
                                iv_center.setVisibility(View.VISIBLE);
                                el_empty.setVisibility(View.GONE);
                                Glide.with(ZhiboLoveActivity.this).load(R.mipmap.guanzhu_center).into(iv_center);

                            } else {

                                // An empty page from a pull-down still clears loves, but myLoves
                                // is not refilled in this branch, so the adapter keeps its
                                // previous rows.
                                if (isDownPull) {
                                    loves.clear();
                                }
                                el_empty.setVisibility(View.GONE);
                                ToastUtils.showShortToast("没有更多了~");
                            }

                        }
                        // Runs for both empty and non-empty pages, so the list redraws from
                        // myLoves after every "200" response.
                        loveAdapter.notifyDataSetChanged();
                        el_empty.setVisibility(View.GONE);


                    } else {
                        ml_view.setVisibility(View.GONE);
                        String data = obj.getString("data");
                        JSONObject objDate = new JSONObject(data);
                        String error = objDate.getString("error");
                        ToastUtils.showShortToast(error);
                    }

                    // Ends the pull animation for both success and error codes; onFailure does the
                    // same for transport errors.
                    ml_view.onRefreshComplete();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ml_view.onRefreshComplete();
                ToastUtils.showShortToast("网络请求失败");
            }
        });
    }


    /**
     * Same flow as sendRequestLove, but it sends liveCheckId instead of token and role, and reads
     * the array from data.fans.
     */
    private void sendRequestFans(int pageNum, int pageSize, final String first) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveCheckId", liveCheckId);
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://app.example:8999/web/liveFans.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    if (("200").equals(code)) {
                        String data = obj.getString("data");
                        JSONObject objData = new JSONObject(data);
                        String fans = objData.getString("fans");
                        JSONArray array = new JSONArray(fans);
                        if (array != null && array.length() > 0) {
                            if (isDownPull) {
                                loves.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                myLove = JsonUtil.fromJson(array.getString(i), MyLove.class);
                                loves.add(myLove);
                            }
                            myLoves.clear();
                            myLoves.addAll(loves);
                            // This method hides el_empty only in this branch and in the empty-page
                            // branches, rather than after the adapter notification.
                            el_empty.setVisibility(View.GONE);


                        } else {

                            // An empty first load shows the fans placeholder image.
                            if ("1".equals(first)) {
                                ml_view.setVisibility(View.GONE);
                                iv_center.setVisibility(View.VISIBLE);
                                el_empty.setVisibility(View.GONE);
                                Glide.with(ZhiboLoveActivity.this).load(R.mipmap.fans_center).into(iv_center);

                            } else {
                                if (isDownPull) {
                                    loves.clear();
                                }
                                el_empty.setVisibility(View.GONE);
                                ToastUtils.showShortToast("没有更多了~");
                            }
                        }

                        loveAdapter.notifyDataSetChanged();


                    } else {
                        // The server's error text comes from data.error; the list stays hidden
                        // until something sets it visible again.
                        ml_view.setVisibility(View.GONE);
                        String data = obj.getString("data");
                        JSONObject objDate = new JSONObject(data);
                        String error = objDate.getString("error");
                        ToastUtils.showShortToast(error);
                    }

                    ml_view.onRefreshComplete();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure stops the refresh indicator and shows "网络请求失败" (network
                // request failed), but it leaves pageNum and the list as they were.
                ml_view.onRefreshComplete();
                ToastUtils.showShortToast("网络请求失败");
            }
        });
    }

}
