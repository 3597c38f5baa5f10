/*
 * Lets the user search stock items by name and open one item's details. Pressing Enter in the
 * search box hides the keyboard and, if the text is not blank, posts the query with the session
 * token. The JSON reply replaces the contents of listData, which the adapter shares, and
 * notifyDataSetChanged redraws the list. Tapping a row starts StockProductDeatilsActivity with
 * that row's id as the "goodsId" extra. The list starts empty because initDatas loads nothing, so
 * results appear only after a search.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.stock;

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
    private EditText et_search;
    private LinearLayout ll_back;
    private MListView listView;
    /**
     * Built in initView over listData itself, so any change to listData followed by
     * notifyDataSetChanged shows up in the list.
     */
    private StockManageAdapter adapter;

    private HttpUtils utils = new HttpUtils();
    private List<StockManageData> listData = new ArrayList<StockManageData>();
    private String searchContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stock);
        // initView must run first, because initEvents attaches listeners to the views it looks up
        // and would otherwise hit null fields.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_search = (EditText) findViewById(R.id.et_ssearch);
        listView = (MListView) findViewById(R.id.ml_stock);
        adapter = new StockManageAdapter(SearchStockActivity.this, listData);
        listView.setAdapter(adapter);
    }

    protected void initEvents() {
        ll_back.setOnClickListener(this);
        et_search.setOnKeyListener(onKeyListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // position indexes listData directly. StockProductDeatilsActivity reads this extra
                // as "goodsId" in its initDatas and requests the detail by it.
                startActivity(new Intent(SearchStockActivity.this, StockProductDeatilsActivity.class).putExtra("goodsId", listData.get(position).getId()));
            }
        });
    }

    protected void initDatas() {

    }

    private void sendRequest(final String content) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        params.addQueryStringParameter("name",content);
        params.addQueryStringParameter("u","1");
        // A zero expiry keeps HttpUtils from answering a repeated search from its cache, so each
        // Enter gets fresh results.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/findBrandWare.do", params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result=responseInfo.result;
                    JSONObject jo = new JSONObject(result);
                    String code = jo.getString("code");
                    if ("200".equals(code)) {
                        String data=jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        JSONArray ja = jo2.getJSONArray("wares");
                        // The list is cleared before the array is checked, so a search with no
                        // matches empties the previous results as well as showing the not-found
                        // toast.
                        listData.clear();
                        if (ja!=null&&ja.length()>0) {
                            for (int i = 0; i < ja.length(); i++) {
                                StockManageData stockInOutData = JsonUtil.fromJson(ja.getString(i), StockManageData.class);
                                listData.add(stockInOutData);
                            }
                        }
                        else {
                            ToastUtils.showShortToast("未找到该商品信息");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On any code other than "200", the reply's data object is expected to
                        // carry an error string, which is shown as is. If that key is missing,
                        // getString throws and the catch below shows the parser message instead.
                        String data=jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String error=jo2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    // Covers malformed replies and missing keys in either branch. The list keeps
                    // its old rows unless the clear above had already run.
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // When no exception object is given, the message string s is shown instead.
                if (e != null)
                    ToastUtils.showShortToast(e.getMessage());
                else
                    ToastUtils.showShortToast(s);
            }
        });
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            boolean bRet = false;
            // Acting on ACTION_DOWN keeps one Enter press from sending two requests, since the
            // same key also delivers an ACTION_UP.
            if (keyCode == KeyEvent.KEYCODE_ENTER && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                // The trim check skips blank input, but the untrimmed text is what gets stored and
                // sent, so surrounding spaces reach the server.
                if (et_search.getText().toString().trim().length() > 0) {
                    searchContent = et_search.getText().toString();
                    sendRequest(searchContent);
                }
                // Returning true consumes the Enter press even when nothing is sent, so the
                // EditText does not handle that key itself. Other keys return false and type
                // normally.
                bRet = true;
            }
            return bRet;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
