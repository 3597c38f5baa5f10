/*
 * Lists the suppliers of one category, given by the id extra, and lets the user open a supplier or
 * change whether it is collected. getCollec fetches the suppliers, refills list in place and
 * notifies the Adapter_More built in initView, which shares that list. It runs from onCreate and
 * again from every onResume. The adapter's More callback leads to getColl, which sends the
 * collection request and, on success, calls initDatas so the list is fetched again with its new
 * state. Server errors are shown as toasts.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.ProviderActivity;
import com.norvania.yanruyubiz.adapter.purchase.Adapter_More;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.ago.entity.boss.pruchase.privilege.MoreEnty;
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

public class YiQiMoreActivity  extends BaseActivity{
    /**
     * Starts non-null, so initView always replaces it with the launching intent.
     */
    Intent intent=new Intent();
    CApplication app;
    private Adapter_More adapter_more;
    private ListView lv_list;
    String id,name;
    /**
     * Shared by getColl and getCollec; each sets its cache expiry to 0 before sending, so repeated
     * GETs are not answered from a cache.
     */
    HttpUtils httpUtils = new HttpUtils();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        app= (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }
    /**
     * The id extra is the category id that getCollec sends.
     */
    private void initView() {
        if (intent != null){
            intent=getIntent();
            id=intent.getStringExtra("id");
        }
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("品牌专区");
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        lv_list= (ListView) findViewById(R.id.lv_list);
        // The adapter holds the same list object that getCollec clears and refills, so list must
        // be changed in place and never reassigned. It is already non-null here because field
        // initializers run before onCreate, even though the field is declared further down.
        adapter_more=new Adapter_More(this,list);
        lv_list.setAdapter(adapter_more);
        lv_list.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        lv_list.setDividerHeight(8);
        // Position i indexes list directly, so the id and name passed to ProviderActivity belong
        // to the tapped row.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(YiQiMoreActivity.this,ProviderActivity.class);
                intent.putExtra("id",list.get(i).getId());
                intent.putExtra("name",list.get(i).getName());
                startActivity(intent);
            }
        });

        // p is the row and colls its collection state as the adapter reports it. A value of 0
        // sends the request at once; any other value first asks the user to confirm cancelling the
        // collection.
        adapter_more.setMore(new Adapter_More.More() {
            @Override
            public void more(final int p, int colls) {
                if (colls==0){
                    getColl(p,list.get(p).getId());
                }else{
                    final ShowNoticeDialog dialog=new ShowNoticeDialog(YiQiMoreActivity.this,"确定要取消收藏吗？");
                    // ok closes the dialog and then sends the same request as the colls == 0
                    // branch; cancel only closes it, so nothing changes.
                    dialog.setClick(new ShowNoticeDialog.Click() {
                        @Override
                        public void ok() {
                            dialog.closeDialog();
                            getColl(p,list.get(p).getId());
                        }

                        @Override
                        public void cancel() {
                            dialog.closeDialog();
                        }
                    });
                }
            }
        });
    }
     /**
      * Sends token, supplier id and type 5 as query parameters; both branches of the More callback
      * send this same request.
      */
     public  void getColl(final int position, String ids){
         RequestParams params=new RequestParams();
         params.addQueryStringParameter("token",app.getToken());
         // A null or empty id is left out of the query rather than sent as an empty value.
         if (ids!=null&&!ids.equals("")&&ids.length()>0){
             params.addQueryStringParameter("id",ids);
         }
         params.addQueryStringParameter("type","5");
         httpUtils.configDefaultHttpCacheExpiry(0);
         httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/setCollection.do",
                 params, new RequestCallBack<String>() {
                     @Override
                     public void onSuccess(ResponseInfo<String> responseInfo) {
                         String result = responseInfo.result;
                         try {
                             JSONObject jsonObject=new JSONObject(result);
                             // On code 200 the whole list is fetched again, so each row's
                             // collection state comes from the server rather than being flipped
                             // locally.
                             if (jsonObject.getString("code").equals("200")){
                                 initDatas();
                                 app.setTab(10000);
                             }else {
                                 // On any other code, data must be a JSON string holding an error
                                 // field. If it can't be parsed, the catch below shows the
                                 // exception message instead.
                                 String data = jsonObject.getString("data");
                                 JSONObject jsonObject1=new JSONObject(data);
                                 String error = jsonObject1.getString("error");
                                 ToastUtils.showShortToast(error);
                             }
                         } catch (Exception e) {
                             ToastUtils.showShortToast(e.getMessage());
                         }
                     }
                     @Override
                     public void onFailure(HttpException e, String s) {

                     }
                 });
     }

    @Override
    public void onResume() {
        // With the call in onCreate, the first display sends two list requests; each later return
        // to this screen refreshes the list once.
        super.onResume();
        initDatas();
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }
    protected void initDatas() {
        // Offline, no request is made and the list keeps what it last showed.
        if (SystemTool.checkNet(this)){
            getCollec();
        }else {
            ToastUtils.showShortToast("请检查网络");
        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };
    List<MoreEnty.DataEntity.SuppliersEntity> list=new ArrayList<>();
    /**
     * Fetches the suppliers of category id with the user's token.
     */
    public void getCollec(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("token",app.getToken());
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/purchaseSupplierType.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")){
                                // Clearing first makes the response replace the rows rather than
                                // add to them. It happens only on code 200, so a failed response
                                // leaves the old rows visible.
                                list.clear();
                                MoreEnty entity = JsonUtil.fromJson(result, MoreEnty.class);
                                list.addAll(entity.getData().getSuppliers());
                                adapter_more.notifyDataSetChanged();
                            }else {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1=new JSONObject(data);
                                String error = jsonObject1.getString("error");
                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }



}
