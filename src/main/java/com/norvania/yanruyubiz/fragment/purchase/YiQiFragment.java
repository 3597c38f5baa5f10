/*
 * Shows a paged, sortable list of wares for one category id in a pull-to-refresh list, and opens
 * the goods detail screen for a tapped item. onCreateView wires the views, then the click
 * listeners, then starts the first load. Every load goes through initDatas, which checks
 * connectivity before calling getHome. The refresh listeners and the sort listener share pageNum,
 * type and list: they set pageNum and type before loading, and the response clears list only for
 * page 0, so later pages append. A failed request steps pageNum back, so the next pull-up asks for
 * the same page again.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.adapter.purchase.YiQiAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.entiy.Boss.purchase.YiQiEnty;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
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

import org.json.JSONObject;

/**
 * The category id comes through a constructor argument instead of an arguments Bundle, so lint's
 * check for non-default fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class YiQiFragment extends BaseFragment {

    private LinearLayout ll_price;
    private TextView tv_xiaoliang, tv_price;
    private CheckBox ch_choose, ch_choose1;
    private PullToRefreshListView lv_list;

    YiQiAdapter adapter;
    /**
     * Decides what the next price click selects: false gives type 1, true gives type 2.
     */
    boolean price = false;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Zero-based page index: 0 makes the response replace the list, anything higher makes it
     * append.
     */
    int pageNum = 0;
    int pageSize = 10;
    /**
     * Sent as the "type" query parameter: 0 is set by tv_xiaoliang, and 1 and 2 alternate on
     * clicks of ll_price.
     */
    int type = 0;
    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<YiQiEnty.DataEntity.WaresEntity> list = new ArrayList<>();


    public YiQiFragment(String id) {
        this.id = id;
    }

    /**
     * Sent as the "cId" query parameter on every request.
     */
    String id;


    /**
     * Order matters: initEvents needs ll_price and tv_xiaoliang from initView, and the first load
     * needs adapter and lv_list to exist before its callback runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceStste) {
        View view = inflater.inflate(R.layout.fragment_yiqi, viewGroup, false);
        initView(view);
        initEvents();
        initDatas();

        return view;
    }

    public void initView(View view) {
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        tv_xiaoliang = (TextView) view.findViewById(R.id.tv_xiaoliang);
        ch_choose = (CheckBox) view.findViewById(R.id.ch_choose);
        ch_choose1 = (CheckBox) view.findViewById(R.id.ch_choose1);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        adapter = new YiQiAdapter(getActivity(), list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the clicked item to the ware entity and passes its id on as the "goodsId"
                // extra.
                YiQiEnty.DataEntity.WaresEntity entity = (YiQiEnty.DataEntity.WaresEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", entity.getId());
                startActivity(intent);
            }
        });

        //设置拖动效果
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置上拉，下拉刷新
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the first page, so the callback clears list before adding the fresh
                // results.
                pageNum = 0;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onFailure undoes this if the request
                // fails.
                pageNum++;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                initDatas();
            }
        });
    }

    @Override
    protected void initEvents() {
        ll_price.setOnClickListener(listener);
        tv_xiaoliang.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())) {
            getHome();
        } else {
            showShortToast("请检查网络");
        }


    }





    /**
     * Builds a GET with cId, type, pageNum and pageSize. On code "200" it maps the whole body to
     * YiQiEnty and adds its wares. Any other code shows the "error" string from the nested "data"
     * object.
     */
    public void getHome() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("cId", id);
        params.addQueryStringParameter("type", String.valueOf(type));
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // Cache expiry 0 makes HttpUtils fetch a repeated request with identical parameters again
        // instead of reusing a cached response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/purchaseHomeType.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        // Example: after a pull-down, pageNum is 0 and the old rows are dropped;
                        // the next pull-up sends pageNum 1 and adds up to 10 rows after the first
                        // 10.
                        if (pageNum == 0) {
                            list.clear();
                        }
                        YiQiEnty enty = JsonUtil.fromJson(s, YiQiEnty.class);
                        list.addAll(enty.getData().getWares());
                        adapter.notifyDataSetChanged();
                    } else {
                        // On an error reply, "data" holds a JSON string that has to be parsed
                        // again to reach "error".
                        String data = object.getString("data");
                        JSONObject objects = new JSONObject(data);
                        String d = objects.getString("error");
                        Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                    }
                    // Stops the pull indicator after both the success branch and the error-code
                    // branch.
                    lv_list.onRefreshComplete();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Example: a pull-up moved pageNum from 2 to 3; when that request fails, it goes
                // back to 2. Page 0 never goes negative.
                if (pageNum > 0) {
                    pageNum--;
                }
                lv_list.onRefreshComplete();
                showShortToast("请检查网络");
            }
        });
    }

    /**
     * Each sort choice resets pageNum to 0, so the reordered results replace the list instead of
     * mixing with pages in the old order.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_xiaoliang:
                    pageNum = 0;
                    // Resetting price means the next price click starts again at type 1.
                    price = false;
                    type = 0;
                    ch_choose.setChecked(false);
                    ch_choose1.setChecked(false);
                    tv_xiaoliang.setTextColor(getResources().getColor(R.color.home_title));
                    tv_price.setTextColor(getResources().getColor(R.color.main_font));
                    initDatas();
                    break;
                case R.id.ll_price:
                    // Clicks on ll_price cycle: first click gives type 1 with ch_choose checked,
                    // second gives type 2 with ch_choose1 checked, third returns to type 1.
                    if (!price) {
                        price = true;
                        type = 1;
                        ch_choose.setChecked(true);
                        ch_choose1.setChecked(false);
                        tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_font));
                        tv_price.setTextColor(getResources().getColor(R.color.home_title));
                    } else {
                        type = 2;
                        price = false;
                        ch_choose.setChecked(false);
                        ch_choose1.setChecked(true);
                        tv_xiaoliang.setTextColor(getResources().getColor(R.color.main_font));
                        tv_price.setTextColor(getResources().getColor(R.color.home_title));
                    }
                    pageNum = 0;
                    initDatas();
                    break;
            }
        }
    };
}
