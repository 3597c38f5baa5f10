/*
 * Shows the current target-progress list and gives access to setting a target. On start, after a
 * network check, getTarget requests the progress list with type "1". It appends the returned items
 * to listEntities, the list TargetAdapter was built on, and then notifies the adapter. The
 * right-hand title button calls getSelect, which looks up the saved target: if one with a number
 * exists it only toasts that number, otherwise it opens Target1Activity to set one. Both requests
 * take the token from CApplication and toast the server's data.error message when the code is not
 * "200".
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.TargetAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.Target1Enty;
import com.norvania.yanruyubiz.entiy.Staff.TargetEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *     功能：目标进度
 */

public class Target_Activity extends BaseActivity {
     HttpUtils httpUtils=new HttpUtils();
     CApplication app;
     /**
      * Holds the last progress reply from getTarget. getSelect parses into its own local variable,
      * so it never changes this field.
      */
     TargetEnty enty;
    /**
     * Created in initView before the adapter and filled in getTarget, which then calls
     * notifyDataSetChanged so the list view redraws.
     */
    List<TargetEnty.DataEntity.ListEntity> listEntities;

    TargetAdapter adapter;
  private MListView lv_list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);
        app= (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // The list must exist before the TargetAdapter below is built from it.
        listEntities=new ArrayList<>();
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.ygfyg_mbjd_sheding);
        // The right-hand icon and its "设定" label are set up here. Taps on them are caught by the
        // ll_right area wired in initEvents.
        findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("目标进度");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("设定");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        lv_list= (MListView) findViewById(R.id.lv_list);
        adapter=new TargetAdapter(this,listEntities);
        lv_list.setAdapter(adapter);
        lv_list.setDividerHeight(0);
        lv_list.setOverScrollMode(lv_list.OVER_SCROLL_NEVER);

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        // Taps on the right area run getSelect, and the back area closes the screen.
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(Target_Activity.this)){
            getTarget();
        }else {
            showShortToast("请检查网络");
        }
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;

                case R.id.ll_right:
                    // Without a connection this tap does nothing and shows no toast, unlike
                    // initDatas.
                    if (SystemTool.checkNet(Target_Activity.this)) {
                        getSelect();
                    }
                    break;
            }
        }
    };

    public void getTarget(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/user/beauticiantarget.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try{
                    JSONObject object=new JSONObject(s);
                    if (object.getString("code").equals("200")){
                      enty=JsonUtil.fromJson(s,TargetEnty.class);
                        // Items are added only when data carries no error and has a list. The list
                        // is never cleared here, so every successful call appends to the rows
                        // already shown.
                        if (enty.getData().getError()==null&&enty.getData().getList()!=null){
                            listEntities.addAll(enty.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        String data=object.getString("data");
                        String d=new JSONObject(data).getString("error");
                        showShortToast(d);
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

    public void getSelect(){
        final RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        // Setting the expiry to 0 on the shared instance also affects any later getTarget call
        // made through it.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/user/chaxun.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        // This local enty shadows the field, so the progress reply kept by
                        // getTarget is left as it was.
                        Target1Enty enty=JsonUtil.fromJson(s,Target1Enty.class);
                        if (enty.getData()!=null&&!enty.getData().equals("")){
                            // There are three outcomes. A first target with a number only toasts
                            // that number, and a first target without a number does nothing. An
                            // empty target list, or no data at all, opens Target1Activity so a
                            // target can be set.
                            if (enty.getData().getTarget()!=null&&enty.getData().getTarget().size()>0){
                                if (enty.getData().getTarget().get(0).getTargetNum()!=null){
                                    showShortToast("您设定的目标是"+enty.getData().getTarget().get(0).getTargetNum());
                                }
                            }else {
                               startActivity(new Intent(Target_Activity.this,Target1Activity.class));
                            }
                        }else {
                            startActivity(new Intent(Target_Activity.this,Target1Activity.class));
                        }

                    } else {
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");
                        // A non-"200" code shows the error string that the server nests inside
                        // data.
                        showShortToast(d);
                    }
                } catch (Exception e) {
                    // A parse failure or a missing key shows the exception message instead.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

}
