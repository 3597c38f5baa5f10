/*
 * Shows the goods of one order so the user can score each one, then posts the scores. onCreate
 * runs initView, initEvents and initDatas in turn; initDatas reads the order id from the intent
 * and sendRequest fetches the goods into the list the adapter displays. The complete button's
 * click handler keeps only goods that have a score, turns them into one JSON text and passes it to
 * sendData. sendData posts it with the user's token, and on success sends a "refresh" broadcast
 * and closes the screen.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.privilege.EvaluateAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.EvaluateBean;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Application object; sendData reads the user's token from it.
     */
    private CApplication app ;
    private PullToRefreshListView listView;
    private EvaluateAdapter adapter;
    /**
     * One HttpUtils serves both the fetch and the submit, and each call sets the cache expiry to 0
     * just before sending.
     */
    private HttpUtils http = new HttpUtils();
    /**
     * The adapter is built on this exact list, so it is only cleared and refilled in place; a new
     * list here would not reach the adapter.
     */
    private List<EvaluateBean> listData = new ArrayList<>();
    /**
     * Staging buffer: the response is parsed into it first and copied into listData only after
     * every item has parsed, so a JSONException partway through leaves the shown rows unchanged.
     */
    private List<EvaluateBean> listData2 = new ArrayList<>();
    private EmptyLayout lay_empty;//请求失败的页面
    private TextView tv_evaluate;//完成
    private RelativeLayout buttom_ll;//底部菜单
    /**
     * Taken from the "orderId" extra; sent as the fetch's query parameter and copied into every
     * submitted entry.
     */
    private String orderId;
    /**
     * The three init steps run in this order because initEvents attaches listeners to views that
     * initView finds, and the request started by initDatas updates the adapter and layouts that
     * initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }
    private void initView(){
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("我要评价");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_evaluate = (TextView) findViewById(R.id.order_detail_complete_tv);
        listView = (PullToRefreshListView)findViewById(R.id.evaluate_msl);
        // Adapter and activity share listData, so score edits made through the adapter are what
        // onClick later reads.
        adapter = new EvaluateAdapter(this, listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setErrorType(2);
        buttom_ll = (RelativeLayout) findViewById(R.id.bottom_menu_ll);
    }
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
    }

    protected void initDatas() {
        orderId = getIntent().getStringExtra("orderId");
        sendRequest();
    }
    private  void  sendRequest(){
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orderId",orderId);
        // Expiry 0 keeps a cached response from being reused, so each call reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/cg/findevaluate.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)   {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    // A missing "code" makes getString throw, which lands in the catch below.
                    String code = object.getString("code");

                    if ("200".equals(code)) {
                        // "data" holds a nested object; getString returns its JSON text, which is
                        // parsed again.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        // getJSONArray throws JSONException when "list" is absent or not an array,
                        // which also ends in the catch.
                        JSONArray array = object1.getJSONArray("list");
                        // With an empty list the bottom menu holding the complete button is
                        // hidden, so nothing can be submitted.
                        if (array != null&& array.length()>0){
                            listData2.clear();
                            for (int i = 0; i < array.length();i++){
                                EvaluateBean evaluateBean = JsonUtil.fromJson(
                                        array.getString(i),
                                        EvaluateBean.class
                                );
                                listData2.add(evaluateBean);
                            }
                            listData.clear();
                            listData.addAll(listData2);
                            adapter.notifyDataSetChanged();
                            buttom_ll.setVisibility(View.VISIBLE);
                        }else {
                            buttom_ll.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                        // Stops the pull indicator and hides the empty layout once a 200 reply is
                        // handled, whether or not it had goods.
                        listView.onRefreshComplete();
                        lay_empty.setVisibility(View.GONE);
                    }else {
                        // For a non-200 code the server's message is read from data.error and
                        // shown as a toast.
                        lay_empty.setVisibility(View.GONE);
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");
                        ToastUtils.showShortToast(d);
                    }
                }catch (JSONException e){
                    // Any parse failure hides the empty layout and shows the exception text.
                    lay_empty.setVisibility(View.GONE);
                    ToastUtils.showShortToast(e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The library may pass a null exception; the plain message is shown then.
                if (error != null){
                    ToastUtils.showShortToast(error.getMessage());
                }else {
                    ToastUtils.showShortToast(msg);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.order_detail_complete_tv://完成
                // Collects one entry per scored item.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0;i < listData.size();i++){
                    // Items with a null or empty score are skipped. Example: three goods with two
                    // scored give an array of two entries.
                    if (listData.get(i).getFen() != null && listData.get(i).getFen().length() > 0 ){
                        // Each entry is a Map holding the item id, text, images, score and this
                        // order's id; JsonUtil.toJson turns the whole array into text.
                        Map<String,Object> jsonObject = new HashMap<>();
                        jsonObject.put("wareId",listData.get(i).getId());
                        jsonObject.put("content",listData.get(i).getDetail());
                        jsonObject.put("orderId",orderId);
                        jsonObject.put("imgs",listData.get(i).getImgs());
                        jsonObject.put("score",listData.get(i).getFen());
                        jsonArray.put(jsonObject);
                    }
                }
                // When no item has a score a toast asks the user to finish the evaluation, and no
                // request is sent.
                if (jsonArray.length() >  0){
                    String da = JsonUtil.toJson(jsonArray);
                    Log.i("json",da);
                    sendData(da);
                }else {
                    ToastUtils.showShortToast("请完善评价信息");
                }

                break;
        }
    }
    /**
     * Sends the token and the JSON text as query-string parameters of a POST.
     */
    private void sendData(String json){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("json",json);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8999/web/cg/user/evaluateGoods.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)   {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");

                    if ("200".equals(code)) {
                        ToastUtils.showShortToast("评价成功");
                        // Announces the change with a broadcast whose action is "refresh", then
                        // closes this screen.
                        sendBroadcast(new Intent("refresh"));
                        finish();
                    }else {
                        // Non-200 replies carry the message in data.error, shown as a toast; the
                        // screen stays open so the user can try again.
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");
                        ToastUtils.showShortToast(d);
                    }
                }catch (JSONException e){
                    ToastUtils.showShortToast(e.getMessage());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error != null){
                    ToastUtils.showShortToast(error.getMessage());
                }else {
                    ToastUtils.showShortToast(msg);
                }
            }
        });
    }
}
