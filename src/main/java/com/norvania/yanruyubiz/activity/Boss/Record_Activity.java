/*
 * Lists customers from the server for one of two categories, chosen by the "type" intent extra, in
 * a list inside a custom scroll view, and pages through them when the user reaches the scroll
 * view's edges. Every request goes through getRecord, which fills the per-response buffer
 * warnRecords; setRecord then appends that buffer to records, the list the adapter shows, and
 * re-arms the top and bottom flags. A border handler sends a request only when its flag is armed
 * and disarms it first, so each edge starts at most one load per response that brought items.
 * Reaching the top resets pageNum to 0 and clears records; reaching the bottom advances pageNum
 * and appends.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.RecordAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.WarnRecord;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Record_Activity extends BaseActivity {
    private MListView lv_list;
    private MScrollView ms_view;
    /**
     * Built over records, so changes must go into that list and be followed by
     * notifyDataSetChanged.
     */
    RecordAdapter adapter;
    /**
     * Comes from the intent extra; "0" and "1" pick the title, and the value is passed unchanged
     * to the adapter and to the server as the type parameter.
     */
    String type;
    Intent intent = new Intent();
    /**
     * Zero-based page index sent with every request; initDatas and onTop reset it, onBottom
     * advances it.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    HttpUtils http = new HttpUtils();
    /**
     * Holds only the items of the latest response; it is cleared at the start of every getRecord
     * call.
     */
    private List<WarnRecord> warnRecords = new ArrayList<WarnRecord>();
    /**
     * Everything shown so far, accumulated across pages.
     */
    private List<WarnRecord> records = new ArrayList<WarnRecord>();
    /**
     * Each flag is cleared by its own border handler and set again only when a response brings
     * items, so an empty or failed page stops further loads from that edge.
     */
    private boolean top = false;
    private boolean bottom = false;

    @Override
    public void onCreate(Bundle savedInstacenState) {
        super.onCreate(savedInstacenState);
        setContentView(R.layout.activity_record);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        // Any other type value leaves the title as it is in the layout.
        if (type.equals("0")) {

            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("近30天未消费客户");
        } else if (type.equals("1")) {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("近30天未到店客户");
        }
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        lv_list = (MListView) findViewById(R.id.lv_list);
        adapter = new RecordAdapter(this, records, type);
        lv_list.setAdapter(adapter);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ms_view = (MScrollView) findViewById(R.id.ms_view);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        ms_view.setOnBorderListener(Borderlistener);
    }

    MScrollView.OnBorderListener Borderlistener = new MScrollView.OnBorderListener() {
        @Override
        public void onTop() {
            // Example: after page 2 has loaded, scrolling to the top clears records, sets pageNum
            // to 0 and requests page 0 again.
            if (top) {
                top = false;
                if (records != null && records.size() > 0) {

                    // The displayed list is emptied before the request is sent, not when the
                    // response arrives.
                    records.clear();
                }
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", cApplication.getToken());
                params.addQueryStringParameter("type", type);
                pageNum = 0;
                params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
                params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
                getRecord(params);

            }
        }

        @Override
        public void onBottom() {
            if (bottom) {
                bottom = false;
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", cApplication.getToken());
                params.addQueryStringParameter("type", type);
                // Example: with pageSize 10, the first bottom load moves pageNum from 0 to 1 and
                // asks for page 1 of size 10; pageNum is not moved back if that request fails or
                // comes back empty.
                pageNum++;
                params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
                params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
                getRecord(params);

            }
        }
    };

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

    @Override
    protected void initDatas() {
        // The initial load builds the same request as onTop, but nothing needs clearing because
        // records starts empty.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", type);
        pageNum = 0;
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        getRecord(params);
    }

    public void getRecord(RequestParams params) {
        // Emptying the buffer before each request means setRecord sees only the items of the new
        // response.
        if (warnRecords != null && warnRecords.size() > 0) {
            warnRecords.clear();
        }
        http.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/selectCustomerNotStore.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            String result = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Expected shape: code plus data holding a customerNotStore array;
                            // each element is turned back into a string and mapped to WarnRecord.
                            // A non-200 code skips setRecord, so the flags stay disarmed.
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                JSONObject jsonData = new JSONObject(data);
                                String customerNotStore = jsonData.getString("customerNotStore");
                                JSONArray jsonArray = new JSONArray(customerNotStore);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    WarnRecord warnRecord = JsonUtil.fromJson(jsonArray.getString(i), WarnRecord.class);

                                    warnRecords.add(warnRecord);
                                }


                                setRecord();
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed; the user sees nothing and the flags
                            // stay as the border handler left them.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * With an empty buffer nothing is appended and the flags stay false, but the adapter is still
     * notified, which also shows a list that onTop has just cleared.
     */
    public void setRecord() {
        if (warnRecords != null && warnRecords.size() > 0) {
            records.addAll(warnRecords);
            top = true;
            bottom = true;

        } else {

            if (records != null && records.size() > 0) {

            }


        }
        adapter.notifyDataSetChanged();
    }
}
