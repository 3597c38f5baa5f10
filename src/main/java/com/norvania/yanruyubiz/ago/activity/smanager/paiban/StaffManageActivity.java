/*
 * Lists the store's beauticians and routes the manager to their schedules. On creation it binds
 * listEntities to a StaffManAdapter. When the network is available, getBrankStore fills that list
 * from the server. Tapping a row starts StaffFundefinedActivity with the beautician's id and name
 * as extras, and the pb_time button opens PbManageActivity.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.paiban;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.StaffFundefinedActivity;
import com.norvania.yanruyubiz.activity.StoreManager.PbManageActivity;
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

/**
 * 美容师班次管理
 */
public class StaffManageActivity extends BaseActivity {

    private LinearLayout ll_back, pb_time;
    StaffManAdapter adapter;
    CApplication app;
    HttpUtils utils = new HttpUtils();
    /**
     * Shared with the adapter and replaced in place on each successful load, so the adapter's
     * reference stays valid.
     */
    List<BeauticionListEnty.DataEntity.BeauticiansEntity> listEntities = new ArrayList<>();
    private MListView lv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starffmanage);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        lv_list = (MListView) findViewById(R.id.lv_list);
        pb_time = (LinearLayout) findViewById(R.id.pb_time);
        adapter = new StaffManAdapter(this, listEntities);
        lv_list.setAdapter(adapter);
    }

    protected void initEvents() {

        // Row clicks index listEntities directly by position; this matches the rows shown because
        // every change to the list is followed by notifyDataSetChanged.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(StaffManageActivity.this, StaffFundefinedActivity.class);
                // Keys bId and name; the receiving screen must read these exact keys.
                intent.putExtra("bId", listEntities.get(position).getBeauticianId());
                intent.putExtra("name", listEntities.get(position).getBeauticianName());
                startActivity(intent);
            }
        });

        ll_back.setOnClickListener(listener);
        pb_time.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.pb_time:
                    Intent intent = new Intent();
                    intent.setClass(StaffManageActivity.this, PbManageActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Without a network connection nothing is requested and the list stays empty.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            getBrankStore();
        }
    }

    /**
     * Requests the beauticians visible to the current session token. On code 200 the list is
     * cleared and refilled from data.beauticians. Otherwise data is parsed as a JSON string and
     * its error field is shown. Any parse error, including a missing field, is shown as a toast
     * with the exception message.
     */
    private void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());

        // Zero cache expiry makes each load ask the server again instead of reusing a cached
        // response.
        utils.configCurrentHttpCacheExpiry(0L);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/selectStoreBeauticians.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("code").equals("200")) {
                                listEntities.clear();
                                BeauticionListEnty fromJson = JsonUtil.fromJson(result, BeauticionListEnty.class);
                                listEntities.addAll(fromJson.getData().getBeauticians());
                                adapter.notifyDataSetChanged();
                            } else {
                                String str = object.getString("data");
                                JSONObject obj = new JSONObject(str);
                                String data = obj.getString("error");
                                Toast.makeText(StaffManageActivity.this, data, Toast.LENGTH_SHORT).show();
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
