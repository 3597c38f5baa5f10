/*
 * Lists stores page by page; tapping one opens BeauticianManageActivity with that store's id,
 * name, brand id, site id and site name as extras. onCreate runs initEvents to set up the title
 * bar, the adapter and the list, then initDatas to attach the refresh listener and fetch the first
 * page if the network check passes. Pull-down resets pageNum to 0 and clears mList before
 * fetching, and pull-up increments pageNum. Each response from getStores is appended to mList,
 * which the adapter reads directly.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.BeauticianStoresAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.StoreList;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeauticianStoresActivity extends BaseActivity {

    private PullToRefreshListView lv_stores;
    private EmptyLayout el_empty;

    private BeauticianStoresAdapter adapter;
    private CApplication app;

    private int ofset = 0;
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Shared with the adapter by reference, so the adapter must be notified after every change.
     */
    private List<StoreList.AaData> mList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautician_stores);
        initEvents();
        initDatas();
    }

    @Override
    protected void initEvents() {
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("美容师管理");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        app = (CApplication) getApplication();
        el_empty = (EmptyLayout)findViewById(R.id.el_empty);

        // The adapter is bound to mList before the list view gets it, so rows appended later show
        // after notifyDataSetChanged.
        adapter = new BeauticianStoresAdapter(this,mList);
        lv_stores = (PullToRefreshListView)findViewById(R.id.lv_stores);
        lv_stores.setOnItemClickListener(itemClickListener);
        lv_stores.setAdapter(adapter);
        lv_stores.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initDatas() {
        // The refresh listener is attached here, after initEvents has created the list; the first
        // fetch uses pageNum 0.
        lv_stores.setOnRefreshListener(refreshListener2);
        if (SystemTool.checkNet(this)) {
            getStores(pageNum,pageSize);
        }else {
            el_empty.setErrorType(1);
        }
    }
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The item is taken from the adapter view, so the list itself maps the tapped position
            // to a row. Each store must have a non-null site, because its name is read below.
            StoreList.AaData item = (StoreList.AaData)adapterView.getItemAtPosition(i);
            String storeId = item.getId();
            String storeName = item.getName();
            String brandId = item.getBrandId();
            String siteId = item.getSiteId();
            String siteName = item.getSite().getName();

            Bundle bundle = new Bundle();
            bundle.putString("storeId", storeId);
            bundle.putString("storeName",storeName);
            bundle.putString("brandId",brandId);
            bundle.putString("siteId", siteId);
            bundle.putString("siteName",siteName);
            gotoActivity(BeauticianStoresActivity.this, com.norvania.yanruyubiz.activity.SettingManage.BeauticianManageActivity.class, bundle);

        }
    };
    PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageNum = 0;
            // The list must be cleared before fetching, because onSuccess always appends.
            mList.clear();
            adapter.notifyDataSetChanged();
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getStores(pageNum, pageSize);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //加载下一页
            pageNum++;

            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // pageNum is sent as it is, so the first pull-up requests pageNum 1 with pageSize 10.
            getStores(pageNum, pageSize);
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };
    /**
     * Unlike the beautician list, paging here uses a page number and page size as plain query
     * parameters rather than an offset inside JSON.
     */
    private void getStores(int pageNum, int pageSize){
        app.getUserType();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType", app.getUserType());
        params.addQueryStringParameter("pageNum",String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // Cache expiry 0 sends every page request to the server instead of reusing an earlier
        // answer.
        http.configCurrentHttpCacheExpiry(0); //设置缓存过期时间
        String url = "http://www.service-host.example:8999/web/manager/storeList.do";
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The pull indicator is stopped before parsing so it ends on success and on a
                // parse error alike.
                lv_stores.onRefreshComplete();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    if("200".equals(code)){
                        // data is parsed twice to reach the rows under data.data.
                        JSONObject o = new JSONObject(obj.getString("data"));
                        JSONObject object = new JSONObject(o.getString("data"));
                        StoreList sl = JsonUtil.fromJson(object.toString(), StoreList.class);
                        // New rows are always appended, so the clear in onPullDownToRefresh is the
                        // only reset. For example, two pull-ups after the first load leave three
                        // pages in mList.
                        mList.addAll(sl.getAaData());
                        // Error type 4 is set when any store is listed and 6 when none is.
                        if(mList != null && mList.size() > 0){
                            el_empty.setErrorType(4);
                        }else {
                            el_empty.setErrorType(6);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // For codes other than 200 the message comes from data.error; a missing
                        // key falls through to the catch, which sets type 5.
                        String d = new JSONObject(obj.getString("data")).getString("error");
                        showShortToast(d);
                        el_empty.setErrorType(5);
                    }
                } catch (JSONException e1) {
                    el_empty.setErrorType(5);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure mList is kept as it is; only the indicator stops and error type 5 is
                // set.
                lv_stores.onRefreshComplete();
                el_empty.setErrorType(5);
            }
        });
    }
}
