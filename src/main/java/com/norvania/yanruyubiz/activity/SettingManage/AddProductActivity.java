/*
 * Shows a paged list of products for one item so the user can choose which ones to link to it.
 * Each sendRequest fetches one page: after a resume or pull-down it also clears the list and
 * reseeds selectProductId from the response's itemProduct ids, while a pull-up appends the next
 * page. The adapter gets listData and selectProductId at construction and is told to redraw after
 * each page. Pressing done takes the adapter's current selection, and commitProduct sends it as a
 * comma-joined id list, closing the screen on a 200 code.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.AddProductAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.SettingManage.ProductListData;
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

/*
    添加产品
 */
public class AddProductActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView listView;
    private AddProductAdapter adapter;
    /**
     * Rows of every loaded page in order; the adapter renders from this same list.
     */
    private List<ProductListData> listData = new ArrayList<>();
    /**
     * Selected product ids; the adapter receives this list at construction, and a reload clears
     * and refills it in place instead of replacing it.
     */
    private List<String> selectProductId = new ArrayList<>();
    /**
     * If either flag is true, the next response replaces the list instead of appending to it; only
     * a pull-up clears both.
     */
    private boolean isDownPull;
    private boolean isRefresh;
    private TextView tv_title;
    private LinearLayout ll_right;
    private EmptyLayout emptyLayout;
    /**
     * Item id from the intent, sent as itemId with both the list request and the submit; it stays
     * empty if the extra is missing or empty.
     */
    private String id = "";
    /** 当前页 */
    private int pageNum = 0;
    /** 每页条数 */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_title = (TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("添加产品");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        ll_right = (LinearLayout)findViewById(R.id.icd_title).findViewById(R.id.ll_right);

        listView = (PullToRefreshListView)findViewById(R.id.lv_add_product);
        adapter = new AddProductAdapter(this,listData,selectProductId);
        listView.setAdapter(adapter);

        emptyLayout = (EmptyLayout)findViewById(R.id.lay_empty);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        ll_right.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 0 and marks the response to replace the list and
                // reseed the selection.
                pageNum = 0;
                isDownPull = true;
                // The last-updated label is the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page and clears both flags, so its rows are appended
                // and the selection is kept.
                pageNum++;
                isDownPull = false;
                isRefresh = false;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(!MTextUtil.isEmpty(bundle.getString("id"))){
                id = bundle.getString("id");
            }
        }
        // This first request goes out with both flags false, so its rows are appended; the request
        // from onResume, which follows onCreate, replaces the list.
        sendRequest();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 0 and resets selectProductId to the server's
        // itemProduct ids.
        isRefresh = true;
        pageNum = 0;
        sendRequest();
    }

    private void sendRequest(){
        // The empty layout is set to type 2 before each request and hidden again once a response
        // or failure arrives.
        emptyLayout.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum",pageNum+"");
        params.addQueryStringParameter("pageSize", pageSize+"");
        params.addQueryStringParameter("userType",cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("itemId",id);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/productList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);

                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        JSONArray itemProduct = objectData.getJSONArray("itemProduct");
                        // On a reload, listData and the selection are both cleared, and the
                        // itemProduct strings in the response become the new selection.
                        if(isDownPull || isRefresh){
                            listData.clear();
                            selectProductId.clear();
                            for(int i = 0; i < itemProduct.length(); i++){
                                selectProductId.add(itemProduct.getString(i));
                            }
                        }
                        // Rows sit under data.data.aaData; each element is a JSON string mapped to
                        // ProductListData.
                        JSONObject jsonObject = objectData.getJSONObject("data");
                        JSONArray array = jsonObject.getJSONArray("aaData");
                        for (int i = 0; i < array.length(); i++) {
                            ProductListData productData = JsonUtil.fromJson(array.getString(i), ProductListData.class);
                            listData.add(productData);
                        }
                        // The done button follows the size of the page just loaded, so an empty
                        // page hides it.
                        if(array.length()>0){
                            ll_right.setVisibility(View.VISIBLE);
                        }else{
                            ll_right.setVisibility(View.GONE);
                        }
                        // This ends the pull animation; the error, catch and failure paths call it
                        // too.
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.onRefreshComplete();
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        String error = objectData.getString("error");
                        showShortToast(error);
                    }
                    emptyLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    listView.onRefreshComplete();
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception's message if there is one, otherwise the string from the
                // library.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                emptyLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:      // 返回
                this.finish();
                break;
            case R.id.ll_right:     // 完成
                // The selection is taken from the adapter at submit time and replaces the list
                // this activity held.
                selectProductId = adapter.getSelectProductId();
                commitProduct();
                break;
        }
    }

    // 完成产品
    private void commitProduct() {
        // Ids are joined with a trailing comma that is trimmed below: ["12","15"] becomes "12,15,"
        // and then "12,15".
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<selectProductId.size();i++){
            buffer.append(selectProductId.get(i)+",");
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userType",cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("itemId",id);
        // With nothing selected, productIds is left out entirely and the request carries only
        // itemId and the credentials.
        if(buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            params.addQueryStringParameter("productIds",buffer+"");
        }

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/addItemProduct.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    String s =  responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Code "200" closes the screen after the toast; other codes show data.error
                    // and keep the screen open.
                    if("200".equals(code)){
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        showShortToast("添加产品成功");
                        AddProductActivity.this.finish();
                    }else{
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        String error = objectData.getString("error");
                        showShortToast(error);
                    }
                    emptyLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }
}
