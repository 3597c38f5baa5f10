/*
 * Lists staff notices in a pull-to-refresh list with swipe-to-delete, paging them from a remote
 * JSON service. onCreateView inflates the layout and builds the list and its menu in initView.
 * initDatas then checks the network and calls sendRequest for page pageNum. Pull-down (onRefresh)
 * resets pageNum to 0 and pull-up (onLoadMore) increments it. sendRequest clears listData only for
 * page 0 and otherwise appends, and onLoad stops the list's indicators after each answer. Tapping
 * a row's swipe menu item calls getDelete, which removes that row once the server answers code
 * 200.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.NoticeAdatper;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.MessageEntiy;
import com.norvania.yanruyubiz.swipemenu1.adapter.PullToRefreshSwipeMenuListView;
import com.norvania.yanruyubiz.swipemenu1.bean.RefreshTime;
import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;
import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenuItem;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.OnMenuItemClickListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.SwipeMenuCreator;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list's pull gestures call onRefresh and onLoadMore on this
 * fragment.
 */
public class NoticeFragment extends BaseFragment implements IXListViewListener {
    private PullToRefreshSwipeMenuListView listView;
    private NoticeAdatper adapter;
    private View view;
    HttpUtils httpUtils = new HttpUtils();
    CApplication app;
    /**
     * Rows given to the adapter; every change to it in this class is followed by
     * notifyDataSetChanged so the list redraws.
     */
    List<MessageEntiy.DataEntity.Message> listData = new ArrayList<>();
    private TextView img_bg;
    /**
     * Zero-based page index sent to the server; moved by onRefresh and onLoadMore and stepped back
     * by one when a page request fails.
     */
    private int pageNum = 0;
    /**
     * Sent as pageSize; the short-page test in sendRequest uses the literal 10, equal to this
     * value.
     */
    private int pageSize = 10;
    /**
     * Holds the last page response parsed with code 200.
     */
    MessageEntiy enty;

    public NoticeFragment() {

    }

    @SuppressLint("ValidFragment")
    public NoticeFragment(CApplication cApplication, Activity mActivity, Context mContext) {
        super(cApplication, mActivity, mContext);
        this.cApplication = cApplication;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored before initView runs, because initView looks its views up
        // through this field.
        view = inflater.inflate(R.layout.fragment_order, container, false);
        // app supplies the token for page requests, while getDelete reads the inherited
        // cApplication.
        app = (CApplication) getActivity().getApplication();
        initView();
        initDatas();

        return view;
    }

    private void initView() {
        img_bg = (TextView) view.findViewById(R.id.img_bg);
        listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_list);
        adapter = new NoticeAdatper(getActivity(), listData);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The creator builds a single 90 dp delete item for the swipe menu, so the menu click
        // handler below ignores the index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
                        .getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);


        // listener item click event
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes listData directly and is reused unchanged when the delete
                // response arrives.
                getDelete(listData.get(position).getMsgId(), position);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Asks the server to delete message id and, on code 200, removes row position locally instead
     * of reloading the page. Any other code is expected to carry data that parses as JSON with an
     * error field, which is toasted. A parse or HTTP failure is toasted too, and the row stays.
     */
    public void getDelete(String id, final int position) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.shop.example:8999/web/user/delmessage.do",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        listData.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        String data = object.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String d = dataObject.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to screen pixels and truncates; for example, 90 dp at
     * density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // Every load depends on connectivity; when offline, only a toast appears.
        if (SystemTool.checkNet(getActivity())) {
            sendRequest();
        } else {
            showShortToast("请检查网络");

        }
    }

    /**
     * Requests page pageNum of size pageSize with fixed type and store parameters, then merges the
     * result into listData.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "11");
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        params.addQueryStringParameter("store","1");
        httpUtils.configCurrentHttpCacheExpiry(0); //这里不需要对数据进行缓存，所以设置过期时间为0即可
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.shop.example:8999/web/selectStaffMessage.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // A first page with code 200 replaces the list, so a pull-down refresh
                            // does not stack fresh rows under old ones; later pages are only
                            // appended.
                            if (pageNum == 0 && code.equals("200")) {
                                listData.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (code.equals("200")) {

                                enty = JsonUtil.fromJson(s, MessageEntiy.class);
                                // A non-empty page is appended and the list is shown. A page
                                // shorter than 10 rows leads to yincang, and a full page leads to
                                // xianshi. Example: pages of 10 and then 4 rows give 14 rows, with
                                // xianshi after the first page and yincang after the second.
                                if (enty.getData().getMessages() != null && enty.getData().getMessages().size() > 0) {
                                    listData.addAll(enty.getData().getMessages());
                                    adapter.notifyDataSetChanged();
                                    if (enty.getData().getMessages().size() < 10) {
                                        listView.yincang();
                                    } else {
                                        listView.xianshi();
                                    }
                                    listView.setVisibility(View.VISIBLE);
                                    img_bg.setVisibility(View.GONE);
                                } else if (pageNum == 0) {
                                    listView.setVisibility(View.GONE);
                                    img_bg.setVisibility(View.VISIBLE);
                                }


                            } else {
                                // If data or its error field is missing, the exception goes to the
                                // catch below and its message is toasted.
                                String data = object.getString("data");
                                JSONObject dataObject = new JSONObject(data);
                                String d = dataObject.getString("error");
                                Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                            }
                            // Stops both indicators whether the code was 200 or not.
                            onLoad();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Undoes the increment made by onLoadMore so the next pull-up asks for the
                        // same page again; page 0 is never taken below zero.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                        onLoad();
                    }
                });
    }

    /**
     * Saves the current time, formatted as month-day hour:minute, as the refresh time, shows it on
     * the list, and ends any running refresh or load-more animation.
     */
    private void onLoad() {
        // 设置顶部刷新的时间
        // 停止刷新
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        if (SystemTool.checkNet(getActivity())) {
            // Resetting to page 0 makes the next answer with code 200 clear listData before rows
            // are added.
            pageNum = 0;
            initDatas();

        } else {
            listView.stopRefresh();
            showShortToast("请检查网络");
        }
    }

    @Override
    public void onLoadMore() {
        if (SystemTool.checkNet(getActivity())) {
            // Advances to the next page before loading; if that request fails, onFailure steps
            // pageNum back.
            pageNum++;
            initDatas();

        } else {
            // When offline, pageNum is left unchanged and only the load-more indicator stops, with
            // no toast, unlike onRefresh.
            listView.stopLoadMore();
        }
    }
}
