/*
 * Shows the turnover list for the logged-in user and toggles an empty-state layout around the
 * request. initView binds StoreTurnoverAdapter to turnovers with light-grey dividers. initDatas
 * then calls getTurnover at once, which sends the token and type from the application object to
 * achievements.do. Parsed entries of data.list go into turnoverList, are appended to turnovers,
 * and the adapter is notified. ll_empty is hidden when rows exist. It is shown with error type 3
 * on an empty result, a non-200 code, a parse error or a request failure.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StoreTurnoverAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Turnover;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

/**
 * 门店营业额
 */
public class StoreTurnoverActivity extends BaseActivity {

    private MListView lv_list;
    private EmptyLayout ll_empty;
    StoreTurnoverAdapter adapter;
    HttpUtils http = new HttpUtils();
    /**
     * Collects each reply's parsed rows; nothing in this class clears it.
     */
    List<Turnover> turnoverList = new ArrayList<>();
    /**
     * Backing list of the adapter, filled only by appending turnoverList.
     */
    List<Turnover> turnovers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_storeturnover);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText("门店营业额");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.home_title));
        lv_list = (MListView) findViewById(R.id.lv_list);
        adapter = new StoreTurnoverAdapter(StoreTurnoverActivity.this, turnovers);
        lv_list.setAdapter(adapter);

        lv_list.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        // setDividerHeight takes pixels, so the gap between rows is 10 px whatever the screen
        // density.
        lv_list.setDividerHeight(10);

        ll_empty = (EmptyLayout) findViewById(R.id.ll_empty);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // Loads straight away on creation, with no network check before the request.
        getTurnover();
    }

    View.OnClickListener listener = new View.OnClickListener() {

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

    public void getTurnover() {
        RequestParams params = new RequestParams();
        // cApplication is not declared in this class, so it comes from BaseActivity; both the
        // token and the type are read from it.
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", cApplication.getType());
        // An expiry of 0 keeps HttpUtils from serving this GET from its cache.
        http.configCurrentHttpCacheExpiry(0);
        ll_empty.isLoading();
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/user/achievements.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String list = obj.getString("list");
                                // data.list is read as a string and parsed again, so it must hold
                                // a JSON array.
                                JSONArray array = new JSONArray(list);
                                for (int i = 0; i < array.length(); i++) {
                                    Turnover pData = JsonUtil.fromJson(array.getString(i),
                                            Turnover.class);
                                    turnoverList.add(pData);
                                }

                                // Three cases. New rows are appended and the overlay hidden. With
                                // no new rows but earlier rows still in turnovers, the overlay is
                                // also hidden. Otherwise the overlay shows error type 3; for
                                // example, a first reply with 0 entries leaves both lists empty
                                // and shows it.
                                if(turnoverList!=null&&turnoverList.size()>0){
                                    turnovers.addAll(turnoverList);
                                    ll_empty.setVisibility(View.GONE);
                                }else if(turnovers!=null&&turnovers.size()>0){
                                        ll_empty.setVisibility(View.GONE);
                                    }else{
                                    ll_empty.setVisibility(View.VISIBLE);
                                    ll_empty.setErrorType(3);
                                }

                                // Notified on every code 200 reply, even when no rows were added.
                                adapter.notifyDataSetChanged();
                            }else{
                                // For any other code the message is read from data.error. If that
                                // lookup throws, the catch below still shows the overlay.
                                String data = jsonObject.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String msg = obj.getString("error");
                                showShortToast(msg);
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_empty.setErrorType(3);
                            }
                        } catch (JSONException e) {
                            // Covers both branches: malformed JSON or a missing key shows the
                            // exception's message and the error-type-3 overlay.
                            showShortToast(e.getMessage());
                            ll_empty.setVisibility(View.VISIBLE);
                            ll_empty.setErrorType(3);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The exception's message is preferred; msg is the fallback when no
                        // exception object is given.
                        if (null != error) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                        // Shown even when turnovers still holds rows from an earlier reply, which
                        // the adapter keeps.
                        ll_empty.setVisibility(View.VISIBLE);
                        ll_empty.setErrorType(3);
                    }
                });
    }
}
