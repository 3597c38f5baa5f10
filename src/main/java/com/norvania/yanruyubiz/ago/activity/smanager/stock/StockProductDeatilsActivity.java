/*
 * Shows one stock item's details and links to editing its stock and to its in/out records. The
 * item id arrives as the "goodsId" extra, and initDatas fetches the detail by GET when the network
 * check passes. The reply's ware object is parsed into detail, and setData copies each non-empty
 * field onto its view. A broadcast with action "refresh_goodsDetail" repeats the same request with
 * the same id. The receiver is registered in onCreate and released in onDestroy, and the stock
 * value kept by setData is what the edit screen receives.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockProductDetail;
import com.norvania.yanruyubiz.base.BaseActivity;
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

public class StockProductDeatilsActivity extends BaseActivity {

    private View icdTitle;

    private ImageView imgProduct;
    private TextView txtPname, txtNorms, stxtPnum, txtPrice, txtOldprice, txtBrand, txtIntout;
    private TextView stockGdGoodsDescriptionTv;
    private ImageView imgRevamp;

    /**
     * Null until the first successful response, and replaced on each later one.
     */
    StockProductDetail detail;

    private HttpUtils http = new HttpUtils();

    /**
     * Set once in initDatas and reused by the refresh receiver and by both click targets.
     */
    String id;
    /**
     * Starts empty, so RevampStockActivity receives "" if no response has arrived yet or the reply
     * had no stock value.
     */
    String stock = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_ddeatils);

        assignViews();
        initEvents();
        initDatas();
        // Registered after initDatas has started the first load. This call must stay paired with
        // the unregisterReceiver in onDestroy.
        registerRece();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this call and registerRece in onCreate must stay on the same lifecycle pair.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("商品详情");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));

        imgProduct = (ImageView) findViewById(R.id.img_product);
        txtPname = (TextView) findViewById(R.id.txt_pname);
        txtNorms = (TextView) findViewById(R.id.txt_norms);
        stxtPnum = (TextView) findViewById(R.id.stxt_pnum);
        imgRevamp = (ImageView) findViewById(R.id.img_revamp);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtOldprice = (TextView) findViewById(R.id.txt_oldprice);
        txtBrand = (TextView) findViewById(R.id.txt_brand);
        stockGdGoodsDescriptionTv = (TextView) findViewById(R.id.stock_gd_goods_description_tv);
        txtIntout = (TextView) findViewById(R.id.txt_intout);
    }

    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(Listener);
        imgRevamp.setOnClickListener(Listener);
        txtIntout.setOnClickListener(Listener);
    }

    protected void initDatas() {
        id = getIntent().getStringExtra("goodsId");
        // With no network the request is skipped, and the views keep their layout defaults until a
        // refresh broadcast arrives.
        if (SystemTool.checkNet(this))
            sendRequest(id);
        else
            ToastUtils.showShortToast("请检查网络");

    }

    private void sendRequest(String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("u", "1");
        // A zero cache expiry makes a refresh broadcast fetch the current detail instead of a
        // cached GET reply.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/selectBrandWareDetails.do", params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jo = new JSONObject(result);
                    String code = jo.getString("code");
                    if ("200".equals(code)) {
                        String data = jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String ware = jo2.getString("ware");
                        // The ware value is read as JSON text and handed to JsonUtil, so detail is
                        // rebuilt from scratch on every success.
                        detail = JsonUtil.fromJson(ware, StockProductDetail.class);
                        setData();
                    } else {
                        // A non-200 code leaves detail and every view as they were and only shows
                        // the server's error text.
                        String data = jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String error = jo2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null)
                    ToastUtils.showShortToast(e.getMessage());
                else
                    ToastUtils.showShortToast(s);
            }
        });
    }

    private void setData() {
        // Each field is written only when non-null and non-empty. A missing field therefore keeps
        // whatever text the view already had, including a value from an earlier load after a
        // refresh.
        if (detail != null) {
            if (detail.getImgUrl() != null && detail.getImgUrl().length() > 0)
                Glide.with(this).load(detail.getImgUrl()).into(imgProduct);
            if (detail.getWareName() != null && detail.getWareName().length() > 0)
                txtPname.setText(detail.getWareName());
            if (detail.getSpecifications() != null && detail.getSpecifications().length() > 0)
                txtNorms.setText("规格 : " + detail.getSpecifications());
            if (detail.getStock() != null && detail.getStock().length() > 0) {
                stxtPnum.setText(detail.getStock());
                // Kept alongside the text so the edit screen gets the stock figure from the parsed
                // data rather than from the view.
                stock = detail.getStock();
            }
            if (detail.getPrice() != null && detail.getPrice().length() > 0)
                txtPrice.setText("进价:" + detail.getPrice());
            if (detail.getOldPrice() != null && detail.getOldPrice().length() > 0)
                txtOldprice.setText("上次进价:" + detail.getOldPrice());
            if (detail.getDescription() != null && detail.getDescription().length() > 0) {
                stockGdGoodsDescriptionTv.setText(detail.getDescription());
            }
            if (detail.getSupplierName() != null && detail.getSupplierName().length() > 0)
                txtBrand.setText(detail.getSupplierName());
        }
    }

    View.OnClickListener Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_revamp:
                    // Passes the current id and the last loaded stock value as the extras "id" and
                    // "stock".
                    Intent intent = new Intent();
                    intent.setClass(StockProductDeatilsActivity.this, RevampStockActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("stock", stock);
                    startActivity(intent);
                    break;
                case R.id.txt_intout://出入库
                    Intent intent1 = new Intent();
                    // StockTurnActivity reads this same id from its "id" extra in initDatas.
                    intent1.setClass(StockProductDeatilsActivity.this, StockTurnActivity.class);
                    intent1.putExtra("id", id);
                    startActivity(intent1);
                    break;
            }
        }
    };

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers this single action, so the check guards against other intents
            // reaching the receiver. The reload uses the id kept from initDatas.
            if (intent.getAction().equals("refresh_goodsDetail")) {
                Log.i("执行", "刷新AllOrdersActivity");
                sendRequest(id);
            }
        }
    };

    //定义注册广播接收者的方法
    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("refresh_goodsDetail");
        registerReceiver(myReceiver, itFilter);
    }

}
