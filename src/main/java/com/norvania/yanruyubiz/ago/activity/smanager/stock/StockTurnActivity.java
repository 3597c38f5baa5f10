/*
 * Lists the in/out stock records for one item, filtered by three radio tabs with a cursor image
 * under them. The item id comes from the "id" extra and defaults to "0". Choosing a tab sets type
 * to "0", "1" or "2" and triggers a GET that sends the token, type and id. The reply's records
 * array replaces listData, which the adapter shares, and notifyDataSetChanged redraws it. The
 * first request runs in initDatas with type "0", before any tab is touched.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.stock;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.stock.StockInOutAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockInOutData;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockTurnActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rg;
    private RadioButton tab1, tab2, tab3, tab4;
    private ImageView cursor;
    /**
     * One third of the screen width in pixels, set in initTabs.
     */
    private int tabWidth;
    /**
     * The distance the cursor moves per tab. It equals tabWidth, so the cursor for tab index n
     * sits at n * tabWidth.
     */
    private int offset;
    /**
     * Holds 0, 1 or 2 and is kept in step with type by the tab listener.
     */
    private int currIndex; // 当前页卡编号
    private MListView listView;
    private StockInOutAdapter adapter;
    HttpUtils http = new HttpUtils();
    private List<StockInOutData> listData = new ArrayList<StockInOutData>();

    HttpUtils utils=new HttpUtils();
    /**
     * This default is sent when no "id" extra is given.
     */
    private String id="0";
    /**
     * The record filter sent to the server. It stays "0" until another tab is chosen.
     */
    private String type="0";
    CApplication app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_in_out_activity);

        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("出/入库记录");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        listView = (MListView) findViewById(R.id.stock_in_out_list);
        adapter = new StockInOutAdapter(listData, this);
        listView.setAdapter(adapter);
        initTabs();
    }

    private void initTabs() {
        tab1 = (RadioButton) findViewById(R.id.comm_tab1);
        tab2 = (RadioButton) findViewById(R.id.comm_tab2);
        tab3 = (RadioButton) findViewById(R.id.comm_tab3);
        rg = (RadioGroup) findViewById(R.id.common_title_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids fall through to default, which leaves currIndex and type unchanged
                // but still resends the request and replays the cursor animation.
                switch (checkedId) {
                    case R.id.comm_tab1:
                        currIndex = 0;
                        type="0";
                        break;
                    case R.id.comm_tab2:
                        currIndex = 1;
                        type="1";
                        break;
                    case R.id.comm_tab3:
                        currIndex = 2;
                        type="2";
                        break;
                    default:
                        break;
                }
                sendRequest();
                // From and to X are the same, so the cursor jumps to the tab position rather than
                // sliding, and setFillAfter keeps it there after the 300 ms run. On a
                // 1080-pixel-wide screen offset is 360, so choosing tab3 (index 2) places it at
                // 720.
                Animation animation = new TranslateAnimation(offset * currIndex, offset * currIndex, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        });
        // Assigned after the listener is set but before any user tap can fire it, so cursor is
        // already set inside onCheckedChanged.
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // This is integer division: for example 1080 / 3 = 360, and any remainder of up to 2
        // pixels is dropped.
        tabWidth = screenW / 3;
        Log.e("tab宽度", tabWidth + "");
        offset = tabWidth;
        Matrix matrix = new Matrix();
        // Shifts the drawn cursor image right by one tab width inside its own ImageView. The tab
        // animations then move the whole view on top of this shift.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    protected void initDatas() {
        // getStringExtra is called twice and returns the same value both times, so id keeps "0"
        // when the extra is absent.
        if (getIntent().getStringExtra("id") != null)
            id = getIntent().getStringExtra("id");

        if (SystemTool.checkNet(this))
            sendRequest();
        else
            ToastUtils.showShortToast("请检查网络");
    }

    private void sendRequest() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("u","1");
        // A zero cache expiry makes switching back to a tab fetch its records again instead of
        // reusing a cached GET reply.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/selectBrandWareRecord.do", params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result=responseInfo.result;
                    JSONObject jo = new JSONObject(result);
                    String code = jo.getString("code");
                    if ("200".equals(code)) {
                        String data=jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        JSONArray ja = jo2.getJSONArray("records");
                        // The list is cleared right before refilling, so an empty records array
                        // shows an empty list. Unlike the search screen, no toast is shown in that
                        // case.
                        listData.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            StockInOutData stockInOutData = JsonUtil.fromJson(ja.getString(i), StockInOutData.class);
                            listData.add(stockInOutData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        String data=jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String error=jo2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    // A missing records key throws before the clear. The previous tab's records
                    // then stay on screen while the toast shows the parser message.
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null)
                    ToastUtils.showShortToast(e.getMessage());
                else
                    ToastUtils.showShortToast(s);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
