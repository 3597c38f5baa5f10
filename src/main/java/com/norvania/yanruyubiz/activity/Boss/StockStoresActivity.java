/*
 * Shows the stores whose stock can be viewed, and opens one store's goods stock when a row is
 * tapped. onCreate sets up the title bar and binds StockStoresAdapter to listData. It then wires
 * the back button and the row clicks, and sends one GET with the user's token if the network check
 * passes. The reply's data.stores array refills listData in place and the adapter is notified, so
 * the list and the adapter always share one list instance. A tapped row passes its store's id and
 * name to StockStoresGoodsActivity as the storeId and storeName extras.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StockStoresAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StockStoresData;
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

public class StockStoresActivity extends BaseActivity implements View.OnClickListener {

    private MListView listView;
    private StockStoresAdapter adapter;

    private HttpUtils http = new HttpUtils();
    private CApplication app;

    /**
     * Backing list handed to the adapter in initView. It is cleared and refilled in place rather
     * than replaced, because the adapter keeps this reference.
     */
    private List<StockStoresData> listData = new ArrayList<StockStoresData>();

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_stock_stores_layout);
        // Cast to CApplication so sendRequest can read the token from it.
        app = (CApplication) getApplication();
        // initView must run first: initEvents sets a listener on the listView created there, and
        // initDatas' callback notifies the adapter built there.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("门店库存");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(
                getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.home_title));

        listView = (MListView) findViewById(R.id.stock_stores_list);
        adapter = new StockStoresAdapter(StockStoresActivity.this, listData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        // 门店点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                Intent intent = new Intent(StockStoresActivity.this, StockStoresGoodsActivity.class);
                // The row's itemId, cast to int, is the index into listData, so it must equal the
                // row's position in that list. Both extras are read from that same element.
                intent.putExtra("storeId", listData.get((int) itemId).getId());
                intent.putExtra("storeName", listData.get((int) itemId).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Without a connection no request is sent and the list stays empty; only a toast is shown.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // An expiry of 0 keeps HttpUtils from answering this GET from its cache, so every visit
        // reloads from the server.
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectStores.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Success is the string "200" in code. Any other value is treated as
                            // an error whose message sits in data.error.
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                JSONObject obj = new JSONObject(data);
                                JSONArray array = obj.getJSONArray("stores");
                                // Cleared only after the stores array was found, so a reply
                                // without it leaves the previous rows on screen.
                                listData.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is taken as a JSON string and mapped onto
                                    // StockStoresData by JsonUtil.
                                    StockStoresData pData = JsonUtil.fromJson(array.getString(i),
                                            StockStoresData.class);
                                    listData.add(pData);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                String data = jsonObject.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String msg = obj.getString("error");
                                showShortToast(msg);
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON in either branch ends here, and its
                            // message is shown as a toast.
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The exception's message is preferred; msg is the fallback when no
                        // exception object is given.
                        if (null != error) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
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
