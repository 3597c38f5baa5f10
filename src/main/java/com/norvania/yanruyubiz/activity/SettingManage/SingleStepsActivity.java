/*
 * Lists the steps of one project, whose id and title come from the Intent extras, and lets the
 * user add, edit or delete steps. sendRequest fetches the whole step list for itemId and refreshes
 * the adapter through listData. Runs at create, on restart and after a delete succeeds. Edit and
 * add open AddNewStepsActivity with a fresh Bundle. Delete first asks in a ShowNoticeDialog and
 * calls deleteSteps only on confirm.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.SingleStepsAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.StepsData;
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

public class SingleStepsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private SingleStepsAdapter adapter;
    private ImageView iv_empty;
    private EmptyLayout emptyLayout;
    private TextView tv_title;

    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Nothing in this class sets this to false, so every load clears the collected rows and
     * replaces the list.
     */
    private boolean isDownPull = true;
    /**
     * Project id sent as "itemId" and passed to the add screen. It stays "0" when the "id" extra
     * is empty.
     */
    private String itemId = "0";
    private boolean isRefresh;

    private StepsData stepsData = null;

    /**
     * listData is the instance bound to the adapter; listData2 holds the parsed rows, which are
     * then copied into it.
     */
    private List<StepsData> listData = new ArrayList<>();
    private List<StepsData> listData2 = new ArrayList<>();
    private SingleStepsAdapter.Click click = new SingleStepsAdapter.Click() {
        @Override
        public void edit(String id, String json) {
            // Each edit builds its own Bundle, holding only "from" and the step's JSON, not the
            // project id.
            Bundle bundle = new Bundle();
            bundle.putString("from", "编辑");
            bundle.putString("json", json);
            gotoActivity(SingleStepsActivity.this, AddNewStepsActivity.class, bundle);
        }

        @Override
        public void delete(final String id) {
            final ShowNoticeDialog dialog = new ShowNoticeDialog(SingleStepsActivity.this, "是否删除步骤？");
            dialog.setClick(new ShowNoticeDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
                    deleteSteps(id);
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_steps_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("添加");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        listView = (PullToRefreshListView) findViewById(R.id.lv_single_steps);
        adapter = new SingleStepsAdapter(this, listData);
        listView.setAdapter(adapter);

        emptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        emptyLayout.setVisibility(View.GONE);
        iv_empty = (ImageView) findViewById(R.id.img_view);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);

        adapter.setClick(click);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // Reads the "id" extra put by SingleProjectManageActivity. If it is empty, only a toast is
        // shown and no request is sent.
        if (!MTextUtil.isEmpty(bundle.getString("id"))) {
            itemId = bundle.getString("id");
            sendRequest();
        } else {
            showShortToast("项目id为空");
        }
        // The title becomes the project title followed by "步骤", or just "步骤" when no title was
        // passed.
        if (!MTextUtil.isEmpty(bundle.getString("title"))) {
            tv_title.setText(bundle.getString("title") + "步骤");
        } else {
            tv_title.setText("步骤");
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isDownPull = true;
        sendRequest();
    }

    private void sendRequest() {
        // Sets emptyLayout to type 2 for the duration of the request; both callbacks set it GONE
        // afterwards.
        emptyLayout.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("itemId", itemId);  //项目id
        params.addQueryStringParameter("userType", cApplication.getUserType());       //当前用户
        params.addQueryStringParameter("token", cApplication.getToken());

        http.configCurrentHttpCacheExpiry(0);
        // No page parameters are sent, so each call returns the project's full step list.
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/item_stepsList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Same response shape as the project list, {code, data:{data:{rows}}}, without
                    // a typelist.
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        JSONArray jsonArray = jsonObject2.getJSONArray("rows");

                        if (isDownPull) {
                            listData2.clear();
                        }

                        // Example: 3 rows returned, so listData2 holds those 3 and listData is
                        // refilled with the same 3 before the list is shown.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                stepsData = JsonUtil.fromJson(jsonArray.getString(i), StepsData.class);
                                listData2.add(stepsData);
                            }
                            listData.clear();
                            listData.addAll(listData2);
                            listView.setVisibility(View.VISIBLE);
                            iv_empty.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            iv_empty.setVisibility(View.VISIBLE);
                        }
                        // Here the refresh indicator is stopped only on a "200" response.
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        // Non-"200" codes show the "error" text from data. JSON problems fall
                        // through to the catch, which shows the exception message.
                        String data = jsonObject.getString("data");
                        jsonObject = new JSONObject(data);
                        data = jsonObject.getString("error");
                        showShortToast(data);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
                emptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The add screen gets its own Bundle with "from" set to "新增" and this project's
                // id, so the new step is created under itemId.
                Intent intent = new Intent(this, AddNewStepsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "新增");
                bundle.putString("id", itemId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the delete request for one step id. On a "200" code it shows a toast and reloads the
     * full list; any other outcome only shows a toast.
     */
    private void deleteSteps(String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);  //步骤id
        params.addQueryStringParameter("userType", cApplication.getUserType());       //用户
        params.addQueryStringParameter("token", cApplication.getToken());

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/deleteItem_steps.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        showShortToast("删除步骤成功");
                        isRefresh = true;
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
