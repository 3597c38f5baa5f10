/*
 * Shows the user's monthly performance targets. onCreate caches the application for its token,
 * binds the title bar and text views, and wires the back button; initDatas then sends one GET, but
 * only if SystemTool reports a network. The success callback reads the status code from the raw
 * JSON and maps the whole body onto TargetEnty. It fills the finish, target and rate lines from
 * the first list entry and hands the full list to TargetAdapter; a non-200 reply shows the
 * server's data.error text instead.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.TargetAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.TargetEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.RoundProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class PerformanceScheduleActivity extends BaseActivity implements View.OnClickListener {
    HttpUtils httpUtils = new HttpUtils();
    private RoundProgressBar pgb;
    private TextView tv_yesterday, tv_storerank, tv_brandrank;
    private TextView txt_sale, txt_tagert, txt_percent;
    private MListView lv_list;
    CApplication app;
    private TargetAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_schedule_layout);
        // Assigned before initDatas, since sendRequest reads the token from it.
        app = (CApplication) getApplication();
        // Must run before initDatas so the callback has its text views and list to fill.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("业绩进度");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources()
                .getColor(R.color.white));
        pgb = (RoundProgressBar) findViewById(R.id.ps_pgb);
        txt_tagert = (TextView) findViewById(R.id.ps_txt_tagert);
        txt_sale = (TextView) findViewById(R.id.ps_txt_sale);
        txt_percent = (TextView) findViewById(R.id.txt_percent);
        lv_list = (MListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void initEvents() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.icd_title).findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // With no network nothing is requested, and the screen keeps its layout defaults.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }
    public void sendRequest(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/beauticiantarget.do", params, new RequestCallBack<String>() {


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body is parsed twice: once as a plain JSONObject to test code, then whole by
        // JsonUtil into TargetEnty for typed access.
        String res = responseInfo.result;
        try {
            JSONObject object = new JSONObject(res);
            String code = object.getString("code");
            if (code.equals("200")) {
                TargetEnty enty = JsonUtil.fromJson(res, TargetEnty.class);
                // Every level is checked, so a 200 reply with no data or an empty list leaves the
                // summary and list untouched.
                if (enty.getData() != null && enty.getData().getList() != null && enty.getData().getList().size() > 0) {
                    // The first entry fills the summary lines, while the adapter below receives
                    // the whole list, including that entry.
                    TargetEnty.DataEntity.ListEntity month = enty.getData().getList().get(0);
                    txt_sale.setText("完成量:" + month.getFinish());
                    txt_tagert.setText(month.getMonth() + "目标:" + month.getTargetNum());
                    txt_percent.setText("达成率:" + month.getRate());
                    adapter = new TargetAdapter(PerformanceScheduleActivity.this, enty.getData().getList());
                    lv_list.setAdapter(adapter);
                }
            } else {
                // Error replies are read as data.error; if either key is missing, the
                // JSONException falls to the catch and its message is toasted instead.
                String data = object.getString("data");
                JSONObject object1 = new JSONObject(data);
                String error = object1.getString("error");
                showShortToast(error);
            }
        } catch (Exception e) {
            // Parsing or mapping failures reach the user as a toast of the exception message.
            showShortToast(e.getMessage());
        }
    }
    @Override
    public void onFailure(HttpException error, String msg) {

    }
});
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is registered here, so any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
