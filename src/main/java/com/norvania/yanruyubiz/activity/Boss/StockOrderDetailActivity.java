/*
 * Shows one stock order fetched from the server by id, with its store name, store address, a time
 * line that depends on the order's status, and its goods list, and lets the user move the order to
 * another status. onCreate finds the views, attaches the listeners, reads the "orderId" and
 * "status" extras, sends the detail GET whose reply goes through setData, and registers a receiver
 * for the "refresh" action. The refuse, delete and complete buttons share one listener: it stores
 * the target status in a field, asks for confirmation in a ShowNoticeDialog, and on OK calls
 * sendOperationOrder. A successful update broadcasts "refresh", which also reaches this activity's
 * own receiver, and then finishes the screen; the receiver is unregistered in onDestroy.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StockRequestOrderGoodsAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StockOrderData;
import com.norvania.yanruyubiz.entiy.StockOrderDetailData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.MListView;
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

public class StockOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private MListView listView;
    private HttpUtils http = new HttpUtils();
    /**
     * Rows shown by the adapter built in initView; setData clears and refills this same list
     * object, so the adapter keeps pointing at it and only needs notifyDataSetChanged.
     */
    private List<StockOrderData.item> listData = new ArrayList<>();
    private StockRequestOrderGoodsAdapter adapter;
    private TextView tv_refuse, tv_delete, tv_complete;
    /**
     * Target status picked by the last tapped action button and read later by the dialog's ok
     * callback, so the value sent is whatever was set when the dialog was opened.
     */
    private String status = "";
    private CApplication app;
    /**
     * orderId and orderStatus come from the launching Intent, not from the server reply;
     * orderStatus alone decides which buttons and which time label setData shows.
     */
    private String orderId, orderStatus;
    private TextView tv_storesName, tv_storesAddress, tv_time;
    private LinearLayout bottom_ll;
    private View divider_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_order_detail_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        // The detail reply is written into the views and adapter created in initView, so initView
        // must run first.
        initDatas();
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for the whole
        // life of the activity.
        registerRece();//注册广播
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv_title.setText("订单详情");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_storesName = (TextView) findViewById(R.id.stock_order_stores_name_tv);
        tv_storesAddress = (TextView) findViewById(R.id.stock_order_stores_address_tv);
        tv_time = (TextView) findViewById(R.id.stock_order_stores_time_tv);
        tv_refuse = (TextView) findViewById(R.id.order_detail_refuse_tv);
        tv_delete = (TextView) findViewById(R.id.order_detail_delete_tv);
        tv_complete = (TextView) findViewById(R.id.order_detail_complete_tv);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        divider_view = findViewById(R.id.divider_view);
        listView = (MListView) findViewById(R.id.od_list);
        // The third argument is a label string handed to the adapter along with the shared
        // listData.
        adapter = new StockRequestOrderGoodsAdapter(this, listData,"采购数量");
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_refuse.setOnClickListener(listener);
        tv_delete.setOnClickListener(listener);
        tv_complete.setOnClickListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into listData, and the chosen
                // row's ware id is passed to the goods detail screen as "goodsId".
                StockOrderData.item data = listData.get((int) id);
                startActivity(new Intent(StockOrderDetailActivity.this, StockGoodsDetailActivity.class)
                        .putExtra("goodsId", data.getWareId()));
            }
        });
    }

    @Override
    protected void initDatas() {
        // Either extra may be null; a null or empty status makes setData skip the whole button and
        // time block, so the bottom bar keeps its layout defaults.
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("status");
        // Without a network no request is sent and only a toast appears, so every view keeps the
        // text and visibility from the layout.
        if (SystemTool.checkNet(this)) {
            sendRequest(orderId);
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest(final String orderId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", orderId);
        // An expiry of 0 stops xUtils from answering this GET from its response cache, so each
        // call reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/selectOrderStoresDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String resData = responseInfo.result;
                    JSONObject mainObj = new JSONObject(resData);
                    String res_code = mainObj.getString("code");
                    // The code is compared as a string; any other value is treated as an error
                    // whose text is read from data.error, and a missing key makes getString throw
                    // a JSONException whose message is toasted instead.
                    if ("200".equals(res_code)) {

                        // "data" is taken as a string and parsed again, then only its "order"
                        // member is turned into a StockOrderDetailData by JsonUtil.
                        String data = mainObj.getString("data");
                        JSONObject ob = new JSONObject(data);
                        String order = ob.getString("order");
                        StockOrderDetailData orderData = JsonUtil.fromJson(order,StockOrderDetailData.class);
                        setData(orderData);
                    } else {
                        String data = mainObj.getString("data");
                        JSONObject ob = new JSONObject(data);
                        String errorData = ob.getString("error");
                        showShortToast(errorData);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the error string passed
                // by xUtils.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    private void setData(StockOrderDetailData orderData) {
        // A null order from the JSON conversion leaves the screen untouched.
        if (orderData!=null){
            // All three buttons are hidden and the bar shown first, then each branch turns back on
            // only its own: "10" shows refuse and complete with the creation time, "40" shows
            // delete with the finish time, "30" hides the whole bar and divider with the
            // distribution time, "-1" shows delete with the creation time; any other status leaves
            // an empty visible bar and the time label unchanged.
            if (orderStatus != null && orderStatus.length() > 0) {
                tv_refuse.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                divider_view.setVisibility(View.VISIBLE);
                if (orderStatus.equals("10")) {
                    tv_refuse.setVisibility(View.VISIBLE);
                    tv_complete.setVisibility(View.VISIBLE);
                    // A null or empty time produces the bare label rather than being passed to
                    // TimeUtil.TimeToString.
                    if (orderData.getCreateTime() != null && orderData.getCreateTime().length() > 0) {
                        tv_time.setText("下单时间：" + TimeUtil.TimeToString(orderData.getCreateTime()));
                    }else{
                        tv_time.setText("下单时间：");
                    }
                } else if (orderStatus.equals("40")) {
                    tv_delete.setVisibility(View.VISIBLE);
                    if (orderData.getFinishTime() != null && orderData.getFinishTime().length() > 0) {
                        tv_time.setText("确认收货时间：" + TimeUtil.TimeToString(orderData.getFinishTime()));
                    }else{
                        tv_time.setText("确认收货时间：");
                    }
                } else if (orderStatus.equals("30")) {
                    bottom_ll.setVisibility(View.GONE);
                    divider_view.setVisibility(View.GONE);
                    if (orderData.getDistributionTime() != null && orderData.getDistributionTime().length() > 0) {
                        tv_time.setText("发货时间：" + TimeUtil.TimeToString(orderData.getDistributionTime()));
                    }else{
                        tv_time.setText("发货时间：");
                    }
                } else if (orderStatus.equals("-1")) {
                    tv_delete.setVisibility(View.VISIBLE);
                    if (orderData.getCreateTime() != null && orderData.getCreateTime().length() > 0) {
                        tv_time.setText("下单时间：" + TimeUtil.TimeToString(orderData.getCreateTime()));
                    }else{
                        tv_time.setText("下单时间：");
                    }
                }
            }
            // Name and address are written only when non-empty; otherwise the views keep whatever
            // text they already had.
            if ( orderData.getStoreName() != null && orderData.getStoreName().length() > 0){
                tv_storesName.setText("门店名称：" + orderData.getStoreName());
            }
            if ( orderData.getStoreAddress() != null && orderData.getStoreAddress().length() > 0){
                tv_storesAddress.setText("门店地址：" + orderData.getStoreAddress());
            }
            // The goods list is replaced only when the order has at least one ware.
            if (orderData.getWares() != null && orderData.getWares().size() > 0){
                listData.clear();
                listData.addAll(orderData.getWares());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back area uses this listener; the action buttons use the separate
        // listener field.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the view id matches none of the cases, content stays empty and status keeps its
            // previous value.
            String content = "";
            switch (v.getId()) {
                case R.id.order_detail_refuse_tv:
                    status = "-1";
                    content = "是否拒绝订单?";
                    break;
                case R.id.order_detail_delete_tv:
                    status = "0";
                    content = "是否删除订单？";
                    break;
                case R.id.order_detail_complete_tv:
                    status = "30";
                    content = "是否确认发货？";
                    break;
            }
            // The dialog is closed in both callbacks, and status is read when OK is pressed.
            final ShowNoticeDialog dialog = new ShowNoticeDialog(StockOrderDetailActivity.this, content);
            dialog.setClick(new ShowNoticeDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
                    sendOperationOrder(orderId, status);
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });
        }
    };

    /**
     * The orderStatus parameter is the requested new status and shadows the field that holds the
     * Intent's status.
     */
    private void sendOperationOrder(String id, final String orderStatus) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("status", orderStatus);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/updateStoreOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String resData = responseInfo.result;
                    JSONObject mainObj = new JSONObject(resData);
                    String res_code = mainObj.getString("code");
                    if ("200".equals(res_code)) {
                        // Picks the success text from the requested status: "-1" and "30" have
                        // their own messages, and anything else, such as "0" from the delete
                        // button, gets the delete message.
                        if (orderStatus.equals("-1")) {
                            toast = "拒绝订单成功";
                        } else if (orderStatus.equals("30")) {
                            toast = "确认发货成功";
                        } else {
                            toast = "删除订单成功";
                        }
                        showShortToast(toast);
                        //发送广播
                        Intent intent = new Intent("refresh");
                        // Every receiver registered for "refresh" gets this, including this
                        // activity's own, which also calls finish.
                        sendBroadcast(intent);
                        finish();
                    } else {
                        String data = mainObj.getString("data");
                        JSONObject ob = new JSONObject(data);
                        String errorData = ob.getString("error");
                        // The error toast is built on the application context rather than through
                        // showShortToast.
                        Toast.makeText(getApplicationContext(), errorData, Toast.LENGTH_SHORT).show();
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
     * Holds the success message chosen in sendOperationOrder's callback.
     */
    private String toast = "";
    //广播接收器
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "refresh", so this comparison matches every intent delivered
            // here.
            if (intent.getAction().equals("refresh")) {
                Log.i("执行", "结束OrderDetailActivity");
                finish();
            }
        }
    };

    //注册广播
    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("refresh");
        registerReceiver(myReceiver, itFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }
}
