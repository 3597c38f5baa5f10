/*
 * Shows a paged, pull-to-refresh list of PersonData records fetched from the server; tapping a row
 * opens LecturerDetailActivity with that record's id. Pull-down resets pageNum to 0 and sets
 * isDowPull so the reply replaces the list, while pull-up advances pageNum and appends. listData
 * is the adapter's own list, so it is changed in place and followed by notifyDataSetChanged. A
 * failed pull-up rolls pageNum back so the next pull-up asks for the same page.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.PersonAdapter;
import com.norvania.yanruyubiz.ago.entity.train.PersonData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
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

/**
 * 老板培训————————>个人(个人列表)
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {


    private PersonAdapter adapter;
    private HttpUtils http = new HttpUtils();
    private PullToRefreshListView listView;
    private List<PersonData> listData = new ArrayList<>();
    /**
     * pageNum is sent as start and grows by one per page, not by pageSize: after two pull-ups the
     * request carries start=2, count=10.
     */
    private int pageNum = 0, pageSize = 10;
    private EmptyLayout lay_empty;
    /**
     * True only after a pull-down; tells the response handler to clear old rows before adding new
     * ones.
     */
    private boolean isDowPull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_person_layout);
        // initView must run first because sendRequest in initDatas uses lay_empty, and the reply
        // updates listView and the adapter.
        initView();
        initDatas();
        initEvents();

    }

    private void initView() {
        TextView txt_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        txt_title.setText("个人");
        txt_title.setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.cgpt_cz_sousuo);
        findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        listView = (PullToRefreshListView) findViewById(R.id.activity_train_person_msl);
        // BOTH enables pull-down and pull-up, the two callbacks set in initEvents.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PersonAdapter(this, listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setErrorType(2);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                isDowPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row id l is used as the index into listData to find the person's id.
                startActivity(new Intent(PersonActivity.this, LecturerDetailActivity.class).putExtra("personalId", listData.get((int) l).getId()));
            }
        });
    }

    protected void initDatas() {
        // Without a network only a toast is shown; no request is sent and the list stays empty
        // until a pull.
        if (SystemTool.checkNet(this)) {
            sendRequest();

        } else {
            ToastUtils.showShortToast("请检查网络");
        }

    }
    /**
     * Sends the current page request and merges the reply into listData according to isDowPull.
     */
    private void sendRequest() {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("count", pageSize + "");
        // Cache expiry 0 so every refresh fetches fresh data.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/px/findPersonal.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {

                try {
                    String result = (String) objectResponseInfo.result;
                    JSONObject jsonbject = new JSONObject(result);

                    if (jsonbject.getString("code").equals("200")) {
                        JSONObject json = jsonbject.getJSONObject("data");
                        // The first load has isDowPull false, but listData is still empty then, so
                        // appending is the same as replacing.
                        if (PersonActivity.this.isDowPull) {
                            listData.clear();
                        }
                        // org.json returns the text "null" for a JSON null, so this check skips a
                        // null list before getJSONArray would fail.
                        if (json.getString("list") != null && json.getString("list").length() > 0
                                && !json.getString("list").equals("null")) {
                            JSONArray jsonarray = json.getJSONArray("list");
                            if (jsonarray != null && jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    // Each element is parsed on its own through JsonUtil into a
                                    // PersonData and appended in server order.
                                    PersonData data = JsonUtil.fromJson(jsonarray.getString(i), PersonData.class);
                                    listData.add(data);
                                }
                            }

                        }
                        // Called even when no rows came back, so a pull-down returning an empty
                        // list clears the screen.
                        adapter.notifyDataSetChanged();
                    } else {
                        String data = jsonbject.getString("data");
                        JSONObject jsonobject = new JSONObject(data);
                        String aaa = jsonobject.getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    // Refresh is ended and the empty layout hidden for both success and error
                    // codes, so the spinner never stays shown.
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A malformed reply still ends the refresh; rows already cleared by a
                    // pull-down are not restored.
                    e.printStackTrace();
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                // Undoes the pull-up increment: a failed load of page 2 sets pageNum back to 1, so
                // the next pull-up requests 2 again.
                if (!PersonActivity.this.isDowPull && pageNum > 0) {
                    pageNum--;
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();

            }
        });

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The search screen is told with the from extra that it was opened from this list.
                startActivity(new Intent(this, SearchActivity.class).putExtra("from","个人"));
                break;
        }
    }
}
