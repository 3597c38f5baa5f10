/*
 * Shows a paged list of people for one organization in a pull-to-refresh list, loading ten at a
 * time from the server; tapping a row opens LecturerDetailActivity. The first load and every
 * pull-down reset pageNum to 0 and set isDowPull, so the next response replaces listData. Pull-up
 * increments pageNum and clears isDowPull, so the response is appended. sendRequest reads both
 * fields only when its response arrives, so they must be set before each call.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.train.LecturerDetailActivity;
import com.norvania.yanruyubiz.ago.adapter.train.TrainerAdapter;
import com.norvania.yanruyubiz.ago.entity.train.PersonData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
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

public class TrainerFragment extends BaseFragment {
    private View view;
    private HttpUtils http = new HttpUtils();
    /**
     * Page counter sent as the start parameter; after the first load and two pull-ups it is 2, so
     * the request carries start=2 and count=10.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private PullToRefreshListView listView;
    private TrainerAdapter adapter;
    private List<PersonData> listData = new ArrayList<>();
    private CApplication app;
    private String organizationId;
    /**
     * True when the next successful response should replace listData rather than extend it; read
     * in onSuccess.
     */
    private boolean isDowPull;
    private Context mContext;
    private Activity activity;

    public TrainerFragment() {

    }

    /**
     * Keeps the application, context, activity and the organization id that every request sends;
     * the no-argument constructor sets none of them.
     */
    @SuppressLint("ValidFragment")
    public TrainerFragment(CApplication application, Activity activity, Context context, String organizationId) {
        super(application, activity, context);
        this.app = application;
        this.mContext = context;
        this.activity = activity;
        this.organizationId = organizationId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initEvents because the listeners attach to the list view it
        // finds; the first load is then set up exactly like a pull-down refresh.
        view = inflater.inflate(R.layout.fragment_organization_trainer_layout, null);
        initView();
        initEvents();
        pageNum = 0;
        isDowPull = true;
        initDatas();
        return view;
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_trainer_lv_list);
        // Mode BOTH enables pull-down to reload from page 0 and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TrainerAdapter(mContext, listData);
        listView.setAdapter(adapter);
    }

    protected void initEvents() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                pageNum = 0;
                isDowPull = true;
                // The last-updated label shows the current date and time in abbreviated form,
                // formatted with the stored activity.
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示的Label
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The counter advances before the request, so the request asks for the following
                // page.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                sendRequest();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id passed by the list is used as the index into listData to get the id
                // sent as "personalId".
                startActivity(new Intent(getActivity(), LecturerDetailActivity.class).putExtra("personalId", listData.get((int) id).getId()));
            }
        });
    }

    protected void initDatas() {
        // Offline, only a toast asking to check the network appears, and no request is sent.
        if (SystemTool.checkNet(getActivity())) {
            sendRequest();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("organizationId", organizationId);
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.host.example:8999/web/px/findPersonal.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String result = (String) responseInfo.result;
                    JSONObject s = new JSONObject(result);
                    if (s.getString("code").equals("200")) {
                        JSONObject data = s.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        // Old rows are cleared only inside a successful response, so a failed
                        // refresh keeps them visible.
                        if (isDowPull) {
                            listData.clear();
                        }

                        // An empty page adds nothing, but the adapter is still notified.
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                PersonData personData = JsonUtil.fromJson(list.getString(i), PersonData.class);
                                listData.add(personData);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // For other codes, the message under data.error is toasted and the list is
                        // left unchanged.
                        String error = s.getString("data");
                        JSONObject js = new JSONObject(error);
                        String aaa = js.getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    // onRefreshComplete is called after a success, an error code, a JSON error and
                    // a network failure alike, so the pull indicator stops in each case.
                    listView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Toasts the exception's message, or the failure string when no exception is
                // given.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                listView.onRefreshComplete();
            }
        });
    }
}
