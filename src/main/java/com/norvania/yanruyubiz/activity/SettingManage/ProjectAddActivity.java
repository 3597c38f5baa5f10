/*
 * Screen for adding or editing one project entry of a package, with intent extras seeding the
 * fields and choosing the mode. Tapping the type label loads the selectable projects, shows their
 * names in AddPackageDialog, and the picked index sets itemId. The title's right button copies id,
 * itemId, the count text and packId into the shared Project object, then initDatas posts it as
 * JSON when the network is up. In edit mode a delete button asks for confirmation before sending
 * the record id. Each request's success callback toasts and closes the screen on code "200",
 * otherwise it toasts the server's data.error text.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.AddPackageDialog;
import com.norvania.yanruyubiz.dialog.Dialog;
import com.norvania.yanruyubiz.entiy.SettingManage.ProjectListEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ProjectAddActivity extends BaseActivity {
    private TextView tv_delete;
    /**
     * Replaced by getIntent() in initView; the getBrankStore callback reads extras from it again
     * later.
     */
    private Intent intent = new Intent();
    String name;
    String id;
    String num;
    String packId;
    String itemId;
    HttpUtils httpUtils = new HttpUtils();
    CApplication app;
    /**
     * "1" means add and "2" means edit; it is set in initView, but the success toast re-checks the
     * intent extra instead of this field.
     */
    String type = "1";
    ProjectListEnty enty;
    /**
     * One instance is reused across clicks and serialized whole by getBrankStore, so a field left
     * unset keeps its earlier value.
     */
    Project project = new Project();
    AddPackageDialog packageDialog;
    /**
     * listEntities and stringList are rebuilt together in getList with matching order, so a dialog
     * index picks the same entry in both.
     */
    List<ProjectListEnty.DataEntity.ListEntity> listEntities = new ArrayList<>();
    List<String> stringList = new ArrayList<>();
    private TextView tv_type, tv_num;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectadd);
        app = (CApplication) getApplication();
        initView();
        initEvents();
    }

    protected void initView() {
        dialog = new Dialog(this);
        // Confirm runs the delete request and then makes the same center() call as the other
        // button.
        dialog.setClick(new Dialog.Click() {
            @Override
            public void subMit() {
                getDelete();
                dialog.center();
            }

            @Override
            public void center() {
                dialog.center();
            }
        });
        intent = getIntent();
        // Any extra may be null; name and num are shown only when present, and itemId stays null
        // until an extra or a dialog pick sets it.
        name = intent.getStringExtra("name");
        num = intent.getStringExtra("num");
        id = intent.getStringExtra("id");
        packId = intent.getStringExtra("packId");
        itemId = intent.getStringExtra("itemId");
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_num = (TextView) findViewById(R.id.tv_num);

        if (name != null) {
            tv_type.setText(name);
        }
        if (num != null) {
            tv_num.setText(num);
        }


        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        // Example: type "1" gives the add title with delete hidden; a missing extra or any other
        // value such as "2" gives the edit title with delete shown.
        if (intent != null && intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("1")){
            type = "1";
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("添加项目");
            tv_delete.setVisibility(View.GONE);
        }else {
            type="2";
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("编辑项目");
            tv_delete.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener);
        tv_delete.setOnClickListener(listener);
        tv_type.setOnClickListener(listener);
        // Built here so it exists before getList's callback calls showDialog; onCreate runs
        // initView then initEvents, before any click is possible.
        packageDialog = new AddPackageDialog(this);
        packageDialog.setClick(new AddPackageDialog.Click() {
            @Override
            public void submit(int num) {
                // num is a position in the list shown by getList, and it indexes listEntities
                // because stringList was built in the same order.
                tv_type.setText(listEntities.get(num).getName());
                itemId = listEntities.get(num).getId();
                packageDialog.cancel();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Reached only from the done button after validation; without a connection nothing is sent
        // and the user is told to check the network.
        if (SystemTool.checkNet(this)){
            getBrankStore();
        }else {
            showShortToast("请检查网络");
        }
    }
    /**
     * Clicks count only when more than 1000 ms after the last accepted one: accepted at 5000 ms, a
     * click at 5600 ms is ignored, one at 6100 ms (1100 ms later) is accepted. Exactly 1000 ms
     * later is still ignored because the test is strict.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0l;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The keyboard is hidden on every click, including ones the debounce then ignores.
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            //从控件所在的窗口中隐藏
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                switch (view.getId()) {
                    case R.id.tv_delete:
                        dialog.show("确定要删除吗？");
                        break;

                    case R.id.ll_back:
                        finish();
                        break;

                    case R.id.tv_type:
                        getList();
                        break;

                    case R.id.txt_right_title:
                        // Checks run in order: a project must be chosen (itemId set), then the
                        // trimmed count must be non-empty; only then is the request made. packId
                        // is copied only when an extra supplied it.
                        project.id = id;
                        if (itemId != null){
                            project.itemId = itemId;
                            if (tv_num.getText().toString().trim() != null && tv_num.getText().toString().trim().length() > 0){
                                project.itemNumber = tv_num.getText().toString().trim();
                                if (packId != null){
                                    project.packId = packId;
                                }
                                // Hiding the keyboard again before the request keeps it closed
                                // while the screen waits and then finishes.
                                manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                //从控件所在的窗口中隐藏
                                if (getCurrentFocus() != null) {
                                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                initDatas();
                            } else {
                                showShortToast("请填写项目次数");
                            }
                        }else {
                            showShortToast("请选择项目");
                        }
                        break;
                }
            }
        }
    };

    /**
     * Sends the record id from the intent under the "itemId" parameter, not the itemId field
     * picked in the dialog.
     */
    public void getDelete(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("itemId", id);
        params.addQueryStringParameter("userType", app.getType());
        // A cache expiry of 0 keeps xUtils from answering this GET from its cache, so each request
        // reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.salon-admin.example:8999/web/manager/deletePack_item.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A non-"200" code is expected to carry a "data" string that parses as JSON
                    // with an "error" key; any parse or missing-key exception has its message
                    // toasted instead.
                    if (jsonObject.getString("code").equals("200")) {
                        showShortToast("删除成功");
                        finish();
                    } else{
                        String string = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(string);
                        String msg = jsonObject1.getString("error");
                        Toast.makeText(ProjectAddActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    /**
     * JsonUtil serializes these fields into the packItem parameter, so their names act as the JSON
     * keys the server receives.
     */
    class Project{
        public String itemId;
        public String itemNumber;
        public String packId;
        public String id;

    }

    /**
     * Sends the Project JSON with token and userType as query parameters on a POST; it runs only
     * through initDatas after the done button's checks.
     */
    public void getBrankStore(){
        String json = JsonUtil.toJson(project);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("packItem", json);
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.salon-admin.example:8999/web/manager/submitPack_item.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("200")) {

                        // Repeats initView's mode test on the extra, so add mode says "added" and
                        // edit mode says "modified" before closing.
                        if (intent != null && intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("1")){
                            showShortToast("添加成功");
                        }else {
                            showShortToast("修改成功");
                        }
                        finish();

                    } else{
                        String string = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(string);
                        String msg = jsonObject1.getString("error");
                        Toast.makeText(ProjectAddActivity.this, msg, Toast.LENGTH_SHORT).show();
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

    /**
     * Loads the choices for the project picker; the id parameter is sent only when non-empty, so
     * add mode without an id asks without it.
     */
    public void getList() {
        RequestParams params = new RequestParams();
        if (id != null && id.length() > 0){
            params.addQueryStringParameter("id", id);
        }
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.salon-admin.example:8999/web/manager/addPack_item.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("200")) {
                        // The whole response is mapped to ProjectListEnty only after the code
                        // check, so getData().getList() is read from a successful reply.
                        enty = JsonUtil.fromJson(s, ProjectListEnty.class);

                        // 每次重新加载列表，避免重复
                        listEntities.clear();
                        stringList.clear();
                        listEntities.addAll(enty.getData().getList());
                        if (listEntities != null && listEntities.size() > 0){
                            for (int i = 0;i < listEntities.size();i ++){
                                // A null name becomes an empty string so stringList still gets one
                                // entry per listEntities element and indexes stay aligned.
                                if (listEntities.get(i).getName() != null){
                                    stringList.add(listEntities.get(i).getName());
                                } else {
                                    stringList.add("");
                                }
                            }
                            // Shown only when the list has entries; an empty list leaves the label
                            // unchanged and shows nothing.
                            packageDialog.showDialog(stringList,"请选择项目");
                        }

                    } else{
                        String string = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(string);
                        String msg = jsonObject1.getString("error");
                        Toast.makeText(ProjectAddActivity.this, msg, Toast.LENGTH_SHORT).show();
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
}
