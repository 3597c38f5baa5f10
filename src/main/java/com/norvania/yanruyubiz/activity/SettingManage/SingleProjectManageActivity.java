/*
 * Shows a searchable, paged list of projects from the manager item-list endpoint and routes each
 * row to its steps, products or edit screen, with a header button for adding a project. Every load
 * goes through sendRequest, which reads the shared fields pageNum, pageSize, projectName and
 * isDownPull, so each trigger (first create, restart, pull down, pull up, Enter in the search box,
 * emptying the search box) sets those fields first and then calls it. The response's rows build up
 * in listData2 and are copied into listData, the list the adapter was built with. The "typelist"
 * string from the last good response is kept for the add and edit screens.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.SingleProjectManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.SettingManage.SingleProjectManageData;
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

public class SingleProjectManageActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private ImageView iv_clear;
    private ImageView iv_empty;
    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;

    private SingleProjectManageAdapter adapter;

    /**
     * Scratch holder for the row being parsed in the onSuccess loop; after a load it refers only
     * to the last row added.
     */
    private SingleProjectManageData singleProjectManageData = null;

    /**
     * listData is the same instance handed to the adapter in initView, so it is always refilled in
     * place; listData2 collects rows across pages and listData is copied from it.
     */
    private List<SingleProjectManageData> listData = new ArrayList<>();
    private List<SingleProjectManageData> listData2 = new ArrayList<>();

    /**
     * Raw "typelist" value from the latest list response that succeeded, passed on to
     * AddNewProjectActivity; it stays "" until such a response arrives.
     */
    private String typeList = "";
    /**
     * Page index sent as-is; 0 for any fresh load, and each pull up adds one.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True means the next response replaces the collected rows, false means it is appended to
     * them.
     */
    private boolean isDownPull = true; //是否是下拉
    private String projectName = "";
    private boolean isRefresh = false;//是否刷新页面
    /**
     * One Bundle is shared by every navigation, so keys put by an earlier one (for example "json"
     * from an edit) are still present in later ones unless overwritten.
     */
    private Bundle bundle = new Bundle();
    //回调
    private SingleProjectManageAdapter.Inte inte = new SingleProjectManageAdapter.Inte() {
        @Override
        public void stick(String type, String id) {
        }

        // Passes the row's id and title under "id" and "title", the keys SingleStepsActivity reads
        // in initDatas.
        @Override
        public void steps(String type, String id, String title) {
            bundle.putString("id", id);
            bundle.putString("title", title);
            gotoActivity(SingleProjectManageActivity.this, SingleStepsActivity.class, bundle);
        }

        @Override
        public void product(String type, String id, String title) {
            bundle.putString("id", id);
            bundle.putString("title", title);
            gotoActivity(SingleProjectManageActivity.this, ProjectProductActivity.class, bundle);
        }

        // The row travels as its JSON text together with typeList; "from" set to "编辑" marks it as
        // an edit for the target screen.
        @Override
        public void edit(String id, String json) {
            bundle.putString("from", "编辑");
            bundle.putString("json", json);
            bundle.putString("typeList", typeList);
            gotoActivity(SingleProjectManageActivity.this, AddNewProjectActivity.class, bundle);
        }
    };


    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only the ENTER key-down is consumed, so all other keys and the ENTER release keep
            // their default handling.
            boolean flag = false;
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // 进行搜索
                // 隐藏键盘
                InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only if the input method is active.
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(view
                            .getApplicationWindowToken(), 0);

                }
                // A new search starts again at page 0 in replace mode, so its results don't get
                // appended to the rows of the previous query.
                projectName = et_search.getText().toString();
                pageNum = 0;
                isDownPull = true;
                // Only this trigger checks the network before requesting; without a connection it
                // just shows a toast.
                if (SystemTool.checkNet(getApplicationContext())) {
                    sendRequest();
                } else {
                    showShortToast("请检查网络");
                }
                flag = true;
            }
            return flag;
        }
    };

    private TextWatcher watch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown here once there is text; it is hidden only in
            // afterTextChanged.
            if (!"".equals(et_search.getText().toString())) {
                iv_clear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the field, whether by deleting text or through the clear icon's
            // setText(""), drops the filter and reloads page 0 in replace mode.
            if ("".equals(et_search.getText().toString())) {
                iv_clear.setVisibility(View.GONE);
                projectName = "";
                pageNum = 0;
                isDownPull = true;
                sendRequest();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_project_manage);
        // The order matters: initView creates the adapter and views that initEvents and
        // sendRequest use, so calling them earlier would dereference null fields.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("项目管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("新增");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        et_search = (EditText) findViewById(R.id.et_single_project_manage_search);
        iv_clear = (ImageView) findViewById(R.id.iv_single_project_manage_clear);

        iv_empty = (ImageView) findViewById(R.id.img_view);

        listView = (PullToRefreshListView) findViewById(R.id.lv_single_project_manage);
        emptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        emptyLayout.setVisibility(View.GONE);

        // The adapter keeps this listData instance, which is why the loads change it with clear
        // and addAll instead of assigning a new list.
        adapter = new SingleProjectManageAdapter(this, listData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);

        adapter.setInte(inte);

        et_search.setOnKeyListener(onKeyListener);
        et_search.addTextChangedListener(watch);

        iv_clear.setOnClickListener(this);

        //刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                pageNum = 0;
                // Pulling down reloads from page 0 and replaces the list.
                isDownPull = true;
                // The label is the current date and time, shown as the last-update text of the
                // refresh header.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉
                pageNum = pageNum + 1;
                // Pulling up asks for the next page and appends it to the rows already collected.
                isDownPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);

                sendRequest();
            }
        });
    }

    @Override
    protected void initDatas() {
        sendRequest();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from a screen such as AddNewProjectActivity, so
        // page 0 is loaded again to show any changes made there.
        pageNum = 0;
        isDownPull = true;
        sendRequest();
    }

    private void sendRequest() {
        // Puts emptyLayout into type 2 before the request; both callbacks set it GONE once the
        // response or failure arrives.
        emptyLayout.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum", pageNum + "");  //页码
        params.addQueryStringParameter("pageSize", pageSize + "");       //每页条数
        params.addQueryStringParameter("userType", cApplication.getUserType());       //用户
        params.addQueryStringParameter("name", projectName); //搜索内容
        params.addQueryStringParameter("token", cApplication.getToken());

        // A cache expiry of 0 stops the HttpUtils response cache from answering this GET, so every
        // call gets fresh rows.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/itemList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    // Expected shape is {code, data:{data:{typelist, rows:[...]}}}. Reading "data"
                    // as a string and parsing it again works whether the server sends a nested
                    // object or JSON text.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        typeList = jsonObject2.getString("typelist");

                        JSONArray jsonArray = jsonObject2.getJSONArray("rows");

                        // In replace mode the collected rows are discarded before the new ones are
                        // added.
                        if (isDownPull) {
                            listData2.clear();
                        }

                        // Example: page 0 returns 10 rows, so listData2 has 10; a pull up for page
                        // 1 returns 4 rows, so listData2 grows to 14, and listData is cleared and
                        // refilled with all 14.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                singleProjectManageData = JsonUtil.fromJson(jsonArray.getString(i), SingleProjectManageData.class);
                                listData2.add(singleProjectManageData);
                            }
                            listData.clear();
                            listData.addAll(listData2);
                            listView.setVisibility(View.VISIBLE);
                            iv_empty.setVisibility(View.GONE);
                        } else if (listData2.isEmpty()) {
                            listData.clear();
                            listView.setVisibility(View.GONE);
                            iv_empty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // For any code other than "200", data is expected to hold an "error"
                        // message, which is shown as a toast; if a key is missing, JSONException
                        // is thrown and its message is shown by the catch.
                        String data = jsonObject.getString("data");
                        jsonObject = new JSONObject(data);
                        data = jsonObject.getString("error");
                        showShortToast(data);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
                // Runs after every successful response, including error codes and parse failures,
                // so the pull-to-refresh indicator always stops.
                listView.onRefreshComplete();
                emptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The exception's message is shown when there is one, otherwise the callback's
                // msg.
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
                listView.onRefreshComplete();
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(SingleProjectManageActivity.this);
                finish();
                break;
            // Opens the add screen with "from" set to "新增" and the latest typeList.
            case R.id.ll_right: //新增
                bundle.putString("from", "新增");
                bundle.putString("typeList", typeList);
                gotoActivity(SingleProjectManageActivity.this, AddNewProjectActivity.class, bundle);
                break;
            // Setting the text to "" fires the TextWatcher, which does the reload.
            case R.id.iv_single_project_manage_clear: //清空
                InputMethodUtil.hideInput(SingleProjectManageActivity.this);
                et_search.setText("");
                break;
        }
    }

    /**
     * 置顶
     */
    private void topItem(String id) {
        // Sends the pin request for one project id. On a "200" code it shows a toast and reloads
        // in replace mode; pageNum is left as it is.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);  //项目id
        params.addQueryStringParameter("userType", cApplication.getUserType());       //用户
        params.addQueryStringParameter("token", cApplication.getToken());

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/topItem.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        showShortToast("置顶成功");
                        isDownPull = true;
                        sendRequest();
                    } else {
                        String data = jsonObject.getString("data");
                        jsonObject = new JSONObject(data);
                        data = jsonObject.getString("error");
                        showShortToast(data);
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
