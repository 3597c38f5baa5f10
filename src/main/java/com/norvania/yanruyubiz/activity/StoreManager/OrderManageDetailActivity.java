/*
 * Shows one store order and lets the user confirm receipt of it or delete it. onCreate sets the
 * layout, wires the views and listeners, then initDatas reads the order id from the intent and,
 * when the network is up, getDetail fetches the order. The response fills the ware list, the
 * status text and the action buttons. A tap on the complete or delete button stores a status code
 * in the field s and opens a confirmation dialog. Confirming sends upDate(s) for the same id, and
 * the screen closes once the server accepts the change.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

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
import com.norvania.yanruyubiz.adapter.StoreManager.OrderDetail1Adapter;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.ODEnty;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderManageDetailActivity extends BaseActivity {

    CApplication app;
    HttpUtils httpUtils = new HttpUtils();
    MListView lv_list;
    OrderDetail1Adapter adapter;
    /**
     * Backing list for the adapter. The adapter is built on this same instance, so it must be
     * changed in place (addAll) and followed by notifyDataSetChanged, never replaced.
     */
    List<ODEnty.DataEntity.OrderEntity.WaresEntity> list = new ArrayList<>();
    private TextView all_order_pay_tv;
    private TextView all_order_complete_tv;
    private TextView all_order_cancel_tv;
    private TextView all_order_delete_tv;
    private TextView all_order_status_tv;
    private TextView all_order_provider_name_tv;
    /**
     * Null until initDatas runs; getDetail and upDate both send it as the "id" query parameter.
     */
    String id;
    /**
     * ll and ll1 are shown for every non-empty status except "10", which hides them.
     */
    LinearLayout ll;
    private TextView ll1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView assigns the fields that initEvents attaches listeners to.
        // initDatas runs last because its response callback writes to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorderdetail);
        ActivityManager.getInstance().addActivity(this);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化组件
     */
    private void initView() {

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText("订单详情");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.boss_title));


        lv_list = (MListView) findViewById(R.id.lv_list);
        adapter = new OrderDetail1Adapter(this, list);
        lv_list.setAdapter(adapter);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so the tapped row's ware id is passed as the
                // "id" extra to ShopDetailActivity.
                startActivity(new Intent(OrderManageDetailActivity.this, ShopDetailActivity.class)
                        .putExtra("id", list.get(position).getWareId()));

            }
        });


        all_order_complete_tv = (TextView) findViewById(R.id.all_order_complete_tv);
        all_order_delete_tv = (TextView) findViewById(R.id.all_order_delete_tv);
        all_order_provider_name_tv = (TextView) findViewById(R.id.all_order_provider_name_tv);
        all_order_status_tv = (TextView) findViewById(R.id.all_order_status_tv);
        all_order_cancel_tv = (TextView) findViewById(R.id.all_order_cancel_tv);
        all_order_delete_tv = (TextView) findViewById(R.id.all_order_delete_tv);
        all_order_pay_tv = (TextView) findViewById(R.id.all_order_pay_tv);
        all_order_complete_tv = (TextView) findViewById(R.id.all_order_complete_tv);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll1 = (TextView) findViewById(R.id.ll1);
    }

    protected void initEvents() {
        // Back and the two action buttons share one listener; the pay and cancel views get no
        // click handler here.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        all_order_complete_tv.setOnClickListener(listener);
        all_order_delete_tv.setOnClickListener(listener);
    }

    /**
     * 监听点击事件
     */

    private String s = "";
    View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            String content = "";
            // Back returns early so no dialog is built. Complete maps to status "40" with the
            // "confirm receipt?" prompt, and delete maps to "0" with the "confirm delete order?"
            // prompt.
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    return;
                case R.id.all_order_complete_tv:
                    content = "确定收货？";
                    s = "40";
                    break;
                case R.id.all_order_delete_tv:
                    content = "确定删除订单？";
                    s = "0";
                    break;
            }
            final ShowNoticeDialog dialog = new ShowNoticeDialog(OrderManageDetailActivity.this, content);
            dialog.setClick(new ShowNoticeDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
                    // Reads the field s when ok fires, which is the value from the tap that opened
                    // this dialog.
                    upDate(s);
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });
        }
    };

    protected void initDatas() {
        // Null if the launching intent has no "id" extra.
        id = getIntent().getStringExtra("id");
        // With no network only a toast appears and nothing is requested; this is the only call to
        // getDetail.
        if (SystemTool.checkNet(OrderManageDetailActivity.this)) {
            getDetail();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    private void getDetail() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        // A cache expiry of zero keeps HttpUtils from answering the GET from its cache, so the
        // current order state is always fetched.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.app-server.example:8999/web/selectOrderStoresDetails.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is parsed twice: first as a JSONObject to check "code", then by
                        // JsonUtil into ODEnty for the fields.
                        String s = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only the string "200" counts as success; any other code takes the
                            // error branch below.
                            if (json.getString("code")
                                    .equals("200")) {

                                ODEnty bean = JsonUtil.fromJson(s, ODEnty.class);
                                // If data or order is missing, nothing is filled in and the
                                // adapter is not notified.
                                if (bean.getData() != null && bean.getData().getOrder() != null) {
                                    if (bean.getData().getOrder().getWares() != null) {
                                        // Appends without clearing. That is enough here because
                                        // getDetail runs once per activity instance.
                                        list.addAll(bean.getData().getOrder().getWares());
                                    }
                                    ODEnty.DataEntity.OrderEntity odBean = bean.getData().getOrder();
                                    String status = "";
                                    // With an empty or null status, the buttons keep their layout
                                    // defaults and the status text stays unset.
                                    if (odBean.getStatus() != null && odBean.getStatus().length() > 0) {
                                        // Every button is hidden and ll/ll1 shown first, then each
                                        // branch reveals at most one button. For example, status
                                        // "30" leaves only the complete button, whose tap sends
                                        // "40".
                                        all_order_cancel_tv.setVisibility(View.GONE);
                                        all_order_delete_tv.setVisibility(View.GONE);
                                        all_order_pay_tv.setVisibility(View.GONE);
                                        all_order_complete_tv.setVisibility(View.GONE);
                                        ll.setVisibility(View.VISIBLE);
                                        ll1.setVisibility(View.VISIBLE);
                                        if (odBean.getStatus().equals("10")) {
                                            status = "等待发货";
                                            ll.setVisibility(View.GONE);
                                            ll1.setVisibility(View.GONE);
                                        } else if (odBean.getStatus().equals("30")) {
                                            status = "等待收货";
                                            all_order_complete_tv.setVisibility(View.VISIBLE);
                                        } else if (odBean.getStatus().equals("-1")) {
                                            status = "被拒";
                                            all_order_delete_tv.setVisibility(View.VISIBLE);
                                        } else {
                                            // Any status other than "10", "30" or "-1" (for
                                            // example "40") is shown as received and offers
                                            // delete.
                                            status = "已收货";
                                            all_order_delete_tv.setVisibility(View.VISIBLE);
                                        }
                                        if (odBean.getCreateTime() != null && odBean.getCreateTime().length() > 0) {
                                            all_order_provider_name_tv.setText("下单时间：" + TimeUtil.TimeToString(odBean.getCreateTime()));
                                        }
                                        all_order_status_tv.setText(status);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // The error path expects "data" to hold a JSON string with an
                                // "error" field; if either is absent, getString throws and the
                                // catch below shows the exception message instead.
                                String data = json.getString("data");
                                JSONObject objectd = new JSONObject(data);
                                String error = objectd.getString("error");
                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {
                            // Catches JSON parse errors and any failure inside JsonUtil or the
                            // view updates, and shows the message as a toast.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Sends the order id, the new status (type) and u=1 to the update endpoint. type is "0" for
     * delete or "40" for receipt, as chosen in the listener.
     */
    private void upDate(final String type) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("status", type);
        params.addQueryStringParameter("u", "1");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.app-server.example:8999/web/updateStoreOrder.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getString("code")
                                    .equals("200")) {
                                // "0" gives the delete success toast; any other type gives the
                                // receipt success toast.
                                if (type.equals("0")) {
                                    ToastUtils.showShortToast("删除成功");
                                } else {
                                    ToastUtils.showShortToast("确认收货成功");
                                }
                                // Closes the detail screen on success instead of reloading it, so
                                // the changed order is never redrawn here.
                                finish();
                            } else {
                                String data = json.getString("data");
                                JSONObject objectd = new JSONObject(data);
                                String error = objectd.getString("error");
                                // Same data.error contract as getDetail; a missing field falls
                                // through to the catch.
                                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

}
