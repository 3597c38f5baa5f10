/*
 * Shows the stock detail of one goods item. onCreate sets up the views and click handlers, then
 * fetches the item through sendRequest if the network check passes and a "goodsId" extra exists.
 * setData then fills the screen from the response. The item id and the last stock value received
 * are kept in fields, so the modify-stock and in/out-record screens can be opened with them. A
 * receiver for the "refresh_goodsDetail" broadcast repeats the same request, so the screen reloads
 * when another screen signals a change; it is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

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

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockManageData;
import com.norvania.yanruyubiz.base.BaseActivity;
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
import com.zzhoujay.richtext.RichText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 库存详情
 */
public class StockGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order matters: initView fills the view fields that initEvents attaches listeners to, and
     * setData, reached from initDatas, writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_goods_detail_layout);

        initView();
        initEvents();
        initDatas();
        registerRece();
    }

    /**
     * One HttpUtils instance serves both the first load and every reload triggered by the
     * broadcast.
     */
    private HttpUtils http = new HttpUtils();

    private ImageView iv_goodsImg;
    private ImageView iv_changeStock;
    private ImageView iv_isRise;
    private RelativeLayout rl_inOutStock;

    private TextView tv_goodsName;
    private TextView tv_goodsNorms;
    private TextView tv_goodsStock;
    private TextView tv_goodsDescription;
    private TextView tv_price;
    private TextView tv_lastPrice;
    private TextView tv_brandOwner;

    /**
     * Both fields start as empty strings rather than null, so if the extra is missing or the
     * response has no stock, onClick passes empty strings as extras.
     */
    private String goodsId = "";
    private String stock = "";

    /**
     * The title bar is an included layout, so each title view is looked up inside icd_title rather
     * than across the whole window.
     */
    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("商品详情");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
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

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        iv_changeStock.setOnClickListener(this);
        rl_inOutStock.setOnClickListener(this);
    }

    /**
     * With no network only a toast appears. With no "goodsId" extra nothing is fetched, and the
     * views keep their layout defaults.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            if (getIntent().getStringExtra("goodsId") != null) {
                goodsId = getIntent().getStringExtra("goodsId");
                sendRequest(goodsId);
            }
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    /**
     * Sends a GET with the item id as the "id" query parameter. On code "200" the callback maps
     * data.ware to StockManageData and shows it; on any other code it toasts data.error.
     */
    private void sendRequest(String goodsId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", goodsId);

        // A cache expiry of 0 makes every call, including broadcast refreshes, go to the server
        // instead of reusing an earlier response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectBrandWareDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)){
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String ware = object1.getString("ware");
                        StockManageData managerData = JsonUtil.fromJson(ware, StockManageData.class);

                        setData(managerData);
                    }else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d= object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure callback can arrive with a null exception, so the message string is
                // used instead.
                if(e!=null) {
                    ToastUtils.showShortToast(e.getMessage());
                }else{
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * Each field is written only when it is present and non-empty, so a missing field leaves that
     * view as it was, from the layout or an earlier load. Only the last purchase price has an
     * explicit fallback, "0.00".
     */
    private void setData(StockManageData data) {
        if (data != null) {
            if (data.getImgUrl() != null && data.getImgUrl().length() > 0) {
                Glide.with(this).load(data.getImgUrl()).into(iv_goodsImg);
            }
            if (data.getWareName() != null && data.getWareName().length() > 0) {
                tv_goodsName.setText(data.getWareName());
            }
            if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
                tv_goodsNorms.setText("规格：" + data.getSpecifications());
            }
            if (data.getStock() != null && data.getStock().length() > 0) {
                tv_goodsStock.setText(data.getStock());
                // Kept so the modify-stock screen receives the stock value shown here.
                stock = data.getStock();
            }
            if (data.getPrice() != null && data.getPrice().length() > 0) {
                tv_price.setText("进价：￥" + DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }
            if (data.getOldPrice() != null && data.getOldPrice().length() > 0) {
                tv_lastPrice.setText("上次进价：￥" + DoubleUtil.KeepTwoDecimal(data.getOldPrice()));
            }else {
                tv_lastPrice.setText("上次进价：￥0.00");
            }
            if (data.getSupplierName() != null && data.getSupplierName().length() > 0) {
                tv_brandOwner.setText("品牌商：" + data.getSupplierName());
            }
            if (data.getDescription() != null && data.getDescription().length() > 0) {
                // The description is rendered as HTML through RichText rather than set as plain
                // text.
                RichText.fromHtml(data.getDescription()).into(tv_goodsDescription);
            }
            // isRise is read as a number, and the rise marker shows only when it is strictly
            // positive. For example "0.5" shows it, while "0" or "-1" hides it.
            if (data.getIsRise() != null && data.getIsRise().length() > 0) {
                Double riseValue = Double.valueOf(data.getIsRise());
                if (riseValue > 0) {
                    iv_isRise.setVisibility(View.VISIBLE);
                } else {
                    iv_isRise.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back closes the screen. The modify icon opens StockChangeActivity with the current stock and
     * id. The record row opens StockInOutActivity with the id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.stock_gd_goods_stock_modify_tv:
                // stock holds the value from the last successful load, or an empty string if no
                // load has succeeded yet.
                Intent intent = new Intent(StockGoodsDetailActivity.this, StockChangeActivity.class);
                intent.putExtra("stock", stock);
                intent.putExtra("id", goodsId);
                startActivity(intent);
                break;
            case R.id.stock_gd_in__out_stock_rl:
                //出入库记录
                startActivity(new Intent(StockGoodsDetailActivity.this,StockInOutActivity.class).putExtra("id",goodsId));
                break;
            default:
                break;
        }
    }

    /**
     * This registration must stay paired with the unregisterReceiver call in onDestroy.
     */
    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("refresh_goodsDetail");
        registerReceiver(myReceiver, itFilter);
    }
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the item with the same goodsId, using the same request as the first load.
            if (intent.getAction().equals("refresh_goodsDetail")) {
                Log.i("执行", "刷新AllOrdersActivity");
                sendRequest(goodsId);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate, so it does not keep the finished activity
        // reachable.
        unregisterReceiver(myReceiver);
    }
}
