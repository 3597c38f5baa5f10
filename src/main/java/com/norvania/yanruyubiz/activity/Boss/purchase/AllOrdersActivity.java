/*
 * Shows the user's purchase orders in a pull-to-refresh list, filtered by one of five status tabs.
 * Tab changes, pull-down, the "refresh" broadcast and the start intent all funnel into sendRequest
 * with the shared mState filter. sendRequest parses the reply into listData2 and copies it into
 * listData, the list the adapter draws. Row buttons report back through inteListener, which opens
 * payment or evaluation screens or asks for confirmation before sendOperationOrder changes the
 * order and reloads the current tab.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.purchase.AllOrderAdapter;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.Boss.purchase.AllOrderBean;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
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

/**
 *
 * Description : 全部订单界面
 */
public class AllOrdersActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_orders_layout);
        // Publishes this instance through the static field finish so other classes can reach the
        // running screen.
        finish = this;
        app = (CApplication) getApplication();
        // The order matters: initView creates the tabs and the adapter, initEvents attaches
        // listeners to that adapter, and initDatas checks a tab, which needs both the tabs and the
        // group listener in place.
        initView();
        initEvents();
        initDatas();
        registerRece();

    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("全部订单");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        initTabs();
        lv_list = (PullToRefreshListView) findViewById(R.id.all_order_msl);
        // The adapter keeps listData itself, so later loads must clear and refill that same list
        // rather than assign a new one.
        adapter = new AllOrderAdapter(this, listData);
        lv_list.setAdapter(adapter);
        imageView = (ImageView) findViewById(R.id.img_view);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setErrorType(2);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);

        // Pull-down marks the load as a fresh one, stamps the header with the current date and
        // time, and reloads the current filter; pull-up does nothing here.
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isDownPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(mState);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Row actions in the adapter are reported through Inte to inteListener further down.
        adapter.setInte(inteListener);
    }

    protected void initDatas() {
        // A missing extra leaves mState null, so no tab is checked and nothing loads.
        mState = getIntent().getStringExtra("mState");
        if (mState!=null){
            // Maps the filter to a tab: "" to tab1, "10" to tab2, "20" to tab3, "30" to tab4, and
            // any other value to tab5. When setChecked changes the check, the group listener fires
            // and sets mState to that tab's own value, so "50" becomes "40" before the request
            // below.
            if(mState.equals("")){
                tab1.setChecked(true);
            }else if(mState.equals("10")){
                tab2.setChecked(true);
            }else if(mState.equals("20")){
                tab3.setChecked(true);
            }else if(mState.equals("30")){
                tab4.setChecked(true);
            }else{
                tab5.setChecked(true);
            }
            sendRequest(mState);
        }

    }

    private void sendRequest(String state) {
        // The empty layout gets the same error type before every request and is hidden again in
        // every callback path.
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        // Sends the session token and the status filter; an empty status is the value used by the
        // first tab.
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("status",state);
        // A cache expiry of 0 makes each GET go to the network instead of reusing a cached reply.
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/user/findload.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {

                        // "data" is read as a string and parsed again, so it must hold a JSON
                        // object with a "list" array; a missing key throws JSONException and ends
                        // in the catch below.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        JSONArray array = object1.getJSONArray("list");
                        if (array!=null&&array.length()>0){
                            // isDownPull is never set to false in this class, so listData2 is
                            // cleared on every non-empty load and ends up holding only the latest
                            // page.
                            if (isDownPull){
                                listData2.clear();
                            }
                            for (int i=0;i<array.length();i++){
                                String json = array.getString(i);
                                // Each array element is turned back into JSON text and mapped to
                                // an AllOrderBean by JsonUtil; orderBean only holds the last item
                                // parsed.
                                orderBean = JsonUtil.fromJson(json, AllOrderBean.class);
                                listData2.add(orderBean);
                            }
                            // Copying into listData, instead of assigning it, keeps the adapter's
                            // list reference valid before notifyDataSetChanged.
                            listData.clear();
                            listData.addAll(listData2);
                            imageView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty or missing list clears the rows and shows imageView as the
                            // empty-state picture; listData2 keeps its old rows.
                            listData.clear();
                            imageView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv_list.onRefreshComplete();
                    } else {
                        // For any code other than "200", the message comes from data.error and is
                        // shown as a toast; the list is left unchanged.
                        lv_list.onRefreshComplete();
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    lv_list.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                lv_list.onRefreshComplete();
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    private void initTabs() {
        tab1 = (RadioButton)findViewById(R.id.comm_tab1);
        tab2 = (RadioButton)findViewById(R.id.comm_tab2);
        tab3 = (RadioButton)findViewById(R.id.comm_tab3);
        tab4 = (RadioButton)findViewById(R.id.comm_tab4);
        tab5 = (RadioButton)findViewById(R.id.comm_tab5);

        rg = (RadioGroup)findViewById(R.id.common_title_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab sets currIndex (0 to 4) for the cursor and mState for the server: "",
                // "10", "20", "30", "40".
                switch (checkedId) {
                    case R.id.comm_tab1:
                        currIndex = 0;
                        mState = "";
                        break;
                    case R.id.comm_tab2:
                        currIndex = 1;
                        mState = "10";
                        break;
                    case R.id.comm_tab3:
                        currIndex = 2;
                        mState = "20";
                        break;
                    case R.id.comm_tab4:
                        currIndex = 3;
                        mState = "30";
                        break;
                    case R.id.comm_tab5:
                        currIndex = 4;
                        mState = "40";
                        break;
                }
                isDownPull = true;
                // pageNum is reset here but is not used in any request in this class.
                pageNum = 0;
                sendRequest(mState);
                // Start and end x are both offset * currIndex, so the cursor jumps at once and
                // setFillAfter keeps it there. With a 1080-pixel screen, offset is 216, and the
                // third tab (index 2) puts it at 432.
                Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
                lay_empty.setErrorType(2);
            }
        });

        // cursor is assigned only after the listener is attached; that works because no tab is
        // checked until initDatas runs later.
        cursor = (ImageView)findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Five tabs share the screen width equally; integer division drops any remainder pixels.
        tabWidth = screenW / 5;
        Log.e("tab宽度", ""+tabWidth);
        offset = tabWidth;
        Matrix matrix = new Matrix();
        // Shifts the cursor's image one tab width inside its view.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    AllOrderAdapter.Inte inteListener = new AllOrderAdapter.Inte() {

        @Override
        public void inte(final String id, int p, String type, final String action) {
            // "支付" and "评价" are handled directly. Payment first checks the order against the
            // server in orderOverTime, and evaluation opens EvaluateActivity with the id as
            // orderId. Every other type goes through a confirmation dialog.
            if (type.equals("评价") || type.equals("支付")){
                if (type.equals("支付")){
                    orderOverTime(id);
                }else {
                    if (id!=null ){
                        startActivity(new Intent(AllOrdersActivity.this,EvaluateActivity.class).putExtra("orderId",id));
                    }else{
                        Toast.makeText(AllOrdersActivity.this,"供应商ID不存在",Toast.LENGTH_SHORT).show();
                    }

                }

            }else {
                // The action picks both the dialog text and the status sent. Delete reuses the
                // row's type as the status, cancel sends -1, and confirm receipt sends 40. Any
                // other action leaves the text empty and status at its previous value.
                String content = "";
                if (action.equals("删除订单")){
                    status = type;
                    content = getString(R.string.delete_order);
                }else if (action.equals("取消订单")){
                    status = "-1";
                    content = "确定取消订单吗？";
                }else if (action.equals("确认收货")){
                    status = "40";
                    content = "确定确认收货吗？";
                }

                final ShowNoticeDialog dialog = new ShowNoticeDialog(AllOrdersActivity.this, content);
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        // Passes the mState current at confirmation, so the follow-up reload uses
                        // that filter even if the tab changes while the request is in flight.
                        sendOperationOrder(id,status,mState,action);
                    }
                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
            }
        }
    };

    private void orderOverTime(final String id) {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        // The id from the row is sent as orderNo.
        params.addQueryStringParameter("orderNo",id);
        http.configCurrentHttpCacheExpiry(0);


        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/orderOvertime.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // On "200" the order moves on to PayActivity with its orderNo in the bundle.
                    // Otherwise the server's error is shown and the current tab is reloaded, so
                    // the row reflects the server's state.
                    if ("200".equals(code)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo",id);
                        gotoActivity(AllOrdersActivity.this,PayActivity.class,bundle);
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                        sendRequest(mState);
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    lay_empty.setVisibility(View.GONE);
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The status sent follows the action rather than trusting orderStatus alone. Confirm receipt
     * always sends 40 and cancel always sends -1; any other action, meaning delete here, sends
     * orderStatus. Only delete sets delete=1. Example: deleting a row whose type is "30" sends
     * status=30 and delete=1.
     */
    private void sendOperationOrder(String id, String orderStatus, final String state, final String action) {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orderId",id);
        if (action.equals("确认收货")){
            params.addQueryStringParameter("status","40");
        }else if (action.equals("取消订单")){
            params.addQueryStringParameter("status","-1");
        }else{
            params.addQueryStringParameter("status",orderStatus);
        }
        if (action.equals("删除订单")){
            params.addQueryStringParameter("delete","1");
        }else{
            params.addQueryStringParameter("delete","0");
        }
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/cg/upOrderById.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        // Any action other than cancel or confirm receipt gets the delete success
                        // text.
                        if (action.equals("取消订单")){
                            toast = "取消订单成功";
                        }else if (action.equals("确认收货")){
                            toast = "确认收货成功";
                        }else{
                            toast = "删除订单成功";
                        }
                        ToastUtils.showShortToast(toast);
                        // Reloads with the filter captured when the dialog was confirmed.
                        sendRequest(state);
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    lay_empty.setVisibility(View.GONE);
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**注册广播**/
    private void registerRece() {
        // Listens for the "refresh" action so other screens can ask this list to reload; onDestroy
        // removes the same receiver.
        IntentFilter itFilter = new IntentFilter("refresh");
        registerReceiver(myReceiver, itFilter);
    }

    private RadioButton tab1,tab2,tab3,tab4,tab5;
    private PullToRefreshListView lv_list;
    /**
     * Set in onCreate to the running instance.
     */
    public static AllOrdersActivity finish;
    private ImageView cursor,imageView;
    private RadioGroup rg;
    private AllOrderAdapter adapter;

    private EmptyLayout lay_empty;
    CApplication app;


    /**
     * Only pageNum is written in this class, and pageSize is never read; neither value is sent
     * with a request.
     */
    private int pageNum = 0, pageSize = 10;
    /**
     * Starts true so the first load clears listData2.
     */
    private boolean isDownPull = true;
    /**
     * A single HttpUtils instance serves all three requests, and each request sets cache expiry 0
     * on it before sending.
     */
    HttpUtils http = new HttpUtils();
    /**
     * The status filter for the list; "" is the first tab's value, and null is possible when the
     * start intent carries no "mState" extra.
     */
    private String mState = "";
    private int offset, tabWidth,currIndex;
    private AllOrderBean orderBean;
    /**
     * listData backs the adapter, while listData2 stages rows parsed from the latest reply before
     * they are copied over.
     */
    private List<AllOrderBean> listData = new ArrayList<>();
    private List<AllOrderBean> listData2 = new ArrayList<>();
    /**
     * Holds the status chosen in the dialog step, so the ok() callback can read it after the
     * listener returns.
     */
    private String status = "";
    private String toast = "";

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the action check the filter already applies, then reloads with whatever
            // filter is current.
            if (intent.getAction().equals("refresh")) {
                Log.i("执行","刷新AllOrdersActivity");
                sendRequest(mState);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerRece so the receiver is not left registered after this screen is
        // destroyed.
        unregisterReceiver(myReceiver);
    }
}
