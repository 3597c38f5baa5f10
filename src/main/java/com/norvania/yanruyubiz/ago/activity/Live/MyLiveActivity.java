/*
 * Shows the signed-in user's own live recordings in a pull-to-refresh list that pages in both
 * directions, opens a tapped recording in the video player, and deletes one after a confirm
 * dialog. onCreate sets up the views, then the listeners and adapter, then loads page 0 if the
 * network is up. Pull gestures and a successful delete all lead to sendRequestMy, which rebuilds
 * the shared lists. Callers set pageNum, isDownPull and first before each request, and the
 * response callback reads them to decide whether to replace or append the list and how to show an
 * empty result.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.MyLiveAdapter;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.ago.entity.Live.MyLive;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.bumptech.glide.Glide;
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

public class MyLiveActivity extends BaseActivity {

    private View icdTitle;
    private PullToRefreshListView ml_zhibo;

    private MyLiveAdapter liveAdapter;
    HttpUtils utils = new HttpUtils();
    CApplication app;
    ShowNoticeDialog dialog;
    /**
     * The list the adapter renders. After each non-empty page it is refilled from lives, so the
     * adapter keeps the same list object.
     */
    List<MyLive> myLives = new ArrayList<MyLive>();
    /**
     * Holds every page loaded since the last replace-mode response; it is cleared only while
     * isDownPull is true.
     */
    List<MyLive> lives = new ArrayList<MyLive>();
    private EmptyLayout el_empty;
    /**
     * Zero-based page index sent to the server. Pull-up increments it, and a failed request steps
     * it back.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True when the next response should replace the list (first load, pull-down, after a delete)
     * and false when it should append (pull-up).
     */
    private boolean isDownPull = true;
    /**
     * Stays "1" until the first pull gesture. While it is "1", an empty result shows the
     * placeholder image instead of a "no more" toast.
     */
    String first = "1";
    String flag = "0";
    private ImageView iv_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylive);
        app = (CApplication) getApplication();
        // The order matters: initEvents uses icdTitle and ml_zhibo set by initViews, and responses
        // from initDatas need the adapter created in initEvents.
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        icdTitle = findViewById(R.id.icd_title);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("我的直播");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.boss_title));

        el_empty = (EmptyLayout) findViewById(R.id.el_empty);
        ml_zhibo = (PullToRefreshListView) findViewById(R.id.ml_zhibo);
        // BOTH enables pull-down refresh and pull-up load-more, and both are handled by
        // refreshListener2.
        ml_zhibo.setMode(PullToRefreshBase.Mode.BOTH);
        iv_center = (ImageView) findViewById(R.id.iv_center);
    }

    /**
     * 初始化点击事件
     */
    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        ml_zhibo.setOnRefreshListener(refreshListener2);

        // The adapter is built over myLives itself, so changing that list and calling
        // notifyDataSetChanged is what updates the screen.
        liveAdapter = new MyLiveAdapter(this, myLives, flag);
        ml_zhibo.setAdapter(liveAdapter);
        liveAdapter.setDelete(ondelete);
        ml_zhibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLive live = (MyLive) parent.getItemAtPosition(position);

                // The chosen recording's fields go to the player as string-keyed extras.
                Intent intent = new Intent();
                intent.setClass(MyLiveActivity.this, NEVideoPlayerActivity.class);
                intent.putExtra("videoPath", live.getVideoKey());//路径
                intent.putExtra("starttime", live.getBeginTime());
                intent.putExtra("endtime", live.getEndTime());
                intent.putExtra("title", live.getUser_live_title());
                intent.putExtra("nickname", live.getNick_name());
                intent.putExtra("head", live.getNick_head_url());//头像
                intent.putExtra("usertypeimg", live.getUser_type_img());
                intent.putExtra("days", live.getPastDay());//天数
                startActivity(intent);
            }
        });
    }

    MyLiveAdapter.delete ondelete = new MyLiveAdapter.delete() {
        @Override
        public void onclick(int position) {
            // The position comes from the adapter's delete callback and indexes myLives directly.
            MyLive live = myLives.get(position);
            final String id = live.getRecordId();
            showDialog(id);

        }
    };


    /**
     * The delete request runs only from the dialog's ok callback; cancel just closes the dialog.
     */
    private void showDialog(final String id) {
        dialog = new ShowNoticeDialog(MyLiveActivity.this, "确定要删除吗？");
        dialog.setClick(new ShowNoticeDialog.Click() {
            @Override
            public void ok() {
                sendDelete(id);
                dialog.closeDialog();
            }

            @Override
            public void cancel() {
                dialog.closeDialog();
            }
        });
    }



    private void sendDelete(String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveRecordId", id);

        // A cache expiry of 0 keeps xUtils from serving this GET from its HTTP cache.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.beauty-live.example:8999/web/updatePlayback.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    // On success the visible list is emptied and page 0 is reloaded in replace
                    // mode, so the deleted recording disappears. first is passed as it stands, so
                    // before any pull gesture an empty reply shows the placeholder.
                    if (code.equals("200")) {
                        if (myLives != null && myLives.size() > 0) {
                            myLives.clear();
                            liveAdapter.notifyDataSetChanged();
                        }
                        pageNum = 0;
                        isDownPull = true;
                        sendRequestMy(pageNum, pageSize, first);
                    } else {
                        // Error replies carry the message in data.error. A missing key throws
                        // JSONException, which is only logged.
                        String data = obj.getString("data");
                        JSONObject obj2 = new JSONObject(data);
                        String error = obj2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down goes back to page 0 in replace mode. first becomes "0", so from now on an
            // empty reply only shows a toast.
            pageNum = 0;
            isDownPull = true;
            first = "0";
            // Abbreviated date and time of this pull, shown as the header's last-updated text.
            String label = DateUtils.formatDateTime(
                    getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            sendRequestMy(pageNum, pageSize, first);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Example: with pages 0 and 1 loaded, pull-up requests page 2 and appends its items to
            // lives.
            ++pageNum;
            isDownPull = false;
            first = "0";
            String label = DateUtils.formatDateTime(
                    getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            sendRequestMy(pageNum, pageSize, first);
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    protected void initDatas() {

        // Without a network, the list and loading view are hidden and a static image is shown; no
        // request is sent.
        if (SystemTool.checkNet(this)) {
            el_empty.isLoading();
            myLives.clear();
            sendRequestMy(pageNum, pageSize, first);
        } else {
            el_empty.setVisibility(View.GONE);
            ml_zhibo.setVisibility(View.GONE);
            iv_center.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.zhibolist).into(iv_center);

        }

    }


    /**
     * These parameters shadow the fields of the same names. The callback reads the fields
     * isDownPull and this.pageNum when the response arrives, not when the request is sent.
     */
    private void sendRequestMy(final int pageNum, final int pageSize, final String first) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Cache expiry is zeroed so repeated requests with the same parameters fetch fresh data,
        // for example after a delete.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.beauty-live.example:8999/web/userLiveRecord.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject object = new JSONObject(data);
                        String liveList = object.getString("liveList");

                        // An empty page is recognised by the literal text "[]" of liveList.
                        if (!liveList.equals("[]") && liveList != null && liveList.length() > 0) {
                            JSONArray array = new JSONArray(liveList);
                            // Replace mode drops earlier pages before adding; append mode adds
                            // after them. myLives then mirrors lives as a whole. Example: page 0
                            // with 10 items, then page 1 with 4, leaves 14 rows.
                            if (isDownPull) lives.clear();
                            for (int i = 0; i < array.length(); i++) {
                                String data1 = array.getString(i);
                                MyLive myLive = JsonUtil.fromJson(data1, MyLive.class);
                                lives.add(myLive);
                            }
                            myLives.clear();
                            myLives.addAll(lives);
                            liveAdapter.notifyDataSetChanged();
                            el_empty.setVisibility(View.GONE);
                        } else {
                            // An empty reply before any pull gesture means the user has no
                            // recordings, so the list is swapped for the placeholder image.
                            if ("1".equals(first)) {

                                ml_zhibo.setVisibility(View.GONE);
                                el_empty.setVisibility(View.GONE);
                                iv_center.setVisibility(View.VISIBLE);
                                Glide.with(MyLiveActivity.this).load(R.mipmap.zhibolist).into(iv_center);
                            } else {
                                // After a pull gesture, an empty page ends paging with a toast.
                                if (isDownPull) lives.clear();
                                el_empty.setVisibility(View.GONE);
                                ToastUtils.showShortToast("没有更多了 ~");
                            }
                        }
                    } else {
                        el_empty.setVisibility(View.GONE);
                        String data = obj.getString("data");
                        JSONObject obj2 = new JSONObject(data);
                        String error = obj2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                    // Stops the pull indicator for both the success and error-code branches. It is
                    // skipped if the JSON throws.
                    ml_zhibo.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The page index is stepped back so the next pull-up asks for the same page again.
                // The check keeps it from going below 0. The field is used because the parameter
                // shadows it.
                if (MyLiveActivity.this.pageNum > 0) {
                    MyLiveActivity.this.pageNum--;
                }
                el_empty.setVisibility(View.GONE);
                ml_zhibo.onRefreshComplete();
                ToastUtils.showShortToast("网络请求失败");
            }
        });
    }

}
