/*
 * Searches lecturers or training organizations by name and shows the results as pages in a
 * pull-to-refresh list. The "from" extra is read once in initDatas and fixes the mode: "个人"
 * attaches a PersonAdapter over listDataP, and "机构" attaches a TrainerListAdapter over listDataO.
 * Every later branch compares the same string to pick the request and the detail screen. Pressing
 * Enter starts a search, pull-down repeats it from page 0, and pull-up asks for the next page.
 * pageNum and isDowPull are set before each request and read again in its callback, which replaces
 * or extends the list and then ends the refresh animation.
 */
package com.norvania.yanruyubiz.activity.train;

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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.PersonAdapter;
import com.norvania.yanruyubiz.adapter.train.TrainerListAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.OrganizationData;
import com.norvania.yanruyubiz.entiy.train.PersonData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.InputMethodUtil;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_back;
    private EditText et_search;
    private PullToRefreshListView listView;
    private EmptyLayout lay_empty;
    /**
     * Only the adapter that matches from is ever created and the other stays null, so each request
     * method must run only in its own mode.
     */
    private TrainerListAdapter adapterO;
    private PersonAdapter adapterP;
    private HttpUtils http = new HttpUtils();

    /**
     * The adapters receive these lists by reference, and the callbacks change them in place before
     * calling notifyDataSetChanged, so the lists must never be reassigned.
     */
    private List<PersonData> listDataP = new ArrayList<PersonData>();
    private List<OrganizationData> listDataO = new ArrayList<OrganizationData>();
    /**
     * Stays "" until initDatas reads a non-empty "from" extra; while it is empty no adapter is
     * attached and every mode branch does nothing.
     */
    private String from = "";
    /**
     * Holds the untrimmed text of the last Enter search, and both pull refreshes reuse it; it
     * stays null if the list is pulled before any search.
     */
    private String searchContent;
    /**
     * Page index sent as the start parameter; a new search or a pull-down resets it to 0 and each
     * pull-up adds one, so after two pull-ups the request sends start=2 with count=10.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True makes the next successful response clear the list before adding rows (new search or
     * pull-down); false makes it append them (pull-up).
     */
    private boolean isDowPull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_search_layout);
        // Views must be looked up before initEvents attaches listeners and before initDatas sets
        // the adapter, hence this order.
        initView();
        initEvents();
        initDatas();
    }

    private void initView(){
        ll_back = (LinearLayout)findViewById(R.id.stock_search_ll_back);
        et_search = (EditText)findViewById(R.id.stock_search_et);
        listView = (PullToRefreshListView) findViewById(R.id.activity_train_search_msl);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // Hidden from the start; each request callback hides it again when it finishes.
        lay_empty.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(this);
        et_search.setOnKeyListener(onKeyListener);
        // BOTH turns on the pull-down and pull-up callbacks registered below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the item up by row id rather than by position, so this relies on the
                // adapter's ids being indices into the matching list.
                if (from.equals("个人")){
                    startActivity(new Intent(SearchActivity.this, LecturerDetailActivity.class)
                            .putExtra("personalId", listDataP.get((int) id).getId()));
                }else if (from.equals("机构")){
                    startActivity(new Intent(SearchActivity.this, TrainOrganizationActivity.class)
                            .putExtra("organizationId", listDataO.get((int) id).getId()));
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 0 with isDowPull true makes the response replace the current
                // rows instead of adding to them.
                pageNum = 0;
                isDowPull = true;
                // The last-updated label shows the abbreviated date and time of this refresh.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (from.equals("个人")){
                    sendRequestPerson(searchContent);
                }else if (from.equals("机构")){
                    sendRequestOrganization(searchContent);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number advances before the request so that the next page is asked for;
                // isDowPull false makes the callback add those rows after the existing ones.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (from.equals("个人")){
                    sendRequestPerson(searchContent);
                }else if (from.equals("机构")){
                    sendRequestOrganization(searchContent);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // The extra is read once; a missing or empty value leaves from as "", so no hint and no
        // adapter are set.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").length() > 0){
            from = getIntent().getStringExtra("from");
            if (from.equals("个人")){
                et_search.setHint("搜索讲师姓名");
                adapterP = new PersonAdapter(SearchActivity.this,listDataP);
                listView.setAdapter(adapterP);
            }else if (from.equals("机构")){
                et_search.setHint("搜索机构名称");
                adapterO = new TrainerListAdapter(SearchActivity.this, listDataO);
                listView.setAdapter(adapterO);
            }
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            // Reacts only to the key-down of Enter so that one press cannot start two searches;
            // the key-up falls through and returns false.
            if (keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // A blank or all-space field only hides the keyboard; otherwise the text is sent
                // exactly as typed, spaces included.
                if (et_search.getText().toString().trim().length() > 0) {
                    searchContent = et_search.getText().toString();
                    // A new search always starts from page 0 and replaces the list.
                    pageNum = 0;
                    isDowPull = true;
                    if (SystemTool.checkNet(SearchActivity.this)){
                        if (from.equals("个人")){
                            sendRequestPerson(searchContent);
                        }else if (from.equals("机构")){
                            sendRequestOrganization(searchContent);
                        }
                    }else{
                        showShortToast("请检查网络");
                    }
                }
                // Enter is consumed even when the field is blank, so the EditText never receives
                // it.
                flag = true;
            }
            return flag;
        }
    };
    /**
     * Posts the organization search with the current pageNum and pageSize and fills listDataO from
     * data.list; it runs only in "机构" mode, where adapterO exists.
     */
    private void sendRequestOrganization(String searchContent){
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", searchContent);
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);
        // A cache expiry of 0 stops HttpUtils from answering a repeated search or refresh with a
        // stored response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/px/findOrganization.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String result = (String) responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")){
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // The list is cleared only when the call succeeds with code 200, so a
                        // failed refresh leaves the old rows on screen.
                        if (isDowPull){
                            listDataO.clear();
                        }
                        // getString returns the text "null" for a JSON null, and that case is
                        // skipped here; a missing list key throws JSONException and goes to the
                        // catch.
                        if (obj.getString("list") != null && obj.getString("list").length() > 0
                                && !obj.getString("list").equals("null")){
                            JSONArray array = obj.getJSONArray("list");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    OrganizationData entiy = JsonUtil.fromJson(array.getString(i), OrganizationData.class);
                                    listDataO.add(entiy);
                                }
                            }
                        }
                        adapterO.notifyDataSetChanged();
                    }else {
                        // For any other code, data is expected to be an object with an error
                        // field, and that text is shown; if data is not such an object, the catch
                        // below still ends the refresh.
                        String msg = jsonObject.getString("data");
                        String error = new JSONObject(msg).getString("error");
                        showShortToast(error);
                    }
                    // Every path, including the catch and onFailure, ends the refresh so the list
                    // does not stay in its loading state.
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
                // Shows the exception's message when there is one, otherwise the failure text
                // passed in.
                if (e != null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Follows the same flow as sendRequestOrganization, but uses the personal endpoint and fills
     * listDataP for adapterP; it runs only in "个人" mode.
     */
    private void sendRequestPerson(final String searchContent){
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", searchContent);
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/px/findPersonal.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String result = (String) responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")){
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // As with organizations, only a 200 reply during a fresh search or
                        // pull-down clears the rows before the new page is added.
                        if (isDowPull){
                            listDataP.clear();
                        }
                        if (obj.getString("list") != null && obj.getString("list").length() > 0
                                && !obj.getString("list").equals("null")){
                            JSONArray array = obj.getJSONArray("list");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    PersonData entiy = JsonUtil.fromJson(array.getString(i), PersonData.class);
                                    listDataP.add(entiy);
                                }
                            }
                        }
                        adapterP.notifyDataSetChanged();
                    }else {
                        String msg = jsonObject.getString("data");
                        String error = new JSONObject(msg).getString("error");
                        showShortToast(error);
                    }
                    // Ending the refresh here and in every other path releases the pull gesture
                    // whatever the server returned.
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
                if (e != null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stock_search_ll_back:
                finish();
                // finish() only schedules the close, so the keyboard can still be hidden
                // afterwards within the same click.
                InputMethodUtil.hideInput(this);
                break;
            default:
                break;
        }
    }
}
