/*
 * Shows one category of messages as a paged pull-to-refresh list and lets the user clear that
 * category on the server. initDatas maps the "type" extra to an emailType code and starts the
 * first fetch. The pull-down and pull-up listeners set pageNum and isDowPull before calling
 * sendRequest. Its callback either replaces or extends listData, which the adapter shares by
 * reference. sendRequestClear empties the same list after the server confirms, and updateRight
 * enables the clear action only while the list has items. initView must run before initEvents and
 * initDatas because both use listView and lay_empty.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.MessageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.MessageData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

public class MessageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built over listData itself, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private MessageAdapter adapter;
    /**
     * Shared by the list request and the clear request; each call sets the cache expiry to 0
     * first, so a repeated GET with the same parameters is sent again rather than answered from
     * the cache.
     */
    private HttpUtils http = new HttpUtils();
    private EmptyLayout lay_empty;

    /*分页数据*/
    private int pageNum = 0;
    /**
     * Sent as "count", while pageNum is sent unscaled as "start", so successive pages request
     * start=0, 1, 2 with count=10 each.
     */
    private int pageSize = 10;
    /**
     * True means the next successful list response replaces listData, and false means it is
     * appended; it starts true so the first load replaces.
     */
    private boolean isDowPull = true;

    private PullToRefreshListView listView;
    private String type;
    /**
     * Set to "0" or "1" from the type label, and left null if the label matches neither.
     */
    private String typeNum;
    /**
     * Owned by this activity and handed to the adapter, which reads it directly.
     */
    private List<MessageData> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_message_layout);

        // Order matters: initEvents attaches listeners to listView and initDatas may call
        // sendRequest, which uses lay_empty and adapter, so both must be initialised first.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("清空");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        listView = (PullToRefreshListView) findViewById(R.id.activity_train_message_msl);
        adapter = new MessageAdapter(this, listData);
        listView.setAdapter(adapter);

        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);

        // OnRefreshListener2 gives separate callbacks for pulling down (reload) and pulling up
        // (next page).
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting from page 0 with the replace flag means a reload discards everything
                // already shown, however many pages were appended.
                pageNum = 0;
                isDowPull = true;
                // The current time becomes the header's last-updated label, so the label shows
                // when the pull happened, not when data arrived.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, e.g. after the first load (pageNum 0)
                // the first pull-up asks for start=1 and its items are appended.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Without a non-empty "type" extra nothing is fetched and the title text is not set.
        if(null != getIntent().getStringExtra("type") && getIntent().getStringExtra("type").length() > 0){
            type = getIntent().getStringExtra("type");
            // The exact label text selects the category code that is sent as emailType.
            if(type.equals("系统消息")){
                typeNum = "0";
            }else if(type.equals("预约消息")){
                typeNum = "1";
            }

            ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(type);

            // Only this first load checks the network; pull gestures call sendRequest without
            // checking.
            if(SystemTool.checkNet(this)){
                sendRequest();
            }else{
                showShortToast("请检查网络");
            }
        }
    }

    /**
     * 获取邮件列表数据请求
     */
    private void sendRequest(){
        // 2: loading state
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        // The token and user type come from the application object, so every request is made for
        // the current signed-in user.
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getType());
        params.addQueryStringParameter("emailType", typeNum);
        params.addQueryStringParameter("start", "" + pageNum);
        params.addQueryStringParameter("count", "" + pageSize);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/px/user/findEmail.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    // The response body arrives as text and is parsed here; if it is not valid
                    // JSON, the catch below only stops the refresh indicator.
                    String result = (String) responseInfo.result;
                    JSONObject object = new JSONObject(result);
                    // Only code "200" counts as success; any other code shows the "error" field of
                    // "data" as a toast and leaves the list untouched.
                    if(object.getString("code").equals("200")){
                        JSONObject jsonObject = object.getJSONObject("data");
                        MessageData data;

                        // Cleared only for an initial load or a pull-down, so a pull-up keeps the
                        // earlier pages and adds to them.
                        if(isDowPull){
                            listData.clear();
                        }

                        // "list" may be absent, empty or JSON null; a missing key makes getString
                        // throw and lands in the catch, while an empty string or "null" adds
                        // nothing.
                        if(null != jsonObject.getString("list") && jsonObject.getString("list").length() > 0 && !jsonObject.getString("list").equals("null")){
                            JSONArray array = jsonObject.getJSONArray("list");
                            if(null != array && array.length() > 0){
                                for(int i = 0; i < array.length(); i++){
                                    // Each array element is taken back out as JSON text and
                                    // converted to a MessageData by JsonUtil.
                                    data = JsonUtil.fromJson(array.getString(i), MessageData.class);
                                    listData.add(data);
                                }
                            }
                        }
                        // Runs after the list changes so the clear action's colour and
                        // clickability match the new size, including after a reload that returned
                        // nothing.
                        updateRight();
                        adapter.notifyDataSetChanged();
                    }else{
                        String dataStr = object.getString("data");
                        JSONObject jsonObject = new JSONObject(dataStr);
                        String errorMsg = jsonObject.getString("error");
                        showShortToast(errorMsg);
                    }
                    // Called on every outcome, including the error-code branch, so the pull
                    // indicator never stays spinning after a response.
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    lay_empty.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The exception's message is preferred, and the plain msg is used only when no
                // exception object is given.
                if(null != error){
                    showShortToast(error.getMessage());
                }else{
                    showShortToast(msg);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 清空消息的请求
     */
    private void sendRequestClear(){
        // 2: loading state
        lay_empty.setErrorType(2);
        // Uses the same token, user type and emailType as the list request but no paging, so the
        // whole category is cleared at once.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getType());
        params.addQueryStringParameter("emailType", typeNum);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/px/user/emailEmpty.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String result = (String) responseInfo.result;
                    JSONObject object = new JSONObject(result);
                    if(object.getString("code").equals("200")){
                        // On success the local list is emptied directly instead of being fetched
                        // again, and updateRight then greys out the clear action.
                        listData.clear();
                        adapter.notifyDataSetChanged();
                        showShortToast("消息已清空~");
                        updateRight();
                    }else{
                        String dataStr = object.getString("data");
                        JSONObject jsonObject = new JSONObject(dataStr);
                        String errorMsg = jsonObject.getString("error");
                        showShortToast(errorMsg);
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
            public void onFailure(HttpException error, String msg) {
                if(null != error){
                    showShortToast(error.getMessage());
                }else{
                    showShortToast(msg);
                }
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * An empty list greys the clear label and makes its container unclickable, so a clear cannot
     * be sent for a list that shows nothing.
     */
    public void updateRight(){
        if(listData.size() > 0){
            ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.icd_title).findViewById(R.id.ll_right).setClickable(true);
        }else{
            ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.content_font));
            findViewById(R.id.icd_title).findViewById(R.id.ll_right).setClickable(false);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The network is checked before clearing; offline, only a toast is shown.
                if(SystemTool.checkNet(this)){
                    sendRequestClear();
                }else{
                    showShortToast("请检查网络");
                }
                break;
        }
    }
}
