/*
 * Shows a paged, searchable list of entries fetched from a server, with pull-to-refresh in both
 * directions, and lets the user open, edit, add or pin an entry. onCreate builds the views, wires
 * the listeners and loads the first page. Every load goes through getBrankStore, which sends the
 * shared page counter, the rows size and the search text, then either replaces or appends to
 * listEntities, the list the adapter shows. Pinning, returning from another screen, pull-down and
 * search all reset page to 0 before reloading, so the list is rebuilt from the start. Each
 * response is JSON whose "code" must be "200"; any other code shows the "error" text found inside
 * "data".
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.PackageProjectManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.PackageEnty;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：  套餐管理
 */
public class PackageProjectActivity extends BaseActivity {
    /**
     * Supplies the token and user type sent with every request.
     */
    CApplication app;
    PackageProjectManageAdapter adapter;
    /**
     * One client shared by list loading and pinning; both set its cache expiry to 0 before
     * sending, so responses are never served from the cache.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * rows is the page size and page is the zero-based page to request next, shared by both
     * refresh directions, search and the response callbacks.
     */
    int rows = 10, page = 0;
    /**
     * Handles the title bar's back and right-hand buttons, hiding the soft keyboard first if any
     * view has focus.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.txt_right_title:
                    // Opens the add form with type "1"; because it is started for a result,
                    // onActivityResult reloads the list on return.
                    startActivityForResult(new Intent(PackageProjectActivity.this, PackageAddActivity.class).putExtra("type", "1"), 0);
                    break;

            }
        }

    };
    private ImageView img_view;
    private EditText tv_search;
    private PullToRefreshListView lv_list;
    /**
     * Rows the adapter renders; it is changed in place with clear and addAll, followed by
     * notifyDataSetChanged.
     */
    private List<PackageEnty.DataEntity.ListEntity> listEntities = new ArrayList<PackageEnty.DataEntity.ListEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packageproject);
        app = (CApplication) getApplication();
        // initView must run first: it creates the adapter and finds tv_search, which initEvents
        // attaches a listener to and getBrankStore reads.
        initView();
        initEvents();
        initDatas();
    }

    protected void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("套餐管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("新增");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        img_view = (ImageView) findViewById(R.id.img_view);
        tv_search = (EditText) findViewById(R.id.et_single_project_manage_search);
        adapter = new PackageProjectManageAdapter(this, listEntities);
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter.SetClick(new PackageProjectManageAdapter.Click() {
            @Override
            public void click(int position, String type) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The adapter reports an action code: "1" opens the item's detail by packId, "2"
                // opens the edit form, "3" pins the item after a connectivity check.
                if (type.equals("1")) {
                    startActivity(new Intent(PackageProjectActivity.this, PackageProjectAddActivity.class).putExtra("packId", listEntities.get(position).getId()));
                } else if (type.equals("2")) {
                    // Edit uses type "2" plus the item's id and brandId; being started for a
                    // result, the list reloads when the form closes.
                    startActivityForResult(new Intent(PackageProjectActivity.this, PackageAddActivity.class).putExtra("type", "2").putExtra("id", listEntities.get(position).getId())
                            .putExtra("brandId", listEntities.get(position).getBrandId())
                            .putExtra("", listEntities.get(position).getNotice()), 0);
                } else if (type.equals("3")) {
                    if (SystemTool.checkNet(PackageProjectActivity.this)) {
                        getTop(position);
                    } else {
                        showShortToast("请检查网络");
                    }
                }
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Page 0 makes a successful response clear the list before adding, so pull-down
                // replaces rather than appends.
                page = 0;
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // For example, after the first load page is 0; pulling up requests page 1 with
                // rows 10 and appends those rows. onFailure steps page back if this request fails.
                page++;
                initDatas();
            }
        });
    }

    /**
     * Posts the id of the row at position p to the pin endpoint; on success it reloads from page 0
     * so the new order shows. p must still be a valid index into listEntities when called.
     */
    public void getTop(int p) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", listEntities.get(p).getId());
        params.addQueryStringParameter("userType", app.getType());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/manager/topPack.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(result);
                    // "data" is read as a string and reparsed, so the error is found whether the
                    // server nests it as an object or as JSON text; any parse failure lands in the
                    // catch, which toasts the exception message.
                    if (jo.getString("code").equals("200")) {
                        page = 0;
                        showShortToast("置顶成功");
                        initDatas();
                    } else {
                        String data = jo.getString("data");
                        JSONObject data1 = new JSONObject(data);
                        String d = data1.getString("error");
                        Toast.makeText(PackageProjectActivity.this, d, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener);
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or a hardware Enter key; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Search restarts at page 0 so results replace the current list; it calls
                    // getBrankStore directly, skipping the connectivity check initDatas makes.
                    page = 0;
                    getBrankStore();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            getBrankStore();
        } else {
            showShortToast("请检查网络");
        }
    }

    /**
     * Sends token, rows, page, userType and the trimmed search box text as packName with every
     * list request, so an empty box sends an empty filter.
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("rows", String.valueOf(rows));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("userType", app.getType());
        params.addQueryStringParameter("packName", tv_search.getText().toString().trim());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/manager/get_pack_list.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("200")) {
                        // Clearing only on page 0 lets pull-up append; doing it after a successful
                        // response keeps the old rows when a reload fails.
                        if (page == 0) {
                            listEntities.clear();
                        }
                        PackageEnty enty = JsonUtil.fromJson(result, PackageEnty.class);
                        listEntities.addAll(enty.getData().getList());
                        if (listEntities == null || listEntities.size() <= 0) {
                            // The empty-state image appears only when the first page is empty; an
                            // empty later page leaves the existing list visible.
                            if (page == 0) {
                                img_view.setVisibility(View.VISIBLE);
                                lv_list.setVisibility(View.GONE);
                            }
                        } else {
                            img_view.setVisibility(View.GONE);
                            lv_list.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        String data = jo.getString("data");
                        JSONObject data1 = new JSONObject(data);
                        String d = data1.getString("error");
                        Toast.makeText(PackageProjectActivity.this, d, Toast.LENGTH_SHORT).show();
                    }
                    // Stops the pull-to-refresh indicator after either response branch.
                    lv_list.onRefreshComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                lv_list.onRefreshComplete();
                // Undoes a pull-up's increment so the next pull asks for the same page again; e.g.
                // a failed request for page 2 leaves page at 1, and the next pull-up asks for 2
                // again.
                if (page > 0) {
                    page--;
                }
                showShortToast("加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 on every return, whatever the requestCode or resultCode, including a
        // cancelled add or edit.
        page = 0;
        initDatas();
    }
}
