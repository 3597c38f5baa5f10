/*
 * Lists the stores and lets the user open one store's stock. On creation initDatas checks the
 * network and makes one GET with the app token. The "stores" array in the reply replaces the
 * contents of listData, which the adapter shares. Tapping a row starts StockStoresGoodsActivity
 * and passes storeId and storeName, which that screen reads to load its list and set its title.
 * The back area in the included title bar closes the screen.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.StockStoresAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.StockStoresData;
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
public class StockStoresActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One client serves the single request this screen makes.
     */
    private HttpUtils http = new HttpUtils();
    private CApplication app;
    private MListView listView;
    /**
     * The same instance is handed to the adapter and is refilled in place, so it is never
     * reassigned.
     */
    private List<StockStoresData> listData = new ArrayList<>();
    private StockStoresAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_stores_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    /**
     * The first four statements style the included title bar icd_title: title text, white text
     * color, back icon and background color.
     */
    private void initView() {
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("门店库存");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        listView = (MListView) findViewById(R.id.stock_stores_list);
        adapter = new StockStoresAdapter(this, listData);
        // The list starts empty and is filled by the request callback.
        listView.setAdapter(adapter);
    }

    protected void initEvents() {
        // The back handler is attached to ll_back inside the include, and onClick matches that
        // same id.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StockStoresActivity.this, StockStoresGoodsActivity.class);
                // The row id, narrowed to int, is used as the index into listData. The extra keys
                // must match the ones StockStoresGoodsActivity reads.
                intent.putExtra("storeId", listData.get((int) id).getId());
                intent.putExtra("storeName", listData.get((int) id).getName());
                startActivity(intent);
            }
        });
    }

    /**
     * The store list loads once per creation, and no refresh path is shown. When offline, a toast
     * is shown and the list stays empty.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // A zero cache expiry forces a fresh server read instead of a cached reply.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectStores.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // getString turns a numeric code into text, so 200 and "200" both match.
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jo_data = new JSONObject(data);
                        // getJSONArray throws if "stores" is absent, which lands in the catch and
                        // toasts the parser message.
                        JSONArray ja_data = jo_data.getJSONArray("stores");
                        // The list is cleared before refilling, so an empty array leaves an empty
                        // list. Unlike the search screen, no not-found toast is shown.
                        listData.clear();
                        for (int i = 0; i < ja_data.length(); i++) {
                            StockStoresData entity = JsonUtil.fromJson(
                                    ja_data.getString(i), StockStoresData.class);
                            listData.add(entity);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Error replies are expected to hold an error string inside "data".
                        String data = jsonObject.getString("data");
                        JSONObject data_obj = new JSONObject(data);
                        String error_msg = data_obj.getString("error");
                        ToastUtils.showShortToast(error_msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Prefers the exception message and otherwise shows the string from the library.
                if (null != e) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
