/*
 * Lists store orders from the server, filtered by a status tab, and lets each row be deleted or
 * confirmed as received. The status arrives as the "type" intent extra and is changed by the four
 * tab clicks. Every change, each onResume and each pull-down goes through initDatas, which
 * recolors the tabs and, when the network check passes, calls sendRequest. A successful load
 * replaces the shared list that backs the adapter. Row actions from the adapter open a
 * confirmation dialog and then call upDate, which sends the new status for that row's id and
 * removes the row locally on success.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.AllOrderAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.OrdEnty;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.StoreManager.ToastUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//订单管理
public class AllOrderManager extends BaseActivity {


    // 订单列表
    private PullToRefreshListView lv_list;
    //全部
    private TextView tv_sure, tv_sure1;
    /**
     * Each tab has a label and a paired view whose background marks the selected tab. The pairs
     * are tv_sure/tv_sure1, tv_order/tv_order2, tv_complete/tv_complete3 and tv_cancle/tv_cancle4.
     */
    private TextView tv_order, tv_order2;
    private TextView tv_complete, tv_complete3;
    private TextView tv_cancle, tv_cancle4;
    //订单状态筛选，"0" 表示全部
    String type = "0";
    HttpUtils httpUtils = new HttpUtils();
    /**
     * The activity owns this backing list and shares it with the adapter. sendRequest replaces its
     * contents and upDate removes single rows, each followed by notifyDataSetChanged.
     */
    List<OrdEnty.DataEntity.OrdersEntity> list = new ArrayList<OrdEnty.DataEntity.OrdersEntity>();
    AllOrderAdapter adapter;
    CApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermanager);
        app = (CApplication) getApplication();
        appManager.addActivity(this);
        // No data is loaded here, because the first request happens in onResume, which follows
        // onCreate.
        assignViews();
        initEvents();
    }

    private void assignViews() {
        // Overwrites the default "0" with the caller's status, which initDatas compares against
        // "0", "30", "40" and "-1".
        type = getIntent().getStringExtra("type");

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("订单管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));


        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure1 = (TextView) findViewById(R.id.tv_sure1);

        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order2 = (TextView) findViewById(R.id.tv_order2);

        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_complete3 = (TextView) findViewById(R.id.tv_complete3);

        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle4 = (TextView) findViewById(R.id.tv_cancle4);

        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        adapter = new AllOrderAdapter(AllOrderManager.this, list);
        lv_list.setAdapter(adapter);
        //添加刷新监听
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the current tab, and the last-updated label shows the time
                // of the pull, not the time the reply arrives.
                initDatas();
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }

            // Pull-up triggers nothing, since each load fetches the whole filtered list.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

        });

        adapter.setInte(new AllOrderAdapter.Inte() {
            @Override
            public void inte(final int p, String type, final String type1) {
                String type2 = "0";
                String notice = "";
                if(type1.equals("删除订单")){
                   type2 = "0";
                    notice = "确定删除订单？";
                }else{
                    type2 = "40";
                    notice = "确定收货？";
                }

                // Copied into a final local so that the anonymous dialog callback can read it.
                final String type4 = type2;
                final ShowNoticeDialog dialog = new ShowNoticeDialog(AllOrderManager.this,notice);
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        // The request runs only on ok, while cancel just closes the dialog.
                        dialog.closeDialog();
                        upDate(p,type4);
                    }

                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
            }
        });

    }

    private void upDate(final int p, final String type) {
        RequestParams params = new RequestParams();
    // p indexes the current list contents, so it refers to the row that was shown when the action
    // was tapped only if no reload has replaced the list since.
    params.addQueryStringParameter("id",list.get(p).getId());
            params.addQueryStringParameter("status",type);
            params.addQueryStringParameter("u","1");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/updateStoreOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseStr = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("code").equals("200")) {
                        // The status sent decides the toast: "0" reports a deletion and anything
                        // else a receipt confirmation.
                        if(type.equals("0")){
                            showShortToast("删除成功");
                        }else{
                            showShortToast("确认收货成功");
                        }
                        // The row is dropped locally instead of reloading, so it leaves the
                        // current tab in either case.
                        list.remove(p);
                        adapter.notifyDataSetChanged();
                    } else {
                        String data = jsonObject.getString("data");
                        String d = new JSONObject(data).getString("error");
                        ToastUtil.getShortToastByString(AllOrderManager.this, d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_sure.setOnClickListener(listener);
        tv_order.setOnClickListener(listener);
        tv_complete.setOnClickListener(listener);
        tv_cancle.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // color() first resets all four tabs, then the one matching type is highlighted. A type
        // outside these four values leaves every tab plain but still sends the request.
        if (type.equals("0")) {
            color();
            tv_sure.setTextColor(getResources().getColor(R.color.home_title));
            tv_sure1.setBackgroundColor(getResources().getColor(R.color.home_title));
        } else if (type.equals("30")) {
            color();
            tv_order.setTextColor(getResources().getColor(R.color.home_title));
            tv_order2.setBackgroundColor(getResources().getColor(R.color.home_title));
        } else if (type.equals("40")) {
            color();
            tv_complete.setTextColor(getResources().getColor(R.color.home_title));
            tv_complete3.setBackgroundColor(getResources().getColor(R.color.home_title));
        } else if (type.equals("-1")) {
            color();
            tv_cancle.setTextColor(getResources().getColor(R.color.home_title));
            tv_cancle4.setBackgroundColor(getResources().getColor(R.color.home_title));
        }
        // Without a connection only a toast is shown, and the list keeps its previous contents.
        if(SystemTool.checkNet(this)){
            sendRequest(type);
        }else{
            showShortToast("请检查网络");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
       // Also runs right after onCreate, so the first load happens here, and the list reloads
       // whenever the screen returns to the foreground.
       initDatas();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_sure:
                    // Each tab sets the status and reloads, and the highlight changes at once,
                    // before the reply arrives.
                    type = "0";
                    initDatas();
                    break;
                case R.id.tv_order:
                    type = "30";
                    initDatas();
                    break;
                case R.id.tv_complete:
                    type = "40";
                    initDatas();
                    break;
                case R.id.tv_cancle:
                    type = "-1";
                    initDatas();
                    break;

            }
        }
    };


    private void sendRequest(String type) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        // Status "0" stands for all orders, so it is left out of the query, while other values are
        // sent as they are.
        if(!type.equals("0")){
        params.addQueryStringParameter("status", type);}
        params.addQueryStringParameter("u", "1");

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectStoreOrders.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseStr = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("code").equals("200")) {
                        // Old rows are cleared only after a "200" reply, so a failed load keeps
                        // what was shown.
                        list.clear();
                        // The whole reply is parsed again into OrdEnty, whose data orders list
                        // supplies the rows.
                        OrdEnty ordEnty = JsonUtil.fromJson(responseStr, OrdEnty.class);
                        list.addAll(ordEnty.getData().getOrders());
                        adapter.notifyDataSetChanged();
                        lv_list.onRefreshComplete();
                    } else {
                        String data = jsonObject.getString("data");
                        String d = new JSONObject(data).getString("error");
                        ToastUtil.getShortToastByString(AllOrderManager.this, d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure ends the pull-to-refresh state and shows the network toast.
                lv_list.onRefreshComplete();
                showShortToast("请检查网络");
            }
        });
    }

    /**
     * Resets every tab label to main_font and every marker to white, and callers then highlight
     * one pair with home_title.
     */
    public void color() {
        tv_sure.setTextColor(getResources().getColor(R.color.main_font));
        tv_sure1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_order.setTextColor(getResources().getColor(R.color.main_font));
        tv_order2.setBackgroundColor(getResources().getColor(R.color.white));
        tv_complete.setTextColor(getResources().getColor(R.color.main_font));
        tv_complete3.setBackgroundColor(getResources().getColor(R.color.white));
        tv_cancle.setTextColor(getResources().getColor(R.color.main_font));
        tv_cancle4.setBackgroundColor(getResources().getColor(R.color.white));
    }


}
