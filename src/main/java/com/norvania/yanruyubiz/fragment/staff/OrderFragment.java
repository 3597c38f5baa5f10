/*
 * Shows a paged list of staff messages fetched from the server, with pull-to-refresh, load-more
 * and a swipe-to-delete menu on each row. onCreateView builds the list and adapter in initView,
 * then calls initDatas, which builds the query from pageNum and pageSize and hands it to
 * sendRequest. The response callback writes into listData, which the adapter reads directly.
 * onRefresh resets pageNum to 0, onLoadMore advances it, and a failed request steps it back. A
 * swipe delete calls getDelete, which removes the same listData index once the server answers with
 * code 200.
 */
package com.norvania.yanruyubiz.fragment.staff;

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
import com.norvania.yanruyubiz.adapter.Staff.OrderAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.MessEnty;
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
 * 订单消息
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements IXListViewListener {
    private View view;
    CApplication app;
    /**
     * Last parsed list response; replaced on every successful page.
     */
    MessEnty enty;
    /**
     * One client shared by the list requests and the delete requests.
     */
    HttpUtils httpUtils = new HttpUtils();
    private PullToRefreshSwipeMenuListView listView;
    private OrderAdapter adapter;
    /**
     * Backing list shared with OrderAdapter; cleared on page 0, appended on later pages and shrunk
     * by deletes.
     */
    List<MessEnty.DataEntity.MessagesEntity> listData = new ArrayList<>();
    /**
     * Empty-state view shown in place of the list when the first page has no messages.
     */
    private TextView img_bg;
    /**
     * Zero-based page index sent to the server; 0 means a fresh load that replaces listData.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    public boolean top = false;
    public boolean bottom = false;

    /**
     * No-argument constructor used when the system recreates the fragment.
     */
    public OrderFragment() {
        super();
    }

    /**
     * Hands the application, activity and context to BaseFragment and keeps the application in
     * cApplication, which getDelete reads the token from.
     */
    public OrderFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        // List requests read the token from this app object, while getDelete reads it from
        // cApplication.
        app = (CApplication) getActivity().getApplication();
        // initView must run first, because it creates listView and adapter, and the response
        // callback started by initDatas uses both.
        initView();
        initDatas();
        return view;

    }

    private void initView() {
        img_bg = (TextView) view.findViewById(R.id.img_bg);
        listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_list);
        adapter = new OrderAdapter(getActivity(), listData);
        listView.setAdapter(adapter);
        // Both pull directions are enabled, and the list calls back onRefresh and onLoadMore
        // through the listener set below.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        //设置滑动类扩展属性
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 侧滑删除菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Every row's swipe menu gets one red Delete item that is 90 dp wide.
                SwipeMenuItem deleteitem = new SwipeMenuItem(getActivity());
                deleteitem.setBackground(new ColorDrawable(Color.RED));
                deleteitem.setWidth(dp2px(90));
                deleteitem.setTitle("删除");
                deleteitem.setTitleSize(16);
                deleteitem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteitem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // 设置监听器---条目中的item的点击事件的监听
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is the row's index in listData; the message id goes to the server, and
                // the index is kept for removal on success.
                getDelete(listData.get(position).getMsgId(), position);
            }

        });
        // ---点击事件--item--
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Asks the server to delete one message and, on code 200, removes index position from listData
     * and refreshes the adapter; other codes toast the error text from the data object. position
     * is captured at swipe time, so it must still point at the same row when the reply arrives.
     */
    public void getDelete(String messageId, final int position) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken()); /*用户的tocken*/
        params.addQueryStringParameter("id", messageId); /*消息id*/
        // Zero cache expiry makes xUtils send every GET instead of replaying a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/delmessage.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s1 = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        listData.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Error replies carry the message under data.error; getString returns a
                        // nested object as JSON text, which is parsed again here.
                        String data = jsonObject.getString("data");
                        JSONObject jsdata = new JSONObject(data);
                        String s = jsdata.getString("error");
                        showShortToast(s);
                    }
                } catch (JSONException e1) {

                    // A body that isn't JSON, or that lacks these keys, shows the parser's
                    // message.
                    showShortToast(e1.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception may be null, so the library's message string is the fallback.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }

            }
        });

    }

    /**
     * Converts dp to pixels with the screen density; 90 dp at density 2.0 gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        // Builds the query for the current pageNum, with type fixed at 4 and pageSize at 10.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "4");
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        sendRequest(params);
    }

    /**
     * Sends the list query and merges the reply into listData and the list's visibility.
     */
    private void sendRequest(RequestParams Params) {
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectStaffMessage.do", Params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s1 = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // Page 0 is a refresh, so the old rows are cleared before the new page is
                        // added; later pages append.
                        if (pageNum == 0) {
                            listData.clear();
                        }
                        enty = JsonUtil.fromJson(s1, MessEnty.class);
                        // A null or empty messages list counts as no rows for this page.
                        if (enty.getData().getMessages() != null && enty.getData().getMessages().size() > 0) {
                            listData.addAll(enty.getData().getMessages());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the 10-row limit calls yincang and a full page
                            // calls xianshi; for example, 7 rows on page 2 calls yincang, while 10
                            // rows calls xianshi.
                            if (enty.getData().getMessages().size() < 10) {
                                listView.yincang();
                            } else {
                                listView.xianshi();
                            }
                            listView.setVisibility(View.VISIBLE);
                            img_bg.setVisibility(View.GONE);
                        } else {
                            // An empty later page keeps the rows already shown; only an empty
                            // first page swaps in img_bg.
                            if (pageNum == 0) {
                                listView.setVisibility(View.GONE);
                                img_bg.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsdata = new JSONObject(data);
                        String s = jsdata.getString("error");
                        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success branch and the error-code branch, so the refresh
                    // time is stamped and both indicators stop.
                    onLoad();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page: pageNum 2 becomes 3 on load-more and falls back to 2 on failure. Page 0
                // stays at 0.
                if (pageNum > 0) {
                    pageNum--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * 停止刷新和加载数据
     */
    private void onLoad() {
        // Saves the current time as MM-dd HH:mm through RefreshTime and shows it in the list, then
        // stops both indicators.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

        // Without a connection nothing is sent and pageNum is left unchanged.
        if (SystemTool.checkNet(getActivity())) {
            pageNum = 0;
            initDatas();
        }

    }

    @Override
    public void onLoadMore() {
        if (SystemTool.checkNet(getActivity())) {
            // The page index advances before the request is sent; onFailure rolls it back.
            pageNum++;
            initDatas();
        }
    }
}
