/*
 * Searches either trainers or training organizations by name and shows the results in a
 * pull-to-refresh list. The "from" extra picks the mode once, in initDatas: "个人" binds
 * PersonAdapter to listDataP and "机构" binds TrainerListAdapter to listDataO. Pressing Enter in the
 * search box, pulling down or pulling up all send the same paged POST for that mode. The shared
 * fields pageNum and isDowPull decide which page is asked for and whether the reply replaces or
 * extends the list. Tapping a row opens the matching detail page with that entry's id.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.PersonAdapter;
import com.norvania.yanruyubiz.ago.adapter.train.TrainerListAdapter;
import com.norvania.yanruyubiz.ago.entity.train.OrganizationData;
import com.norvania.yanruyubiz.ago.entity.train.PersonData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.InputMethodUtil;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private EditText et_search;
    private PullToRefreshListView listView;
    /**
     * Only one adapter and one list are used, depending on from.
     */
    private PersonAdapter adapterP; //个人
    private TrainerListAdapter adapterO; //机构

    private HttpUtils http = new HttpUtils();
    private List<PersonData> listDataP = new ArrayList<>(); //个人
    private List<OrganizationData> listDataO = new ArrayList<>(); //机构

    /**
     * Stays empty when the extra is missing or unknown, and then the enter key, refresh and row
     * taps send or open nothing.
     */
    private String from = "";//个人还是机构
    /**
     * pageNum counts pages from 0; pageSize is sent as the count of rows per request.
     */
    private int pageNum = 0, pageSize = 10;
    /**
     * Read when a reply arrives rather than when the request is sent: true clears the list before
     * adding results, false appends them.
     */
    private boolean isDowPull = true;
    private EmptyLayout lay_empty;
    /**
     * Kept so pull-down and pull-up repeat the last submitted query.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_search_layout);

        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.stock_search_ll_back);
        et_search = (EditText) findViewById(R.id.stock_search_et);
        listView = (PullToRefreshListView) findViewById(R.id.activity_train_search_msl);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);

        lay_empty.setVisibility(View.GONE);
    }

    protected void initEvents() {
        ll_back.setOnClickListener(this);

        et_search.setOnKeyListener(onKeyListener);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into the current list to fetch the entry's id
                // for the detail page.
                if (from.equals("个人"))
                    startActivity(new Intent(SearchActivity.this, LecturerDetailActivity.class).putExtra("personalId", listDataP.get((int) id).getId()));
                else if (from.equals("机构"))
                    startActivity(new Intent(SearchActivity.this, TrainOrganizationActivity.class).putExtra("organizationId", listDataO.get((int) id).getId()));
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 and sets the reply to replace the list.
                pageNum = 0;
                isDowPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The label records when the list was last refreshed.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (from.equals("个人"))
                    sendRequestPerson(searchContent);
                else if (from.equals("机构"))
                    sendRequestOrganization(searchContent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page and sets the reply to append, e.g. after two
                // pull-ups start=2 is sent.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (from.equals("个人"))
                    sendRequestPerson(searchContent);
                else if (from.equals("机构"))
                    sendRequestOrganization(searchContent);
            }
        });
    }

    protected void initDatas() {


        // The extra is read once; a null or empty value leaves from as "" and sets no adapter.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").length() > 0) {
            from = getIntent().getStringExtra("from");
            if (from.equals("个人")) {
                et_search.setHint("搜索讲师姓名");
                adapterP = new PersonAdapter(this, listDataP);
                listView.setAdapter(adapterP);
            } else if (from.equals("机构")) {
                et_search.setHint("搜索机构名称");
                adapterO = new TrainerListAdapter(this, listDataO);
                listView.setAdapter(adapterO);
            }
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter on key-down triggers a search; the key-up of the same press falls through
            // and returns false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) SearchActivity.this.getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // A query of only spaces is ignored, but the untrimmed text is what gets sent.
                if (et_search.getText().toString().trim().length() > 0) {
                    searchContent = et_search.getText().toString();
                    // A new query always starts from page 0 and replaces the previous results.
                    pageNum = 0;
                    isDowPull = true;
                    // Without a network connection no request is sent and a toast is shown
                    // instead.
                    if (SystemTool.checkNet(SearchActivity.this)) {
                        if (from.equals("个人"))
                            sendRequestPerson(searchContent);
                        else if (from.equals("机构"))
                            sendRequestOrganization(searchContent);
                    } else {
                        ToastUtils.showShortToast("请检查网络");
                    }
                }
                // Enter is consumed even when the query is empty, while other keys return false so
                // typing works normally.
                return true;
            }
            return false;
        }
    };

    private void sendRequestOrganization(String searchContent) {
        // Sets the empty layout's error type before the request, while the layout itself stays
        // hidden.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", searchContent);
        // start carries the page counter itself, not a row offset: page 3 sends start=3 and
        // count=10.
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example:8999/web/px/findOrganization.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String s = (String) responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        if (isDowPull)
                            listDataO.clear();
                        // The "list" value must be non-empty and not the text "null" before it is
                        // read as an array, so a null list leaves the results unchanged apart from
                        // the clear above.
                        if (data.getString("list") != null && data.getString("list").length() > 0 && !data.getString("list").equals("null")) {
                            JSONArray array = data.getJSONArray("list");
                            if (array != null && array.length() > 0)
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is turned back into a string and mapped
                                    // to OrganizationData.
                                    OrganizationData organizationData = JsonUtil.fromJson(array.getString(i), OrganizationData.class);
                                    listDataO.add(organizationData);
                                }
                        }
                        // Runs even when nothing was added, so a cleared list is redrawn as empty.
                        adapterO.notifyDataSetChanged();
                    } else {
                        // On a non-200 code the message comes from "error" inside the "data"
                        // string; the list is left as it was.
                        String data = object.getString("data");
                        JSONObject p = new JSONObject(data);
                        String aaa = p.getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    // Every path, including parse and network errors, ends the refresh so the pull
                    // spinner stops.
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
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    private void sendRequestPerson(String searchContent) {
        // Same flow as sendRequestOrganization, but it queries persons and fills listDataP through
        // adapterP.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", searchContent);
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example:8999/web/px/findPersonal.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String s = (String) responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        if (isDowPull)
                            listDataP.clear();
                        if (data.getString("list") != null && data.getString("list").length() > 0 && !data.getString("list").equals("null")) {
                            JSONArray array = data.getJSONArray("list");
                            if (array != null && array.length() > 0)
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is mapped to PersonData.
                                    PersonData personData = JsonUtil.fromJson(array.getString(i), PersonData.class);
                                    listDataP.add(personData);
                                }
                        }
                        // Redraws the person list after it is cleared or extended.
                        adapterP.notifyDataSetChanged();
                    } else {
                        String data = object.getString("data");
                        JSONObject p = new JSONObject(data);
                        String aaa = p.getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    // Ends the refresh and hides the empty layout on success or error code alike.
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
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                // A network failure shows a message and stops the spinner but keeps the current
                // list.
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_search_ll_back:
                finish();
                // Hides the soft keyboard as the page closes, since the search box may still hold
                // focus.
                InputMethodUtil.hideInput(this);
                break;
        }
    }
}
