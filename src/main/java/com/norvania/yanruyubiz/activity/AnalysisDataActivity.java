/*
 * Shows a paged list of Analysis records loaded from the server; users of type "0" can also pick a
 * store to filter it. initDatas builds the query from the token, page size, current page, user
 * type and, for type "0" with a chosen store, storeId, and getDataList sends it as a GET. Each
 * reply's parsed items go into analysisList, and setDataList appends them to analysises, the list
 * behind the adapter. Scrolling to the bottom asks for the next page only after a page has been
 * shown. The store button shows the cached store popup or fetches the list first; picking a store
 * clears the rows and restarts at page 1.
 */
package com.norvania.yanruyubiz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.AnalysisDataAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.StoreSalaryPopView;
import com.norvania.yanruyubiz.entiy.Analysis;
import com.norvania.yanruyubiz.entiy.BrankStoreEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisDataActivity extends BaseActivity {
    private TextView txtTitle;
    private LinearLayout llBack;
    private Button btnCenter;
    private EmptyLayout layEmpty;
    private MListView mlData;
    private MScrollView msData;
    /**
     * Built in initEvents over analysises; it is refreshed only through notifyDataSetChanged, so
     * analysises must stay the same list instance.
     */
    AnalysisDataAdapter dataAdapter ;
    private String monthNow;
    private StoreSalaryPopView storePopView;
    private String storeId="";
    /**
     * Fixed page size sent with every request; pageNow starts at 1 and only goes up as the user
     * scrolls.
     */
    int pageSize = 20;
    int pageNow = 1;
    /**
     * All rows loaded so far across pages; this list backs the adapter.
     */
    private ArrayList<Analysis> analysises=new ArrayList<>();
    /**
     * Holds only the items of the latest reply and is cleared before the next page is requested,
     * so no page is appended twice.
     */
    List<Analysis> analysisList =new ArrayList<>();
    boolean top = false;
    /**
     * Opens the next bottom-scroll load; it is set false when a load starts and set true again
     * only when a reply brings new items.
     */
    boolean bottom = false;
    /**
     * Filled by getBrankStore and shared with the store popup, which reads it by position.
     */
    List<BrankStoreEnty.DataEntity.StoreListEntity> storeList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_data_analysis);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        llBack = (LinearLayout)findViewById(R.id.ll_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        btnCenter = (Button) findViewById(R.id.btn_center);
        // Only type "0" users get the store button; everyone else sees their user name as the
        // title instead.
        if ("0".equals(cApplication.getType())) {
            btnCenter.setVisibility(View.VISIBLE);
        }else{
            txtTitle.setText(cApplication.getuserName());
        }
        layEmpty = (EmptyLayout) findViewById(R.id.lay_empty);
        mlData = (MListView) findViewById(R.id.ml_data);
        msData = (MScrollView) findViewById(R.id.ms_data);
        // Built over the still-empty store list; the click handler builds a new popup before every
        // show.
        storePopView = new StoreSalaryPopView(AnalysisDataActivity.this,storeList,Storelistener);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(listener);
        btnCenter.setOnClickListener(listener);
        mlData.setOnItemClickListener(Itemlistener);
        msData.setOnBorderListener(Borderlistener);
        // The adapter is created here, after initView, and shares analysises with setDataList.
        dataAdapter = new AnalysisDataAdapter(AnalysisDataActivity.this,analysises);
        mlData.setAdapter(dataAdapter);
    }
    MScrollView.OnBorderListener Borderlistener = new MScrollView.OnBorderListener() {
        /**
         * 滚动到顶部
         */
        @Override
        public void onTop() {

        }

        /**
         * 滚得到底部
         */
        @Override
        public void onBottom() {
            // With 20 rows shown, bottom is true, so scrolling down sets pageNow to 2, closes the
            // gate and loads; a reply with no new items leaves the gate closed, and paging stops.
            if(bottom){
                if(analysisList!=null&&analysisList.size()>0){
                    analysisList.clear();
                }
                pageNow++;
                bottom=false;
                initDatas();
            }
        }
    };
    AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.btn_center:
                    // A non-empty cached store list is shown at once; otherwise getBrankStore
                    // fetches it and shows the popup itself on success.
                    if(storeList!=null&&storeList.size()>0){
                        storePopView = new StoreSalaryPopView(AnalysisDataActivity.this,storeList,Storelistener);
                        storePopView.showPopupWindow(btnCenter);
                    }else{
                        getBrankStore();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener Storelistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes storeList directly, which matches because the popup was built
            // from that same list.
            BrankStoreEnty.DataEntity.StoreListEntity store = storeList.get(position);
            if(analysisList!=null&&analysisList.size()>0){
                analysisList.clear();
            }
            // Clears the visible rows and refreshes the adapter before reloading, so the previous
            // store's rows do not stay on screen.
            if(analysises!=null&&analysises.size()>0){
                analysises.clear();
                dataAdapter.notifyDataSetChanged();
            }
            if(store!=null){
                storeId = store.getStoreId();
                String storeName = store.getStoreName();
                btnCenter.setText(storeName);
                // Switching store restarts paging from the first page.
                pageNow = 1;
                initDatas();
            }
            // The popup closes even when the item at that position is null.
            storePopView.dismiss();
        }
    };
    @Override
    protected void initDatas() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNow", pageNow + "");
        params.addQueryStringParameter("type", cApplication.getType());
        // storeId is added only for type "0" users after a store has been picked, so their first
        // load has no store filter.
        if("0".equals(cApplication.getType())&& !TextUtils.isEmpty(storeId)){
            params.addQueryStringParameter("storeId", storeId);
        }
        // Without a network no request is sent, and the empty layout shows error type 1.
        if (SystemTool.checkNet(this)) {
            layEmpty.isLoading();
            getDataList(params);
        } else {
            layEmpty.setErrorType(1);
            layEmpty.setVisibility(View.VISIBLE);
        }
    }
    public void getDataList(RequestParams params){
        // Sets the HTTP cache expiry to zero so that repeating the same page and store query still
        // goes to the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.service-host.example:8999/web/homebiz_week_previously_new.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    if ("200".equals(code)) {
                        JSONObject dataObj = new JSONObject(data);
                        // The raw data text is searched for "list" before that key is read; a
                        // reply without it passes an empty page to setDataList.
                        if(RegularExpression.containsString(data, "list")){
                            String list = dataObj.getString("list");
                            JSONArray array = new JSONArray(list);
                            for (int i = 0;i<array.length();i++){
                                // Each array element is parsed on its own into an Analysis and
                                // added to the current page.
                                Analysis analysis = JsonUtil.fromJson(array.getString(i),Analysis.class);
                                analysisList.add(analysis);
                            }
                        }
                        setDataList();
                    }else {
                        // On a non-200 code the toast text is read from the erroe key inside data,
                        // and the empty layout shows error type 6.
                        String error=new JSONObject(data).getString("erroe");
                        showShortToast(error);
                        layEmpty.setErrorType(6);
                        layEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    layEmpty.setErrorType(6);
                    layEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showShortToast(error.getMessage());
                layEmpty.setErrorType(6);
                layEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Three cases: new items are appended, the empty view is hidden and paging opens; no new items
     * but earlier rows just refreshes, leaving paging closed; no rows at all shows error type 6.
     */
    public void setDataList(){
        if(analysisList!=null&&analysisList.size()>0){
            analysises.addAll(analysisList);
            layEmpty.setVisibility(View.GONE);
            top=true;
            bottom=true;
            dataAdapter.notifyDataSetChanged();
        }else if(analysises!=null&&analysises.size()>0){
            dataAdapter.notifyDataSetChanged();
        }else{
            layEmpty.setErrorType(6);
            layEmpty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the brand's stores, parses the whole reply into BrankStoreEnty, and anchors a newly
     * built popup to btnCenter.
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        http.send(HttpRequest.HttpMethod.GET, "http://www.service-host.example:8999/web/brandStoreList.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (code.equals("200")) {
                                BrankStoreEnty brankStoreEnty = JsonUtil.fromJson(result, BrankStoreEnty.class);
                                // Items are appended; the click handler only calls this method
                                // while storeList is empty.
                                storeList.addAll(brankStoreEnty.getData().getStoreList());
                                storePopView = new StoreSalaryPopView(AnalysisDataActivity.this, storeList, Storelistener);
                                storePopView.showPopupWindow(btnCenter);
                            } else {
                                String data = jsonObject.getString("data");
                                JSONObject object = new JSONObject(data);
                                String d = object.getString("error");
                                showShortToast(d);
                            }
                        } catch (Exception e) {
                            // A parse failure or a reply missing data or store fields is reported
                            // with the exception message as a toast.
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Falls back to the plain message string when no exception object is
                        // supplied.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

}
