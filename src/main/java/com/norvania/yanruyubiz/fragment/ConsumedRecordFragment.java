/*
 * Shows a member's card consumption records in a pull-to-refresh list, fetched page by page with
 * GET requests filtered by theway=CARD. onCreateView reads the member id from the host activity's
 * intent, builds the list and makes the first request. onRefresh resets pageNum to 0 and
 * onLoadMore increments it before calling initDatas, which sends the request. The reply callback
 * clears listData on page 0, appends the page, switches the footer and the empty hint, then onLoad
 * stops both pull indicators.
 */
package com.norvania.yanruyubiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ConSumedRecordAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.BMemberRecord;
import com.norvania.yanruyubiz.swipemenu1.adapter.PullToRefreshSwipeMenuListView;
import com.norvania.yanruyubiz.swipemenu1.bean.RefreshTime;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 储值卡明细-消费记录：会员的耗卡消费（theway=CARD），会员id取自宿主页面的"userId"
 */
public class ConsumedRecordFragment extends BaseFragment implements IXListViewListener {
    private View view;
    private PullToRefreshSwipeMenuListView listView;
    private ConSumedRecordAdapter adapter;
    /**
     * TextView used as the empty-state hint; it is shown only after a successful reply leaves
     * listData empty.
     */
    private TextView img_bg;

    HttpUtils httpUtils = new HttpUtils();
    CApplication app;
    /**
     * The same list instance the adapter was built with, so it is cleared and appended in place
     * and never replaced; each change is followed by notifyDataSetChanged.
     */
    List<BMemberRecord> listData = new ArrayList<>();
    private String userId = "";
    /**
     * Zero-based page index sent as pageNum; 0 means the first page and makes the reply clear the
     * list first.
     */
    private int pageNum = 0;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;

    public ConsumedRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        app = (CApplication) getActivity().getApplication();
        // When the host intent lacks the extra, userId stays empty and requests are still sent
        // with an empty userId.
        if (getActivity().getIntent().getStringExtra("userId") != null) {
            userId = getActivity().getIntent().getStringExtra("userId");
        }
        initView();
        // Without a network only a toast appears; the list stays empty and the hint hidden until a
        // refresh succeeds.
        if (SystemTool.checkNet(getActivity())) {
            initDatas();
        } else {
            showShortToast("请检查网络");
        }
        return view;
    }

    private void initView() {
        img_bg = (TextView) view.findViewById(R.id.img_bg);
        img_bg.setText("暂无消费记录");
        img_bg.setVisibility(View.GONE);
        listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_list);
        adapter = new ConSumedRecordAdapter(getActivity(), listData);
        // Marks the adapter's rows as card consumption, matching theway=CARD in the request.
        adapter.setType("CARD");
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        sendRequest();
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", app.getType());
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("theway", "CARD");
        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // Cache expiry 0 so each page is fetched fresh instead of being served from the HTTP
        // cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.salon.example:8999/web/user/spend_notes.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The fragment may be detached when the reply arrives; views and toasts need the
                // activity, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                String result = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // Clearing happens before the code check, so a first-page reply with an error
                    // code still empties the list.
                    if (pageNum == 0) {
                        listData.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (code.equals("200")) {
                        JSONObject data = new JSONObject(json.getString("data"));
                        List<BMemberRecord> page = new ArrayList<>();
                        // A missing or null list counts as an empty page, which also ends paging.
                        if (data.has("list") && !data.isNull("list")) {
                            JSONArray array = data.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                page.add(JsonUtil.fromJson(array.getString(i), BMemberRecord.class));
                            }
                        }
                        listData.addAll(page);
                        adapter.notifyDataSetChanged();
                        // Example: with pageSize 10, a page of 7 rows calls yincang() and a page
                        // of exactly 10 calls xianshi(), so the next load may return 0 rows.
                        if (page.size() < pageSize) {
                            listView.yincang();
                        } else {
                            listView.xianshi();
                        }
                        // Visibility depends on the running total, not this page, so an empty
                        // later page keeps earlier rows on screen.
                        if (listData.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            img_bg.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            img_bg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Error replies carry their message in data.error; if that shape is
                        // absent, the JSON exception lands in the catch below.
                        String data = json.getString("data");
                        JSONObject json2 = new JSONObject(data);
                        String error = json2.getString("error");
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    // Reached only when the reply parsed; when parsing throws, the catch shows the
                    // message and onLoad is not called.
                    onLoad();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed load-more rolls pageNum back so the next attempt asks for the same
                // page; at 0 it stays 0. This runs before the detach check, so the counter stays
                // right even when the reply is dropped.
                if (pageNum > 0) {
                    pageNum--;
                }
                if (getActivity() == null) {
                    return;
                }
                onLoad();
            }
        });
    }

    private void onLoad() {
        // Saves the current month-day hour:minute as the last refresh time, shows it on the list,
        // then ends both pull indicators.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        if (SystemTool.checkNet(getActivity())) {
            // Back to the first page, so the reply replaces the list instead of appending to it.
            pageNum = 0;
            initDatas();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemTool.checkNet(getActivity())) {
            // Incremented before sending; onFailure undoes it, but an error-code reply keeps the
            // increment.
            pageNum++;
            initDatas();
        }
    }

}
