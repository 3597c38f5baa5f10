/*
 * Shows a two-tab order screen, recharge orders and card-package orders, each loaded page by page
 * from the server into one pull-to-refresh list. Tapping a tab swaps the list's adapter, moves the
 * underline cursor, resets paging and clears that tab's lists before fetching page 0. Each fetch
 * parses one page into a staging list (payOrderList or cardOrderList). setPayOrder or setCardOrder
 * then appends it to the displayed list (payOrders or cardOrders) that the adapter wraps. The type
 * field tells the pull gestures which tab to reload or extend. Card rows can open a detail screen
 * or send a cancel/delete request, and a detail screen's result code triggers a reload of the
 * matching tab.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.OrderCardAdapter;
import com.norvania.yanruyubiz.adapter.StoreManager.OrderPayAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.CardOrder;
import com.norvania.yanruyubiz.entiy.StoreManager.PayOrder;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 订单管理（充值订单，套卡订单）
 */
public class OrderPayCardActivity extends BaseActivity {
    private TextView txtPay;
    private TextView txtCombo;
    private LinearLayout llPay;
    private LinearLayout llCombo;
    private ImageView cursor, line;// 图片游标
    private int bottomLineWidth;// 游标宽
    /**
     * 0 means the recharge tab and 1 the card tab; the click listener uses it to choose the
     * cursor's start point.
     */
    private int currIndex = 0;// 当前页卡编号
    private int offset = 0;// 动画图片偏移量
    /**
     * Both are set in initCursorPos: position_one is half the screen width and position_two is
     * twice that, so 540 and 1080 on a 1080-pixel screen.
     */
    private int position_one, position_two;// 移动条图片的偏移量
    /**
     * Page index sent with every list request; it is reset to 0 on tab switch, pull-down and
     * reload, and incremented on pull-up.
     */
    int pageNum = 0;
    int pageSize = 10;
    private EmptyLayout llEmpty;

    /**
     * Chooses which tab the pull-down and pull-up handlers serve; it changes only on tab clicks
     * and in onActivityResult.
     */
    private String type = "pay";//pay:充值订单，card:套卡
    private PullToRefreshListView mlListView;
    OrderPayAdapter payAdapter;
    OrderCardAdapter cardAdapter;

    /**
     * Rows the adapter shows; each response is first staged in the matching list below and then
     * appended here.
     */
    List<PayOrder> payOrders = new ArrayList<>();
    List<PayOrder> payOrderList = new ArrayList<>();
    List<CardOrder> cardOrders = new ArrayList<>();
    List<CardOrder> cardOrderList = new ArrayList<>();

    /**
     * Recharge rows only react to the "deal" tag, passing the order number to the handling screen
     * under request code 10.
     */
    OrderPayAdapter.PayClick PayClick = new OrderPayAdapter.PayClick() {
        @Override
        public void click(int position, String tag) {
            if ("deal".equals(tag)) {
                Intent in = new Intent();
                in.putExtra("orderNo", payOrders.get(position).getOrderNo());
                in.setClass(com.norvania.yanruyubiz.activity.StoreManager.OrderPayCardActivity.this, DealPayOrderActivity.class);
                startActivityForResult(in, 10);
            }
        }
    };
    /**
     * The position indexes cardOrders as displayed; "deal" passes the whole order as JSON under
     * request code 20, while "cancel" and "delete" send the order id to different endpoints
     * through CancelDelete.
     */
    OrderCardAdapter.CardClick CardClick = new OrderCardAdapter.CardClick() {
        @Override
        public void click(int position, String tag) {
            if ("deal".equals(tag)) {
                Intent in = new Intent();
                in.putExtra("Json", JsonUtil.toJson(cardOrders.get(position)));
                in.setClass(com.norvania.yanruyubiz.activity.StoreManager.OrderPayCardActivity.this, DealCardOrderActivity.class);
                startActivityForResult(in, 20);
            } else if ("cancel".equals(tag)) {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("id", cardOrders.get(position).getId());
                String Url = "page_order_cancel.do";
                CancelDelete(Url, params, position);
            } else if ("delete".equals(tag)) {
                String Url = "page_order_delete.do";
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("id", cardOrders.get(position).getId());
                CancelDelete(Url, params, position);
            }
        }
    };

