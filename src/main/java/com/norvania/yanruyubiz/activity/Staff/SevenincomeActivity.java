/*
 * Shows the staff member's income for the last seven days. onCreate sets up the title bar and the
 * list, then initDatas checks the connection and sends one GET with the app token. The response
 * callback fills three summary TextViews and appends rows to listEntities, which the adapter
 * renders. initView must run before initDatas, because the callback writes into the views and the
 * list that initView creates.
 */
package com.norvania.yanruyubiz.activity.Staff;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.SevenincomeAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.SevenIncomeEnty;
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
 * 近七天收入
 */

public class SevenincomeActivity extends BaseActivity {
    private MListView ml_data;
    private TextView txt_data;
    private TextView txt_ndata;
    private TextView txt_name;//提成金额
    /**
     * The adapter holds this same list instance, so the callback appends to it and then notifies
     * the adapter. Replacing the list with a new instance would leave the adapter drawing the old
     * one.
     */
    List<SevenIncomeEnty.DataEntity.ListEntity> listEntities;
    SevenincomeAdapter adapter;
    HttpUtils httpUtils=new HttpUtils();
    CApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevenincome);
        app=(CApplication)getApplication();
        initView();
        initEvents();
        initDatas();
    }
    private void initView() {
        // Created before the adapter below so that the adapter receives this exact instance.
        listEntities =new ArrayList<>();
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("近7天收入");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ml_data=(MListView) findViewById(R.id.ml_data);
        adapter=new SevenincomeAdapter(this, listEntities);
        ml_data.setAdapter(adapter);
        ml_data.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ml_data.setDividerHeight(0);
        txt_ndata=(TextView) findViewById(R.id.txt_ndata);
        txt_name=(TextView)findViewById(R.id.txt_name);
        txt_data=(TextView)findViewById(R.id.txt_data);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void initDatas() {
        // When offline, only a toast appears and no request is sent, so the summary views keep
        // whatever the layout gives them.
        boolean b=SystemTool.checkNet(this);
        if (b){
            getStaffincome();
        }else {
            showShortToast("请检查网络");
        }
    }
    public void getStaffincome(){
        RequestParams params=new RequestParams();
        // The session token from CApplication is the only query parameter; the server works out
        // the staff member from it.
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/staffIncome.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String r=responseInfo.result;
                try {
                    JSONObject object=new JSONObject(r);
                    // JSONObject.getString turns a numeric code into text, so both "code":200 and
                    // "code":"200" take the success branch.
                    if (object.getString("code").equals("200")){
                        // The whole body is parsed a second time into the typed entity. The
                        // JSONObject above is used only for the code and error checks.
                        SevenIncomeEnty enty = JsonUtil.fromJson(r,SevenIncomeEnty.class);
                        // Each field is checked for null on its own, so a partial payload updates
                        // only the views whose values are present.
                        if (enty.getData()!=null){
                            if(enty.getData().getCommissionAll()!=null){
                                txt_ndata.setText(enty.getData().getCommissionAll());
                            }
                            if (enty.getData().getCommission()!=null){
                                txt_name.setText("提成："+enty.getData().getCommission());
                            }
                            if (enty.getData().getCountAll()!=null){
                                txt_data.setText(enty.getData().getCountAll());
                            }
                            // Rows are appended rather than replacing the list. getStaffincome
                            // runs once, from initDatas, so rows are not duplicated.
                            if (enty.getData().getList()!=null&&enty.getData().getList().size()>0){
                                listEntities.addAll(enty.getData().getList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        // Error responses are expected to carry an "error" key inside "data". If
                        // either key is missing, the JSONException falls into the catch below and
                        // its message is toasted instead.
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String  d=object1.getString("error");
                        showShortToast(d);
                    }
                } catch (Exception e) {
                    // Catches any parse error, missing key or null access in the handling above,
                    // and shows the exception message as a toast.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

}
