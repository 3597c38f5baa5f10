/*
 * Shows the goods stocked in one store, chosen on the previous screen. The store id and name
 * arrive as intent extras. initDatas sets the title and requests the stock by store id. An
 * EmptyLayout covers the list from initView onward and is hidden once either request callback
 * runs. Rows are StockOrderData.item objects drawn by StockRequestOrderGoodsAdapter from the
 * shared listData, which the callback refills in place.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.StockRequestOrderGoodsAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.StockOrderData;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//门店库存
public class StockStoresGoodsActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtils http = new HttpUtils();
    private CApplication app;
    private MListView listView;
    /**
     * The adapter is given this instance, so it is refilled in place and never reassigned.
     */
    private List<StockOrderData.item> listData = new ArrayList<>();
    private StockRequestOrderGoodsAdapter adapter;
    /**
     * The overlay shown while the stock request is pending. Both callbacks set it to GONE.
     */
    private EmptyLayout lay_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_stores_goods_activity);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        listView = (MListView) findViewById(R.id.stock_stores_goods_list);
        // The adapter reads listData by reference. The third argument is a fixed label passed
        // through as is.
        adapter = new StockRequestOrderGoodsAdapter(this, listData, "库存");
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // 2: loading state
        lay_empty.setErrorType(2);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    protected void initDatas() {
        // The title is set only inside the online branch, so offline the default title stays and
        // the overlay stays up.
        if (SystemTool.checkNet(this)) {//是否有网络
            // Without a storeId extra no request is sent.
            if (getIntent().getStringExtra("storeId") != null) {
                sendRequest(getIntent().getStringExtra("storeId"));
            }
            if (getIntent().getStringExtra("storeName") != null) {
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                        .setText(getIntent().getStringExtra("storeName"));
            }
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    private void sendRequest(String storeId) {
        // Putting the overlay back into the same state as initView makes each request show it
        // again.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        // Only storeId is sent, with no token, unlike the other two screens.
        params.addQueryStringParameter("storeId", storeId);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectStoreStocks.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                JSONObject jo_data = new JSONObject(data);
                                JSONArray ja_data = jo_data.getJSONArray("wares");
                                // Clearing happens only when the array has items. An empty reply
                                // toasts and keeps whatever rows were already shown, which on
                                // first load is none.
                                if (ja_data != null && ja_data.length() > 0) {
                                    // The list is cleared just before refilling, so a reply
                                    // replaces earlier rows instead of appending to them.
                                    listData.clear();
                                    for (int i = 0; i < ja_data.length(); i++) {
                                        StockOrderData.item entity = JsonUtil.fromJson(
                                                ja_data.getString(i), StockOrderData.item.class);
                                        listData.add(entity);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showShortToast("暂未找到该供应商商品信息");
                                }
                            } else {
                                // Error replies are expected to carry data.error. If it is
                                // missing, the catch below toasts the parser message.
                                String data = jsonObject.getString("data");
                                JSONObject data_obj = new JSONObject(data);
                                String error_msg = data_obj.getString("error");
                                ToastUtils.showShortToast(error_msg);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                        // This sits outside the try, so the overlay is hidden after success, after
                        // a non-200 code and after a parse error alike.
                        lay_empty.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (null != e) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                        // Network failures also hide the overlay, leaving the list with whatever
                        // it held, possibly empty.
                        lay_empty.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())) {
            case R.id.ll_back:
                // The only handled click is back, which closes this screen and returns to the
                // store list.
                finish();
                break;
        }
    }
}
