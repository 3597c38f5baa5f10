/*
 * Shows a paged list of messages for one of four categories and lets the user delete a message
 * from its swipe menu. The list is fetched from a server with the session token and a category
 * code. onCreate binds the views, then initEvents wires the tab clicks and pull listeners, builds
 * the adapter and sends the first request for category "6". Tab clicks, pull-down and pull-up all
 * go through initDatas, which checks the network before calling sendRequest. The shared pageindex
 * and type fields decide which page and category are requested, and the response callback either
 * replaces or appends to listData, which the adapter displays.
 */
package com.norvania.yanruyubiz.ago.activity.boss.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.message.MessageAdapter;
import com.norvania.yanruyubiz.entiy.MessEnty;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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
public class Message_Activity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, SetRecyclerItemListener {
    /**
     * Filled by ButterKnife.bind in onCreate through the matching ViewBinder; these fields are
     * null before that call and after unbind.
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipyRefreshLayout swipeRefreshLayout;
    @Bind(R.id.swipemenurecyclerview)
    SwipeMenuRecyclerView swipemenurecyclerview;

    HttpUtils httpUtils = new HttpUtils();
    private MessageAdapter adapter;
    /**
     * Backing list handed to the adapter. Page 0 responses clear it and later pages append to it.
     * Deletions remove entries by adapter position, so its order must match what the adapter
     * shows.
     */
    List<MessEnty.DataEntity.MessagesEntity> listData = new ArrayList<>();
    private CApplication app;
    private MessEnty shopEnty;
    /**
     * The swipe row whose delete button was last tapped, kept so the delete callback can close its
     * menu.
     */
    private SwipeHorizontalMenuLayout sml;
    /**
     * Codes passed to dataOption to choose between restarting at page 0 and moving on to the next
     * page.
     */
    private static final int TOP_REFRESH = 100;//下拉刷新
    private static final int DOWN_REFRESH = 200;//上拉加载
    /**
     * Zero-based page number sent as pageNum. It is static, so all instances share it; it is reset
     * in onCreate, in initTerm and on pull-down.
     */
    private static int pageindex = 0;
    private static final int pageSize = 10;

