/*
 * Shows the store's beauticians in a list and opens StaffFundefinedActivity for the one tapped. On
 * creation the view setup binds an adapter to listEntities. If SystemTool.checkNet reports a
 * connection, a token-authenticated GET then fetches the list. The response replaces the list
 * contents in place and notifies the adapter. Item taps read the same list by position.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.paiban;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.StaffFundefinedActivity;
import com.norvania.yanruyubiz.adapter.StoreManager.StaffManAdapter;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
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

public class KaoqinActivity extends BaseActivity {
    MListView ml_kaoqin;
    CApplication app;
    StaffManAdapter adapter;
    /**
     * Shared with the adapter by reference, so it must be changed in place (clear/addAll) rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    List<BeauticionListEnty.DataEntity.BeauticiansEntity> listEntities = new ArrayList<>();
    HttpUtils utils = new HttpUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ago_kaoqin);
        app= (CApplication) getApplication();
        initView();
        initData();
    }

    private void initView() {
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("考勤");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

        ml_kaoqin = (MListView) findViewById(R.id.ml_kaoqin);

        // The adapter starts empty and fills only after the network response arrives and
        // notifyDataSetChanged is called.
        adapter = new StaffManAdapter(this,listEntities);
        ml_kaoqin.setAdapter(adapter);
        ml_kaoqin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(KaoqinActivity.this,StaffFundefinedActivity.class);
                // The click position indexes listEntities directly; this matches the displayed row
                // because the adapter is backed by the same list.
                intent.putExtra("bId",listEntities.get(i).getBeauticianId());
                intent.putExtra("name",listEntities.get(i).getBeauticianName());
                startActivity(intent);
            }
        });
    }
    private void initData() {
        // When checkNet reports no connection, no request is made and the list stays empty until
        // the activity is opened again.
        if (SystemTool.checkNet(this)) {
            getBrankStore();
        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    KaoqinActivity.this.finish();
                    break;
            }
        }
    };
    private void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        // An expiry of 0 stops xUtils from answering this GET from its cache, so the list is
        // fetched fresh each time.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,"http://www.example-host.example:8999/web/selectStoreBeauticians.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String datass = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(datass);
                    if (object.getString("code").equals("200")) {
                        // The old entries are cleared only after code "200" is confirmed, so an
                        // error response leaves any current rows in place.
                        listEntities.clear();
                        // The whole response body is parsed again into the entity type, and
                        // data.beauticians provides the new rows.
                        BeauticionListEnty beauticionListEnty = JsonUtil.fromJson(datass,BeauticionListEnty.class);
                        listEntities.addAll(beauticionListEnty.getData().getBeauticians());
                        adapter.notifyDataSetChanged();
                    }else {
                        // For codes other than "200", the toast shows the data.error field.
                        String data =object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String error = object2.getString("error");
                        Toast.makeText(KaoqinActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            // A network failure is handled silently: no message appears and the list keeps its
            // current contents.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
