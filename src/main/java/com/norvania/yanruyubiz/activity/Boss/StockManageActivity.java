/*
 * Lists items returned by a web service, ordered by a type flag and filtered by a stock value
 * typed into a slide-in panel. onCreate builds the views, wires the clicks, sends the first
 * request and registers a receiver that reloads the list on the "refresh_goodsDetail" broadcast
 * until onDestroy unregisters it. The two order text views change type and the panel's OK button
 * changes stock, each followed by sendRequest, which refills listData in place, updates a count
 * badge in the title bar and hides the loading layout whatever the outcome. The title icons and
 * the stock icon open other activities, and tapping a row opens a detail screen with that row's
 * id.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StockManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StockManageData;
import com.norvania.yanruyubiz.util.InputMethodUtil;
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

public class StockManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_orderNum;
    private ImageView iv_stockManage;
    private TextView tv_lowToHigh;
    private TextView tv_highToLow;
    private MListView listView;
    private StockManageAdapter adapter;
    private HttpUtils http = new HttpUtils();
    /**
     * "1" is the order chosen by the low-to-high text view and is sent until the other order view
     * is tapped.
     */
    private String type = "1";
    /**
     * Sent as "0" until the panel's OK button supplies non-empty text.
     */
    private String stock = "0";
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never reassigned.
     */
    private List<StockManageData> listData = new ArrayList<>();
    private LinearLayout screen_ll;
    private EditText et_num;
    private ImageView iv_cancel;
    private ImageView iv_ok;
    private LinearLayout close_ll;
    private EmptyLayout lay_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_mangage_layout);
        initView();
        initEvents();
        initDatas();
        // The receiver registered here is unregistered in onDestroy, and the two calls must stay
        // paired.
        registerRece();
    }

    private void initView() {
        // Unlike the other views, this badge is looked up inside the title include.
        tv_orderNum = (TextView) findViewById(R.id.icd_title).findViewById(R.id.sm_stock_order_num_tv);
        iv_stockManage = (ImageView) findViewById(R.id.sm_stock_iv);
        tv_lowToHigh = (TextView) findViewById(R.id.sm_stock_low_to_high_tv);
        tv_highToLow = (TextView) findViewById(R.id.sm_stock_high_to_low_tv);
        listView = (MListView) findViewById(R.id.sm_list);
        adapter = new StockManageAdapter(this, listData);
        listView.setAdapter(adapter);

        screen_ll = (LinearLayout) findViewById(R.id.screen_ll);
        close_ll = (LinearLayout) findViewById(R.id.stock_screen_close_ll);
        et_num = (EditText) findViewById(R.id.stock_screen_num_et);
        iv_cancel = (ImageView) findViewById(R.id.stock_screen_cancel_iv);
        iv_ok = (ImageView) findViewById(R.id.stock_screen_ok_iv);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // Layout state 2 is shown from the start and set again at the beginning of every request.
        lay_empty.setErrorType(2);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.sm_stock_order_iv).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.sm_stock_screen_iv).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.sm_stock_search_iv).setOnClickListener(this);

        iv_stockManage.setOnClickListener(this);
        tv_lowToHigh.setOnClickListener(listener);
        tv_highToLow.setOnClickListener(listener);
        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        close_ll.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into listData, so this depends on
                // the adapter's item ids matching list positions.
                startActivity(new Intent(StockManageActivity.this, StockGoodsDetailActivity.class)
                        .putExtra("goodsId", listData.get((int) id).getId()));
            }
        });
        // Making the panel clickable lets it take taps that would otherwise reach the list
        // underneath.
        screen_ll.setClickable(true);

    }

    @Override
    protected void initDatas() {
        // Connectivity is checked here and in the receiver, not before sort or filter reloads.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        // Reset to the loading state on each request; both callbacks hide it again.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("stock", stock);
        // Expiry 0 keeps repeated GETs with the same parameters from being answered out of the
        // xUtils response cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.api-host.example:8999/web/selectBrandWares.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);

                        // org.json getString throws when "number" is missing, which skips the list
                        // update and lands in the catch; an empty value hides the badge.
                        if (object1.getString("number") != null && object1.getString("number").length() > 0) {
                            tv_orderNum.setText(object1.getString("number"));
                            tv_orderNum.setVisibility(View.VISIBLE);
                        } else {
                            tv_orderNum.setVisibility(View.GONE);
                        }
                        JSONArray array = object1.getJSONArray("wares");
                        // Cleared only after "wares" parsed, so an earlier parse error leaves the
                        // previous rows shown.
                        listData.clear();
                        for (int i = 0; i < array.length(); i++) {
                            StockManageData manageData = JsonUtil.fromJson(array.getString(i), StockManageData.class);
                            listData.add(manageData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        String data = object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String d = object2.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
                // Placed after the try/catch so the layout is hidden on success, on a server error
                // code and on a parse error alike.
                lay_empty.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                // The failure path hides the layout too, so it never stays up after a request
                // ends.
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.sm_stock_order_iv:
                startActivity(new Intent(this, StockRequestActivity.class));
                break;
            case R.id.sm_stock_search_iv:
                startActivity(new Intent(this, StockSearchActivity.class));
                break;
            case R.id.sm_stock_iv:
                startActivity(new Intent(this, StockStoresActivity.class));
                break;
            case R.id.sm_stock_screen_iv:
                // The panel is made visible first, then the slide-in animation is attached.
                screen_ll.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                screen_ll.setAnimation(animation);
                break;
            case R.id.stock_screen_ok_iv:
                screen_ll.setVisibility(View.GONE);
                Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                screen_ll.setAnimation(animation2);
                InputMethodUtil.hideInput(this);
                // Empty input sets stock back to "0" and puts "10" into the field; otherwise the
                // typed text is sent as is, with no numeric check here.
                if (et_num.getText().toString() == null || "".equals(et_num.getText().toString())) {
                    stock = "0";
                    et_num.setText("10");
                } else {
                    stock = et_num.getText().toString();
                }
                // The list reloads on every OK, even when stock did not change.
                sendRequest();
                break;
            // The close area and cancel button only hide the panel and keyboard, leaving stock as
            // it was and sending no request.
            case R.id.stock_screen_close_ll:
            case R.id.stock_screen_cancel_iv:
                screen_ll.setVisibility(View.GONE);
                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                screen_ll.setAnimation(animation1);
                InputMethodUtil.hideInput(this);
                break;
        }
    }

    /**
     * Resets both order views to the normal colour, then highlights the tapped one, sets type ("1"
     * for low-to-high, "0" for high-to-low) and reloads.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_lowToHigh.setTextColor(getResources().getColor(R.color.content_font));
            tv_highToLow.setTextColor(getResources().getColor(R.color.content_font));
            switch (v.getId()) {
                case R.id.sm_stock_low_to_high_tv:
                    tv_lowToHigh.setTextColor(getResources().getColor(R.color.home_title));
                    type = "1";
                    sendRequest();
                    break;
                case R.id.sm_stock_high_to_low_tv:
                    tv_highToLow.setTextColor(getResources().getColor(R.color.home_title));
                    type = "0";
                    sendRequest();
                    break;
            }
        }
    };

    /**
     * Reloads the list whenever any component sends the "refresh_goodsDetail" action while this
     * activity is alive.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_goodsDetail")) {
                if (SystemTool.checkNet(getApplicationContext())) {
                    sendRequest();
                } else {
                    showShortToast("请检查网络");
                }
            }
        }
    };

    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("refresh_goodsDetail");
        registerReceiver(myReceiver, itFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the system from holding the receiver, and with it this activity,
        // after it is destroyed.
        unregisterReceiver(myReceiver);
    }
}
