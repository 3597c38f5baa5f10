/*
 * Shows the end-of-broadcast screen for a viewer. After onCreate builds the views and click
 * handlers, initDatas reads the liveRecordId extra and, only when it is not empty, fetches that
 * record's watch count and shows it. Tapping the follow text just shows a toast. The back-home
 * text broadcasts a "refresh fragment" intent so a listening screen can reload, then finishes.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.norvania.yanruyubiz.base.BaseLiveActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LivedAudienceActivity extends BaseLiveActivity implements View.OnClickListener {

    private TextView tv_watchNum;
    private TextView tv_livedFocus;
    private TextView tv_backHome;
    /**
     * Stays empty when the extra is missing, in which case no request is sent and the count view
     * keeps its layout text.
     */
    private String liveRecordId = "";

    HttpUtils utils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lived_audenice_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        tv_watchNum = (TextView) findViewById(R.id.tv_lived_audience_watch);
        tv_livedFocus = (TextView) findViewById(R.id.tv_lived_audience_focus);
        tv_backHome = (TextView) findViewById(R.id.tv_lived_audience_back_home);
    }

    protected void initEvents() {

        tv_livedFocus.setOnClickListener(this);
        tv_backHome.setOnClickListener(this);

    }

    protected void initDatas() {
        if (!MTextUtil.isEmpty(getIntent().getStringExtra("liveRecordId"))) {
            liveRecordId = getIntent().getStringExtra("liveRecordId");
            sendRequest();
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("liveRecordId", liveRecordId);
        // Expiry 0 so the count is always fetched fresh rather than served from the HTTP cache.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/getEndLiveWatchCount.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        // The data field holds JSON text that is parsed a second time; watchCount
                        // "15" is shown as 15 followed by the fixed suffix, and an empty value
                        // leaves the view unchanged.
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        if (!MTextUtil.isEmpty(obj1.getString("watchCount"))) {
                            tv_watchNum.setText(obj1.getString("watchCount") + "个人看过");
                        }

                    } else {
                        // Non-200 replies carry the server's message in data.error, shown as a
                        // toast.
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        String error = obj1.getString("error");
                        ToastUtils.showShortToast(error);
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key such as watchCount makes getString throw;
                    // the error is only logged and the screen keeps its defaults.
                    e.printStackTrace();
                }
            }

            // Transport failures are ignored with no message.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_lived_audience_focus:
                ToastUtils.showShortToast("关注");
                break;
            case R.id.tv_lived_audience_back_home:
                // Broadcast before finishing so the listener is told even as this screen closes.
                sendBroadcast(new Intent("refresh fragment"));
                finish();
                break;
        }
    }

}
