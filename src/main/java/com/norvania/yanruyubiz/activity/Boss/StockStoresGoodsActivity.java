/*
 * Lists the goods stock of one store, chosen through the storeId and storeName extras set by
 * StockStoresActivity. initView binds the adapter to listData together with the string 库存, and
 * puts the empty layout into error type 2. initDatas first checks the network. It then titles the
 * page with the store name and requests selectStoreStocks.do for that store id; the reply's
 * data.wares array refills listData. Every reply ends by hiding the empty layout: success, server
 * error code, parse error or transport failure.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StockRequestOrderGoodsAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StockOrderData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

public class StockStoresGoodsActivity extends BaseActivity implements View.OnClickListener {

    private MListView listView;
    private StockRequestOrderGoodsAdapter adapter;

    private HttpUtils http = new HttpUtils();
    private CApplication app;
    /**
     * Overlay set to error type 2 before a request and hidden once any reply arrives.
     */
    private EmptyLayout lay_empty;

    /**
     * Shared with the adapter and refilled in place, so the adapter's reference stays valid.
     */
    private List<StockOrderData.item> listData = new ArrayList<StockOrderData.item>();

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_stock_stores_goods_activity);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(
                getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.home_title));

        listView = (MListView) findViewById(R.id.stock_stores_goods_list);
        adapter = new StockRequestOrderGoodsAdapter(StockStoresGoodsActivity.this, listData, "库存");
        listView.setAdapter(adapter);

        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // Type 2 is set here and again at the start of each request, so the overlay keeps that
        // state until a callback hides it.
        lay_empty.setErrorType(2);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            // With no storeId extra no request is made, so nothing later hides lay_empty.
            if (getIntent().getStringExtra("storeId") != null) {
                sendRequest(getIntent().getStringExtra("storeId"));
            }
            // The title is filled only when a store name was passed; otherwise txt_title keeps its
            // layout text.
            if (getIntent().getStringExtra("storeName") != null) {
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                        .setText(getIntent().getStringExtra("storeName"));
            }
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest(String id) {
        // Reset to type 2 so a repeated call starts from the same state.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        // Only storeId is sent here; no token is added to this query.
        params.addQueryStringParameter("storeId", id);
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectStoreStocks.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                if ("200".equals(code)) {
                                    String data = jsonObject.getString("data");
                                    JSONObject obj = new JSONObject(data);
                                    JSONArray array = obj.getJSONArray("wares");
                                    // An empty wares array leaves listData unchanged and only
                                    // shows a toast, so earlier rows stay on screen.
                                    if (array != null && array.length() > 0) {
                                        // Cleared just before refilling, and only when the reply
                                        // holds at least one ware.
                                        listData.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            // Each element is taken as a JSON string and mapped
                                            // onto StockOrderData.item by JsonUtil.
                                            StockOrderData.item pData = JsonUtil.fromJson(array.getString(i),
                                                    StockOrderData.item.class);
                                            listData.add(pData);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        showShortToast("暂未找到该供应商商品信息");
                                    }
                                } else {
                                    // Error replies carry their message in data.error. A missing
                                    // key throws and falls into the catch below.
                                    String data = jsonObject.getString("data");
                                    JSONObject obj = new JSONObject(data);
                                    String msg = obj.getString("error");
                                    showShortToast(msg);
                                }
                            } catch (JSONException e) {
                                showShortToast(e.getMessage());
                            }
                        // Runs after the try/catch on every success callback, including error
                        // codes and parse failures, so the overlay is always hidden after a reply.
                        lay_empty.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (null != error) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                        // Also hidden on transport failure, leaving the list with whatever rows it
                        // had and only the toast.
                        lay_empty.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
