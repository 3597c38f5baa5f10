/*
 * Shows one purchase order fetched from the server and offers the actions its status allows.
 * onCreate binds the views and attaches the goods adapter to listData, then reads orderId and
 * zhifu from the launching Intent and sends the detail request. setData fills the labels and
 * chooses which bottom buttons appear. Cancel, delete and confirm-receipt go through a
 * confirmation dialog that stores action and status in fields for sendOperationOrder. Pay first
 * runs an overtime check before opening PayActivity. On success, updates send a "refresh"
 * broadcast and close the screen.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.adapter.Boss.purchase.AllOrderChildAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.AllOrderBean;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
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

/**
 * Handles the back, pay and evaluate clicks itself; cancel, delete and complete go through the
 * separate listener field, which asks for confirmation first.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One HttpUtils instance serves all three requests, so each call sets its own cache expiry
     * just before sending.
     */
    private HttpUtils http = new HttpUtils();
    private TextView tv_orderStatus;
    private TextView tv_orderNumber;
    private TextView tv_orderMoney;
    private TextView tv_orderSeat;
    private TextView tv_orderCarrier;
    private TextView tv_count;
    private TextView tv_price;

    private TextView tv_name;
    private TextView tv_providerName;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_payType;
    private TextView tv_cancel;
    private TextView tv_delete;
    private TextView tv_evaluate;
    private TextView tv_pay;
    private TextView tv_complete;
    private MListView listView;
    /**
     * The same list object is handed to the adapter in initView, so it is refilled in place and
     * never reassigned.
     */
    private List<AllOrderBean.item> listData = new ArrayList<>();
    private AllOrderChildAdapter adapter;
    private String orderId;
    /**
     * Raw status code of the last loaded order, such as "10" or "-1". The back button passes it on
     * as mState; it stays null if the order had no status.
     */
    String state;
    private LinearLayout bottom_ll;
    /**
     * The "0" default is replaced in initDatas by the Intent extra, which may be null. Only the
     * value "00" changes what the back button does.
     */
    String zhifu = "0";
    private LinearLayout orderMore_ll;

    private Dialog dialog;
    /**
     * action and status are written by the confirm listener before the dialog opens and read in
     * its ok callback, so the last button tapped decides what is sent.
     */
    private String action;
    private String status = "";

    /**
     * Assigned the current instance in onCreate, so it always refers to the most recently created
     * detail screen.
     */
    public static OrderDetailActivity finish;
    private CApplication app;    //声明一个自己的Application  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_layout);
        app = (CApplication) this.getApplication();
        finish = this;
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // Resets the application-wide order number to "0" every time this screen builds its views.
        app.setOrderNo("0");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("订单详情");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_orderStatus = (TextView) findViewById(R.id.od_order_status_tv);
        tv_orderNumber = (TextView) findViewById(R.id.od_order_number_tv);
        tv_orderMoney = (TextView) findViewById(R.id.od_order_money_tv);

        tv_orderSeat = (TextView) findViewById(R.id.od_order_seat_tv);
        tv_orderCarrier = (TextView) findViewById(R.id.od_order_carrier_tv);
        tv_providerName = (TextView) findViewById(R.id.od_provider_name_tv);

        tv_count = (TextView) findViewById(R.id.od_count_tv);
        tv_price = (TextView) findViewById(R.id.od_price_tv);
        tv_name = (TextView) findViewById(R.id.od_name_tv);
        tv_phone = (TextView) findViewById(R.id.od_phone_tv);
        tv_address = (TextView) findViewById(R.id.od_address_tv);
        tv_payType = (TextView) findViewById(R.id.od_pay_type_tv);

        tv_cancel = (TextView) findViewById(R.id.order_detail_cancel_tv);
        tv_delete = (TextView) findViewById(R.id.order_detail_delete_tv);
        tv_evaluate = (TextView) findViewById(R.id.order_detail_evaluation_tv);
        tv_pay = (TextView) findViewById(R.id.order_detail_pay_tv);
        tv_complete = (TextView) findViewById(R.id.order_detail_complete_tv);
        orderMore_ll = (LinearLayout) findViewById(R.id.od_order_more_ll);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_menu_ll);
        listView = (MListView) findViewById(R.id.od_list);
        // The adapter must exist before initDatas runs, because setData only notifies it and never
        // creates it.
        adapter = new AllOrderChildAdapter(OrderDetailActivity.this, listData);
        listView.setAdapter(adapter);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_cancel.setOnClickListener(listener);
        tv_delete.setOnClickListener(listener);
        tv_evaluate.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_complete.setOnClickListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, and the tapped item's id is passed to
                // GoodsDetailActivity as goodsId.
                AllOrderBean.item data = listData.get(position);
                startActivity(new Intent(OrderDetailActivity.this, GoodsDetailActivity.class).putExtra("goodsId", data.getId()));
            }
        });
    }

    protected void initDatas() {
        orderId = getIntent().getStringExtra("orderId");
        // Can yield null when the caller sets no "zhifu" extra, which is why onClick checks for
        // null.
        zhifu = getIntent().getStringExtra("zhifu");
        sendRequest(orderId);
    }

    private void sendRequest(String orderId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orderId", orderId);
        // An expiry of 0 keeps HttpUtils from reusing a cached response, so reopening the screen
        // shows current data.
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/detailsOfOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // On code "200", data and its "map" are JSON strings nested inside the
                    // response and are parsed in two steps before JsonUtil builds the bean.
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String map = jsonObject.getString("map");
                        AllOrderBean orderData = JsonUtil.fromJson(map, AllOrderBean.class);
                        setData(orderData);
                    } else {
                        // The server's message is read from data.error. If that key or data is
                        // missing, the JSONException branch shows the parser's message instead.
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String d = jsonObject.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast shows the exception's message when there is one, otherwise the plain
                // failure text from the callback.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    private void setData(AllOrderBean orderData) {
        if (orderData != null) {
            // A local variable that hides the status field, so loading the order never changes
            // what the confirm dialog will send.
            String status = "";
            if (orderData.getStatus() != null && orderData.getStatus().length() > 0) {
                // Every action button is hidden and the bar shown first, so only the branch below
                // that matches decides what becomes visible.
                tv_cancel.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_evaluate.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                state = orderData.getStatus();

                // Mapping: "10" shows cancel and pay, "20" hides the whole bar, "30" shows
                // complete, and "-1" shows delete. Any other code falls through to pj_flag.
                if (orderData.getStatus().equals("10")) {
                    status = "待付款";
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (orderData.getStatus().equals("20")) {
                    status = "待发货";
                    bottom_ll.setVisibility(View.GONE);
                } else if (orderData.getStatus().equals("30")) {
                    status = "待收货";
                    tv_complete.setVisibility(View.VISIBLE);
                } else if (orderData.getStatus().equals("-1")) {
                    status = "已取消";
                    tv_delete.setVisibility(View.VISIBLE);
                } else if (orderData.getPj_flag() != null && orderData.getPj_flag().length() > 0) {
                    if (orderData.getPj_flag().equals("1")) {
                        status = "已完成";
                        tv_delete.setVisibility(View.VISIBLE);
                    } else {
                        status = "待评价";
                        tv_delete.setVisibility(View.VISIBLE);
                        tv_evaluate.setVisibility(View.VISIBLE);
                    }
                }
                tv_orderStatus.setText("订单状态：" + status);
            }
            // Each field is written only when non-empty, so a missing value leaves the layout's
            // own text in place.
            if (orderData.getOrder_no() != null && orderData.getOrder_no().length() > 0) {
                tv_orderNumber.setText("订单编号：" + orderData.getOrder_no());
            }
            if (orderData.getTotal_price() != null && orderData.getTotal_price().length() > 0) {
                // Both the order amount and the total use the same total_price, formatted by
                // DoubleUtil.KeepTwoDecimal.
                tv_orderMoney.setText("订单金额：" + DoubleUtil.KeepTwoDecimal(orderData.getTotal_price()));
                tv_price.setText("总计：￥" + DoubleUtil.KeepTwoDecimal(orderData.getTotal_price()));
            }

            if (orderData.getReceiver() != null && orderData.getReceiver().length() > 0) {
                tv_name.setText("收货人：" + orderData.getReceiver());
            }

            if (orderData.getReceiver_phone() != null && orderData.getReceiver_phone().length() > 0) {
                tv_phone.setText(orderData.getReceiver_phone());
            }
            if (orderData.getReceiver_address() != null && orderData.getReceiver_address().length() > 0) {
                tv_address.setText(orderData.getReceiver_address());
            }
            if (orderData.getChannel() != null && orderData.getChannel().length() > 0) {
                tv_payType.setText("支付方式：" + orderData.getChannel());
            }

            if (orderData.getSupplier_name() != null && orderData.getSupplier_name().length() > 0) {
                tv_providerName.setText(orderData.getSupplier_name());
            }
            if (orderData.getSumAll() != null && orderData.getSumAll().length() > 0) {
                tv_count.setText("共" + orderData.getSumAll() + "件商品");
            }
            // An empty or null goods list leaves the previous rows as they are, because the list
            // is not cleared in that case.
            if (orderData.getGoods() != null && orderData.getGoods().size() > 0) {
                listData.clear();
                listData.addAll(orderData.getGoods());
                adapter.notifyDataSetChanged();
            }
            // Shipping details are hidden for unpaid, unshipped and cancelled orders. Every other
            // status, including an unknown code, shows the block even when both express fields are
            // empty.
            if ("10".equals(orderData.getStatus()) || "20".equals(orderData.getStatus()) || "-1".equals(orderData.getStatus())) {
                orderMore_ll.setVisibility(View.GONE);
            } else {
                if (orderData.getExpress_no() != null && orderData.getExpress_no().length() > 0) {
                    tv_orderSeat.setText("物流单号：" + orderData.getExpress_no());
                }
                if (orderData.getExpress() != null && orderData.getExpress().length() > 0) {
                    tv_orderCarrier.setText("物流承运方：" + orderData.getExpress());
                }
                orderMore_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Opened with zhifu "00", back goes to AllOrdersActivity with the current state
                // code before closing. Otherwise it only closes this screen.
                if (zhifu != null && zhifu.equals("00")) {
                    Intent intent = new Intent(this, AllOrdersActivity.class);
                    intent.putExtra("mState", state);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.order_detail_pay_tv:
                // Payment is not opened directly; PayActivity is reached only after the overtime
                // check below returns code "200".
                orderOverTime(orderId);
                break;
            case R.id.order_detail_evaluation_tv:
                startActivity(new Intent(this, EvaluateActivity.class).putExtra("orderId", orderId));
                break;
        }
    }

    /**
     * 查询订单是否超时
     *
     * @param id
     */
    private void orderOverTime(final String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // The orderId from the Intent is sent under the name orderNo and then passed to
        // PayActivity under the same key.
        params.addQueryStringParameter("orderNo", id);
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/orderOvertime.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", id);
                        gotoActivity(OrderDetailActivity.this, PayActivity.class, bundle);
                    } else {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String d = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                        // A rejected check shows the server's error and broadcasts "refresh", but
                        // this screen stays open and keeps showing the old status.
                        Intent intent = new Intent("refresh");
                        sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * 取消订单，确认收货，删除订单
     *
     * @param id
     * @param orderStatus
     * @param aaa
     */
    private void sendOperationOrder(final String id, String orderStatus, final String aaa) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orderId", id);            //订单id
        // The action text chooses the status sent: confirm receipt sends "40" and cancel sends
        // "-1". Delete sends the orderStatus argument, which the listener sets to "1".
        if (aaa.equals("确认收货")) {
            params.addQueryStringParameter("status", "40");
        } else if (aaa.equals("取消订单")) {
            params.addQueryStringParameter("status", "-1");
        } else {
            params.addQueryStringParameter("status", orderStatus);
        }

        // Only delete sets delete=1. For example, the delete button sends status=1 and delete=1,
        // while cancel sends status=-1 and delete=0.
        if (aaa.equals("删除订单")) {
            params.addQueryStringParameter("delete", "1");        //1删除订单
        } else {
            params.addQueryStringParameter("delete", "0");
        }
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/upOrderById.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        // The success message is picked from the same action text, with any action
                        // other than cancel or confirm reported as a deletion.
                        if (aaa.equals("取消订单")) {
                            toast = "取消订单成功";
                        } else if (aaa.equals("确认收货")) {
                            toast = "确认收货成功";
                        } else {
                            toast = "删除订单成功";
                        }
                        ToastUtils.showShortToast(toast);
                        // After success the "refresh" broadcast goes out before finish, so the
                        // update is announced even though this screen closes right away.
                        Intent intent = new Intent("refresh");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String d = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * Holds only the success message built in sendOperationOrder's callback.
     */
    private String toast = "";

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With an unmatched view id, content stays empty and action and status keep their
            // values from the last tap.
            String content = "";
            switch (v.getId()) {
                case R.id.order_detail_cancel_tv:
                    action = "取消订单";
                    status = "-1";
                    content = "确定取消订单吗?";
                    break;
                case R.id.order_detail_delete_tv:
                    action = "删除订单";
                    status = "1";
                    content = "确定删除订单吗？";
                    break;
                case R.id.order_detail_complete_tv:
                    action = "确认收货";
                    status = "40";
                    content = "确定确认收货吗？";
                    break;
                default:
                    break;
            }
            // The dialog variable is final so the callbacks below can close it. sendOperationOrder
            // runs only from ok, never from cancel.
            final ShowNoticeDialog dialog = new ShowNoticeDialog(OrderDetailActivity.this, content);
            dialog.setClick(new ShowNoticeDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
                    // Reads the action and status fields when ok is pressed rather than when the
                    // dialog was built.
                    sendOperationOrder(orderId, status, action);
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });

        }
    };
}
