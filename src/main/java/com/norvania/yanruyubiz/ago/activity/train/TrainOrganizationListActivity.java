/*
 * Shows a paged list of training organizations loaded from the server. Pull-down reloads from the
 * first page and pull-up appends the next one. The refresh listeners set pageNum and isDowPull and
 * then call sendRequest, whose callback clears listData only after a pull-down, appends the parsed
 * OrganizationData entries and refreshes the shared adapter. Tapping a row opens the
 * organization's detail screen with its id, and the title bar offers back and a search screen.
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
import com.norvania.yanruyubiz.ago.adapter.train.TrainerListAdapter;
import com.norvania.yanruyubiz.ago.entity.train.OrganizationData;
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
 * 机构列表页面
 */

public class TrainOrganizationListActivity extends BaseActivity implements View.OnClickListener{

    private HttpUtils http = new HttpUtils();
    private PullToRefreshListView listView;
    private TrainerListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows change only through this list
     * followed by notifyDataSetChanged.
     */
    private List<OrganizationData> listData = new ArrayList<OrganizationData>();
    private EmptyLayout lay_empty;
    /**
     * Sent unchanged as start, so pages 0, 1 and 2 send start 0, 1 and 2 with count 10, rather
     * than a row offset.
     */
    private int pageNum=0;
    private int pageSize=10;
    /**
     * Stays false until the first pull-down, so the initial load appends to a still-empty list.
     * Once it is true, the next successful response replaces the list.
     */
    private boolean isDowPull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_organization_list_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("培训机构");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.cgpt_cz_sousuo);
        findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        listView = (PullToRefreshListView) findViewById(R.id.fragment_trainer_list_lv_list);
        // BOTH enables both gestures, which map to the two callbacks of OnRefreshListener2 below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new TrainerListAdapter(this,listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // sendRequest sets the same type again before each request, and every completion path
        // hides the layout.
        lay_empty.setErrorType(2);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at the first page, and the flag makes the response replace the current
                // rows instead of appending.
                pageNum=0;
                isDowPull=true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before sending. For example, after two pull-ups the request carries
                // start=2 and the rows are appended.
                pageNum++;
                isDowPull=false;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listData is indexed by the row id that the list view reports, not by position,
                // and the detail screen receives that entry's id as organizationId.
                startActivity(new Intent(TrainOrganizationListActivity.this,TrainOrganizationActivity.class)
                        .putExtra("organizationId",listData.get((int)id).getId()));
            }
        });
    }

    protected void initDatas() {
        // Without network nothing is requested, so the list stays empty until the user pulls.
        if (SystemTool.checkNet(this)){
            sendRequest();
        }
    }

    private void sendRequest() {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("start", pageNum+"");
        params.addQueryStringParameter("count", pageSize + "");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/px/findOrganization.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String json = (String) responseInfo.result;
                    JSONObject object=new JSONObject(json);
                    if (object.getString("code").equals("200")){
                        JSONObject data=object.getJSONObject("data");
                        if (isDowPull){
                            listData.clear();
                        }
                        // getString turns a JSON null into the text "null", so that text is
                        // checked along with emptiness before the array is read.
                        if (data.getString("list") != null && data.getString("list").length() > 0 && !data.getString("list").equals("null")) {
                            JSONArray array=data.getJSONArray("list");
                            if (array != null && array.length() > 0) {
                                for (int i=0;i<array.length();i++) {
                                    OrganizationData organizationData= JsonUtil.fromJson(array.getString(i),OrganizationData.class);
                                    listData.add(organizationData);
                                }
                            }
                        }
                        // Notified even when no entries were added, so rows cleared by a pull-down
                        // disappear.
                        adapter.notifyDataSetChanged();
                    }else {
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String aaa=object1.getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    // onRefreshComplete runs on every path so the pull indicator always stops,
                    // whether the code was 200, an error, or a parse failure.
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                }catch (JSONException e) {
                    e.printStackTrace();
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the failure string.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The "from" extra tells the search screen which kind of search was opened.
                startActivity(new Intent(TrainOrganizationListActivity.this,SearchActivity.class)
                        .putExtra("from","机构"));
                break;
            default:
        }
    }
}
