/*
 * Sets up a pull-to-refresh list whose pulls send a paged GET request and, on success, only update
 * the view's refresh state. onRefresh resets pageNum to 0 and onLoadMore advances it, and both go
 * through initDatas to sendRequest, which reads pageNum and pageSize while it builds the query. A
 * non-200 code shows the error text nested in the response's data field, and onLoad then stamps
 * the refresh time and stops both indicators.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.PetDetailAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.swipemenu1.adapter.PullToRefreshSwipeMenuListView;
import com.norvania.yanruyubiz.swipemenu1.bean.RefreshTime;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class RechargeRecordFragment extends BaseFragment implements IXListViewListener {
    CApplication app;
    HttpUtils httpUtils = new HttpUtils();
    private PullToRefreshSwipeMenuListView listView;
    private View view;
    private TextView img_bg;
    private PetDetailAdapter adapter;
    /**
     * Zero-based page index: onRefresh sets it to 0 and onLoadMore adds 1 before the query is
     * built.
     */
    private int pageNum = 0;
    private int pageSize = 10;

    public RechargeRecordFragment() {
    }

    /**
     * Non-default constructors need this suppression, and a fragment rebuilt by the system goes
     * through the empty constructor, so app is taken from the activity in onCreateView instead.
     */
    @SuppressLint("ValidFragment")
    public RechargeRecordFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the order list layout, so the img_bg and lv_list ids are the same ones
        // OrderFragment uses.
        view = inflater.inflate(R.layout.fragment_order, container, false);
        app = (CApplication) getActivity().getApplication();
        // No request is sent here; loading starts from onRefresh, onLoadMore or another caller of
        // initDatas.
        initView();
        return view;
    }

    private void initView() {
        img_bg = (TextView) view.findViewById(R.id.img_bg);
        listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_list);
        // The adapter is built without a data list and nothing from the response is passed to it.
        adapter = new PetDetailAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        sendRequest();
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "4");
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // A cache expiry of 0 stops the HTTP utility from returning an earlier response for the
        // same GET.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/selectStaffMessage.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a code other than "200" is acted on, by showing the error text held in
                    // the data field.
                    if (!object.getString("code").equals("200")) {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both outcomes so the indicators stop, and an exception thrown
                    // while parsing skips it and shows the exception message instead.
                    onLoad();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only stops the indicators and leaves pageNum at the value
                // onLoadMore set.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    private void onLoad() {
        // The time is saved through RefreshTime and then read back, so the label shows what was
        // stored.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Without a network the refresh indicator is stopped and pageNum keeps its value.
        if (SystemTool.checkNet(getActivity())) {
            pageNum = 0;
            initDatas();
        } else {
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemTool.checkNet(getActivity())) {
            // The increment comes before initDatas because sendRequest reads pageNum when it
            // builds the query.
            pageNum = pageNum + 1;
            initDatas();
        }
    }
}
