/*
 * Shows a paged list of shift days loaded from a server and lets the user add staff to a day, mark
 * one day as the default, or delete a day. initView and initEvents wire two adapters: one for the
 * day rows (listEntities) and one for the staff dialog (list). initDatas, which onResume also
 * runs, loads page 0; reaching the scroll bottom loads more pages while the last page came back
 * full. A row click passes a type string to getAdd, getChange or getDelete. getAdd fills list and
 * opens Dialog, whose checked entries getSubmit sends as a comma-joined id string. The fields
 * list, num, onClick, onSelecet and checkBox1 are shared by the dialog, its select-all box and the
 * submit handler.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.paiban;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.paiban.DialogAdapter;
import com.norvania.yanruyubiz.ago.adapter.smanager.paiban.StaffManagerAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.paiban.PBEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.PBManEnty;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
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

import org.json.JSONObject;

public class PbManageActivity extends BaseActivity {
    private MListView ml_paiban;
    private MScrollView ms_paiban;
    private LinearLayout pb_add;
    private EmptyLayout view_empty;
    Dialog dialog;
    /**
     * Staff entries shown in the dialog, each carrying its own isselect flag; getAdd replaces the
     * contents on every open.
     */
    List<PBEnty.DataEntity.ListEntity> list = new ArrayList<>();
    /**
     * Shift days shown in the main list; every position p passed by the row adapter is an index
     * into this list.
     */
    List<PBManEnty.DataEntity.ListEntity> listEntities = new ArrayList<>();
    StaffManagerAdapter adapter;
    DialogAdapter adapter1;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Select-all box of the most recently built dialog; it is only assigned in Dialog, so the
     * entry click handler depends on Dialog having run first.
     */
    CheckBox checkBox1;
    /**
     * Count of selected entries in list, kept by the entry click handler and the select-all case,
     * and reset to 0 whenever getAdd reloads list.
     */
    int num = 0;
    /**
     * Zero-based page index sent to getDate; with pageSize 10, page 2 asks for the third block of
     * ten days.
     */
    int pageNum = 0;
    int pageSize = 10;
    CApplication app;
    /**
     * True when the last page returned a full pageSize of items, so another page may exist;
     * onBottom clears it before requesting, so repeated bottom events fire only one request.
     */
    boolean bottom = false;
    /**
     * Set by initList when any loaded entry arrives already selected, which lets submit go through
     * without user input.
     */
    private boolean onClick = false;
    /**
     * Set once the user toggles an entry or the select-all box in the dialog.
     */
    private boolean onSelecet = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbmanage);
        app = (CApplication) getApplication();
        // initView must run before initEvents, which attaches listeners to pb_add and the row
        // adapter created there.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("排班时间管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        view_empty = (EmptyLayout) this.findViewById(R.id.view_empty);
        ms_paiban = (MScrollView) findViewById(R.id.ms_paiban);
        ml_paiban = (MListView) findViewById(R.id.ml_paiban);
        adapter = new StaffManagerAdapter(this, listEntities);
        ml_paiban.setAdapter(adapter);
        adapter1 = new DialogAdapter(this, list);
        adapter1.setClick(new DialogAdapter.Click() {
            @Override
            public void click(View view, int p) {
                // Records that the user touched the selection, which unlocks the submit button.
                onSelecet = true;
                CheckBox checkBox = (CheckBox) view;
                // Stores the checkbox state on the entry, since submit reads selection from list
                // rather than from the views.
                list.get(p).setIsselect(checkBox.isChecked());
                adapter1.notifyDataSetChanged();
                // Recounts from scratch: with 3 entries all checked num becomes 3 and the
                // select-all box is checked; unchecking one gives 2 and clears it.
                num = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isselect()) {
                        num++;
                    }
                }
                if (num == list.size()) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            }
        });

        pb_add = (LinearLayout) findViewById(R.id.pb_add);

    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        pb_add.setOnClickListener(listener);
        ms_paiban.setOnBorderListener(new MScrollView.OnBorderListener() {
            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                // Loads the next page only if the previous one was full, e.g. a page of 7 items
                // leaves bottom false and stops paging.
                if (bottom) {
                    bottom = false;
                    pageNum++;
                    getDate(pageNum);
                }
            }
        });

        adapter.setClick(new StaffManagerAdapter.Click() {
            @Override
            public void click(String type, int p) {
                // The progress dialog shown here is dismissed by the success and failure callbacks
                // of getAdd, getChange and getDelete.
                showProgressDialog();
                // Type "1" opens the staff dialog for row p, "2" makes row p the default day, "3"
                // deletes row p.
                if (type.equals("1")) {
                    getAdd(p);
                } else if (type.equals("2")) {
                    getChange(p);
                } else if (type.equals("3")) {
                    getDelete(p);
                }
            }
        });
    }

    //初始化数据
    protected void initDatas() {
        // When there is no network, no request is made and the empty layout shows error type 1.
        if (SystemTool.checkNet(this)) {
            view_empty.isLoading();
            // Starting from page 0 makes getDate clear listEntities before adding the response.
            this.pageNum = 0;
            getDate(pageNum);
        } else {
            view_empty.setVisibility(View.VISIBLE);
            view_empty.setErrorType(1);
        }
    }

    /**
     * Shared by the back button, the add row, and the dialog's close area, select-all row and
     * select-all box; ll_center dismisses whichever dialog Dialog built last.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_center:
                    dialog.dismiss();
                    break;
                case R.id.pb_add:
                    gotoActivity(PbManageActivity.this, AddpbActivity.class);
                    break;
                // Toggles all entries: if not every entry is selected, all become selected;
                // otherwise all are cleared. With 4 entries and num 2, one click gives num 4 and
                // the next gives num 0.
                case R.id.btn_xuanze:
                    onSelecet = true;
                    if (num != list.size()) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsselect(true);
                        }
                        num = list.size();
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsselect(false);
                        }
                        num = 0;
                    }
                    adapter1.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * Requests one page of shift days with the token, pageSize and pageNum as query parameters,
     * then merges the result into listEntities.
     */
    private void getDate(final int pageNum) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageNum", "" + pageNum);
        // A cache expiry of 0 keeps the client from answering with a cached copy of an earlier
        // page.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/work/WorkforceManagement.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {//请求成功
                                // Page 0 replaces the list; later pages are appended.
                                if (pageNum == 0) {
                                    listEntities.clear();
                                }
                                PBManEnty dateData = JsonUtil.fromJson(s, PBManEnty.class);
                                listEntities.addAll(dateData.getData().getList());
                                // A full page means more may follow; fewer than pageSize items
                                // ends paging until the next reload.
                                bottom = dateData.getData().getList().size() >= pageSize;
                                adapter.notifyDataSetChanged();
                                view_empty.setVisibility(View.GONE);
                            } else {//请求失败
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Network failures leave the list and empty view unchanged.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    /**
     * Builds and shows the staff selection dialog for row p of listEntities; p is passed on to
     * getSubmit. The dialog list reuses adapter1, so it shows the entries getAdd just loaded.
     */
    public void Dialog(final int p) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_pbadd, (ViewGroup) findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
        LinearLayout ll_center = (LinearLayout) layout.findViewById(R.id.ll_center);
        LinearLayout ll_quanxuan = (LinearLayout) layout.findViewById(R.id.ll_quanxuan);
        //设置全选
        checkBox1 = (CheckBox) layout.findViewById(R.id.btn_xuanze);
        TextView tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
        ListView listView = (ListView) layout.findViewById(R.id.lv_list1);
        listView.setAdapter(adapter1);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The content view is set after show, because showing an AlertDialog installs its default
        // content, which would replace a layout set earlier.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog window height is fixed at 600 pixels.
        params.height = 600;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(layout);
        ll_center.setOnClickListener(listener);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the click does nothing.
                if (SystemTool.checkNet(PbManageActivity.this)) {
                    String ids = "";
                    // Submission needs either a preselected entry from the server or a user
                    // toggle; otherwise a toast asks the user to pick a staff member.
                    if (onClick || onSelecet) {
                        // Joins the ids of selected entries with commas, e.g. entries a, b, c with
                        // a and c checked give "a,c". If everything was cleared, an empty string
                        // is still submitted.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isselect()) {
                                if (ids.equals("")) {
                                    ids = list.get(i).getId();
                                } else {
                                    ids = ids + "," + list.get(i).getId();
                                }
                            }
                        }
                        dialog.dismiss();
                        getSubmit(p, ids);
                    } else {
                        ToastUtils.showShortToast("请选择一个上班人员");
                    }
                }
            }
        });
        ll_quanxuan.setOnClickListener(listener);
        checkBox1.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 0, so days added in AddpbActivity appear on return.
        pageNum = 0;
        initDatas();
    }

    /**
     * Fetches the staff list for the day at row p; on success it replaces list, resets num and
     * flags, then opens the dialog.
     */
    private void getAdd(final int p) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("dayId", listEntities.get(p).getId());
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/work/joinName.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {//请求成功
                                list.clear();
                                num = 0;
                                com.norvania.yanruyubiz.ago.entity.smanager.paiban.PBEnty en = JsonUtil.fromJson(s, com.norvania.yanruyubiz.ago.entity.smanager.paiban.PBEnty.class);
                                list.addAll(en.getData().getList());
                                // Must run after list is filled, since it scans the new entries
                                // for preselected ones.
                                initList(list);
                                adapter1.notifyDataSetChanged();
                                Dialog(p);
                            } else {//请求失败
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Only ever sets onClick to true; it is reset solely in getSubmit when an empty id string is
     * sent.
     */
    private void initList(List<PBEnty.DataEntity.ListEntity> list) {
        for (PBEnty.DataEntity.ListEntity listEntiy : list) {
            if (listEntiy.isselect()) {
                onClick = true;
            }
        }
    }

    /**
     * Asks the server to make the day at row p the default, then updates the local rows without
     * reloading.
     */
    private void getChange(final int p) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", listEntities.get(p).getId());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/work/defaultDay.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {//请求成功
                                // Exactly one row ends up marked default, e.g. with 3 rows and p 1
                                // the flags become "0", "1", "0".
                                for (int i = 0; i < listEntities.size(); i++) {
                                    if (i == p) {
                                        listEntities.get(i).setD_default("1");
                                    } else {
                                        listEntities.get(i).setD_default("0");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {//请求失败
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText
                                    (getApplicationContext(), e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Deletes the day at row p on the server and removes the same index locally on success,
     * without reloading the list.
     */
    private void getDelete(final int p) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", listEntities.get(p).getId());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/work/delworkday.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {//请求成功
                                // p is the index captured at click time, so the list must not
                                // change between the click and this response.
                                listEntities.remove(p);
                                adapter.notifyDataSetChanged();
                            } else {//请求失败
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends the comma-joined staff ids for the day at row p; the server's prompt or error text is
     * shown as a toast.
     */
    private void getSubmit(int p, String id) {
        // An empty selection clears both flags, so the next dialog needs a fresh selection unless
        // entries arrive preselected; the request is still sent.
        if (TextUtils.isEmpty(id)) {
            onClick = false;
            onSelecet = false;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("dayId", listEntities.get(p).getId());
        params.addQueryStringParameter("beauIds", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.server.example:8999/web/work/upRelation.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {//请求成功
                                String data = object.getString("data");
                                String prompt = new JSONObject(data).getString("prompt");
                                Toast.makeText(getApplicationContext(), prompt,
                                        Toast.LENGTH_SHORT).show();
                            } else {//请求失败
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Unlike the other requests, a network failure here is reported with the
                        // exception message.
                        Toast.makeText(getApplicationContext(), e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
