/*
 * Loads the share details of one live record. It takes recordId from the launching intent's
 * extras, sends it as a GET query, and parses the reply's share array into ShareLiveIn objects.
 * Every element is appended to livelists, while the chat room number, host user id, record id,
 * user type, title, head image and check id fields are copied only from the last element parsed. A
 * non-200 reply shows the server's error text as a toast, and a network failure is ignored.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.os.Bundle;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ShareLiveIn;
import com.norvania.yanruyubiz.base.BaseLiveActivity;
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

public class ZhiboLiveInActivity extends BaseLiveActivity {
    /**
     * After parsing, this holds the last element of the share array, or stays null if that array
     * was empty.
     */
    ShareLiveIn livelist;
    String recordId = "";
    HttpUtils utils = new HttpUtils();
    List<ShareLiveIn> livelists = new ArrayList<ShareLiveIn>();
    List<ShareLiveIn> alllivelists= new ArrayList<ShareLiveIn>();
    private String id = "";
    private String userId = "";
    private String checkId = "";
    private String userType = "";
    private String title = "";
    private String userHead = "";
    private String hostId = "";
    private String loveLive = "";//判断是否喜欢

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initEvents();
        initDatas();
    }

    protected void initEvents() {
        // The activity must be started with extras, since getExtras() returning null would throw
        // here.
        recordId = getIntent().getExtras().getString("recordId");
    }

    protected void initDatas() {
        // Runs after initEvents so that recordId is already set when the query is built.
        sendRequestID();
    }

    private void sendRequestID() {
        //封装请求路径和参数
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("recordId", recordId);
        // A cache expiry of zero makes each load go to the server rather than reuse a cached
        // reply.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.app-server.example:8999/web/LiveShare.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //返回值是JSON字符串
                            try {
                                JSONObject object = new JSONObject(responseInfo.result);
                                String code = object.getString("code");
                                if("200".equals(code)){
                                    String data = object.getString("data");
                                    JSONObject shareObj = new JSONObject(data);
                                    if(shareObj!=null){
                                        String share = shareObj.getString("share");
                                        //逐条解析分享列表,字段取最后一条
                                        JSONArray alllive = new JSONArray(share);
                                        // With three elements, livelists gains three entries and
                                        // livelist is left pointing at index 2.
                                        for(int i =0;i<alllive.length();i++){
                                            livelist= JsonUtil.fromJson(alllive.getString(i),ShareLiveIn.class);
                                            livelists.add(livelist);
                                        }
                                        // An empty share array leaves livelist null, so every
                                        // field keeps its empty-string default.
                                        if(livelist!=null){
                                            id = livelist.getChatrom_num(); //拿聊天室id
                                            userId = livelist.getUser_id();//主播id
                                            checkId= livelist.getUserLiveRecordId();
                                            userType= livelist.getUser_type();
                                            title= livelist.getUser_live_title();
                                            userHead= livelist.getNick_head_url();
                                            hostId= livelist.getLive_check_id();
                                        }
                                    }
                                }else{
                                    // For a non-200 code, the error text inside data is shown as a
                                    // short toast.
                                    String data = object.getString("data");
                                    JSONObject follow = new JSONObject(data);
                                    String error = follow.getString("error");
                                    ToastUtils.showShortToast(error);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged, so any fields not yet copied
                                // keep their previous values.
                                e.printStackTrace();
                            }
                    }

                    //失败
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
}
