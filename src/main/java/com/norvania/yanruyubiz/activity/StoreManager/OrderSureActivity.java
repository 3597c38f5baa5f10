/*
 * Shows the purchase-confirmation screen and submits the purchase. On creation it reads the "ids"
 * extra, then createorder fetches the store's name, address and image together with the goods rows
 * and fills the shared list that the adapter displays. When the user confirms in a notice dialog,
 * the quantities of those rows are joined into one string and order sends them together with the
 * same ids. A success response opens SubmitSucceed. Every failure path ends in a short toast or a
 * printed stack trace.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.OrderSureAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.OSEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 */


public class OrderSureActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Value of the "ids" intent extra, set in initDatas. It is sent unchanged as wareIds by both
     * createorder and order, so the lookup and the submit always refer to the same goods.
     */
    private String cid;
    private TextView tv_name,tv_address;
    private HttpUtils http = new HttpUtils();
    private CApplication app;
    private MListView lv_list;
    private ImageView iv_ordersure,img_head;
    OrderSureAdapter adapter;
    /**
     * Public static handle to the most recently created instance of this screen, assigned in
     * onCreate.
     */
    public static OrderSureActivity finish;
    /**
     * Rows shared by reference with OrderSureAdapter. createorder fills this list, and ok() reads
     * it to build the nums parameter.
     */
    List<OSEnty.DataEntity.ListEntity> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaseordersure);
        appManager.addActivity(this);
        finish = this;
        app= (CApplication) getApplication();
        // initEvents must run before initViews: it assigns iv_ordersure, which initViews then
        // gives a click listener, so swapping the two calls would throw a NullPointerException.
        initEvents();
        initViews();
        initDatas();
    }

    @Override
    protected void initEvents() {
        iv_ordersure = (ImageView) findViewById(R.id.iv_ordersure);
        img_head = (ImageView) findViewById(R.id.img_head);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("确认订单");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        lv_list = (MListView) findViewById(R.id.ml_order);
        adapter=new OrderSureAdapter(this,list);
        lv_list.setAdapter(adapter);
    }

    private void initViews() {
        iv_ordersure.setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // cid must be set before createorder runs, since the request reads it as wareIds.
        cid = getIntent().getStringExtra("ids");

        // Without a network the screen only shows a toast and keeps its layout defaults. Nothing
        // retries, because initDatas runs only from onCreate.
        if (SystemTool.checkNet(this)){
            createorder();
        }else{
            showShortToast("请检查网络");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_ordersure:
                // Purchasing happens only in the dialog's ok() callback; cancel just closes the
                // dialog.
                final ShowNoticeDialog dialog = new ShowNoticeDialog(OrderSureActivity.this, "确定采购？");
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        // Builds a comma-joined list of quantities in list order. For example,
                        // rows with quantities "2" and "5" give "2,5". An empty list leaves "".
                        String cnum="";
                        for (int i=0;i<list.size();i++){
                            if (cnum.equals("")){
                                cnum=list.get(i).getQuantity();
                            }else {
                                cnum=cnum+","+list.get(i).getQuantity();}
                        }
                        // order sends these quantities as nums beside cid as wareIds, so the
                        // quantity order follows the row order returned by createorder.
                        order(cnum);

                    }
                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
                break;
        }
    }
    //获取门店地址和待采购商品
    private void createorder() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("wareIds", cid);
        // Expiry 0 stops xUtils from answering this GET from its response cache, so each call
        // reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/user/selecetStoreAddress.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s=responseInfo.result;
                    JSONObject o= new JSONObject(s);
                    String code=o.getString("code");
                    // JSONObject.getString turns a numeric code into text, so both 200 and "200"
                    // take the success branch.
                    if ("200".equals(code)){
                        OSEnty enty = JsonUtil.fromJson(s,OSEnty.class);
                        // The header fields and the rows are filled only when both data and
                        // data.order are present; otherwise the screen stays empty without a
                        // message.
                        if(enty.getData()!=null&&enty.getData().getOrder()!=null) {
                            // A field is written only when it is non-empty, so layout defaults
                            // stay for missing values. The same rule applies to the address and
                            // the image URL below.
                            if(enty.getData().getOrder().getNAME()!=null&&enty.getData().getOrder().getNAME().length()>0) {
                                tv_name.setText(enty.getData().getOrder().getNAME());
                            }
                            if(enty.getData().getOrder().getAddress()!=null&&enty.getData().getOrder().getAddress().length()>0) {
                                tv_address.setText(enty.getData().getOrder().getAddress());
                            }
                            if(enty.getData().getOrder().getStoreUrl()!=null&&enty.getData().getOrder().getStoreUrl().length()>0) {
                                Glide.with(OrderSureActivity.this).load(enty.getData().getOrder().getStoreUrl())
                                        .placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                            }
                            // Rows are appended, not replaced; this is enough because createorder
                            // runs only once per screen, from onCreate.
                            list.addAll(enty.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // On a non-200 code, "data" holds a JSON object text whose "error" field
                        // is shown. If either key is missing, the JSONException is only printed.
                        String data=o.getString("data");
                        JSONObject o2= new JSONObject(data);
                        String error=o2.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Prefers the exception message and falls back to the response text s when no
                // exception object is passed.
                if (e != null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
            }
        });
    }
    //采购提交订单
    private void order(String cnum) {
        RequestParams params= new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("wareIds",cid);
        // nums is the comma-joined quantity string built in ok().
        params.addQueryStringParameter("nums",cnum);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://server.example:8999/web/user/addPurchaseOrder.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject o= new JSONObject(s);
                    String code=o.getString("code");
                    if ("200".equals(code)){
                        // A success opens SubmitSucceed without finishing this screen.
                        startActivity(new Intent(OrderSureActivity.this,SubmitSucceed.class));
                    }else{
                        String data=o.getString("data");
                        JSONObject o2= new JSONObject(data);
                        String error=o2.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null){
                    showShortToast(e.getMessage());
                }else {
                    showShortToast(s);
                }
            }
        } );
    }
}
