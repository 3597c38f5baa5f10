/*
 * Searches the store's goods by name and lists the matching stock entries, each of which opens the
 * product detail screen. Nothing loads when the screen opens. A request is sent only when the user
 * presses Enter in the search box with non-blank text. `sendRequest` then posts the name and
 * refills the single list the adapter shares, using the same response shape as the stock list
 * screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.StockManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StockManageData;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStockActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private EditText et_search;
    private MListView listView;
    /**
     * A single `HttpUtils` is reused for all searches. Its cache expiry is reset to 0 before each
     * send.
     */
    private HttpUtils utils = new HttpUtils();
    /**
     * This instance is handed to the adapter in `initView`. Search results must be added to it in
     * place for the list view to show them.
     */
    private List<StockManageData> listData = new ArrayList<StockManageData>();
    private String searchContent;
    private StockManageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stock);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_search = (EditText) findViewById(R.id.et_ssearch);
        listView = (MListView) findViewById(R.id.ml_stock);
        adapter = new StockManageAdapter(this, listData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(this);
        // The Enter key in the search box is the only way a search is started. There is no search
        // button.
        et_search.setOnKeyListener(onKeyListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is used directly as an index into `listData`. This matches the
                // adapter's row order.
                startActivity(new Intent(SearchStockActivity.this, StockProductDeatilsActivity.class).putExtra("goodsId",listData.get(i).getId()));
            }
        });
    }

    /**
     * Intentionally empty: the list stays blank until the first search returns.
     */
    @Override
    protected void initDatas() {

    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter is acted on. The method returns true for it so the
            // `EditText` does not also handle Enter. The matching key-up falls through and returns
            // false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                if (imm.isActive()) {
                    // 如果开启
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    // 关闭软键盘
                }
                // The emptiness test uses trimmed text, but the untrimmed text is what gets sent.
                // For example, " abc " passes the test and is searched as " abc ". Input of only
                // spaces is ignored without any message.
                if (et_search.getText().toString().trim().length() > 0) {
                    searchContent = et_search.getText().toString();
                    sendRequest(searchContent);
                }
                return true;
            }
            return false;

        }
    };

    private void sendRequest(String searchContent) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("name", searchContent);
        params.addQueryStringParameter("u", "1");
        utils.configCurrentHttpCacheExpiry(0);
        // The search is a POST whose fields travel as query-string parameters, the same way the
        // stock list builds its GET.
        utils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/findBrandWare.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject jObj = new JSONObject(data);
                        JSONArray jsonArr = jObj.getJSONArray("wares");
                        // Results replace the list in full, and the adapter is notified even when
                        // nothing was found. An empty result therefore clears the rows left from
                        // the previous search.
                        listData.clear();
                        if (jsonArr != null && jsonArr.length() > 0) {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                StockManageData stockManageData = JsonUtil.fromJson(jsonArr.getString(i), StockManageData.class);
                                listData.add(stockManageData);
                            }
                        } else {
                            showShortToast("未找到该商品信息");
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"200" code carries the message under `data.error`. The old results
                        // stay on screen.
                        String data = obj.getString("data");
                        JSONObject jObj = new JSONObject(data);
                        String error = jObj.getString("error");
                        showShortToast(error);

                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A null exception falls back to the plain message string passed alongside it.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    /**
     * Only the back area is registered with this handler, so the switch has a single case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
