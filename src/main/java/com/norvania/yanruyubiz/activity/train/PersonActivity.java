/*
 * Shows a paged list of personal entries loaded from the server, with pull-down to reload from the
 * first page and pull-up to load the next page. Both pull callbacks set pageNum and isDowPull,
 * then call sendRequest, whose response handler either replaces or extends listData, the list the
 * adapter reads from. pageNum and isDowPull are shared between the pull callbacks and the response
 * handlers, so each response is read against the state set by the pull that started it. Tapping a
 * row opens LecturerDetailActivity for that entry, and the title's right button opens
 * SearchActivity tagged with "个人".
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
import com.norvania.yanruyubiz.adapter.train.PersonAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.PersonData;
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

public class PersonActivity extends BaseActivity implements View.OnClickListener{

    private HttpUtils http = new HttpUtils();
    private PullToRefreshListView listView;
    private PersonAdapter adapter;
    /**
     * The adapter is given this same list object, so rows are always changed in place and then
     * announced with notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<PersonData> listData = new ArrayList<PersonData>();//数据源
    /**
     * Sent unchanged as the "start" parameter, one step per page rather than an item offset: after
     * two pull-ups the request carries start=2, count=10.
     */
    private int pageNum = 0;//起始页
    private int pageSize = 10;//每页条数
    /**
     * Set by whichever pull started the request; onSuccess uses it to decide whether to clear the
     * list, and onFailure uses it to decide whether to roll back pageNum. It is false for the
     * first load from initDatas, so that response is appended to the still-empty list.
     */
    private boolean isDowPull;//是否是下拉
    private EmptyLayout lay_empty;//缺省页


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_person_layout);

        initView();
        initDatas();
        initEvents();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("个人");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.yry_kucunguanli_sousuo);
        findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        listView = (PullToRefreshListView) findViewById(R.id.activity_train_person_msl);
        // BOTH enables the header and the footer, so both methods of OnRefreshListener2 can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PersonAdapter(PersonActivity.this, listData);
        listView.setAdapter(adapter);

        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // The same value is set again at the start of every request, and every response path hides
        // this layout afterwards.
        lay_empty.setErrorType(2);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);

        //下拉和上拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloading starts over at the first page; the old rows stay until a successful
                // response clears them.
                pageNum = 0;
                isDowPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter advances before the request. If the request fails, onFailure
                // steps it back, so 2 becomes 3 and returns to 2, and the next pull-up asks for
                // the same page again.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }


        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the tapped entry's id to the detail screen under the key "personalId".
                startActivity(new Intent(PersonActivity.this, LecturerDetailActivity.class).putExtra("personalId", listData.get((int) id).getId()));
            }
        });
    }

    @Override
    protected void initDatas() {
        // The first page is requested only when a network is available; otherwise a toast is shown
        // and the list stays empty until the user pulls.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {

        lay_empty.setErrorType(2);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("count", pageSize + "");

        // An expiry of 0 stops the HTTP utility from answering from its cache, so repeated pages
        // with the same parameters are fetched fresh.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/px/findPersonal.do", params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    // The result arrives typed as Object and is cast to String before JSON
                    // parsing.
                    JSONObject jo = new JSONObject((String) responseInfo.result);
                    if (jo.getString("code").equals("200")) {
                        JSONObject data = jo.getJSONObject("data");

                        // The list is cleared only after a successful reply, so a refresh that
                        // fails keeps the rows already shown.
                        if (isDowPull) {
                            listData.clear();
                        }
                        // A missing, empty or literal "null" list adds nothing. After a pull-down
                        // the list therefore ends up empty, and after a pull-up it is left
                        // unchanged.
                        if (data.getString("list") == null || data.getString("list").length() <= 0 || data.getString("list").equals("null")) {

                        } else {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if(jsonArray!=null && jsonArray.length()>0){
                                for(int i =0;i<jsonArray.length();i++){
                                    PersonData personData = JsonUtil.fromJson(jsonArray.getString(i), PersonData.class);
                                    listData.add(personData);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 code, "data" is read as a string holding a JSON object, and
                        // its "error" text is shown to the user.
                        String data = jo.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String error = dataObject.getString("error");
                        showShortToast(error);
                    }
                    // onRefreshComplete runs on every path, including the catch and onFailure, so
                    // the pull header or footer stops its loading state.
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
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                // Undoes the increment from a failed pull-up; pull-downs and page 0 are left
                // alone.
                if (!isDowPull && pageNum > 0) {
                    pageNum--;
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back://点击返回按钮
                finish();
                break;
            case R.id.ll_right://右击搜索
                startActivity(new Intent(PersonActivity.this, SearchActivity.class).putExtra("from", "个人"));
                break;
        }
    }
}
