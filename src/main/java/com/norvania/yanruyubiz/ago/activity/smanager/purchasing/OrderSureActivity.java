/*
 * Confirms a purchase of the wares passed in the "ids" extra. createorder fetches the store name,
 * address, logo and the line items, and puts the items into a list the adapter already shares.
 * Confirming the dialog joins the items' quantities with commas and sends them, together with the
 * same ids, to the order request; a 200 reply opens SubmitSucceed. onCreate must call initEvents
 * first, because it binds the views and the adapter that initViews and the createorder callback
 * dereference. The static finish field holds the most recently created instance.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.purchasing.OrderSureAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.OSEnty;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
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
 * 类说明：确认订单
 */
public class OrderSureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built over the same list object, so addAll followed by notifyDataSetChanged is enough to
     * redraw the rows.
     */
    OrderSureAdapter adapter;
    /**
     * Assigned this in onCreate, so it points at the last created instance until another replaces
     * it.
     */
    public static OrderSureActivity finish;
    private ImageView iv_ordersure, img_head;
    private HttpUtils http = new HttpUtils();
    /**
     * Read from the "ids" extra in initDatas and sent as wareIds by both createorder and order.
     */
    private String cid;
    private CApplication app;
    private MListView lv_list;
    /**
     * Filled only by createorder's success callback; the confirm handler reads quantities from it
     * in display order.
     */
    List<OSEnty.DataEntity.ListEntity> list = new ArrayList<>();
    private TextView tv_name, tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaseordersure);
        ActivityManager.getInstance().addActivity(this);
        finish = this;
        app = (CApplication) getApplication();
        // initViews sets a listener on iv_ordersure, which stays null until initEvents has looked
        // it up.
        initEvents();
        initViews();
        initDatas();

    }

    protected void initEvents() {
        iv_ordersure = (ImageView) findViewById(R.id.iv_ordersure);
        img_head = (ImageView) findViewById(R.id.img_head);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("确认订单");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        lv_list = (MListView) findViewById(R.id.ml_order);
        // The adapter exists before initDatas starts the request, so the callback always has
        // something to notify.
        adapter = new OrderSureAdapter(this, list);
        lv_list.setAdapter(adapter);
    }

    private void initViews() {
        iv_ordersure.setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);


    }


    protected void initDatas() {
        // cid is stored even when the network check fails.
        cid = getIntent().getStringExtra("ids");
        if (SystemTool.checkNet(this)) {
            createorder();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_ordersure:
                final ShowNoticeDialog dialog = new ShowNoticeDialog(this, "确定采购？");
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        // Example: quantities "2", "5" and "1" give "2,5,1". An empty list sends
                        // an empty nums value.
                        String cnum = "";
                        for (int i = 0; i < list.size(); i++) {
                            if (cnum.equals("")) {
                                cnum = list.get(i).getQuantity();
                            } else {
                                cnum = cnum + "," + list.get(i).getQuantity();
                            }
                        }
                        // Runs only from the dialog's ok callback, after the dialog is closed;
                        // cancel sends nothing.
                        order(cnum);
                    }

                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
                break;
        }
    }

    //获取订单确认
    private void createorder() {

        // GET with the token and wareIds. Cache expiry 0 keeps the confirmation data from being
        // served from cache.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("wareIds", cid);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/selecetStoreAddress.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    // The body is parsed twice: once as a JSONObject to read code, then mapped
                    // whole onto OSEnty.
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String data;
                    if ("200".equals(code)) {
                        OSEnty oe = JsonUtil.fromJson(s, OSEnty.class);
                        // A missing data or order block leaves the header and the list untouched.
                        if(oe.getData()!=null && oe.getData().getOrder()!=null){
                            // Empty or null name, address or logo values keep the layout defaults
                            // instead of blanking them.
                            if(oe.getData().getOrder().getNAME()!=null && oe.getData().getOrder().getNAME().length()>0){
                                tv_name.setText(oe.getData().getOrder().getNAME());
                            }
                            if(oe.getData().getOrder().getAddress()!=null && oe.getData().getOrder().getAddress().length()>0){
                                tv_address.setText(oe.getData().getOrder().getAddress());
                            }
                            if(oe.getData().getOrder().getStoreUrl()!=null&&oe.getData().getOrder().getStoreUrl().length()>0){
                                // The placeholder shows while the store image loads.
                                Glide.with(OrderSureActivity.this).load(oe.getData().getOrder().getStoreUrl())
                                        .placeholder(R.mipmap.yry_zhanweitu)
                                        .into(img_head);
                            }
                            // Items are appended, not replaced.
                            list.addAll(oe.getData().getList());
                            adapter.notifyDataSetChanged();

                        }

                    } else {
                        // Non-200 replies carry an "error" text inside data, which is shown as a
                        // toast.
                        data = jsonObject.getString("data");
                        JSONObject jsonObjeta = new JSONObject(data);
                        String error = jsonObjeta.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; nothing changes on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the message string the
                // library passes.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });


    }

    //订单
    private void order(String cnum) {

        // nums carries the comma-joined quantities built in onClick, next to the wareIds from the
        // launching intent.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("wareIds", cid);
        params.addQueryStringParameter("nums", cnum);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/addPurchaseOrder.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String data;
                    if ("200".equals(code)) {
                        // This screen stays below SubmitSucceed in the back stack; nothing here
                        // closes it.
                        startActivity(new Intent(OrderSureActivity.this, SubmitSucceed.class));
                    } else {
                        data = jsonObject.getString("data");
                        JSONObject jsonObjeta = new JSONObject(data);
                        String error = jsonObjeta.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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


}
