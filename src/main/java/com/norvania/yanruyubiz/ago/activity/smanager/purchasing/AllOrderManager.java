/*
 * Lists store orders filtered by status tab and lets each row be deleted or confirmed as received.
 * The type field holds the selected tab. It starts from the intent's "type" extra; onResume and
 * tab taps pass it to initDatas, which highlights that tab and calls sendRequest to reload the
 * shared list. Pull-down refresh repeats the same load. The adapter reports a row's position and
 * button label; after the user confirms in the dialog, upDate sends the new status for that row's
 * id and removes the row from list on success.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.purchasing;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.purchasing.AllOrderAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.OrdEnty;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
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

import org.json.JSONObject;

public class AllOrderManager extends BaseActivity {

    private TextView tv_order2;
    CApplication app;
    private TextView tv_order;
    private TextView tv_cancle4;
    private TextView tv_complete3;
    /**
     * "0" means no status filter (all orders); "30", "40" and "-1" are the filters the tab clicks
     * set. assignViews overwrites the default with the intent extra.
     */
    String type = "0";
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Shared with AllOrderAdapter; sendRequest clears and refills it, and upDate removes single
     * rows from it.
     */
    List<OrdEnty.DataEntity.OrdersEntity> list = new ArrayList<>();
    private PullToRefreshListView lv_list;
    AllOrderAdapter adapter;
    private TextView tv_sure;
    private TextView tv_sure1;
    private TextView tv_cancle;
    private TextView tv_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No data is loaded here. The first load comes from onResume, which always runs after
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermanager);
        app = (CApplication) getApplication();
        ActivityManager.getInstance().addActivity(this);
        assignViews();
        initEvents();
    }

    /**
     * 初始化组件
     */
    private void assignViews() {

        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText("订单管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.boss_title));


        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure1 = (TextView) findViewById(R.id.tv_sure1);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order2 = (TextView) findViewById(R.id.tv_order2);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_complete3 = (TextView) findViewById(R.id.tv_complete3);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle4 = (TextView) findViewById(R.id.tv_cancle4);
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        adapter = new AllOrderAdapter(this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads the current tab, then stamps the pull header's last-updated label with
                // the current date and time in abbreviated form.
                initDatas();
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL); // 设置更新标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // b is the row button's label. Exactly "删除订单" (delete order) selects status "0" with a
        // delete prompt; any other label selects "40" with a confirm-receipt prompt.
        adapter.setInte(new AllOrderAdapter.Inte() {
            @Override
            public void inte(final int position, String id, String b) {
                String content = "";
                final String s;
                if (b.equals("删除订单")) {
                    content = "确定删除订单？";
                    s = "0";
                } else {
                    content = "确定收货？";
                    s = "40";
                }
                final ShowNoticeDialog dialog = new ShowNoticeDialog(AllOrderManager.this, content);
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        // position is captured at the tap and used both to read the order id and,
                        // after the server answers, to remove the row.
                        upDate(position, s);
                    }

                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
            }
        });
    }

    private void upDate(final int position, final String type) {
        RequestParams params = new RequestParams();
        // The order id is read from list at send time, not taken from the id argument of the
        // adapter callback.
        params.addQueryStringParameter("id", list.get(position).getId());
        params.addQueryStringParameter("status", type);
        params.addQueryStringParameter("u", "1");
        // Zero cache expiry makes HttpUtils send the update to the server instead of serving a
        // cached response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.app-server.example:8999/web/updateStoreOrder.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getString("code")
                                    .equals("200")) {
                                if (type.equals("0")) {
                                    ToastUtils.showShortToast("删除成功");
                                } else {
                                    ToastUtils.showShortToast("确认收货成功");
                                }
                                // Removes the row locally instead of refetching. For example,
                                // confirming row 2 of 5 leaves 4 rows, with later rows shifting
                                // up.
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                String data = json.getString("data");
                                JSONObject objectd = new JSONObject(data);
                                String error = objectd.getString("error");
                                // A non-"200" code shows data.error; a missing field throws and is
                                // caught below.
                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Only the back button and the four tab labels are clickable. tv_sure1, tv_order2,
     * tv_complete3 and tv_cancle4 only change color to mark the selected tab.
     */
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_sure.setOnClickListener(listener);
        tv_order.setOnClickListener(listener);
        tv_complete.setOnClickListener(listener);
        tv_cancle.setOnClickListener(listener);
    }

    /**
     * 监听点击事件
     */

    View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            // Tabs map to types: tv_sure to "0" (all), tv_order to "30", tv_complete to "40",
            // tv_cancle to "-1". Each tab tap stores the type and reloads.
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_sure:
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

    protected void initDatas() {
        // Each branch first resets all tabs through color(), then highlights the chosen label and
        // its bar. A type outside the four values skips this, so the previous highlight stays.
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
        // Without network only a toast appears; the list keeps its old rows.
        if (SystemTool.checkNet(AllOrderManager.this)) {
            sendRequest(type);
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    private void sendRequest(String type) {
        RequestParams params = new RequestParams();
        // The session token comes from the application object. The status filter is sent only for
        // types other than "0", so "0" returns orders of every status.
        params.addQueryStringParameter("token", app.getToken());
        if (!type.equals("0")) {
            params.addQueryStringParameter("status", type);
        }
        params.addQueryStringParameter("u", "1");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                "http://www.app-server.example:8999/web/selectStoreOrders.do",
                params,
                new RequestCallBack<String>() {
                    // Every outcome calls onRefreshComplete, including parse errors and HTTP
                    // failure, so a pull-down spinner never stays stuck.
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getString("code")
                                    .equals("200")) {
                                // Clearing before addAll makes each load replace the rows.
                                // Switching from all orders to the "30" tab shows only the "30"
                                // results, not both sets.
                                list.clear();
                                OrdEnty bean = JsonUtil.fromJson(s, OrdEnty.class);
                                list.addAll(bean.getData().getOrders());
                                adapter.notifyDataSetChanged();
                                lv_list.onRefreshComplete();
                            } else {
                                String data = json.getString("data");
                                JSONObject objectd = new JSONObject(data);
                                String error = objectd.getString("error");
                                ToastUtils.showShortToast(error);
                                lv_list.onRefreshComplete();

                            }
                        } catch (Exception e) {
                            lv_list.onRefreshComplete();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        lv_list.onRefreshComplete();
                    }
                });
    }

    /**
     * Resets all four tabs to the unselected look (main_font text, white bar) before initDatas
     * highlights one.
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
