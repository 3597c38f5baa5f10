/*
 * Goods detail screen for stock management: it loads one goods record by the "goodsId" extra,
 * fills the views from it, and opens stock adjustment or the in/out history. The record is fetched
 * in initDatas and again whenever a "refresh_goodsDetail" broadcast arrives, which
 * StockChangeActivity sends after a successful change, so the shown stock stays current. The
 * receiver is registered at the end of onCreate and unregistered in onDestroy, so it lives exactly
 * as long as this activity. goodsId and stock are saved from the intent and the response and
 * handed on to the screens opened from here.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StockManageData;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存
 * 商品详情
 */
public class StockGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private HttpUtils http = new HttpUtils();

    private ImageView iv_goodsImg;
    private ImageView iv_changeStock;
    private ImageView iv_isRise;
    private TextView tv_goodsName;
    private TextView tv_goodsNorms;
    private TextView tv_goodsStock;
    private TextView tv_goodsDescription;
    private TextView tv_price;
    private TextView tv_lastPrice;
    private TextView tv_brandOwner;
    private RelativeLayout rl_inOutStock;

    /**
     * Set from the intent in initDatas, reused by the refresh receiver, and passed as "id" to both
     * screens opened from here.
     */
    private String goodsId = "";
    /**
     * Last stock text received from the server. It stays empty until a response carries a stock
     * value; until then StockChangeActivity gets an empty "stock" extra and treats the stock as 0.
     */
    private String stock = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_goods_detail_layout);

        initView();
        initEvents();
        initDatas();
        // Paired with unregisterReceiver in onDestroy.
        registerRece();
    }


    private void initView() {
        ((TextView) (findViewById(R.id.icd_title)).findViewById(R.id.txt_title)).setText("商品详情");
        ((TextView) (findViewById(R.id.icd_title)).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));


        iv_goodsImg = (ImageView) findViewById(R.id.stock_gd_goods_img_iv);
        iv_changeStock = (ImageView) findViewById(R.id.stock_gd_goods_stock_modify_tv);
        iv_isRise = (ImageView) findViewById(R.id.stock_gd_is_rise_tv);
        tv_goodsName = (TextView) findViewById(R.id.stock_gd_goods_name_tv);
        tv_goodsNorms = (TextView) findViewById(R.id.stock_gd_goods_norms_tv);
        tv_goodsStock = (TextView) findViewById(R.id.stock_gd_goods_stock_tv);
        tv_goodsDescription = (TextView) findViewById(R.id.stock_gd_goods_description_tv);
        tv_price = (TextView) findViewById(R.id.stock_gd_price_tv);
        tv_lastPrice = (TextView) findViewById(R.id.stock_gd_last_price_tv);
        tv_brandOwner = (TextView) findViewById(R.id.stock_gd_brand_owner_tv);
        rl_inOutStock = (RelativeLayout) findViewById(R.id.stock_gd_in__out_stock_rl);


    }

    /**
     * 初始化事件,加载完id后要做的事情
     */
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        iv_changeStock.setOnClickListener(this);
        rl_inOutStock.setOnClickListener(this);
    }

    /**
     * 初始化数据,初始化进入页面就要加载的数据
     */
    @Override
    protected void initDatas() {
        // Without network, or without a "goodsId" extra, nothing is requested and the views keep
        // their layout defaults.
        if (SystemTool.checkNet(this)) {
            if (getIntent().getStringExtra("goodsId") != null) {
                goodsId = getIntent().getStringExtra("goodsId");
                sendRequest(goodsId);
            }
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest(String goodsid) {
        RequestParams params = new RequestParams();
        // 传入参数
        params.addQueryStringParameter("id", goodsid);
        // 关闭缓存
        http.configCurrentHttpCacheExpiry(0);
        // Asynchronous GET; the reply is handled in the callback below, and setData runs only for
        // code "200".
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/selectBrandWareDetails.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                // The goods object sits under data.ware and is mapped onto
                                // StockManageData by JsonUtil.
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject_data = new JSONObject(data);
                                String ware = jsonObject_data.getString("ware");
                                StockManageData stockData = JsonUtil.fromJson(ware, StockManageData.class);
                                setData(stockData);//设置数据
                            } else {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject_data = new JSONObject(data);
                                // Non-200 replies are expected to carry their message in
                                // data.error. A missing key throws JSONException, and the parser's
                                // message is shown instead.
                                String error = jsonObject_data.getString("error");
                                showShortToast(error);
                            }

                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (error != null) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    private void setData(StockManageData data) {
        // Each field is written only when the server sent a non-empty value, so missing ones keep
        // their earlier text. On a refresh, a value absent from the newer response therefore
        // leaves the old one on screen.
        if (data != null) {
            //图片
            if (data.getImgUrl() != null && data.getImgUrl().length() > 0) {
                Glide.with(this).load(data.getImgUrl()).into(iv_goodsImg);
            }
            //名称
            if (data.getWareName() != null && data.getWareName().length() > 0) {
                tv_goodsName.setText(data.getWareName());
            }
            //规格
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
                tv_goodsNorms.setText("规格：" + data.getSpecifications());
            }
            //返回的库存
            if (data.getStock() != null && data.getStock().length() > 0) {
                tv_goodsStock.setText(data.getStock());
                // Kept for the modify button, so StockChangeActivity can cap stock-out quantities
                // at this value.
                stock = data.getStock();
            }
            //进价
            if (data.getPrice() != null && data.getPrice().length() > 0) {
                // The price string is formatted by DoubleUtil.KeepTwoDecimal and placed after the
                // currency sign.
                tv_price.setText("进价：￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }
            //上次进价
            if (data.getOldPrice() != null && data.getOldPrice().length() > 0) {
                tv_lastPrice.setText("上次进价：￥" + DoubleUtil.KeepTwoDecimal(data.getOldPrice()));
            } else {
                // Unlike the other fields, a missing previous price is shown explicitly as ￥0.00
                // rather than left unchanged.
                tv_lastPrice.setText("上次进价：￥0.00");
            }
            //供应商
            if (data.getSupplierName() != null && data.getSupplierName().length() > 0) {
                tv_brandOwner.setText("品牌商：" + data.getSupplierName());
            }
            //商品描述
            if (data.getDescription() != null && data.getDescription().length() > 0) {
                tv_goodsDescription.setText(data.getDescription());
            }
            //isRise大于0时显示标识
            if (data.getIsRise() != null && data.getIsRise().length() > 0) {
                // Parsed as a number: "0.5" shows the marker, while "0" or a negative value hides
                // it. An empty value leaves the visibility as it was.
                Double isRise = Double.valueOf(data.getIsRise());
                if (isRise > 0) {
                    iv_isRise.setVisibility(View.VISIBLE);
                } else {
                    iv_isRise.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
            //修改
            case R.id.stock_gd_goods_stock_modify_tv:
                Intent intent = new Intent(StockGoodsDetailActivity.this, StockChangeActivity.class);
                // Hands over the current stock and id; if the detail has not loaded yet, the stock
                // is the empty string.
                intent.putExtra("stock", stock);
                intent.putExtra("id", goodsId);
                startActivity(intent);
                break;
            //出入库明细
            case R.id.stock_gd_in__out_stock_rl:
                // The in/out history screen receives only the goods id.
                startActivity(new Intent(StockGoodsDetailActivity.this, StockInOutActivity.class).putExtra("id", goodsId));
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("refresh_goodsDetail");
        registerReceiver(myReceiver, itFilter);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check just guards the re-request, which
            // uses the same goodsId as the first load.
            if (intent.getAction().equals("refresh_goodsDetail")) {
                Log.i("执行", "刷新AllOrdersActivity");
                sendRequest(goodsId);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }
}
