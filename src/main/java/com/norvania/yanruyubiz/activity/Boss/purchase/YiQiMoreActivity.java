/*
 * Lists the suppliers returned for the "id" extra and lets the user open one or toggle its
 * collected state. getSuppliers fetches the list with the app token, parses it into MoreEnty and
 * refills the shared list that Adapter_More displays. initDatas runs it from onCreate, again on
 * every onResume, and after each successful toggle. Tapping a row opens ProviderActivity with that
 * supplier's id and name. The adapter's More callback calls toggleCollection, and asks through
 * ShowNoticeDialog first when the item is already collected.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.purchase.Adapter_More;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.Boss.purchase.MoreEnty;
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

public class YiQiMoreActivity extends BaseActivity {

    Intent intent= new Intent();
    private ListView lv_list;
    private Adapter_More adapter_more;

    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    List<MoreEnty.DataEntity.SuppliersEntity> list = new ArrayList<>();

    /**
     * One HttpUtils serves both requests, and cache expiry is set to 0 before each send so that
     * GET replies are not reused from its cache.
     */
    HttpUtils httpUtils = new HttpUtils();
    CApplication app;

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
     * id comes from the launching intent and is sent with every getSuppliers request.
     */
    String id;
    String name;

    private void initView() {
        if(intent!=null){
            intent=getIntent();
            id=intent.getStringExtra("id");
        }
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("品牌专区");
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The adapter starts on the empty list; rows appear once getSuppliers fills it.
        adapter_more = new Adapter_More(this,list);
        lv_list.setAdapter(adapter_more);
        lv_list.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        lv_list.setDividerHeight(8);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(YiQiMoreActivity.this,ProviderActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("name",list.get(position).getName());
                startActivity(intent);
            }
        });
        adapter_more.setMore(new Adapter_More.More() {
            @Override
            public void more(final int position, int collected) {

                if (collected==0){
                    toggleCollection(position,list.get(position).getId());
                }else{
                    final ShowNoticeDialog dialog=new ShowNoticeDialog(YiQiMoreActivity.this,"确定要取消收藏吗？");
                    dialog.setClick(new ShowNoticeDialog.Click() {
                        @Override
                        public void ok() {
                            dialog.closeDialog();
                            // position is captured when the dialog opens, but list.get(position)
                            // is only read when ok is pressed.
                            toggleCollection(position,list.get(position).getId());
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
     * Sends the token, the id when it is not empty, and type "5"; position is not part of the
     * request. On code "200" it reloads the list through initDatas and calls app.setTab(10000);
     * any other code shows the error text from data.error.
     */
    public void toggleCollection(final int position, String id){

        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        // A null or empty id leaves the parameter out rather than sending an empty value.
        if(id!=null&&!id.equals("")&&id.length()>0){
            params.addQueryStringParameter("id",id);
        }
        params.addQueryStringParameter("type","5");
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.server.example:8999/web/setCollection.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    if(code.equals("200")){
                        initDatas();
                        app.setTab(10000);
                    }else{
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String error=object1.getString("error");
                        showShortToast(error);
                    }
                }catch (Exception e){
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initDatas() {

        // Offline, no request is sent and the current list stays as it is.
        if (SystemTool.checkNet(this)) {
            getSuppliers();
        }else{
            showShortToast("请检查网络");
        }
    }


    /**
     * Requests the suppliers for this screen's id. On code "200" the list is cleared and refilled
     * from data.suppliers through JsonUtil, then the adapter is notified. If parsing throws after
     * clear, the list stays empty without a notify until the next refresh.
     */
    public void getSuppliers(){

        RequestParams params=new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("token",app.getToken());
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.server.example:8999/web/purchaseSupplierType.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    String code=object.getString("code");
                    if(code.equals("200")){
                        list.clear();
                        MoreEnty moreEnty= JsonUtil.fromJson(s, MoreEnty.class);
                        list.addAll(moreEnty.getData().getSuppliers());
                        adapter_more.notifyDataSetChanged();
                    }else{
                        // Error replies carry a JSON object under data whose error field is shown
                        // as a toast.
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String error=object1.getString("error");
                        showShortToast(error);
                    }
                }catch (Exception e){
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }



}
