/*
 * Shows the items of one package, picked by the packId extra, in a pull-to-refresh list that loads
 * one page at a time from the server. initView reads packId and sets up the list and its adapter.
 * initEvents hooks up the title bar. initDatas fetches page pageNum through getBrankStore, whose
 * callback merges the rows into list, the same List instance the adapter renders. Pull-down resets
 * pageNum to 0 and pull-up increments it before fetching, and a failed request steps it back.
 * Tapping a row or the title's right text opens ProjectAddActivity for a result, and any return
 * reloads from page 0.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.PackageProjectAddAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.PackageProjectEnty;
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

public class PackageProjectAddActivity extends BaseActivity {
    /**
     * One client instance is reused for every page request this screen makes.
     */
    HttpUtils httpUtils = new HttpUtils();
    private PullToRefreshListView lv_list;
    int pageSize = 10;
    /**
     * pageNum is zero-based: 0 means a fresh load that replaces the list, and each pull-up moves
     * it to 1, 2 and so on, each request asking for pageSize rows.
     */
    int pageNum = 0;
    String packId;
    CApplication app;
    private PackageProjectAddAdapter adapter;
    private ImageView img_view;
    /**
     * Shared by reference with the adapter, so it is changed in place and never reassigned; the
     * adapter only shows changes after notifyDataSetChanged.
     */
    private List<PackageProjectEnty.DataEntity.Data1Entity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packageprojectadd);
        app = (CApplication) getApplication();
        // Order matters: initView must create the adapter and list before initDatas starts a
        // request whose callback uses them.
        initView();
        initEvents();
        initDatas();
    }

    protected void initView() {
        Intent intent = new Intent();
        intent = getIntent();
        if (intent != null) {
            // packId stays null when the extra is absent.
            packId = intent.getStringExtra("packId");
        }
        ((ImageView) findViewById(R.id.icd_title)
                .findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText("套餐项目");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("添加");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title))
                .setTextColor(getResources().getColor(R.color.white));
        img_view = (ImageView) findViewById(R.id.img_view);
        adapter = new PackageProjectAddAdapter(this, list);
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        // BOTH enables both the pull-down and pull-up gestures, which drive the two callbacks
        // below.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the success callback clear the list before adding rows, so
                // the reload replaces the rows instead of appending to them.
                pageNum = 0;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. If the request fails, onFailure undoes it: for
                // example 2 goes back to 1, so the next pull-up asks for page 2 again.
                pageNum++;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                initDatas();
            }
        });
        // Row clicks open ProjectAddActivity in type "2" with the row's ids and count. They use
        // the same request code 0 as the add button, and onActivityResult does not tell the two
        // apart.
        adapter.SetClick(new PackageProjectAddAdapter.Click() {
            @Override
            public void click(int position, String type) {
                // A row's item can be null; in that case an empty name is sent instead of reading
                // the name from it.
                if (list.get(position).getItem() != null){
                    startActivityForResult(new Intent(PackageProjectAddActivity.this, ProjectAddActivity.class)
                            .putExtra("type","2")
                            .putExtra("name",list.get(position).getItem().getName())
                            .putExtra("itemId",list.get(position).getItemId())
                            .putExtra("packId",list.get(position).getPackId())
                            .putExtra("num",list.get(position).getItemNumber())
                            .putExtra("id",list.get(position).getId())
                        , 0);
                }else {
                    startActivityForResult(new Intent(PackageProjectAddActivity.this, ProjectAddActivity.class)
                            .putExtra("itemId",list.get(position).getItemId())
                            .putExtra("packId",list.get(position).getPackId())
                            .putExtra("type","2")
                            .putExtra("name","")
                            .putExtra("num",list.get(position).getItemNumber())
                            .putExtra("id",list.get(position).getId())
                        , 0);
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // Without a network, only a toast is shown and no request is sent.
        if (SystemTool.checkNet(this)) {
            getBrankStore();
        } else {
            showShortToast("请检查网络");
        }
    }

    /**
     * Sends a GET for page pageNum of the package's items, with the token and user type, and
     * merges the parsed page into list.
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("packId", packId);
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize",String.valueOf(pageSize));
        params.addQueryStringParameter("userType",app.getType());
        // A cache expiry of 0 keeps the client from answering from its cache, so every refresh
        // reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/manager/pack_itemList.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            // code is compared as a string. If the key is missing, getString
                            // throws, and the catch below handles it.
                            if (object.getString("code")
                                    .equals("200")) {
                                // Only page 0 clears the list; later pages append. For example,
                                // pages 0 and 1 of 10 rows each give 20 rows.
                                if (pageNum == 0)
                                    list.clear();
                                PackageProjectEnty enty = JsonUtil.fromJson(s,PackageProjectEnty.class);
                                list.addAll(enty.getData().getData());
                                // After a page-0 reload the list may be empty, and then the empty
                                // image is shown. An empty later page leaves the visibility as it
                                // is, because rows from earlier pages remain.
                                if (list != null && list.size() > 0) {
                                    img_view.setVisibility(View.GONE);
                                    lv_list.setVisibility(View.VISIBLE);
                                } else if (pageNum == 0) {
                                    img_view.setVisibility(View.VISIBLE);
                                    lv_list.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                lv_list.onRefreshComplete();
                            } else {
                                // Error responses carry data as a JSON string that holds an error
                                // message, so it is parsed a second time here.
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(PackageProjectAddActivity.this, d, Toast.LENGTH_SHORT).show();
                                lv_list.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            showShortToast(e.getMessage());
                            lv_list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Rolls back the pull-up increment so pageNum matches the last page
                        // requested; a value of 0 is left as it is and never goes negative.
                        if (pageNum > 0)
                            pageNum--;
                        lv_list.onRefreshComplete();
                    }
                });
    }

    /**
     * Shared by the back and add buttons. It first hides the soft keyboard whenever some view has
     * focus.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.txt_right_title:
                    // Type "1" passes only packId, with no row ids.
                    startActivityForResult(new Intent(PackageProjectAddActivity.this, ProjectAddActivity.class)
                            .putExtra("type","1")
                            .putExtra("packId", packId), 0);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 whatever the result code, so an add or edit made in
        // ProjectAddActivity shows up; the returned data is not read.
        pageNum = 0;
        initDatas();
    }
}
