/*
 * Searches goods by name and lists the matches. The search runs only when Enter is pressed down in
 * the search field with non-blank text and the network check passes. The text is then POSTed with
 * the app token, and the reply replaces the adapter's list. Tapping a row opens
 * StockGoodsDetailActivity with that row's id as "goodsId".
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.StockManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StockManageData;
import com.norvania.yanruyubiz.util.InputMethodUtil;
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

public class StockSearchActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_back;
    private EditText et_search;
    private HttpUtils http = new HttpUtils();
    private MListView listView;
    private StockManageAdapter adapter;

    private String searchContent;
    /**
     * This is the same list instance the adapter was built with, so it is only cleared and
     * refilled in place.
     */
    private List<StockManageData> listData = new ArrayList<StockManageData>();

    private CApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_search_layout);
        app = (CApplication) getApplication();

        initView();
        initEvents();
        initDatas();

    }

    private void initView() {
        ll_back = (LinearLayout)findViewById(R.id.stock_search_ll_back);
        et_search = (EditText)findViewById(R.id.stock_search_et);
        listView = (MListView)findViewById(R.id.stock_search_list);
        adapter = new StockManageAdapter(StockSearchActivity.this,listData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(this);
        et_search.setOnKeyListener(onKeyListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into listData, which holds exactly the rows the
                // adapter shows.
                startActivity(new Intent(StockSearchActivity.this,StockGoodsDetailActivity.class).putExtra
                        ("goodsId",listData.get(position).getId()));
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stock_search_ll_back:
                finish();
                // The keyboard is hidden after finish() is requested. The activity is still alive
                // at this point, so the call can still reach its window.
                InputMethodUtil.hideInput(StockSearchActivity.this);
                break;
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {// 对于回车键的处理
            // Only the key-down of Enter is handled. The matching key-up returns false and passes
            // on.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        getApplicationContext().INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // Whitespace-only input is ignored, but a non-blank query is sent
                        // untrimmed, e.g. " tea " is sent with its spaces.
                        if (et_search.getText().toString().trim().length() > 0) {

                            searchContent = et_search.getText().toString();
                            if (SystemTool.checkNet(getApplicationContext())) {
                                sendRequest(searchContent);
                            } else {
                                showShortToast("请检查网络");
                            }
                        }
                // Returning true consumes Enter, so the field does not also insert a line break.
                return true;
            }
            return false;
        }
    };


    private void sendRequest(String content) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("name", content);

        http.configCurrentHttpCacheExpiry(0);
        // Posts the token and the name query with cache expiry 0, so a repeated identical search
        // is not answered from the xUtils cache.
        http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8999/web/findBrandWare.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                           String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                JSONArray jsonArray = object1.getJSONArray("wares");
                                // The list is cleared before the array is checked, so a search
                                // with no matches empties the old results as well as showing the
                                // not-found toast.
                                listData.clear();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String data2 = jsonArray.getString(i);
                                        StockManageData manageData = JsonUtil.fromJson(data2, StockManageData.class);
                                        listData.add(manageData);
                                    }
                                }else {
                                    showShortToast("未找到该商品信息");
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String d = obj.getString("error");
                                showShortToast(d);
                            }
                        } catch (JSONException e1) {
                            showShortToast(e1.getMessage());
                        }
                    }

                    // On HTTP failure the exception message is shown when there is one, otherwise
                    // the raw failure text. The list is left unchanged.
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
}