    @Bind(R.id.img_bg)
    TextView img_bg;
    /**
     * Category code sent with every list request; "6" matches the first tab, which initEvents
     * loads first.
     */
    private String type = "6";
    /**
     * Whether the success callback should close the progress dialog. Tab switches set it to true
     * after showing the dialog. Pull gestures set it to false, so the callback leaves the dialog
     * alone.
     */
    private boolean dialogIsShow = true;
    private View icdTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must run right after setContentView so the bound fields exist before initEvents uses
        // swipeRefreshLayout and the recycler view.
        ButterKnife.bind(this);
        app = (CApplication) getApplication();
        // Resets the static page counter, which may still hold a value left by an earlier
        // instance.
        pageindex = 0;
        initView();
        initEvents();
    }

    private LinearLayout ll_commodity, ll_staff, ll_store, ll_num;
    private ImageView imgProduct, imgStaff, imgStore, imgService;

    private TextView txtProduct, tv11, txtStaff, tv22, txtStore, tv33, txtService, tv44;
    private void initView() {
        // The title bar is an included layout, so its back arrow, title and background are reached
        // through icdTitle.
        icdTitle = findViewById(R.id.icd_title);
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("消息");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));

        // The four tab rows and their label and underline views are looked up here; color and the
        // click listener recolor them.
        ll_commodity = (LinearLayout) findViewById(R.id.ll_commodity);
        ll_staff = (LinearLayout) findViewById(R.id.ll_staff);
        ll_store = (LinearLayout) findViewById(R.id.ll_store);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        txtProduct = (TextView) findViewById(R.id.txt_product);
        txtProduct = (TextView) findViewById(R.id.txt_product);
        imgProduct = (ImageView) findViewById(R.id.img_product);
        tv11 = (TextView) findViewById(R.id.tv_11);
        txtStaff = (TextView) findViewById(R.id.txt_staff);
        imgStaff = (ImageView) findViewById(R.id.img_staff);
        tv22 = (TextView) findViewById(R.id.tv_22);
        txtStore = (TextView) findViewById(R.id.txt_store);
        imgStore = (ImageView) findViewById(R.id.img_store);
        tv33 = (TextView) findViewById(R.id.tv_33);
        txtService = (TextView) findViewById(R.id.txt_service);
        imgService = (ImageView) findViewById(R.id.img_service);
        tv44 = (TextView) findViewById(R.id.tv_44);
    }

    protected void initEvents() {
        // All five clickable views share one listener, which switches on the view id.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_commodity.setOnClickListener(listener);
        ll_staff.setOnClickListener(listener);
        ll_store.setOnClickListener(listener);
        ll_num.setOnClickListener(listener);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipemenurecyclerview.setLayoutManager(new LinearLayoutManager(this));
        swipemenurecyclerview.addItemDecoration(new VerticalSpaceItemDecoration(3));
        // The adapter must exist before the first response arrives, because the empty-result
        // branch calls the adapter directly.
        initData();
        // The dialog is shown before the request. It is closed in the success callback because
        // dialogIsShow starts true, or at once in initDatas when there is no network.
        showProgressDialog();
        initDatas(type);
    }

    /**
     * 初始化列表适配器
     */
    private void initData() {
        adapter = new MessageAdapter(this, listData, R.layout.item_simple);
        adapter.setSetRecyclerItemListener(this);
        swipemenurecyclerview.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Entry point for every list load; the page number comes from pageindex, not from a parameter.
     */
    protected void initDatas(String type) {
        if (SystemTool.checkNet(this)) {
            sendRequest(type);
        } else {
            ToastUtils.showShortToast("请检查网络");
            dismissProgressDialog();
        }
    }

    /**
     * Builds a GET request with the token, the category, the page number and a fixed page size of
     * 10; for example, the second pull-up on category "7" sends pageNum 2 and pageSize 10.
     */
    private void sendRequest(final String type) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("pageNum", String.valueOf(pageindex));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // An expiry of 0 keeps cached GET responses from being reused for this request, so every
        // refresh reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-backend.example:8999/web/user/messages.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String s = arg0.result;
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Clearing happens before the code check, so a non-200 first-page response
                    // still empties listData, although the adapter is only notified in the 200
                    // branches.
                    if (pageindex == 0) {
                        listData.clear();
                    }
                    if (code.equals("200")) {
                        shopEnty = JsonUtil.fromJson(s, MessEnty.class);
                        // A non-empty page is appended. An empty page means there are no more
                        // messages; on page 0 the empty list is shown with img_bg as the
                        // placeholder.
                        if (shopEnty.getData().getMessages() != null && shopEnty.getData().getMessages().size() > 0) {

                            listData.addAll(shopEnty.getData().getMessages());
                            if (adapter != null) {
                                adapter.setDataSource(listData);
                                adapter.notifyDataSetChanged();
                                img_bg.setVisibility(View.GONE);
                            } else {
                                initData();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            //没有数据了,最后一页
                            if (pageindex == 0) {
                                adapter.setDataSource(listData);
                                adapter.notifyDataSetChanged();
                                img_bg.setVisibility(View.VISIBLE);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        // On a non-200 code, the server's error text is read from data.error and
                        // shown as a toast.
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        String d = objectData.getString("error");
                        Toast.makeText(Message_Activity.this, d, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    // Any parse failure, including a missing key, ends in a toast of the exception
                    // message.
                    Toast.makeText(Message_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Pull-triggered loads leave the dialog alone, whereas onFailure always dismisses
                // it.
                if (dialogIsShow) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                swipeRefreshLayout.setRefreshing(false);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Each tab click resets the styles and paging through initTerm, highlights its own label and
     * underline, sets the category code ("6" to "9") and reloads from page 0.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_commodity:
                    initTerm();
                    txtProduct.setTextColor(getResources().getColor(R.color.home_title));
                    tv11.setBackgroundColor(getResources().getColor(R.color.main_font));
                    type = "6";
                    initDatas(type);
                    break;
                case R.id.ll_staff:
                    initTerm();
                    txtStaff.setTextColor(getResources().getColor(R.color.home_title));
                    tv22.setBackgroundColor(getResources().getColor(R.color.main_font));
                    type = "7";
                    initDatas(type);
                    break;
                case R.id.ll_store:
                    initTerm();
                    txtStore.setTextColor(getResources().getColor(R.color.home_title));
                    tv33.setBackgroundColor(getResources().getColor(R.color.main_font));
                    type = "8";
                    initDatas(type);
                    break;
                case R.id.ll_num:
                    initTerm();
                    txtService.setTextColor(getResources().getColor(R.color.home_title));
                    tv44.setBackgroundColor(getResources().getColor(R.color.main_font));
                    type = "9";
                    initDatas(type);
                    break;
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Order matters: pageindex must be 0 before initDatas runs, so the response replaces the list
     * rather than appending to it.
     */
    private void initTerm() {
        color();
        pageindex = 0;
        showProgressDialog();
        dialogIsShow = true;
    }

    /**
     * Puts all four tabs back into the unselected colors before one of them is highlighted.
     */
    protected void color() {
        txtProduct.setTextColor(getResources().getColor(R.color.main_font));
        tv11.setBackgroundColor(getResources().getColor(R.color.white));
        txtStaff.setTextColor(getResources().getColor(R.color.main_font));
        tv22.setBackgroundColor(getResources().getColor(R.color.white));
        txtStore.setTextColor(getResources().getColor(R.color.main_font));
        tv33.setBackgroundColor(getResources().getColor(R.color.white));
        txtService.setTextColor(getResources().getColor(R.color.main_font));
        tv44.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onRefresh(int index) {
        // Pull-down and pull-up both ignore index and go through dataOption.
        dataOption(TOP_REFRESH);
    }

    @Override
    public void onLoad(int index) {
        dataOption(DOWN_REFRESH);

    }

    /**
     * 数据处理
     *
     * @param option 处理类型
     */
    private void dataOption(int option) {
        // For example, after two pull-ups pageindex is 2; a pull-down sets it back to 0, and the
        // next response clears listData first.
        switch (option) {
            case TOP_REFRESH:
                pageindex = 0;
                initDatas(type);
                break;
            case DOWN_REFRESH:
                pageindex++;
                initDatas(type);
                break;
        }
        // Set after the request is sent but before its asynchronous callback runs, so that
        // callback sees false and leaves progress to the pull indicator.
        dialogIsShow = false;
    }

    @Override
    public void onItemClick(View view, Object t, final int position, View v) {
        // Only the delete button in a row's swipe menu is handled. v is that row's
        // SwipeHorizontalMenuLayout, saved so the menu can be closed after the deletion.
        switch (view.getId()) {
            case R.id.btDelete:
                MessEnty.DataEntity.MessagesEntity enty = (MessEnty.DataEntity.MessagesEntity) t;
                sml = (SwipeHorizontalMenuLayout) v;
                getDelete(enty.getId(), position);
                break;
            default:
        }
    }

    /**
     * 删除消息
     */
    public void getDelete(String id, final int position) {
        //弹出提示框
        showProgressDialog();
        // Sends the message id with the token; position is captured so that, on success, the row
        // can be removed from listData and from the adapter.
        RequestParams finalParam = new RequestParams();
        finalParam.addQueryStringParameter("token", cApplication.getToken());
        finalParam.addQueryStringParameter("id", id);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-backend.example:8999/web/user/delmessage.do",
                finalParam, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String string = responseInfo.result;
                            JSONObject object = new JSONObject(string);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                //删除集合里面的数据 和 界面数据
                                listData.remove(position);
                                // notifyItemRemoved updates only that row, so listData must be
                                // changed first to keep the adapter's item count in step.
                                adapter.notifyItemRemoved(position);
                                sml.smoothCloseMenu();// 关闭menu
                                // The placeholder reappears when the last message is deleted, and
                                // is hidden while any messages remain.
                                if (listData.size() == 0) {
                                    img_bg.setVisibility(View.VISIBLE);
                                } else {
                                    img_bg.setVisibility(View.GONE);
                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject objectData = new JSONObject(data);
                                String d = objectData.getString("error");
                                ToastUtils.showShortToast(d);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The exception may be null, in which case the callback's message string
                        // is shown instead.
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                        dismissProgressDialog();
                    }
                });

    }
}
