/*
 * Lists messages page by page in a swipe-menu RecyclerView and deletes a message when its row is
 * clicked. onCreateView binds the views, prepares the list and an adapter over listData, then
 * requests page pageindex for the given type with store set to 1. Pull-down sets pageindex to 0,
 * so the next successful reply replaces the list; pull-up increments it, and the reply is
 * appended. Delete requests share httpUtils and listData with the list requests, and img_bg is the
 * empty-state view.
 */
package com.norvania.yanruyubiz.ago.fragment.smanager.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.message.SManagerMessageAdapter;
import com.norvania.yanruyubiz.entiy.StoreManager.MessageEntiy;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.pull.SwipyRefreshLayout;
import com.norvania.yanruyubiz.view.swipemenu.SwipeHorizontalMenuLayout;
import com.norvania.yanruyubiz.view.swipemenu.SwipeMenuRecyclerView;
import com.norvania.yanruyubiz.view.swipemenu.VerticalSpaceItemDecoration;
import com.norvania.yanruyubiz.view.swipemenu.listener.SetRecyclerItemListener;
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

/**
 * 消息
 */
public class SManagerMessageFragment extends BaseFragment implements
        SwipyRefreshLayout.OnRefreshListener, SetRecyclerItemListener {
    /**
     * Assigned by ButterKnife.bind in onCreateView; package-private so the binder can set it
     * directly.
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipyRefreshLayout swipeRefreshLayout;
    @Bind(R.id.swipemenurecyclerview)
    SwipeMenuRecyclerView swipemenurecyclerview;
    private View view;
    /**
     * Zero-based page number sent as pageNum; at 0 a successful reply replaces listData rather
     * than extending it.
     */
    private int pageindex = 0;
    private static final int pageSize = 10;
    /**
     * These codes only choose the branch in dataOption; their values mean nothing else.
     */
    private static final int TOP_REFRESH = 100;
    private static final int DOWN_REFRESH = 200;
    CApplication app;
    /**
     * A single client is used for list and delete requests, each preceded by a cache expiry of 0.
     */
    HttpUtils httpUtils = new HttpUtils();
    private SManagerMessageAdapter adapter;
    private TextView img_bg;
    /**
     * Swipe layout of the last clicked row, remembered so a successful delete can close its menu.
     */
    private SwipeHorizontalMenuLayout sml;
    private MessageEntiy enty;
    /**
     * List given to the adapter; pages accumulate here and deletions remove by position, so it
     * must stay aligned with adapter positions.
     */
    List<MessageEntiy.DataEntity.Message> listData = new ArrayList<MessageEntiy.DataEntity.Message>();
    /**
     * Sent as the type parameter; replaced by the value passed to the four-argument constructor.
     */
    private String type="10";

    public SManagerMessageFragment() {
    }

    @SuppressLint("ValidFragment")
    public SManagerMessageFragment(CApplication cApplication, Activity activity,
                                Context mContext, String type) {
        super(cApplication, activity, mContext);
        this.cApplication = cApplication;
        this.type=type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        // app must be set before initDatas, which takes the token from it.
        app = (CApplication) getActivity().getApplication();
        initView();
        // The adapter is created before the first request so the reply callback has it available.
        initData();
        initDatas(type);
        return view;
    }

    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);// 下拉刷新
        img_bg = (TextView) view.findViewById(R.id.img_bg);
        // 使用系统提供的布局
        swipemenurecyclerview.setLayoutManager(new LinearLayoutManager(
                mContext));// LayoutManager
        swipemenurecyclerview
                .addItemDecoration(new VerticalSpaceItemDecoration(3));// Item
        // 间隔
    }

    private void initData() {
        // Wraps listData itself, so changes to that list show after a notify call.
        adapter = new SManagerMessageAdapter(getActivity(), listData,R.layout.item_simple);
        adapter.setSetRecyclerItemListener(this);
        swipemenurecyclerview.setAdapter(adapter);// 适配器
    }

    protected void initDatas(String type) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageNum", String.valueOf(pageindex));
        params.addQueryStringParameter("pageSize",
                String.valueOf(pageSize));
        // Unlike the staff list, every request here also carries store=1.
        params.addQueryStringParameter("store",
                "1");
        sendRequest(params);
    }

    private void sendRequest(RequestParams params) {
        // With expiry 0, xUtils does not serve a repeated request for the same page from its
        // cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectStaffMessage.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {
                                // Cleared only after a first-page reply succeeds, so a failed
                                // refresh leaves the old rows visible.
                                if (pageindex == 0) {
                                    listData.clear();
                                }
                                enty = JsonUtil.fromJson(s,
                                        MessageEntiy.class);
                                // A non-empty page is appended: 10 rows from page 0 plus 4 from
                                // page 1 give 14 rows.
                                if (enty.getData().getMessages() != null
                                        && enty.getData().getMessages().size() > 0) {
                                    listData.addAll(enty.getData()
                                            .getMessages());
                                    if (adapter != null) {
                                        adapter.setDataSource(listData);
                                        adapter.notifyDataSetChanged();
                                        img_bg.setVisibility(View.GONE);
                                    } else {
                                        initData();
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // An empty first page shows the empty list and the empty-state
                                    // view; an empty later page changes nothing, and pageindex
                                    // stays incremented.
                                    if(pageindex==0){
                                        adapter.setDataSource(listData);
                                        adapter.notifyDataSetChanged();
                                        img_bg.setVisibility(View.VISIBLE);
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            } else {
                                // For an error code, data is a JSON text whose error field becomes
                                // the toast message.
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                Toast.makeText(getActivity(), d,
                                        Toast.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // On network failure only the refresh indicator stops; listData and pageindex
                    // remain as they were.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh(int position) {
        dataOption(TOP_REFRESH);
    }

    @Override
    public void onLoad(int position) {
        dataOption(DOWN_REFRESH);

    }

    // 下拉刷新与上拉加载操作
    private void dataOption(int option) {
        switch (option) {
            case TOP_REFRESH:
                pageindex = 0;
                initDatas(type);
                break;
            case DOWN_REFRESH:
                // Incremented before sending, so the first pull-up from 0 requests page 1; the
                // case falls into default, which only breaks.
                pageindex++;
                initDatas(type);
            default:
                break;
        }

    }

    /**
     * Reached through SetRecyclerItemListener, registered on the adapter in initData; the row is
     * deleted right away by message id and position.
     */
    @Override
    public void onItemClick(View view, Object data, int position,
                            View swipeMenulayout) {
        MessageEntiy.DataEntity.Message enty = (MessageEntiy.DataEntity.Message) data;
        sml = (SwipeHorizontalMenuLayout) swipeMenulayout;
        getDelete(enty.getMsgId(),position);
    }
    /**
     * Sends the id and token; the local row is removed only when the server answers code 200.
     */
    public void getDelete(String id, final int pos) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",
                cApplication.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/delmessage.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                // pos comes from the click and must still point at the same row;
                                // notifyItemRemoved animates only that row out.
                                listData.remove(pos);
                                adapter.notifyItemRemoved(pos);
                                sml.smoothCloseMenu();// 关闭菜单
                                // The empty-state view follows how many rows remain after the
                                // removal.
                                if (listData.size() == 0) {
                                    img_bg.setVisibility(View.VISIBLE);
                                } else {
                                    img_bg.setVisibility(View.GONE);
                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                ToastUtils.showShortToast(d);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }
                });
    }
}
