/*
 * Shows a paged, pull-to-refresh list of messages of one kind, picked by the "type" intent extra,
 * and lets the user clear that kind on the server. onCreate sets up the views, then the listeners,
 * then asks for the first page. Pull-down and pull-up set pageNum and isDowPull before calling
 * sendRequest, whose success callback either replaces or appends to listData, the list the adapter
 * shares. The clear action calls a second endpoint and empties listData only once the server
 * confirms. Every callback ends the refresh animation and calls updateRight, so the clear button
 * is active only while rows exist.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.MessageAdapter;
import com.norvania.yanruyubiz.ago.entity.train.MessageData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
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

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper whose refresh listener drives paging; onRefreshComplete must be
     * called on every request outcome or the loading header stays visible.
     */
    private PullToRefreshListView listView;
    /**
     * Shares listData, so changes to that list appear only after notifyDataSetChanged.
     */
    private MessageAdapter adapter;
    private HttpUtils http = new HttpUtils();
    /**
     * Title text taken from the intent extra; it also chooses typeNum.
     */
    private String type;
    /**
     * The emailType query value sent with both the list and the clear requests.
     */
    private String typeNum;

    private EmptyLayout lay_empty;
    /**
     * Zero-based page index sent as "start": reset to 0 on pull-down and incremented on pull-up,
     * so two pull-ups ask for start=2.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True when the pending reply should replace the list, false when it should be appended.
     */
    private boolean isDowPull = true;
    /**
     * Backing list shared with the adapter; it is changed only in the request callbacks.
     */
    private List<MessageData> listData = new ArrayList<MessageData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_message_layout);
        initView();
        initEvents();
        // Must run after initView, because sendRequest uses lay_empty, listView and the adapter.
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("清空");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        listView = (PullToRefreshListView) findViewById(R.id.activity_train_message_msl);
        adapter = new MessageAdapter(this, listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        // Starts hidden, and every request callback hides it again.
        lay_empty.setVisibility(View.GONE);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restart from the first page and mark the reply as a replacement for the current
                // rows.
                pageNum = 0;
                isDowPull = true;
                // Current time, shown in the refresh header as the last update.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ask for the next page; its rows are appended after the existing ones.
                pageNum = pageNum + 1;
                isDowPull = false;

                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    protected void initDatas() {
        // Nothing is loaded when the extra is absent or empty, so the list stays empty.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").length() > 0) {
            type = getIntent().getStringExtra("type");
            // Only these two titles map to an emailType code, "0" and "1".
            if (type.equals("系统消息")) {
                typeNum = "0";
            } else if (type.equals("预约消息")) {
                typeNum = "1";
            }
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(type);
            // The network is checked only for this first load; refresh gestures call sendRequest
            // directly.
            if (SystemTool.checkNet(this))
                sendRequest();
            else
                ToastUtils.showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        lay_empty.setErrorType(2);
        String url = "http://api.example:8999/web/px/user/findEmail.do";
        RequestParams params = new RequestParams();
        // Token and role come from the application object and identify the user to the server.
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getUserRole());
        params.addQueryStringParameter("emailType", typeNum);
        // Both numbers are sent as strings: page 1 with size 10 gives start=1 and count=10.
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("count", pageSize + "");
        // 设置当前请求的缓存时间
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The callback is typed Object, so the body is cast to String.
                String json = (String) responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    // Success is the string "200" in the JSON body, separate from the HTTP status.
                    if (jo.getString("code").equals("200")) {
                        JSONObject object = jo.getJSONObject("data");

                        // Cleared only after a successful reply, so a failed pull-down keeps the
                        // old rows.
                        if (isDowPull) {
                            listData.clear();
                        }

                        // getString throws when "list" is missing, which the catch below handles,
                        // and returns the text "null" for a JSON null, which is why that text is
                        // excluded.
                        if (object.getString("list") != null && object.getString("list").length() > 0 && !object.getString("list").equals("null")) {
                            JSONArray listJson = object.getJSONArray("list");
                            if (listJson != null && listJson.length() > 0) {
                                for (int i = 0; i < listJson.length(); i++) {
                                    // Each element is taken as its JSON text and mapped to a
                                    // MessageData by JsonUtil.
                                    MessageData messageChild = JsonUtil.fromJson(listJson.getString(i), MessageData.class);
                                    listData.add(messageChild);
                                }
                            }
                        }
                        // Re-evaluates the clear button now that the list may have changed.
                        updateRight();
                        adapter.notifyDataSetChanged();
                    } else {
                        // For any other code, "data" must be JSON text holding an "error" message,
                        // which is shown as a toast; if it is not, the catch below handles it.
                        String data = jo.getString("data");
                        String aaa = new JSONObject(data).getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Shows the exception's message, or msg when no exception is given.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(msg);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Clears every message of the current emailType on the server, with the same token, role and
     * cache settings as sendRequest but without paging.
     */
    private void sendRequestClear() {
        lay_empty.setErrorType(2);
        String url = "http://api.example:8999/web/px/user/emailEmpty.do";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getUserRole());
        params.addQueryStringParameter("emailType", typeNum);
        // 设置当前请求的缓存时间
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String json = (String) responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.getString("code").equals("200")) {
                        // The local list is emptied only after the server confirms, so a failure
                        // leaves the rows on screen.
                        listData.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShortToast("消息已清空~");
                        // With the list now empty, this greys out and disables the clear button.
                        updateRight();
                    } else {
                        String data = jo.getString("data");
                        String aaa = new JSONObject(data).getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(msg);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });

    }

    /**
     * 更新标题右边文字
     */
    public void updateRight() {
        // Rows present: white text and clickable; empty: content_font color and not clickable.
        if (listData.size() > 0) {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.icd_title).findViewById(R.id.ll_right).setClickable(true);
        } else {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.content_font));
            findViewById(R.id.icd_title).findViewById(R.id.ll_right).setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the back and clear areas registered in initEvents.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Clearing needs the network; without it only a toast is shown.
                if (SystemTool.checkNet(this)) {
                    sendRequestClear();
                } else {
                    ToastUtils.showShortToast("请检查网络");
                }
                break;
        }
    }
}
