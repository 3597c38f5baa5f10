/*
 * Shows the user's saved delivery addresses from the server and lets them set a default, delete
 * one, add a new one, or pick one for the calling screen. onCreate runs these steps in order: it
 * builds the views and an adapter over the shared listEntities, wires the click listeners, fetches
 * the list, and registers a receiver for the "refresh_address" broadcast, which fetches the list
 * again. The adapter's callback sends each row action here: set-default fetches the whole list
 * again afterwards, while delete removes the row locally. All three requests share one HttpUtils
 * and read the same reply shape: a "code" field, with errors under data.error.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.AddressAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.Boss.purchase.AddRessEn;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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
 * 地址选择
 */

public class AddressActivity extends BaseActivity {
    /**
     * The field has the same name as its class, so in expressions such as
     * AddressAdapter.notifyDataSetChanged() the name means this field, while in new
     * AddressAdapter.Address() it still names the nested type.
     */
    AddressAdapter AddressAdapter;
    /**
     * Every request turns the cache expiry to 0 just before sending, so each reply comes from the
     * server and not from a cached GET with the same parameters.
     */
    private HttpUtils http = new HttpUtils();
    private TextView img_add;
    private ListView lv_address;
    /**
     * Created once in initviews and handed to the adapter there; it is never reassigned, and every
     * change is made in place and followed by notifyDataSetChanged.
     */
    List<AddRessEn.DataEntity.AddressListEntity> listEntities;
    CApplication app;
    /**
     * Assigned in onCreate to the most recently created instance; nothing in this class resets it.
     */
    public static AddressActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        app = (CApplication) getApplication();
        instance = this;
        initviews();
        initEvents();
        initDatas();
        registerRece();
    }

    private void initviews() {
        listEntities = new ArrayList<>();
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("常用地址");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        img_add = (TextView) findViewById(R.id.img_add);
        lv_address = (ListView) findViewById(R.id.lv_address);
        img_bg = (TextView) findViewById(R.id.img_bg);
        AddressAdapter = new AddressAdapter(this, listEntities);
        lv_address.setAdapter(AddressAdapter);

        // The callback's third argument picks the action: "0" sets the address with this id as
        // default, and any other value asks for confirmation and then deletes it at row p.
        AddressAdapter.SetAddress(new AddressAdapter.Address() {
            @Override
            public void address(final String id, final int p, String s) {
                if (s.equals("0")) {
                    getSet(id);
                } else {
                    final ShowNoticeDialog dialog = new ShowNoticeDialog(AddressActivity.this, "是否删除收货地址？");
                    dialog.setClick(new ShowNoticeDialog.Click() {
                        @Override
                        public void ok() {
                            dialog.closeDialog();
                            getDelect(id,p);
                        }

                        @Override
                        public void cancel() {
                            dialog.closeDialog();
                        }
                    });
                }
            }
        });

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap selects an address only when the screen was started with the "orderSure"
                // extra; otherwise taps do nothing. The chosen entry goes back as JSON under
                // "json" with result code 10.
                if (getIntent().getStringExtra("orderSure") != null) {
                    AddRessEn.DataEntity.AddressListEntity address = listEntities.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("json", JsonUtil.toJson(address));
                    setResult(10, intent);
                    finish();
                }
            }
        });
    }
    /**
     * Sends only the address id. On code "200" it drops row p from the local list instead of
     * fetching again, so the list keeps the order it already shows.
     */
    public void getDelect(String id, final int p) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/deleteAddress.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {
                                // Uses the position captured when the row's callback fired, so it
                                // assumes the list has not changed while the request was in
                                // flight.
                                listEntities.remove(p);
                                AddressAdapter.notifyDataSetChanged();
                                showShortToast("删除成功");
                            } else {
                                // Non-200 replies carry "data" as a JSON string holding "error".
                                // If either is missing, getString throws, and the catch below
                                // shows the exception message instead.
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String error = object1.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }
    /**
     * Sends the token and address id. On success it fetches the full list again, so each entry's
     * default flag comes from the server.
     */
    public void getSet(String id) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/user/upAddressDefault.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {
                                showShortToast("设置默认成功");
                                AddressAdapter.notifyDataSetChanged();
                                // The refresh goes through initDatas, so it is skipped without a
                                // toast when there is no network.
                                initDatas();
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String error = object1.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        img_add.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // With no network nothing is fetched and the current list stays on screen unchanged.
        if (SystemTool.checkNet(this)) {
            getAddress();
        }
    }

    public void getAddress() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/user/get_mine_address.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {
                                // The list is cleared only on code "200", and before the emptiness
                                // check. An empty reply therefore leaves listEntities empty and
                                // shows img_bg in place of the list.
                                listEntities.clear();
                                // The same reply is parsed twice: once as a JSONObject to read
                                // "code", then into AddRessEn for the address entries.
                                AddRessEn en = JsonUtil.fromJson(s, AddRessEn.class);
                                // A null or zero-length address list counts as empty: img_bg is
                                // shown and lv_address hidden. Otherwise the visibility is
                                // reversed.
                                if (en.getData().getAddressList() != null&&en.getData().getAddressList().size()>0) {
                                    List<AddRessEn.DataEntity.AddressListEntity> list = en.getData().getAddressList();
                                    listEntities.addAll(list);
                                    AddressAdapter.notifyDataSetChanged();
                                    img_bg.setVisibility(View.GONE);
                                    lv_address.setVisibility(View.VISIBLE);
                                }
                                else{
                                    img_bg.setVisibility(View.VISIBLE);
                                    lv_address.setVisibility(View.GONE);
                                }

                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String error = object1.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * One listener handles both the back area of the title bar and the add button, told apart by
     * view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_add:
                    Intent intent = new Intent();
                    intent.setClass(AddressActivity.this, NewAddressActivity.class);
                    // Opens NewAddressActivity with extra "id" set to "1". This screen reloads
                    // only when a "refresh_address" broadcast arrives.
                    intent.putExtra("id", "1");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Declared here but looked up in initviews. It is the empty-state view swapped with lv_address
     * in getAddress.
     */
    TextView img_bg;
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action fetches the list again, replacing its contents in
            // getAddress.
            if (intent.getAction().equals("refresh_address")) {
                getAddress();
            }
        }

    };
    /**
     * Registered once in onCreate and unregistered in onDestroy, so the receiver lives exactly as
     * long as the activity.
     */
    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("refresh_address");
        registerReceiver(myReceiver, itFilter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);

    }
}
