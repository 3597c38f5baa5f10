/*
 * Shows the end-of-broadcast screen for the host. It uses the same liveRecordId-driven stats
 * request as the viewer screen, but fills both the follow count and the watch count. Both colour
 * overrides return the app background, so toolbar and content match. The back-home text finishes
 * and broadcasts "refresh fragment". The delete text sends the record ID to the playback update
 * endpoint and reports the result in a toast. Both requests use liveRecordId, which stays empty
 * when the extra is missing.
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

public class LivedHostActivity extends BaseLiveActivity implements View.OnClickListener {

    private TextView tv_watchNum;
    private TextView tv_livedFocus;
    private TextView tv_backHome;
    private TextView tv_deleteVideo;
    /**
     * Empty unless initDatas finds a non-empty extra; deleteVideo sends it as it stands either
     * way.
     */
    private String liveRecordId="";

    HttpUtils utils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lived_host_layout);
        initView();
        initEvents();
        initDatas();
    }

    @Override
    protected int getToolBarColor() {
        // Overrides BaseLiveActivity's toolbar colour hook; returning the same value as
        // getContentColor makes the bar blend into the page.
        return getResources().getColor(R.color.app_bg);
    }

    @Override
    protected int getContentColor() {
        return getResources().getColor(R.color.app_bg);
    }

    private void initView() {
        tv_watchNum = (TextView) findViewById(R.id.tv_lived_host_watch);
        tv_livedFocus = (TextView) findViewById(R.id.tv_lived_host_focus);
        tv_backHome = (TextView) findViewById(R.id.tv_lived_host_back_home);
        tv_deleteVideo = (TextView) findViewById(R.id.tv_lived_host_delete_video);
    }

    protected void initEvents() {
        // tv_livedFocus gets this listener, but onClick has no case for its ID, so taps on it do
        // nothing.
        tv_livedFocus.setOnClickListener(this);
        tv_backHome.setOnClickListener(this);
        tv_deleteVideo.setOnClickListener(this);

    }

    protected void initDatas() {
        if (!MTextUtil.isEmpty(getIntent().getStringExtra("liveRecordId")))
        {
            liveRecordId = getIntent().getStringExtra("liveRecordId");
            sendRequest();
        }
    }

    private void sendRequest(){
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("liveRecordId", liveRecordId);
        // Expiry 0 so the counts are fetched fresh rather than from the HTTP cache.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/getEndLiveWatchCount.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        // The two counts are set one after another; if attentionCount is absent,
                        // getString throws and the watch count is skipped too. For example,
                        // attentionCount "3" and watchCount "20" fill both views with those
                        // numbers and their suffixes.
                        if (!MTextUtil.isEmpty(obj1.getString("attentionCount"))) {
                            tv_livedFocus.setText(obj1.getString("attentionCount") + "人关注");
                        }
                        if (!MTextUtil.isEmpty(obj1.getString("watchCount"))){
                            tv_watchNum.setText(obj1.getString("watchCount") + "人看过我");
                        }
                    } else {
                        // Non-200 replies carry the message in data.error, shown as a toast.
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        String error  = obj1.getString("error");
                        ToastUtils.showShortToast(error);
                    }

                } catch (JSONException e) {
                    // Parse or missing-key errors are only logged.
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
            case R.id.tv_lived_host_back_home:
                finish();
                // finish only marks the activity to close, so the broadcast on the next line still
                // goes out.
                sendBroadcast(new Intent("refresh fragment"));
                break;
            case R.id.tv_lived_host_delete_video:
                deleteVideo();
                break;

        }
    }

    /**
     * Sent as soon as the delete text is tapped, with no confirmation, and the screen stays open
     * afterwards.
     */
    private void deleteVideo(){
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("liveRecordId", liveRecordId);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/updatePlayback.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        // getJSONObject throws when data is not a JSON object, which skips the
                        // success toast.
                        object.getJSONObject("data");
                        ToastUtils.showShortToast("视频删除成功");
                    } else {
                        String data = object.getString("data");
                        JSONObject	json = new JSONObject(data);
                        String st = json.getString("error");
                        ToastUtils.showShortToast(st);
                    }
                } catch (Exception e) {

                }

            }

            // Transport failures are ignored, so a failed delete shows nothing.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

}
