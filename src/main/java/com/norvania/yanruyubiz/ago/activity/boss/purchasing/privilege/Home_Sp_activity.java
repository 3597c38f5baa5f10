/*
 * Shows a paged goods list for one type, titled with the "name" extra and opened from the "type"
 * extra. Pulling down resets to page 1, pulling up moves to the next page, and both go through
 * initDatas, which checks the network before sendRequest posts type, pageNum and pageSize. A reply
 * for page 1 replaces the shared list and later pages are appended to it; the adapter is notified
 * after each change. Tapping a row opens GoodsDetailActivity with that goods id.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.purchase.SearchAdapter;
import com.norvania.yanruyubiz.entiy.SearchEnty;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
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

public class Home_Sp_activity extends BaseActivity {

    private SearchAdapter adapter;
    private LinearLayout ll_back;
    private PullToRefreshListView lv_list;
    /**
     * Replaced by getIntent() in initView.
     */
    Intent intent = new Intent();
    /**
     * Defaults that initView overwrites from extras; a missing extra makes getStringExtra return
     * null.
     */
    String detail = "";
    /**
     * Page size sent with every request; ten rows per page.
     */
    private int pageSize = 10;
    /**
     * One-based page counter; a value of 1 makes the next reply replace the list instead of
     * extending it.
     */
    private int pageNum = 1;
    String type = "1";
    HttpUtils http = new HttpUtils();
    /**
     * The adapter is built on this list, so replies clear or extend it in place.
     */
    List<SearchEnty.DataEntity.ListEntity> list = new ArrayList<SearchEnty.DataEntity.ListEntity>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        initView();
        initEvents();
        initDatas();
    }

    private void initView(){
        intent = getIntent();
        if (intent != null) {
            detail = intent.getStringExtra("name");
            type = intent.getStringExtra("type");
        }
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(detail);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        adapter = new SearchAdapter(Home_Sp_activity.this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition lets the list view map the tapped position, counting any
                // header rows, to its entry.
                SearchEnty.DataEntity.ListEntity listEntity = (SearchEnty.DataEntity.ListEntity) parent.getItemAtPosition(
                        position
                );
                Intent intent = new Intent(Home_Sp_activity.this,GoodsDetailActivity.class);
                intent.putExtra("goodsId",listEntity.getId());
                startActivity(intent);
            }
        });
        // BOTH turns on both pull-down (reload) and pull-up (next page).
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Back to the first page so the reply replaces the list.
                pageNum = 1;
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label
                );
                // Moves to the next page before the request. Example: after pages 1 and 2 load,
                // the list holds up to 20 entries and pageNum is 2.
                pageNum++;
                initDatas();
            }
        });
    }
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    protected void initDatas() {

        // When offline the pull indicator is stopped here, since no reply will arrive to stop it.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            ToastUtils.showShortToast("请检查网络!");
            lv_list.onRefreshComplete();
        }
    }

    private void sendRequest(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("pageNum",String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize",String.valueOf(pageSize));
        // Cache expiry 0 keeps a cached page from being reused.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8999/web/cg/findGoods.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");

                    if ("200".equals(code)) {
                        // Page 1 replaces the list; any later page is appended.
                        if (pageNum == 1){
                            list.clear();
                        }
                        // The same reply text is parsed a second time into SearchEnty to get the
                        // typed rows.
                        SearchEnty searchEnty = JsonUtil.fromJson(s, SearchEnty.class);
                        list.addAll(searchEnty.getData().getList());
                        adapter.notifyDataSetChanged();
                    }else {
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");
                        Toast.makeText(Home_Sp_activity.this, d, Toast.LENGTH_SHORT).show();
                    }
                    // The indicator is stopped on a 200 reply, a server error, a parse error and a
                    // network failure alike.
                    lv_list.onRefreshComplete();

                }catch (JSONException e){
                    lv_list.onRefreshComplete();
                    ToastUtils.showShortToast(e.getMessage());
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // The library may pass a null exception; the plain message is shown then.
                lv_list.onRefreshComplete();
                if (error != null){
                    ToastUtils.showShortToast(error.getMessage());
                }else {
                    ToastUtils.showShortToast(msg);
                }
            }

        });

    }
    View.OnClickListener listener = new  View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // Back closes the screen and also hides the soft keyboard.
                    finish();
                    InputMethodUtil.hideInput(Home_Sp_activity.this);
                    break;
                default:
                    break;
            }
        }
    };
}
