/*
 * Shows an order confirmation screen for the goods passed in through intent extras, and turns it
 * into an order on the server. On start it reads the quantities, goods ids and total price. It
 * then asks the settlement endpoint for the goods rows, a receiving address and the supplier, and
 * renders them through setData. Tapping either address row opens AddressActivity for a result, and
 * a returned address JSON replaces the current one and re-renders the screen. The buy button
 * creates an order only once an address exists, then passes the returned order number to
 * PayActivity.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.adapters.OrderSureAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.ListGoods;
import com.norvania.yanruyubiz.entiy.Boss.purchase.OrderAddressBean;
import com.norvania.yanruyubiz.entiy.Boss.purchase.SupplierBean;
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

public class OrderSureActivity extends BaseActivity implements View.OnClickListener {
    private CApplication app;
    private ImageView iv_ordersure;
    /**
     * 添加地址
     */
    private LinearLayout ll_tianjia;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_gys_name;
    private TextView tv_address;
    private TextView tv_address1;
    /**
     * 未添加地址
     */
    private LinearLayout ll_weitianjia;
    private MListView ml_order;
    private TextView tv_totalprice;
    /**
     * Filled once from the settlement response; setData hands this same list to a new adapter each
     * time it runs.
     */
    private List<ListGoods> goodsBeans=new ArrayList<>();
    private List<OrderAddressBean> orderAddressBeans=new ArrayList<>();
    /**
     * Null until the settlement response or AddressActivity supplies one; ordering is refused
     * while it is null, and its id is sent as receiverId.
     */
    private OrderAddressBean orderAddressBean;
    private SupplierBean supplierBeans;
    OrderSureAdapter adapter;
    private String cnum; //购买数量
    private String cid; //商品id
    /**
     * Taken from the extras, not from the server, and used both for the displayed total and as the
     * totalPrice sent when the order is created.
     */
    private String totalprice; //总钱
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static OrderSureActivity finish;
    /**
     * Given this activity in onCreate before any data arrives; setData later feeds it province,
     * city and zone ids and reads back areaText.
     */
    SelectAreaWheelPopW popW= new SelectAreaWheelPopW();
    private HttpUtils http= new HttpUtils();
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout. activity_ordersure);
        finish=this;
        app= (CApplication) getApplication();
        popW.getInstance(this);
        // Order matters: initEvents looks up the views, initViews then attaches listeners to them,
        // and initDatas ends in a request whose callback writes into those same views.
        initEvents();
        initViews();
        initDatas();
    }
    @Override
    protected void initEvents() {
        iv_ordersure= (ImageView) findViewById(R.id. iv_ordersure);
        ((TextView) findViewById(R.id. icd_title).findViewById(R.id. txt_title)).setText( "确认订单" );
        ((TextView) findViewById(R.id. icd_title).findViewById(R.id. txt_title)).setTextColor(getResources().getColor(R.color. white));
        findViewById(R.id. icd_title).setBackgroundColor(getResources().getColor(R.color. home_title));
        ((ImageView) findViewById(R.id. icd_title).findViewById(R.id. img_back)).setImageResource(R.mipmap. ygfsh_bzsr_fanhui);
        ll_tianjia= (LinearLayout) findViewById(R.id. ll_tianjia);
        tv_name= (TextView) findViewById(R.id. tv_name);
        tv_number= (TextView) findViewById(R.id. tv_number);
        tv_gys_name= (TextView) findViewById(R.id. tv_gys_name);
        tv_address= (TextView) findViewById(R.id. tv_address);
        tv_address1= (TextView) findViewById(R.id. tv_address1);
        ll_weitianjia= (LinearLayout) findViewById(R.id. ll_weitianjia);
        tv_totalprice= (TextView) findViewById(R.id. tv_totalprice);
        ml_order= (MListView) findViewById(R.id. ml_order);
    }
    private void initViews() {
        iv_ordersure.setOnClickListener( this);
        findViewById(R.id. icd_title).findViewById(R.id. ll_back).setOnClickListener( this);
        ll_tianjia.setOnClickListener( this);
        ll_weitianjia.setOnClickListener( this);
    }
    @Override
    protected void initDatas() {
        Bundle bundle=new Bundle();
        // With no extras, cnum, cid and totalprice stay null, and the settlement request is still
        // sent with them.
        bundle=this.getIntent().getExtras();
        if (bundle!=null){
            cnum=bundle.getString(  "nums");
            cid=bundle.getString(  "ids");
            totalprice=bundle.getString(  "price");
        }
        getOrderSure();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id. ll_back:
                finish();
                break;
            case R.id. ll_tianjia:
                // Sent with request code 10; onActivityResult checks the result code rather than
                // this request code, so AddressActivity must answer with result code 10.
                startActivityForResult(new Intent( this, AddressActivity.class).putExtra("orderSure","orderSure"),10);
                break;
            case R.id. ll_weitianjia:
                startActivityForResult(new Intent( this, AddressActivity.class).putExtra("orderSure","orderSure"),10);
                break;
            case R.id. iv_ordersure:  //立即购买
                // An address loaded either by the settlement call or by AddressActivity is
                // required before an order can be created.
                if (orderAddressBean==null||"".equals(orderAddressBean)){
                    showShortToast( "请先添加收货地址");
                }else{
                    createorder();
                }
                break;
        }
    }
    /**
     * 生成订单
     */
    private void createorder() {
        RequestParams params= new RequestParams();
        params.addQueryStringParameter( "token",cApplication.getToken());
        params.addQueryStringParameter( "totalPrice",    totalprice);
        params.addQueryStringParameter( "wareIds",cid);
        params.addQueryStringParameter( "receiverId", orderAddressBean.getId());
        params.addQueryStringParameter( "nums", cnum);
        // An expiry of 0 keeps xUtils from answering this GET from its cache, so each tap reaches
        // the server.
        http.configCurrentHttpCacheExpiry( 0);
        http.send(HttpRequest. HttpMethod.GET,"http://shop.example:8999/web/createOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                try {
                    String result= responseInfo.result;
                    JSONObject object= new JSONObject(result);
                    String code=object.getString( "code");
                    if ("200".equals( code)){
                        // The order number is read from data.orderNo, and it is the only value
                        // PayActivity receives, under the key orderNo.
                        String data=object.getString( "data");
                        JSONObject orderobject= new JSONObject(data);
                        String orderno=orderobject.getString( "orderNo");
                        Bundle bs=new Bundle();
                        bs.putString("orderNo",orderno);
                        gotoActivity(OrderSureActivity.this, PayActivity.class,bs);
                    }else{
                        // Error replies carry their message in data.error; if that key is missing,
                        // the JSONException is only printed and no toast appears.
                        String data=object.getString( "data");
                        JSONObject jsonObject= new JSONObject(data);
                        String error=jsonObject.getString( "error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure( HttpException e, String msg) {
                // Shows the exception's message when an exception object arrives, and falls back
                // to the plain msg string otherwise.
                if (e!=null&&!"".equals(e)){
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(msg);
                }
            }
        });
    }
    /**
     * 获取订单确认数据
     */
    private void getOrderSure() {
        RequestParams params= new RequestParams();
        params.addQueryStringParameter( "token",cApplication.getToken());
        params.addQueryStringParameter( "wareIds",cid);
        params.addQueryStringParameter( "nums", cnum);
        http.configCurrentHttpCacheExpiry( 0);
        http.send(HttpRequest. HttpMethod.GET,"http://shop.example:8999/web/shoppSettlement.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                try {
                    String result= responseInfo.result;
                    JSONObject object= new JSONObject(result);
                    String code=object.getString( "code");
                    if ("200".equals( code)){
                        // Android's org.json getString returns the JSON text of a nested object,
                        // so reparsing works whether data arrives as an object or as an encoded
                        // string; the path used is data.shoppWares, which holds list, address and
                        // supplier.
                        String data=object.getString( "data");
                        JSONObject datajson= new JSONObject(data);
                        String shopp=datajson.getString(  "shoppWares");
                        JSONObject shoppjson= new JSONObject(shopp);
                        String list=shoppjson.getString(  "list");
                        JSONArray jsonArray= new JSONArray(list);
                        List<ListGoods> listGoodses= new ArrayList<ListGoods>();
                        // Each array element is turned back into text and mapped to ListGoods by
                        // JsonUtil, so a list of three entries gives three rows.
                        for (int i=0;i<jsonArray.length();i++){
                            ListGoods listGoods=  JsonUtil.fromJson(jsonArray.getString(i),ListGoods.class);
                            listGoodses.add(listGoods);
                        }
                        // Appends instead of replacing; this request runs only once, from
                        // initDatas.
                        goodsBeans.addAll(listGoodses);
                        String address=shoppjson.getString( "address"); //收货地址
                        // If the address or supplier key is missing, getString throws and setData
                        // is skipped, so the goods rows are not shown either.
                        orderAddressBean= JsonUtil.fromJson(address, OrderAddressBean.class);
                        String supplier=shoppjson.getString( "supplier"); //供应商信息
                        supplierBeans=JsonUtil.fromJson(supplier, SupplierBean.class);
                        setData();
                    }else{
                        String data=object.getString( "data");
                        JSONObject jsonObject= new JSONObject(data);
                        String error=jsonObject.getString( "error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure( HttpException e, String msg) {
                if (e!=null&&!"".equals(e)){
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(msg);
                }
            }
        });
    }
    /**
     * 设置页面数据
     */
    private void setData() {
        // A non-null address shows the filled row and hides the add prompt; a null address does
        // the reverse.
        if (orderAddressBean!=null){
            ll_tianjia.setVisibility(View.VISIBLE);
            ll_weitianjia.setVisibility(View.GONE);
            if (orderAddressBean.getName()!=null&&orderAddressBean.getName().length()>0){
                tv_name.setText( "收货人:" +orderAddressBean.getName());
            }
            // The area line needs all three ids plus the street address. Each id is also rejected
            // when it is empty or the literal text null, so a provinceId of "null" leaves both
            // address lines unchanged.
            if (orderAddressBean.getAddress()!=null&&    orderAddressBean.getProvinceId()!=null&& orderAddressBean.getCityId()!=null&&orderAddressBean.getZoneId()!=null){
                String province=orderAddressBean.getProvinceId();
                String city=orderAddressBean.getCityId();
                String county=orderAddressBean.getZoneId();
                if (province!=null&&!"null".equals(province)&&province.length()>0&&city!=null&&!"null".equals(city)&&city.length()>0&&
                        county!=null&&!"null".equals(county)&&county.length()>0){
                    popW.setId(       orderAddressBean.getProvinceId(),    orderAddressBean.getCityId(),orderAddressBean.getZoneId());
                    // areaText is read right after setId; if it is still null, only the detailed
                    // street line is updated.
                    if (popW.areaText!=null){
                        tv_address.setText( "收货地址: " +    popW.areaText);  //收货地址
                    }
                    tv_address1.setText( orderAddressBean.getAddress());  //收货详细地址
                }
            }
            if (orderAddressBean.getPhone()!=null&&orderAddressBean.getPhone().length()>0){
                tv_number.setText(orderAddressBean.getPhone());
            }
        }else{  //未添加地址
            ll_weitianjia.setVisibility(View.VISIBLE);
            ll_tianjia.setVisibility(View.GONE);
        }
        // Each call builds a fresh adapter over the same list, so re-rendering after a new address
        // also redraws the goods.
        if (goodsBeans!=null&&goodsBeans.size()>0){
            adapter=new OrderSureAdapter( this,goodsBeans);
            ml_order.setAdapter(adapter);
        }
        // The supplier name is written only when it is present and non-empty; otherwise the
        // layout's text stays.
        if (supplierBeans!=null&&supplierBeans.getSupplierName()!=null&&supplierBeans.getSupplierName().length()>0){
            tv_gys_name.setText(supplierBeans.getSupplierName());
        }
        if (totalprice!=null&&totalprice.length()>0){
            // The amount comes from the intent extra: for example, "25" is passed through
            // DoubleUtil.KeepTwoDecimal and gets the yuan sign in front.
            tv_totalprice.setText( "￥" + DoubleUtil.KeepTwoDecimal(totalprice));
        }
    }
    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying data with result code 10 is handled; any other result leaves the
        // current address as it is.
        if (data!=null&&resultCode==10){
            String json=data.getStringExtra( "json");
            // The returned json extra replaces the address as a whole. Because name and phone are
            // only written when non-empty, text from the earlier address can remain in those
            // fields.
            orderAddressBean=JsonUtil.fromJson(json, OrderAddressBean.class);
            if (orderAddressBean!=null){
                setData();
            }
        }
    }
}
