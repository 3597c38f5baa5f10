/*
 * Shows a paged list of trainers (PersonData) for one organization, with pull-down to reload and
 * pull-up to load more. The constructor supplies organizationId. onCreateView runs initView (list,
 * adapter on listData, both pull directions), then initEvents (pull and click handlers), then
 * initDatas (first request if online). Pull-down resets pageNum to 0 and sets isDowPull so the
 * next successful response replaces listData; pull-up increments pageNum and clears the flag so
 * the response appends. sendRequest is shared by all three paths, and its callback reads isDowPull
 * as it stands when the response arrives.
 */
package com.norvania.yanruyubiz.fragment.train;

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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.LecturerDetailActivity;
import com.norvania.yanruyubiz.adapter.train.TrainerAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.PersonData;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainerFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private TrainerAdapter adapter;
    private View view;

    private HttpUtils http = new HttpUtils();
    /**
     * Sent as the "start" parameter; it begins at 0, is reset to 0 on pull-down and goes up by one
     * on each pull-up.
     */
    private int pageNum = 0;// 页码
    private int pageSize = 10;// 条数
    /**
     * Starts false, so the first load appends to the still-empty list.
     */
    private boolean isDowPull;
    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged is enough
     * to refresh the rows.
     */
    private List<PersonData> listData = new ArrayList<>();

    private CApplication app;

    private Context mContext;
    private Activity activity;
    private String organizationId;// 机构ID

    public TrainerFragment() {
    }

    @SuppressLint("ValidFragment")
    public TrainerFragment(CApplication app, Activity activity, Context context, String orgId) {
        super(app, activity, context);
        this.app = app;
        this.mContext = context;
        this.activity = activity;
        this.organizationId = orgId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means layout_* attributes on the layout's root element are
        // not applied.
        view = inflater.inflate(R.layout.fragment_organization_trainer_layout, null);
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_trainer_lv_list);
        // BOTH enables both the pull-down and pull-up gestures, routed to OnRefreshListener2
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TrainerAdapter(mContext, listData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                isDowPull = true;
                // The current date and time, abbreviated, shown as the last-updated text under the
                // pull indicator.
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; for example, after the first load with
                // start=0, the first pull-up sends start=1 with count=10.
                pageNum = pageNum + 1;
                isDowPull = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                sendRequest();


            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id cast to int is used as the index into listData, and that trainer's id
                // is passed as personalId.
                startActivity(new Intent(getActivity(), LecturerDetailActivity.class).putExtra("personalId", listData.get((int) id).getId()));
            }
        });
    }

    @Override
    protected void initDatas() {

        // Without a network only a toast is shown; the list stays empty until a pull gesture
        // triggers sendRequest.
        if (SystemTool.checkNet(getActivity())) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    /**
     * 请求服务器---
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("organizationId", organizationId);
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);

        // An expiry of 0 makes every page come from the server rather than from the xUtils cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://server.example:8999/web/px/findPersonal.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The body is cast to String and parsed as JSON; a missing "data" or "list" throws
                // into the catch below.
                String result = (String) responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                        // The list is cleared only after a successful code on a pull-down, so a
                        // failed reload keeps the old rows.
                        if (isDowPull) {
                            listData.clear();
                        }
                        // An empty page appends nothing but still notifies; pageNum stays at the
                        // advanced value.
                        if (array != null && array.length() > 0) {
                            PersonData data = null;
                            for (int i = 0; i < array.length(); i++) {
                                data = JsonUtil.fromJson(array.getString(i), PersonData.class);
                                listData.add(data);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {

                        String data = jsonObject.getString("data");

                        JSONObject o = new JSONObject(data);

                        String error = o.getString("error");
                        showShortToast(error);


                    }
                    // onRefreshComplete is called on every exit path, including the catch and
                    // onFailure, so the pull indicator always stops.
                    listView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception message is toasted when present, and the error string otherwise.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                listView.onRefreshComplete();
            }
        });
    }
}
