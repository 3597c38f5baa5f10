/*
 * Searches stock goods by name and lists the matches. Pressing Enter in the search box hides the
 * keyboard and checks the network, then sendRequest posts the text with the app token. The "wares"
 * array in the reply refills listData in place, and the adapter draws from that same list. Tapping
 * a row opens StockGoodsDetailActivity with that row's id. Nothing loads when the screen opens, so
 * the list stays empty until the first search.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.stock.StockManageAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockManageData;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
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

//搜索
public class StockSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private LinearLayout ll_back;
    /**
     * One client is kept and reused for every search.
     */
    private HttpUtils http = new HttpUtils();
    private CApplication app;
    private MListView listView;
    /**
     * Holds the last submitted text untrimmed, as typed, so leading or trailing spaces reach the
     * server.
     */
    private String searchContent;
    /**
     * The adapter is given this exact instance. It is cleared and refilled but never reassigned,
     * so notifyDataSetChanged always reflects it.
     */
    private List<StockManageData> listData = new ArrayList<>();
    private StockManageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView's findViewById calls, and app must be set before
        // any request reads its token.
        setContentView(R.layout.activity_stock_search_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {

        ll_back = (LinearLayout) findViewById(R.id.stock_search_ll_back);
        et_search = (EditText) findViewById(R.id.stock_search_et);
        listView = (MListView) findViewById(R.id.stock_search_list);
        // The adapter keeps a reference to listData rather than a snapshot, which is why the
        // request callback updates it in place.
        adapter = new StockManageAdapter(this, listData);
        listView.setAdapter(adapter);
    }

    protected void initEvents() {
        ll_back.setOnClickListener(this);
        et_search.setOnKeyListener(onKeyListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position indexes listData directly, so the tapped row and the id sent always
                // come from the same list the adapter shows.
                startActivity(new Intent(StockSearchActivity.this, StockGoodsDetailActivity.class)
                        .putExtra("goodsId", listData.get(position).getId()));
            }
        });
    }

    /**
     * Left empty, so no request is made on open.
     */
    protected void initDatas() {

    }

    //监听输入法医的回车事件
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // Returning true consumes the Enter key-down so the EditText does not act on it. Other
        // keys, and Enter's key-up, return false so normal typing still works.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // If the event is a key-down event on the "enter" button
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the checks, so it closes even when the input is
                // blank or the device is offline.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The trimmed length only gates the search. For example, "   " does nothing more,
                // while " soap " is sent with its spaces.
                if (et_search.getText().toString().trim().length() > 0) {
                    searchContent = et_search.getText().toString();
                    // When offline, a toast is shown and the previous results stay on screen.
                    if (SystemTool.checkNet(getApplicationContext())) {
                        sendRequest(searchContent);
                    } else {
                        ToastUtils.showShortToast("请检查网络");
                    }
                }
                return true;
            }
            return false;
        }
    };

    private void sendRequest(String name) {
        RequestParams params = new RequestParams();
        // Both values go in the query string even though the method is POST.
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("name", name);

        // A zero cache expiry makes a repeated identical search go to the server instead of
        // reusing an earlier response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8999/web/findBrandWare.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONObject jsonObject = new JSONObject(json);
                            // org.json's getString turns a numeric code into text, so both 200 and
                            // "200" pass this comparison.
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                // "data" is read as text and parsed again, which works whether the
                                // server nests it as an object or as a JSON string.
                                String data = jsonObject.getString("data");
                                JSONObject jo_data = new JSONObject(data);
                                JSONArray ja_data = jo_data.getJSONArray("wares");
                                // The list is cleared before the emptiness check, so a search with
                                // no hits removes the old rows and also shows the not-found toast.
                                listData.clear();
                                if (ja_data != null && ja_data.length() > 0) {
                                    for (int i = 0; i < ja_data.length(); i++) {
                                        // Each element is turned back into JSON text and mapped to
                                        // StockManageData by JsonUtil.
                                        StockManageData entity = JsonUtil.fromJson(
                                                ja_data.getString(i), StockManageData.class);
                                        listData.add(entity);
                                    }
                                } else {
                                    ToastUtils.showShortToast("未找到该商品信息");
                                }
                                // Called after both branches, so an empty result also redraws as
                                // an empty list.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Error replies are expected to carry data.error. If that key is
                                // missing, the JSONException below shows its own message instead.
                                String data = jsonObject.getString("data");
                                JSONObject data_obj = new JSONObject(data);
                                String error_msg = data_obj.getString("error");
                                ToastUtils.showShortToast(error_msg);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Prefers the exception's message and falls back to the string the library
                        // passes.
                        if (null != e) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())) {
            case R.id.stock_search_ll_back:
                // finish runs first, and the keyboard is then hidden so it does not linger over
                // the previous screen.
                finish();
                InputMethodUtil.hideInput(this);
                break;
        }
    }
}
