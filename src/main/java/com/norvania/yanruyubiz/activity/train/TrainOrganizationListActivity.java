/*
 * Shows a paged list of training organizations fetched by POST and opens one organization's detail
 * screen when a row is tapped. initView builds the pull-to-refresh list around listData, which the
 * adapter shares by reference. initEvents wires pull-down (reload from page 0) and pull-up (next
 * page), and both call sendRequest. initDatas triggers the first load. The async callback in
 * sendRequest reads isDowPull to decide whether to replace or append rows, then notifies the
 * adapter and ends the refresh animation.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.TrainerListAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.OrganizationData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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
 * @Description 培训机构
 */
public class TrainOrganizationListActivity extends BaseActivity implements View.OnClickListener {
    private EmptyLayout lay_empty;
    private HttpUtils http = new HttpUtils();
    private PullToRefreshListView listView;
    private TrainerListAdapter adapter;
    /**
     * Backing list handed to TrainerListAdapter; sendRequest mutates it in place and then calls
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private List<OrganizationData> listData = new ArrayList<>();
    /**
     * Set by the pull handlers and read later in the success callback: true clears listData before
     * adding rows, false appends. It starts false, so the first load appends to an empty list.
     */
    private boolean isDowPull;
    /**
     * pageNum is sent as the "start" query value and pageSize as "count", so the third page sends
     * start=2, count=10.
     */
    private int pageNum=0, pageSize=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_organization_list_layout);
        initView();
        initEvents();
        // initView must run first because initEvents and initDatas use listView and lay_empty,
        // which it assigns.
        initDatas();
    }

    private void initView(){
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("培训机构");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.yry_kucunguanli_sousuo);
        findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        listView = (PullToRefreshListView) findViewById(R.id.fragment_trainer_list_lv_list);
        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TrainerListAdapter(this, listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setErrorType(2);
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 and flags the callback to clear listData, so the
                // reloaded first page replaces all rows.
                pageNum = 0;
                isDowPull = true;
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page before sending, and leaves isDowPull false so the next
                // page's rows are appended.
                pageNum++;
                isDowPull = false;
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index comes from the id argument, not position, so it reads from
                // listData only as far as the adapter's item ids match list indices.
                startActivity(new Intent(TrainOrganizationListActivity.this,TrainOrganizationActivity.class)
                        .putExtra("organizationId",listData.get((int) id).getId()));
            }
        });
    }
    @Override
    protected void initDatas() {
        // With no network, nothing is requested and the list stays empty until the user pulls.
        if (SystemTool.checkNet(this))
            sendRequest();
    }
    private void sendRequest()
    {
        // lay_empty is put into type 2 before every request; each success, parse-error and failure
        // path below sets it GONE.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("count", pageSize +"");
        // A zero cache expiry keeps HttpUtils from answering with a cached response, so each pull
        // reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/px/findOrganization.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String s = (String) responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    // The status is compared as a string, so only a "code" that reads exactly
                    // "200" counts as success.
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        // Clearing happens only after a 200 response arrives, so a failed
                        // pull-down leaves the old rows on screen.
                        if (isDowPull)
                            listData.clear();
                        // getString returns the text "null" for a JSON null list, which this test
                        // skips. A missing "list" key throws JSONException, which is handled by
                        // the catch below.
                        if (data.getString("list") != null && data.getString("list").length() > 0 &&
                                !data.getString("list").equals("null")) {
                            JSONArray array = data.getJSONArray("list");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    OrganizationData organizationData = JsonUtil.fromJson(array.getString(i), OrganizationData.class);
                                    listData.add(organizationData);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 code, "data" is read as a string and reparsed, and it must
                        // hold an "error" field or the catch below runs.
                        String data = object.getString("data");
                        JSONObject json = new JSONObject(data);
                        String error = json.getString("error");
                        showShortToast(error);
                    }
                    // onRefreshComplete is called on every outcome, including the catch and
                    // onFailure, so the pull indicator always stops.
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception's message when one is present, otherwise the message string
                // passed to onFailure.
                if (e != null)
                    showShortToast(e.getMessage());
                else
                    showShortToast(s);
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
                // Opens the search screen with the "from" extra set to the organization label,
                // which tells it what kind of search was requested.
                startActivity(new Intent(this,SearchActivity.class).putExtra("from","机构"));
                break;
        }

    }
}
