/*
 * Shows a seven-day statistic named by the "type" extra. initDatas turns that label into the
 * server code stype and sets the title and total label. getData then requests the week's figures
 * with the token and stype, and its success callback stores a brand total in bdata and appends
 * parsed BStore rows to bStoreList. setData then shows the total and refreshes the adapter, which
 * was built over that same list in initDatas.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StoreDataAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.BStore;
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

public class StoreDataActivity extends BaseActivity {

    HttpUtils httpUtils = new HttpUtils();

    private MScrollView msData;
    private MListView mlData;

    private View icdTitle;
    private TextView txtName;
    private TextView txtData;
    private TextView txtDname;
    private TextView txtNdata;

    private String type;
    private String stype;
    /**
     * Brand-wide total read from data.brand and written to txtNdata by setData; null until a
     * successful response.
     */
    String bdata;

    StoreDataAdapter storeDataAdapter;
    /**
     * Shared row list: handed to the adapter and appended to by each successful response, never
     * cleared.
     */
    private List<BStore> bStoreList = new ArrayList<BStore>();
    private List<BStore> bStores = new ArrayList<BStore>();
    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        txtName = (TextView) findViewById(R.id.txt_name);
        txtData = (TextView) findViewById(R.id.txt_data);
        msData = (MScrollView) findViewById(R.id.ms_data);
        mlData = (MListView) findViewById(R.id.ml_data);
        txtDname = (TextView) findViewById(R.id.txt_dname);
        txtNdata = (TextView) findViewById(R.id.txt_ndata);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_data);
        // Binds views before initDatas, which writes to the title, txtData and txtDname through
        // these fields.
        assignViews();
        initDatas();
        initEvents();
    }

    View.OnClickListener listener = new View.OnClickListener() {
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
    protected void initEvents() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.icd_title).findViewById(R.id.ll_back);
        ll_back.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // Without extras no request goes out, and the adapter is still created, empty and with a
        // null stype.
        if (bundle != null) {
            type = bundle.getString("type");
            ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("近7天" + type);
            txtData.setText(type);
            // Map the chosen statistic to the server's type code
            if ("耗卡".equals(type)) {
                stype = "2";
                txtDname.setText("总耗卡:");
            } else if ("服务人次".equals(type)) {
                stype = "1";
                txtDname.setText("总服务人次:");
            } else if ("新客人次".equals(type)) {
                stype = "3";
                txtDname.setText("总新客人次:");
            } else if ("收入".equals(type)) {
                stype = "0";
                txtDname.setText("总收入:");
            }
            // Runs for any bundle, even when type matched no branch and stype is null. Example:
            // "耗卡" gives stype "2", title "近7天耗卡" and label "总耗卡:".
            getData();
        }
        // The request completes asynchronously, so this adapter is in place before the callback's
        // setData calls notifyDataSetChanged on it.
        storeDataAdapter = new StoreDataAdapter(StoreDataActivity.this, bStoreList, stype);
        mlData.setAdapter(storeDataAdapter);
    }

    public void getData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", stype);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/homebiz_week.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String res = responseInfo.result;
                    JSONObject object = new JSONObject(res);
                    String code = object.getString("code");
                    // Replies whose code is not "200" are dropped silently.
                    if ("200".equals(code)) {
                        // The nested data object comes back as JSON text and is parsed again; a
                        // missing "brand" or "list" key throws into the catch, skipping setData.
                        String data = object.getString("data");
                        JSONObject jobect = new JSONObject(data);
                        bdata = jobect.getString("brand");
                        String list = jobect.getString("list");
                        JSONArray array = new JSONArray(list);

                        for (int i = 0; i < array.length(); i++) {
                            BStore bStore = JsonUtil.fromJson(array.getString(i), BStore.class);
                            bStoreList.add(bStore);
                        }
                        setData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the exception's message when there is one, otherwise msg.
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    public void setData() {
        // Rows are copied into bStores only when present; the total text and the adapter refresh
        // happen either way.
        if (bStoreList != null && bStoreList.size() > 0) {
            bStores.addAll(bStoreList);
        }
        txtNdata.setText(bdata);
        storeDataAdapter.notifyDataSetChanged();
    }
}
