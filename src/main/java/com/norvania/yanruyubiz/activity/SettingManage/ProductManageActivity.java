/*
 * Lists products in a searchable, paged pull-to-refresh list and opens AddNewProductActivity to
 * add or edit one. Every load goes through sendRequest, which sends the current pageNum and the
 * search box text. The isDownPull flag tells its callback whether to start over or append. Pages
 * build up in productList2, which is then copied into productList, the list the adapter renders.
 * Pull-down, the keyboard's Enter key, clearing the search text and returning to the screen all
 * reset to page 0 before requesting. Pull-up advances one page, and a failed pull-up steps back.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.ProductManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.SettingManage.ProductData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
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
 * Handles clicks for the back button, the right-hand title area and the search clear icon through
 * onClick.
 */
public class ProductManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题返回文本标题，新增
     */
    private TextView tv_title,tv_right;
    private LinearLayout ll_right;
    private RelativeLayout rl_search;
    /**
     * 搜索框、清除文本
     */
    private EditText et_search;
    private ImageView iv_clear, iv_empty;
    /**
     * listview
     */
    private PullToRefreshListView listView;
    private ProductManageAdapter adapter;
    private EmptyLayout emptyLayout;
    private LinearLayout ll_emptyIma;
    /**
     * Sent as itemId with every request. Nothing in this class assigns it again, so it always
     * stays "0".
     */
    private String itemId = "0";
    /**
     * 页面记录
     */
    private int pageSize = 10, pageNum = 0;
    /**
     * True for requests that start over from page 0 (first load, pull-down, search, clearing the
     * box, returning to the screen). Set false only by pull-up, where results are appended.
     */
    private boolean isDownPull = true;
    /**
     * 数据源
     */
    private List<ProductData> productList = new ArrayList<>();
    /**
     * Holds every page fetched since the last start-over request. For example, a first load and
     * two pull-ups of 10 rows each leave 30 here, all copied into productList.
     */
    private List<ProductData> productList2 = new ArrayList<>();
    /**
     * 接口回调
     */
    private ProductManageAdapter.Inte inte = new ProductManageAdapter.Inte() {
        @Override
        public void inte(String id, int position) {
            // position indexes productList, the same list the adapter renders, so the row and its
            // data match.
            ProductData data = productList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("from", "编辑");
            // The whole row is passed to the editor as a JSON string, together with the id and an
            // edit marker in from.
            bundle.putString("product", JsonUtil.toJson(data));
            gotoActivity(ProductManageActivity.this, AddNewProductActivity.class, bundle);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage_layout);
        initView();
        initEvents();
        // initView must run first, because initEvents and initDatas use the views and the adapter
        // it creates.
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title)
                .findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv_title.setText("产品管理");
        ll_right = (LinearLayout) findViewById(R.id.icd_title).findViewById(R.id.ll_right);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_right = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title))
                .setTextColor(getResources().getColor(R.color.white));
        rl_search = (RelativeLayout) findViewById(R.id.ll_product_manage_search);
        et_search = (EditText) findViewById(R.id.et_product_manage_search);
        iv_clear = (ImageView) findViewById(R.id.iv_product_manage_clear);
        iv_empty = (ImageView) findViewById(R.id.img_view);
        listView = (PullToRefreshListView) findViewById(R.id.lv_product_manage);
        adapter = new ProductManageAdapter(ProductManageActivity.this, productList);
        listView.setAdapter(adapter);
        emptyLayout = (EmptyLayout)findViewById(R.id.lay_empty);
        // The EmptyLayout stays hidden; an empty result is shown with iv_empty instead.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        ll_right.setOnClickListener(this);
        // Connects the adapter's row callback to inte, which opens the editor for the tapped row.
        adapter.setInte(inte);
        /**
         * 键盘
         */
        et_search.setOnKeyListener(onKeyListener);
        et_search.addTextChangedListener(watch);
        iv_clear.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts over: page 0, with isDownPull telling the callback to drop
                // the pages it has built up.
                pageNum = 0;
                isDownPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances one page and marks the request as an append. If the request fails,
                // onFailure undoes the increment.
                pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Sets the right-hand title text here instead of in initView, then makes the first request
        // with the default page 0.
        tv_right.setText("新增");
        rl_search.setVisibility(View.VISIBLE);
        sendRequest();
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from another screen, such as the add or edit screen. It
        // reloads from page 0 so changes appear, and it keeps the current search text.
        super.onRestart();
        pageNum = 0;
        isDownPull = true;
        sendRequest();
    }

    /**
     * Sends a GET for page pageNum, filtered by the search text, and updates both lists and the
     * empty image according to isDownPull.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("itemId",itemId);
        params.addQueryStringParameter("userType", cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // The text is read when the request is sent, so a pull-up keeps the current filter; an
        // empty box sends an empty productName.
        params.addQueryStringParameter("productName", et_search.getText().toString());
        // A cache expiry of 0 keeps the client from answering from its cache, so each request
        // reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/manager/productList.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                // The outer data arrives as a string and is parsed again to reach
                                // data.aaData. getJSONArray throws on a missing key rather than
                                // returning null.
                                JSONArray array = new JSONObject(data).getJSONObject("data").getJSONArray("aaData");
                                // A start-over request discards the pages built up so far before
                                // the new rows are added.
                                if (isDownPull) {
                                    productList2.clear();
                                }
                                // An empty page on pull-up leaves both lists and the visibility
                                // unchanged, so earlier rows stay shown. On a start-over, an empty
                                // page clears the list and shows the empty image.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        ProductData data1 = JsonUtil.fromJson(array.getString(i), ProductData.class);
                                        productList2.add(data1);
                                    }
                                    // productList is refilled in place rather than reassigned,
                                    // because the adapter holds this same instance.
                                    productList.clear();
                                    productList.addAll(productList2);
                                    listView.setVisibility(View.VISIBLE);
                                    iv_empty.setVisibility(View.GONE);
                                } else if (isDownPull) {
                                    productList.clear();
                                    listView.setVisibility(View.GONE);
                                    iv_empty.setVisibility(View.VISIBLE);
                                }
                                // The pull animation is ended on every path, success, error code
                                // or parse failure, so the gesture never stays stuck.
                                listView.onRefreshComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                listView.onRefreshComplete();
                                // Error responses carry data as a JSON string whose error field is
                                // shown as a toast.
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                showShortToast(d);
                            }
                        } catch (JSONException e) {
                            listView.onRefreshComplete();
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        listView.onRefreshComplete();
                        // Only a pull-up increment is rolled back. For example, a failed request
                        // for page 3 returns pageNum to 2, so the next pull-up asks for page 3
                        // again.
                        if (!isDownPull && pageNum > 0) {
                            pageNum--;
                        }
                        // Shows the exception message, or the callback's text when the exception
                        // is null.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * 键盘搜索的监听方法
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to the key-down of Enter and returns true to consume it. The key-up and
            // all other keys return false and pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); // 隐藏键盘
                }
                // Without a network no search is sent, and pageNum keeps its current value.
                if (SystemTool.checkNet(getApplicationContext())) {
                    pageNum = 0;
                    isDownPull = true;
                    sendRequest();

                } else {
                    showShortToast("请检查网络");
                }

                return true;
            }
            return false;
        }
    };

    /**
     * 搜索框的文字变化监听
     */
    private TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon as soon as the box holds text; hiding it is handled in
            // afterTextChanged.
            if (!"".equals(et_search.getText().toString())) {
                iv_clear.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box, whether by typing or by the clear icon, hides the icon and the
            // keyboard and reloads the unfiltered first page. Edits that leave text in the box
            // send no request, so a search waits for Enter.
            if ("".equals(et_search.getText().toString())) {
                iv_clear.setVisibility(View.GONE);
                //隐藏键盘
                InputMethodUtil.hideInput(ProductManageActivity.this);
                //重新请求网络
                pageNum = 0;
                isDownPull = true;
                sendRequest();
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(this);
                finish();
                break;
            case R.id.ll_right:
                // from selects add mode. No id or product is passed, unlike the edit path in inte.
                Bundle bundle = new Bundle();
                bundle.putString("from", "新增");
                gotoActivity(this, AddNewProductActivity.class, bundle);
                break;
            case R.id.iv_product_manage_clear:
                //隐藏键盘，清除文本
                InputMethodUtil.hideInput(this);
                // Setting empty text fires afterTextChanged, which does the unfiltered reload.
                et_search.setText("");
                break;
            default:
                break;
        }
    }
}
