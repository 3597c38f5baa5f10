/*
 * Shows a purchase order confirmation screen. On creation it reads item ids, quantities and total
 * price from the launching intent. It then asks the settlement endpoint for the goods list,
 * default delivery address and supplier, and renders them through setData. Tapping either address
 * block opens AddressActivity for a result; a returned "json" extra replaces the address and
 * re-renders. The confirm button sends createorder with the same ids, quantities and price plus
 * the address id, and on success opens PayActivity with the returned order number.
 * orderAddressBean is the shared state that decides which address block is visible and whether an
 * order may be submitted.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.privilege.OrderSureAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.ListGoods;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.OrderAddressBean;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.SupplierBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 OrderSureActivity
 * @描述 确认订单
 */
public class OrderSureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown when an address is loaded; ll_weitianjia is its counterpart shown when there is none,
     * and setData always makes exactly one of the two visible.
     */
    private LinearLayout ll_tianjia;
    private LinearLayout ll_weitianjia;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_address;
    private TextView tv_gys_name;
    private TextView tv_totalprice;
    private TextView tv_address1;//添加后的详细地址

    private MListView ml_order;
    /**
     * Current delivery address, set by the settlement response or by the address picker result;
     * null hides the address block and blocks order submission.
     */
    private OrderAddressBean orderAddressBean;
    private SupplierBean supplierBeans;
    /**
     * Filled by the settlement response; setData builds a new adapter over this same list each
     * time it runs.
     */
    private List<ListGoods> goodsBeans = new ArrayList<ListGoods>();
    OrderSureAdapter adapter;
    /**
     * cnum, cid and totalprice are raw strings from the extras "nums", "ids" and "price", sent
     * unchanged as query parameters; they stay null when the intent has no extras.
     */
    private String cnum;
    private String cid;
    private String totalprice;
    private List<OrderAddressBean> orderAddressBeans=new ArrayList<>();
    SelectAreaWheelPopW popW=new SelectAreaWheelPopW();
    private ImageView iv_ordersure;

    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static OrderSureActivity finish;
    private CApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersure);
        finish = this;
        app = (CApplication) this.getApplication();
        // popW is prepared with this activity before any data arrives, because setData later
        // relies on it to turn area ids into text.
        popW.getInstance(this);
        // initEvents must run before initViews: it looks up the views that initViews attaches
        // listeners to, so swapping the two would dereference null fields.
        initEvents();
        initViews();
        initDatas();
    }

    protected void initEvents() {
        iv_ordersure= (ImageView) findViewById(R.id.iv_ordersure);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText("确认订单");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ll_tianjia = (LinearLayout) findViewById(R.id.ll_tianjia);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_gys_name = (TextView) findViewById(R.id.tv_gys_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        ll_weitianjia = (LinearLayout) findViewById(R.id.ll_weitianjia);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        ml_order = (MListView) findViewById(R.id.ml_order);
    }

    private void initViews() {
        iv_ordersure.setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        ll_tianjia.setOnClickListener(this);
        ll_weitianjia.setOnClickListener(this);
    }

    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cnum = bundle.getString("nums");
            cid = bundle.getString("ids");
            totalprice = bundle.getString("price");
        }
        // Runs even without extras, in which case wareIds and nums go out as null.
        getOrderSure();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_tianjia:
                // Both address blocks open the same picker with request code 10; onActivityResult
                // matches on resultCode 10, not on this request code.
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("orderSure","orderSure"),10);
                break;
            case R.id.ll_weitianjia:
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("orderSure","orderSure"),10);
                break;
            case R.id.iv_ordersure:
                // Submission needs an address, loaded either by the settlement response or by the
                // picker; otherwise only a toast is shown.
                if (orderAddressBean!=null&&!"".equals(orderAddressBean)){
                    createorder();
                }else {
                    ToastUtils.showShortToast("请先添加收货地址");
                }
                break;
        }
    }

    /**
     * 请求数据
     */
    private HttpUtils http = new HttpUtils();
    /**
     * Builds the order request from the intent values and the current address, then opens
     * PayActivity with the server's order number on success.
     */
    private void createorder(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        params.addQueryStringParameter("totalPrice",totalprice);
        params.addQueryStringParameter("wareIds",cid);
        // When the address has no id, the receiverId parameter is left out and the request is
        // still sent.
        if (!TextUtils.isEmpty(orderAddressBean.getId())){
            params.addQueryStringParameter("receiverId",orderAddressBean.getId());
        }
        params.addQueryStringParameter("nums",cnum);
        params.addQueryStringParameter("userType",cApplication.getUserRole());
        // A zero cache expiry makes each GET go to the network, so xUtils does not answer a
        // repeated request from its cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/createOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject json=new JSONObject(result);
                    String code = json.getString("code");
                    // The code is compared as a string. Success expects data.orderNo; any other
                    // code expects a message in data.error. A JSON parse failure is only printed,
                    // so the user sees nothing.
                    if ("200".equals(code)){
                        String data = json.getString("data");
                        JSONObject json2=new JSONObject(data);
                        String orderNo = json2.getString("orderNo");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        gotoActivity(OrderSureActivity.this, PayActivity.class, bundle);
                    }else {
                        String data = json.getString("data");
                        JSONObject json2=new JSONObject(data);
                        String error = json2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the plain failure
                // string.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * Fetches the settlement view. The response is read along the path data → shoppWares, and from
     * there its list, address and supplier fields.
     */
    private void getOrderSure(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        params.addQueryStringParameter("wareIds",cid);
        params.addQueryStringParameter("nums",cnum);
        params.addQueryStringParameter("userType",cApplication.getUserRole());
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/shoppSettlement.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject json=new JSONObject(result);
                    String code = json.getString("code");
                    if ("200".equals(code)){
                        String data = json.getString("data");
                        JSONObject js=new JSONObject(data);
                        String shoppWares = js.getString("shoppWares");
                        JSONObject jso=new JSONObject(shoppWares);
                        String list = jso.getString("list");
                        JSONArray jsonArray=new JSONArray(list);
                        List<ListGoods> beans=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            ListGoods bean = JsonUtil.fromJson(jsonArray.getString(i), ListGoods.class);
                            beans.add(bean);
                        }
                        // Appended rather than replacing; this request is issued once per
                        // activity, from initDatas.
                        goodsBeans.addAll(beans);
                        String address = jso.getString("address");
                        // The server's default address becomes the current one, possibly null;
                        // setData then picks which address block to show.
                        orderAddressBean=JsonUtil.fromJson(address,OrderAddressBean.class);
                        String supplier = jso.getString("supplier");
                        supplierBeans= JsonUtil.fromJson(supplier,SupplierBean.class);
                        // The view is only filled on the success path; an error code or a parse
                        // failure leaves the layout unpopulated.
                        setData();
                    }else {
                        String data = json.getString("data");
                        JSONObject json2=new JSONObject(data);
                        String error = json2.getString("error");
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

    /**
     * Renders address, goods, supplier and total into the views; it is called after settlement
     * loads and again after an address is picked.
     */
    private void setData() {
        if (orderAddressBean != null) {
            ll_tianjia.setVisibility(View.VISIBLE);
            ll_weitianjia.setVisibility(View.GONE);
            if (orderAddressBean.getName() != null && orderAddressBean.getName().length() > 0) {
                tv_name.setText("收货人:"+orderAddressBean.getName());
            }
            // With all three area ids present, the area line comes from popW and the street goes
            // in tv_address1. Otherwise the whole address goes in tv_address1 with the prefix, and
            // tv_address is hidden.
            if (orderAddressBean.getAddress() != null&&orderAddressBean.getProvinceId()!=null&&orderAddressBean.getCityId()!=null&&orderAddressBean.getZoneId()!=null) {
                String p = orderAddressBean.getProvinceId();
                String c = orderAddressBean.getCityId();
                String z = orderAddressBean.getZoneId();
                // Each id must also be non-empty and not the literal text "null". For example,
                // province "1", city "2" and zone "" fail here, so neither address view is
                // updated.
                if (p!=null&&!"null".equals(p)&&p.length()>0&&c!=null&&!"null".equals(c)&&c.length()>0&&z!=null&&!"null".equals(z)&&z.length()>0){
                    popW.setId(orderAddressBean.getProvinceId(), orderAddressBean.getCityId(), orderAddressBean.getZoneId());
                    // areaText is read only after setId has been given the three ids.
                    if (popW.areaText!=null){
                        tv_address.setText("收货地址: " + popW.areaText);
                    }
                    tv_address1.setText(orderAddressBean.getAddress());
                }
            } else if (!TextUtils.isEmpty(orderAddressBean.getAddress())){
                tv_address1.setText("收货地址: "+orderAddressBean.getAddress());
                tv_address.setVisibility(View.GONE);
            }
            if (orderAddressBean.getPhone() != null && orderAddressBean.getPhone().length() > 0) {
                tv_number.setText(orderAddressBean.getPhone());
            }
        }else {
            ll_weitianjia.setVisibility(View.VISIBLE);
            ll_tianjia.setVisibility(View.GONE);
        }
        // An empty goods list leaves the list view without an adapter.
        if (goodsBeans != null && goodsBeans.size() > 0) {
            adapter = new OrderSureAdapter(this, goodsBeans);
            ml_order.setAdapter(adapter);
        }
        if (supplierBeans != null && supplierBeans.getSupplierName() != null && supplierBeans.getSupplierName().length() > 0) {
            tv_gys_name.setText(supplierBeans.getSupplierName());
        }
        if (totalprice != null && totalprice.length() > 0) {
            // The total shown is the price passed in by the intent, not a value from the
            // settlement response.
            tv_totalprice.setText("￥" + DoubleUtil.KeepTwoDecimal(totalprice));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 10 with data is handled. orderAddressBean is overwritten before the null
        // check, so a result that parses to null clears the address without refreshing the view.
        if (data!=null&&resultCode==10){
            String str = data.getStringExtra("json");
            orderAddressBean= JsonUtil.fromJson(str,OrderAddressBean.class);
            if (orderAddressBean!=null){
                setData();
            }
        }
    }
}
