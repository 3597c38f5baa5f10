/*
 * Shows the products linked to one project and lets the user add or delete them through the salon
 * admin server. The project id arrives in the launch extras; initDatas stores it in itemId and
 * sends the first request, and later pulls, returning to the screen and deletions all call
 * sendRequest again. Parsed rows build up in productList2 and are copied into productList, which
 * backs ProjectProductAdapter. The isDownPull flag decides whether a response replaces the rows or
 * adds to them. Deleting goes from the adapter's callback through a confirm dialog to
 * deleteProduct, which reloads from scratch on success.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.ProjectProductAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.ProjectProductData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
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
 * 项目管理 -- 项目产品列表
 */
public class ProjectProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The launch extras. They are also reused as the extras for AddProductActivity, with "id"
     * overwritten by the current itemId.
     */
    private Bundle bundle;
    private EditText et_search;
    private RelativeLayout rl_search;
    private PullToRefreshListView listView;
    private ProjectProductAdapter adapter;
    private ImageView iv_clear;
    private TextView tv_goAddProduct, tv_right, tv_title;
    /**
     * Prefix for the title; replaced by the "title" extra whenever extras exist, even if that
     * extra is absent.
     */
    private String from = "项目管理";
    private String productName = "";
    /**
     * Sent as the itemId of every request; it stays "0" unless the launch extras carry a non-empty
     * id.
     */
    private String itemId = "0";
    private int pageSize = 10;
    private int pageNum = 0;
    /**
     * 判断下拉还是上拉加载
     */
    private boolean isDownPull;

    /**
     * productList is the adapter's backing list and productList2 collects parsed rows across
     * pulls; the adapter only sees productList2's contents after a response with at least one row.
     */
    private List<ProjectProductData> productList = new ArrayList<>();
    private List<ProjectProductData> productList2 = new ArrayList<>();
    private EmptyLayout emptyLayout;
    private LinearLayout ll_emptyImg,ll_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_product_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("title");
        }
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        ll_right = (LinearLayout) findViewById(R.id.icd_title).findViewById(R.id.ll_right);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_right = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        rl_search = (RelativeLayout) findViewById(R.id.ll_product_manage_search);
        et_search = (EditText) findViewById(R.id.et_product_manage_search);
        iv_clear = (ImageView) findViewById(R.id.iv_product_manage_clear);

        listView = (PullToRefreshListView) findViewById(R.id.lv_product_manage);
        // The adapter holds productList itself, so the list is changed in place and then
        // notifyDataSetChanged is called.
        adapter = new ProjectProductAdapter(this, productList);
        listView.setAdapter(adapter);

        emptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        emptyLayout.setVisibility(View.GONE);

        ll_emptyImg = (LinearLayout) findViewById(R.id.ll_empty_img);

        tv_goAddProduct = (TextView) findViewById(R.id.tv_product_manage_add);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        ll_right.setOnClickListener(this);
        // The adapter calls back with a product id when a row's delete action is used.
        adapter.setInte(inte);
        tv_goAddProduct.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sets isDownPull, so sendRequest discards the collected rows before
                // adding the fresh ones.
                pageNum = 0;
                isDownPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up clears isDownPull, so the returned rows are appended after those already
                // collected.
                pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                sendRequest();
            }

        });
    }

    @Override
    protected void initDatas() {
        // Example: a "title" extra of "美容" gives the title "美容产品".
        tv_title.setText(from + "产品");
        tv_right.setText("添加");
        // The list can only load once the project id is known; without it only a toast appears and
        // no request is made.
        if (!MTextUtil.isEmpty(bundle.getString("id"))) {
            itemId = bundle.getString("id");
            sendRequest();
        } else {
            showShortToast("项目id为空");
        }
        rl_search.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isDownPull = true;
        sendRequest();
    }

    /**
     * 请求数据
     */
    private void sendRequest() {
        // The request sends the project id, user type and token; http and cApplication come from
        // BaseActivity.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("itemId", itemId);
        params.addQueryStringParameter("userType", cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        // A cache expiry of 0 keeps xUtils from answering this GET from a cached earlier response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon-admin.example:8999/web/manager/item_productList.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String t = responseInfo.result;
                            JSONObject obj = new JSONObject(t);
                            String code = obj.getString("code");
                            if ("200".equals(code)) {
                                // The rows sit two levels down: the outer data is a JSON string
                                // whose own "data" object holds the "rows" array.
                                String date = obj.getString("data");
                                JSONObject temp = new JSONObject(date);
                                JSONArray array = temp.getJSONObject("data").getJSONArray("rows");
                                if (isDownPull) {
                                    productList2.clear();
                                }
                                // Each row is parsed with JsonUtil into a ProjectProductData and
                                // added to productList2, and then productList is replaced with all
                                // of productList2.
                                if (array != null && array.length() > 0) {
                                	listView.setVisibility(View.VISIBLE);
                                    ll_right.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        ProjectProductData data = JsonUtil.fromJson(array.getString(i),
                                        		ProjectProductData.class);
                                        productList2.add(data);
                                    }
                                    productList.clear();
                                    productList.addAll(productList2);
                                } else {
                                	// An empty page hides the list and the header add button.
                                	// productList keeps its old contents in this case.
                                	listView.setVisibility(View.GONE);
                                    ll_right.setVisibility(View.GONE);
                                }
                                // onRefreshComplete is called on every exit path, including errors
                                // and failures, so the pull indicator always stops.
                                listView.onRefreshComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                listView.onRefreshComplete();
                                String data = obj.getString("data");
                                JSONObject temp = new JSONObject(data);
                                String error = temp.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            listView.onRefreshComplete();
                            showShortToast(e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listView.onRefreshComplete();
                        if (error != null) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Both add entry points open AddProductActivity with the same extras and the
                // current project id.
                bundle.putString("id", itemId);
                gotoActivity(this, AddProductActivity.class, bundle);
                break;
            case R.id.iv_product_manage_clear:
                et_search.setText("");
                break;
            case R.id.tv_product_manage_add:
                bundle.putString("id", itemId);
                gotoActivity(this, AddProductActivity.class, bundle);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a confirm dialog for each delete request. Only "ok" leads to deleteProduct, and both
     * buttons close the dialog first.
     */
    private ProjectProductAdapter.Inte inte = new ProjectProductAdapter.Inte() {

        @Override
        public void inte(final String id) {
            final ShowNoticeDialog dialog = new ShowNoticeDialog(ProjectProductActivity.this, "是否删除产品");
            dialog.setClick(new ShowNoticeDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
                    deleteProduct(id);
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });


        }
    };

    /**
     * 删除产品
     */
    private void deleteProduct(String id) {
        // Removes one product from this project, sending both the product id and the project's
        // itemId.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("productId", id);
        params.addQueryStringParameter("itemId", itemId);
        params.addQueryStringParameter("userType", cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon-admin.example:8999/web/manager/deleteItem_product.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String t = responseInfo.result;
                            JSONObject obj = new JSONObject(t);
                            String code = obj.getString("code");
                            if ("200".equals(code)) {
                                String date = obj.getString("data");
                                // The data field must also parse as JSON; if it does not, the
                                // exception toast is shown instead of the success message and the
                                // list is not reloaded.
                                JSONObject temp = new JSONObject(date);
                                showShortToast("删除产品成功");
                                // After a deletion the list is reloaded as a pull-down, so the
                                // removed row is not left among the collected rows.
                                isDownPull = true;
                                sendRequest();
                            } else {
                                String data = obj.getString("data");
                                JSONObject temp = new JSONObject(data);
                                String error = temp.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (error != null) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }


}