    /**
     * initView must run first because initEvents and initDatas use the views it looks up;
     * initDatas starts the first recharge request, and initCursorPos measures the cursor for later
     * tab animations.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order_card);
        initView();
        initEvents();
        initDatas();
        initCursorPos();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("订单管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        txtPay = (TextView) findViewById(R.id.txt_pay);
        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        txtCombo = (TextView) findViewById(R.id.txt_combo);
        llCombo = (LinearLayout) findViewById(R.id.ll_combo);
        line = (ImageView) findViewById(R.id.line);
        llEmpty = (EmptyLayout) findViewById(R.id.ll_empty);
        mlListView = (PullToRefreshListView) findViewById(R.id.ml_listView);

    }

    @Override
    protected void initEvents() {
        llCombo.setOnClickListener(listener);
        llPay.setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        mlListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0, so the next response replaces the list instead of
                // extending it.
                pageNum = 0;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if ("pay".equals(type)) {
                    // Both lists are emptied and the adapter notified, so stale rows vanish while
                    // the new first page loads.
                    if (payOrders != null && payOrders.size() > 0)
                        payOrders.clear();
                    if (payOrderList != null && payOrderList.size() > 0)
                        payOrderList.clear();
                    payAdapter.notifyDataSetChanged();
                    getPayOrder();
                } else {
                    if (cardOrders != null && cardOrders.size() > 0)
                        cardOrders.clear();
                    if (cardOrderList != null && cardOrderList.size() > 0)
                        cardOrderList.clear();
                    cardAdapter.notifyDataSetChanged();
                    getCardOrder();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the following page, e.g. pageNum 0 becomes 1 with pageSize 10.
                pageNum++;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if ("pay".equals(type)) {
                    // Only the staging list is cleared, so rows already shown stay and the new
                    // page is appended after them.
                    if (payOrderList != null && payOrderList.size() > 0)
                        payOrderList.clear();
                    getPayOrder();
                } else {
                    if (cardOrderList != null && cardOrderList.size() > 0)
                        cardOrderList.clear();
                    getCardOrder();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // The recharge tab is the default, so its adapter is bound and filled first; the adapter
        // keeps payOrders, so later clear/addAll plus notify updates the rows.
        payAdapter = new OrderPayAdapter(this, payOrders);
        mlListView.setAdapter(payAdapter);
        payAdapter.setPayClick(PayClick);
        getPayOrder();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The animation stays null for the back button and when the tapped tab is already
            // current, so the cursor doesn't move.
            Animation animation = null;
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_pay:
                    txtPay.setTextColor(getResources().getColor(R.color.home_title));
                    txtCombo.setTextColor(getResources().getColor(R.color.main_font));
                    // Coming from the card tab, the cursor slides from position_one back to 0,
                    // e.g. 540 to 0 pixels.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                    }
                    // A fresh adapter is bound on every tap, always wrapping the same payOrders
                    // list.
                    payAdapter = new OrderPayAdapter(com.norvania.yanruyubiz.activity.StoreManager.OrderPayCardActivity.this, payOrders);
                    mlListView.setAdapter(payAdapter);
                    payAdapter.setPayClick(PayClick);
                    currIndex = 0;
                    pageNum = 0;
                    type = "pay";
                    // 重新从第一页加载，先清空旧数据
                    payOrders.clear();
                    payOrderList.clear();
                    payAdapter.notifyDataSetChanged();
                    getPayOrder();
                    break;
                case R.id.ll_combo:
                    txtPay.setTextColor(getResources().getColor(R.color.main_font));
                    txtCombo.setTextColor(getResources().getColor(R.color.home_title));
                    // Coming from the recharge tab, the cursor slides from 0 to position_one, i.e.
                    // half the screen width.
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }
                    pageNum = 0;
                    currIndex = 1;
                    type = "card";
                    // 重新从第一页加载，先清空旧数据
                    cardOrders.clear();
                    cardOrderList.clear();
                    getCardOrder();
                    // The card adapter wraps cardOrders, which was just cleared, and the card
                    // click handler is attached to it.
                    cardAdapter = new OrderCardAdapter(com.norvania.yanruyubiz.activity.StoreManager.OrderPayCardActivity.this, cardOrders);
                    mlListView.setAdapter(cardAdapter);
                    cardAdapter.setCardClick(CardClick);
                    break;
            }
            if (animation != null) {
                // Without fill-after, the cursor would snap back to its layout position when the
                // 300 ms animation ends.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }
    };

    public void initCursorPos() {
        // cursor and line refer to the same view; this assignment is what the tab animations use.
        cursor = (ImageView) findViewById(R.id.line);
        bottomLineWidth = cursor.getLayoutParams().width;// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor in half the screen, e.g. screen 1080 and cursor 100: (540 − 100) / 2
        // = 220.
        offset = (int) (((screenW / 2.0) - bottomLineWidth) / 2);
        position_one = (int) (screenW / 2.0);
        position_two = position_one * 2;
    }

    /***
     * 充值订单
     */
    public void getPayOrder() {
        // The request carries the session token, the page index and page size as strings, and type
        // "1" for recharge orders.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("type", "1");//查询类型，1：充值订单
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // A cache expiry of 0 makes this request go to the network instead of reusing a cached
        // response for the same URL.
        http.configCurrentHttpCacheExpiry(0);
        // The empty view is hidden up front and shown again only if the response is an error or
        // yields no rows at all.
        llEmpty.setVisibility(View.GONE);
        http.send(HttpRequest.HttpMethod.GET, "http://store.example:8999/web/rechargeOrderList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On code "200", "data" holds a JSON object whose "list" is an array; each
                    // element is parsed with JsonUtil into a PayOrder and staged.
                    if (jsonObject.getString("code").equals("200")) {
                        String str = jsonObject.getString("data");
                        JSONObject object = new JSONObject(str);
                        String string = object.getString("list");
                        JSONArray array = new JSONArray(string);
                        for (int i = 0; i < array.length(); i++) {
                            PayOrder payOrder = JsonUtil.fromJson(array.getString(i), PayOrder.class);
                            payOrderList.add(payOrder);
                        }
                        setPayOrder();
                    } else {
                        String str = jsonObject.getString("data");
                        JSONObject object = new JSONObject(str);
                        String error = object.getString("error");
                        showShortToast(error);
                    }
                    // Ends the pull-to-refresh spinner after both the success and the server-error
                    // branch.
                    onLoad();
                } catch (Exception e) {
                    e.getMessage();
                    // Any JSON or parsing exception shows the empty view with error type 3.
                    llEmpty.setErrorType(3);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // s is the failure message passed by the HTTP library; the empty view is shown and
                // the spinner stopped.
                showShortToast(s);
                llEmpty.setErrorType(3);
                llEmpty.setVisibility(View.VISIBLE);
                onLoad();
            }
        });
    }

    public void setPayOrder() {
        // A non-empty page is appended; an empty page shows the empty view only when nothing is
        // displayed yet. So an empty page 2 after 10 shown rows leaves those rows and hides
        // nothing.
        if (payOrderList != null && payOrderList.size() > 0) {
            payOrders.addAll(payOrderList);
        } else if (payOrders == null || payOrders.size() <= 0) {
            llEmpty.setErrorType(3);
            llEmpty.setVisibility(View.VISIBLE);
        }
        payAdapter.notifyDataSetChanged();
    }

    /***
     * 套卡订单
     */
    public void getCardOrder() {
        // Same flow as getPayOrder but without a type parameter, staging CardOrder objects in
        // cardOrderList.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        http.configCurrentHttpCacheExpiry(0);
        llEmpty.setVisibility(View.GONE);
        http.send(HttpRequest.HttpMethod.GET, "http://store.example:8999/web/user/storeGetPackOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("code").equals("200")) {
                        String str = jsonObject.getString("data");
                        JSONObject object = new JSONObject(str);
                        String string = object.getString("list");
                        JSONArray array = new JSONArray(string);
                        for (int i = 0; i < array.length(); i++) {
                            CardOrder cardOrder = JsonUtil.fromJson(array.getString(i), CardOrder.class);
                            cardOrderList.add(cardOrder);
                        }
                        setCardOrder();
                    } else {
                        String str = jsonObject.getString("data");
                        JSONObject object = new JSONObject(str);
                        String error = object.getString("error");
                        showShortToast(error);
                    }
                    onLoad();
                } catch (Exception e) {
                    e.getMessage();
                    llEmpty.setErrorType(3);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showShortToast(s);
                llEmpty.setErrorType(3);
                llEmpty.setVisibility(View.VISIBLE);
                onLoad();
            }
        });
    }

    public void setCardOrder() {
        // Same rule as setPayOrder: append a non-empty page, or show the empty view only when no
        // card rows are displayed.
        if (cardOrderList != null && cardOrderList.size() > 0) {
            cardOrders.addAll(cardOrderList);
        } else if (cardOrders == null || cardOrders.size() <= 0) {
            llEmpty.setErrorType(3);
            llEmpty.setVisibility(View.VISIBLE);
        }
        cardAdapter.notifyDataSetChanged();
    }

    /***
     * 取消订单或者删除订单
     */
    public void CancelDelete(String Url, RequestParams params, final int position) {
        // Url is a path under the same server base; position is captured from the click so the
        // matching row can be removed once the server answers.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://store.example:8999/web/" + Url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("code").equals("200")) {//取消或删除订单成功
                        // Removing the row shifts later rows up by one, so positions delivered by
                        // later clicks refer to the updated list.
                        cardOrders.remove(position);
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        String str = jsonObject.getString("data");
                        JSONObject object = new JSONObject(str);
                        String error = object.getString("error");
                        showShortToast(error);
                    }
                    onLoad();
                } catch (Exception e) {
                    e.getMessage();
                    llEmpty.setErrorType(3);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed cancel or delete leaves the row in place and shows the empty view with
                // error type 3.
                showShortToast(s);
                llEmpty.setErrorType(3);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shared by every request callback to stop the pull-to-refresh indicator.
     */
    public void onLoad() {
        mlListView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branches on the result code set by the finished screen. 10 reloads recharge orders
        // from page 0 and 20 reloads card orders from page 0, while any other code changes
        // nothing.
        if (resultCode == 10) {
            if (payOrders != null && payOrders.size() > 0) {
                payOrders.clear();
            }
            if (payOrderList != null && payOrderList.size() > 0) {
                payOrderList.clear();
            }
            pageNum = 0;
            // type is set as well so that later pull gestures keep serving the tab that was just
            // reloaded.
            type = "pay";
            getPayOrder();
        } else if (resultCode == 20) {
            if (cardOrders != null && cardOrders.size() > 0) {
                cardOrders.clear();
            }
            if (cardOrderList != null && cardOrderList.size() > 0) {
                cardOrderList.clear();
            }
            pageNum = 0;
            type = "card";
            getCardOrder();
        }
    }
}
