/*
 * Shows a paged list of analysis records from the server; users with role "0" can also filter the
 * list by store. initDatas builds a GET request from the token, the paging values, the role and an
 * optional storeId. getDataList then parses the JSON reply into the per-page buffer analysisList,
 * and setDataList appends that buffer to analysises, the list shown by the adapter. Reaching the
 * bottom of the scroll view clears the buffer, advances pageNow and fetches again; the bottom flag
 * gates this. The center button opens a store picker and loads the store list first if it is
 * empty. Picking a store clears the list and restarts paging from page 1.
 */
package com.norvania.yanruyubiz.ago.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.boss.punch.StoreSalaryPopView;
import com.norvania.yanruyubiz.ago.adapter.AnalysisDataAdapter;
import com.norvania.yanruyubiz.ago.entity.Analysis;
import com.norvania.yanruyubiz.ago.entity.boss.punch.BrankStoreEnty;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegexUtils;
import com.norvania.yanruyubiz.util.SystemTool;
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

public class AnalysisDataActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView txtTitle;
    private Button btnCenter;

    private EmptyLayout layEmpty;
    private MListView mlData;

    /**
     * An empty storeId means no store filter is sent; it is only set when a store is picked from
     * the popup.
     */
    private String storeId = "";

    AnalysisDataAdapter dataAdapter;
    private StoreSalaryPopView storePopView;
    private MScrollView msData;

    private String monthNow;

    /**
     * Pages are 1-based. pageNow grows by one on each bottom-of-scroll fetch and is reset to 1
     * when a store is picked.
     */
    int pageSize = 20, pageNow = 1;


    /**
     * Accumulates every page received so far, whereas analysisList holds only the latest response.
     */
    private ArrayList<Analysis> analysises = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_data_analysis);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        btnCenter = (Button) findViewById(R.id.btn_center);
        // Role "0" users get the store picker button; every other role sees the title name stored
        // on the application instead.
        if ("0".equals(cApplication.getUserRole())) {
            btnCenter.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setText(cApplication.getTitleName());
        }
        layEmpty = (EmptyLayout) findViewById(R.id.lay_empty);
        mlData = (MListView) findViewById(R.id.ml_data);
        msData = (MScrollView) findViewById(R.id.ms_data);
        // Built here with a still-empty storeList; the button handler and the store request
        // rebuild it once stores are loaded.
        storePopView = new StoreSalaryPopView(this, storeList, Storelistener);
    }


    protected void initEvents() {
        llBack.setOnClickListener(listener);
        btnCenter.setOnClickListener(listener);
        mlData.setOnItemClickListener(Itemlistener);
        msData.setOnBorderListener(Borderlistener);

        // setDataList and the store picker change analysises and then notify this adapter to
        // redraw.
        dataAdapter = new AnalysisDataAdapter(this, analysises);
        mlData.setAdapter(dataAdapter);
    }

    protected void initDatas() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNow", pageNow + "");
        params.addQueryStringParameter("type", cApplication.getUserRole());
        // storeId is sent only for role "0" and only after a store has been chosen, so the first
        // load for that role is unfiltered.
        if ("0".equals(cApplication.getUserRole())) {
            if (!TextUtils.isEmpty(storeId)) {
                params.addQueryStringParameter("storeId", storeId);
            }
        }
        if (SystemTool.checkNet(this)) {
            layEmpty.isLoading();
            getDataList(params);
        } else {
            // The offline case uses a different error type than the server or parse failures in
            // the request callbacks, which all use 6.
            layEmpty.setErrorType(1);
            layEmpty.setVisibility(View.VISIBLE);
        }
    }

    HttpUtils http = new HttpUtils();

    List<Analysis> analysisList = new ArrayList<>();

    public void getDataList(RequestParams params) {
        // A cache expiry of 0 keeps xUtils from answering this GET with a cached response, so
        // every page request reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/homebiz_week_previously_new.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONObject obj = new JSONObject(json);

                            String code = obj.getString("code");
                            // The status code is read and compared as a string; any value other
                            // than "200" takes the error branch.
                            if ("200".equals(code)) {
                                String data = obj.getString("data");
                                JSONObject object = new JSONObject(data);
                                // This is a plain text check on the data JSON. Without a list,
                                // analysisList stays empty and setDataList decides between keeping
                                // the current rows and showing the empty state.
                                if (RegexUtils.containsString(data, "list")) {
                                    String list = object.getString("list");
                                    JSONArray array = new JSONArray(list);
                                    for (int i = 0; i < array.length(); i++) {
                                        String s = array.getString(i);
                                        // Each array element is taken as JSON text and mapped to
                                        // an Analysis by JsonUtil, one record per element.
                                        Analysis home = JsonUtil.fromJson(s, Analysis.class);
                                        analysisList.add(home);
                                    }
                                }
                                setDataList();
                            } else {
                                String data = obj.getString("data");
                                JSONObject object = new JSONObject(data);
                                // The message is read from the nested data object under the key
                                // "erroe"; if that key is absent, getString throws and the catch
                                // below shows the error layout without a toast.
                                String error = object.getString("erroe");
                                ToastUtils.showShortToast(error);
                                layEmpty.setErrorType(6);
                                layEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any JSON or mapping failure shows the error layout and leaves bottom
                            // false, so no further pages are requested after it.
                            e.printStackTrace();
                            layEmpty.setErrorType(6);
                            layEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.showShortToast(error.getMessage());
                        layEmpty.setErrorType(6);
                        layEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * bottom is the paging gate. It becomes true only after a non-empty page arrives, and onBottom
     * clears it before requesting, so repeated border events cannot start duplicate requests.
     */
    boolean top = false, bottom = false;

    public void setDataList() {
        // For example, if page 2 returns 0 items while 20 rows are already shown, the first branch
        // is skipped. The second branch only redraws, and bottom stays false, so page 3 is never
        // requested.
        if (analysisList != null && analysisList.size() > 0) {
            analysises.addAll(analysisList);
            layEmpty.setVisibility(View.GONE);
            top = true;
            bottom = true;
            dataAdapter.notifyDataSetChanged();
        } else {
            if (analysises != null && analysises.size() > 0) {
                dataAdapter.notifyDataSetChanged();
            } else {
                // The error layout appears only when nothing has been loaded at all, that is, an
                // empty first page.
                layEmpty.setErrorType(6);
                layEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    List<BrankStoreEnty.DataEntity.StoreListEntity> storeList = new ArrayList<>();

    /**
     * Fetches the brand's stores. On success it appends them to storeList, rebuilds the popup with
     * them and shows it under btnCenter.
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/brandStoreList.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(json);
                            String code = obj.getString("code");
                            if (code.equals("200")) {
                                BrankStoreEnty storeEnty = JsonUtil.fromJson(json, BrankStoreEnty.class);
                                storeList.addAll(storeEnty.getData().getStoreList());
                                storePopView = new StoreSalaryPopView(AnalysisDataActivity.this, storeList, Storelistener);
                                storePopView.showPopupWindow(btnCenter);
                            } else {
                                String data = obj.getString("data");
                                JSONObject object = new JSONObject(data);
                                String error = object.getString("error");
                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The exception may be null here, so the message string is used as a
                        // fallback.
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                    }
                });
    }


    AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    AnalysisDataActivity.this.finish();
                    break;
                case R.id.btn_center:
                    // Stores already loaded are reused; otherwise getBrankStore loads them and
                    // opens the popup itself on success.
                    if (storeList != null && storeList.size() > 0) {
                        storePopView = new StoreSalaryPopView(AnalysisDataActivity.this, storeList, Storelistener);
                        storePopView.showPopupWindow(btnCenter);
                    } else {
                        getBrankStore();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    MScrollView.OnBorderListener Borderlistener = new MScrollView.OnBorderListener() {

        @Override
        public void onTop() {
        }

        @Override
        public void onBottom() {
            // Only one request per page can be in flight, because bottom is cleared here and set
            // again only by a non-empty result.
            if (bottom) {
                if (analysisList != null && analysisList.size() > 0) {
                    // Clearing the buffer makes the next response contain only the new page, so
                    // setDataList does not append earlier pages a second time.
                    analysisList.clear();
                }
                pageNow++;
                bottom = false;
                initDatas();
            }
        }
    };

    AdapterView.OnItemClickListener Storelistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes storeList directly, which matches the list the popup was built
            // from.
            BrankStoreEnty.DataEntity.StoreListEntity entity = storeList.get(position);
            if (analysisList != null && analysisList.size() > 0) {
                analysisList.clear();
            }
            if (analysises != null && analysises.size() > 0) {
                // Rows from the previous store are removed right away, so they are not shown while
                // the new store's data loads.
                analysises.clear();
                dataAdapter.notifyDataSetChanged();
            }
            if (entity != null) {
                storeId = entity.getStoreId();
                String name = entity.getStoreName();
                btnCenter.setText(name);
                // The new filter restarts at page 1; without this reset the request would continue
                // from the old store's page number.
                pageNow = 1;
                initDatas();
            }
            // The popup is dismissed even when the chosen entry is null and no reload happens.
            storePopView.dismiss();
        }
    };

}
