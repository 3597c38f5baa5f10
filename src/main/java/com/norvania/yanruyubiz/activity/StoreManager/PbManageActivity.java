/*
 * Lists work-schedule days page by page and lets the user set a default day, delete a day, or
 * assign staff to a day. getDate loads pages of days into listEntities, which StaffManagerAdapter
 * shows. Row clicks arrive as type codes: "1" fetches candidate staff into list and opens a
 * selection dialog, "2" marks a default day, and "3" deletes a day. The dialog's submit sends the
 * chosen staff ids through getSubmit. The counter num tracks how many candidates are selected and
 * keeps the select-all checkbox in step. pageNum is reset on refresh and on every resume, advanced
 * by load-more and rolled back when a load fails.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.DialogAdapter;
import com.norvania.yanruyubiz.adapter.StoreManager.StaffManagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.PBEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.PBManEnty;
import com.norvania.yanruyubiz.swipemenu1.adapter.PullToRefreshSwipeMenuListView;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.util.ActivitySplitAnimationUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//排班管理
public class PbManageActivity extends BaseActivity implements IXListViewListener {
    private PullToRefreshSwipeMenuListView lv_list;
    private LinearLayout pb_add;
    StaffManagerAdapter adapter;
    /**
     * Candidate staff shown in the selection dialog through adapter1. getAdd refills it, and each
     * row carries its own isselect flag.
     */
    List<PBEnty.DataEntity.ListEntity> list=new ArrayList<>();
    /**
     * Schedule days shown in the main list. Positions reported by StaffManagerAdapter index into
     * this list.
     */
    List<PBManEnty.DataEntity.ListEntity> listEntities=new ArrayList<>();
    CApplication app;
    HttpUtils httpUtils=new HttpUtils();
    /**
     * num is the count of selected entries in list. pageNum is the zero-based page requested by
     * getDate, and pageSize is its fixed page length of 10.
     */
    int num=0,pageNum = 0,pageSize = 10;
    DialogAdapter adapter1;
    /**
     * Select-all checkbox of the dialog; it is null until Dialog has run once.
     */
    CheckBox checkBox1;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplitAnimationUtil.prepareAnimation(this);
        setContentView(R.layout.activity_pbmanage);
        app = (CApplication) getApplication();
        ActivitySplitAnimationUtil.animate(this, 500);
        // initView must come before initEvents, because pb_add is looked up in initView and only
        // then gets its listener.
        initView();
        initEvents();
        // onResume also runs after onCreate, so the first page is requested twice on launch. Each
        // page-0 response clears listEntities before adding rows, so the rows are not duplicated.
        initDatas();
    }
    private void initView() {
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("排班管理");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        lv_list= (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_list);
        adapter=new StaffManagerAdapter(this,listEntities);
        adapter1=new DialogAdapter(this,list);
        adapter1.setClick(new DialogAdapter.Click() {
            @Override
            public void click(View v, int position) {
                // Copies the checkbox state into the clicked row, then recounts num from scratch
                // rather than adding or subtracting one, so the count cannot drift from the flags.
                CheckBox checkBox= (CheckBox) v;
                list.get(position).setIsselect(checkBox.isChecked());
                adapter1.notifyDataSetChanged();
                num=0;
                for (int i=0;i<list.size();i++){
                    if(list.get(i).isselect()){
                        num++;
                    }
                }
                // The select-all box is checked only when every candidate is selected. For
                // example, 3 of 3 selected checks it, and 2 of 3 unchecks it. An empty list also
                // counts as all selected, since 0 equals 0.
                if(num==list.size()){
                    checkBox1.setChecked(true);
                }else{
                    checkBox1.setChecked(false);
                }
            }
        });
        lv_list.setAdapter(adapter);
        lv_list.setPullRefreshEnable(true);
        lv_list.setPullLoadEnable(true);
        lv_list.setXListViewListener(this);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setClick(new StaffManagerAdapter.Click() {
            @Override
            public void click(String type, int position) {
                // Type codes from StaffManagerAdapter: "1" assigns staff, "2" makes the row the
                // default day, and "3" deletes the row. Any other code is ignored.
                if (type.equals("1")){
                    getAdd(position);
                }else if (type.equals("2")){
                    getChange(position);
                }else if (type.equals("3")){
                    getDelete(position);
                }
            }
        });
        pb_add= (LinearLayout) findViewById(R.id.pb_add);
    }

    /**
     * Fetches the candidate staff for the user's token and opens the selection dialog only after
     * they arrive. position is carried through to Dialog so the later submit knows which day to
     * update.
     */
    private void getAdd(final int position) {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        this.httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://server.example:8999/web/work/joinName.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code=o.getString("code");
                    if (code.equals("200")) {//获取数据成功
                        // Earlier candidates and selections are dropped and num is reset, so every
                        // dialog starts with nothing selected.
                        list.clear();
                        num=0;
                        PBEnty en=JsonUtil.fromJson(s,PBEnty.class);
                        list.addAll(en.getData().getList());
                        adapter1.notifyDataSetChanged();
                        Dialog(position);
                    }else {//请求成功，返回错误信息
                        String data = o.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d=object.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void getChange(final int position) {
        RequestParams params=new RequestParams();
        // Sends the day's id, read from listEntities at the moment of the click.
        params.addQueryStringParameter("id", listEntities.get(position).getId());
        this.httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://server.example:8999/web/work/defaultDay.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code=o.getString("code");
                    if (code.equals("200")) {//获取数据成功
                        // After success, only the clicked row is marked "1" and every other row
                        // "0", so the local list shows exactly one default day without a reload.
                        for (int i=0;i<listEntities.size();i++){
                            if(i==position){
                                listEntities.get(i).setD_default("1");
                            }else{
                                listEntities.get(i).setD_default("0");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else {//请求成功，返回错误信息
                        String data = o.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d=object.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void getDelete(final int position) {
        RequestParams params=new RequestParams();
        // The id is read when the click happens; the row is removed only after the server
        // confirms.
        params.addQueryStringParameter("id", listEntities.get(position).getId());
        this.httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://server.example:8999/web/work/delworkday.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code=o.getString("code");
                    if (code.equals("200")) {//获取数据成功
                        // Removes by the position captured at click time. The matching adapter
                        // refresh keeps the list view consistent with listEntities.
                        listEntities.remove(position);
                        adapter.notifyDataSetChanged();

                    }else {//请求成功，返回错误信息
                        String data = o.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d=object.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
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
        pb_add.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        if (SystemTool.checkNet(this)){
            getDate();
        }
    }

    /**
     * Requests page pageNum of size pageSize for the user's token. Page 0 replaces listEntities,
     * and later pages append to it.
     */
    private void getDate() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("pageSize",String.valueOf(pageSize));
        params.addQueryStringParameter("pageNum",String.valueOf(pageNum));
        this.httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://server.example:8999/web/work/WorkforceManagement.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code=o.getString("code");
                    if (code.equals("200")) {//获取数据成功
                        // Only page 0 clears, so a refresh or resume replaces the rows while
                        // load-more extends them.
                        if (pageNum==0){
                            listEntities.clear();
                        }
                        PBManEnty dateData=JsonUtil.fromJson(s,PBManEnty.class);
                        listEntities.addAll(dateData.getData().getList());
                        adapter.notifyDataSetChanged();
                    }else {//请求成功，返回错误信息
                        String data = o.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d=object.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }
                    // onLoad runs on every success and error path so the pull-to-refresh and
                    // load-more indicators always stop.
                    onLoad();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    onLoad();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Rolls back the page advanced by onLoadMore, but never below 0, so the next
                // load-more asks for the same page again. For example, a failed load of page 2
                // resets pageNum to 1, and the next load-more requests 2 again.
                if (pageNum > 0) {
                    pageNum--;
                }
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                onLoad();
            }
        });
    }
    /**
     * Shared click handler for the title back button, the add button and the dialog's controls.
     * The dialog ids are handled only after Dialog has assigned dialog and checkBox1.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.pb_add:
                    ActivitySplitAnimationUtil.startActivity(PbManageActivity.this,new Intent(PbManageActivity.this,AddpbActivity.class));
                    break;
                case R.id.ll_center:
                    // Closes the selection dialog without submitting; the selections stay in list
                    // until getAdd clears them.
                    dialog.dismiss();

                    break;
                case R.id.btn_xuanze:
                    // Acts as a select-all toggle driven by num. If not everything is selected,
                    // all rows are selected; otherwise all are cleared. For example, with 4
                    // candidates and 2 selected, one click selects all 4 and sets num to 4, and a
                    // second click clears them and sets num to 0.
                    if(num!=list.size()){
                        for (int i=0;i<list.size();i++){
                                list.get(i).setIsselect(true);
                        }
                        num=list.size();
                    }else{
                        for (int i=0;i<list.size();i++){
                            list.get(i).setIsselect(false);
                        }
                        num=0;
                    }
                    adapter1.notifyDataSetChanged();
                    break;
                default:
                    break;

            }

        }
    };
    /**
     * Builds and shows the staff-selection dialog for the day at position, backed by adapter1 over
     * list.
     */
    public void Dialog(final int position)
    {
        LayoutInflater inflater= getLayoutInflater();
        View layout=inflater.inflate(R.layout.dialog_pbadd, (ViewGroup)findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();
        LinearLayout ll_center= (LinearLayout) layout.findViewById(R.id.ll_center);
        LinearLayout ll_quanxuan= (LinearLayout) layout.findViewById(R.id.ll_quanxuan);
        checkBox1= (CheckBox) layout.findViewById(R.id.btn_xuanze);
        TextView tv_submit= (TextView) layout.findViewById(R.id.tv_submit);
        ListView listView= (ListView) layout.findViewById(R.id.lv_list1);
        listView.setAdapter(adapter1);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // show() comes before setContentView: AlertDialog installs its own content when first
        // shown, so the custom layout is set afterwards to replace it.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // WindowManager.LayoutParams.height is in pixels, so the dialog is 600 px tall on every
        // screen density.
        params.height = 600;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(layout);
        ll_center.setOnClickListener(listener);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//提交
                // Without a network the submit tap does nothing and the dialog stays open.
                if (SystemTool.checkNet(PbManageActivity.this)){
                    String ids="";
                    if(num==0){
                        showShortToast("请选择一个上班人员");
                    }else{
                        // Joins the ids of selected candidates with commas in list order. For
                        // example, selected ids "7" and "9" give "7,9".
                        for (int i=0;i<list.size();i++){
                            if(list.get(i).isselect()){
                                if(ids.equals("")){
                                    ids=list.get(i).getId();
                                }else{
                                    ids=ids+","+list.get(i).getId();
                                }
                            }
                        }
                        dialog.dismiss();
                        // The dialog is dismissed before the request is sent, so a failed
                        // assignment is reported only by toast.
                        getSubmit(position,ids);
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
        // Resetting to page 0 makes each return to this screen, for example from AddpbActivity,
        // reload from the first page and replace the list.
        pageNum=0;
        initDatas();
    }

    /**
     * Assigns the staff ids in ids to the day at position. On success the server's "prompt" text
     * is shown; on error its "error" text.
     */
    private void getSubmit(int position,String ids) {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("dayId", listEntities.get(position).getId());
        params.addQueryStringParameter("beauIds", ids);
        this.httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://server.example:8999/web/work/upRelation.do",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject o = new JSONObject(s);
                    String code=o.getString("code");
                    if (code.equals("200")) {//获取数据成功
                        String data = o.getString("data");
                        JSONObject object = new JSONObject(data);
                        String prompt=object.getString("prompt");
                        Toast.makeText(getApplicationContext(),prompt,Toast.LENGTH_SHORT).show();
                    }else {//请求成功，返回错误信息
                        String data = o.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d=object.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }
                    // onLoad is called here as well, which stops any list refresh indicator still
                    // running.
                    onLoad();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    onLoad();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Stops both list indicators and stamps the current local time as the last refresh time.
     */
    public void onLoad() {
        // 刷新结束后，显示更新的时间
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(now);
        String time = format.format(date);

        lv_list.stopLoadMore();
        lv_list.stopRefresh();
        lv_list.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 0 only when the network is up; otherwise the indicator is not
        // stopped by this method.
        if (SystemTool.checkNet(this)){
            pageNum = 0;
            getDate();
        }

    }

    @Override
    public void onLoadMore() {
        if (SystemTool.checkNet(this)){
            // pageNum is advanced before the request; a failed load rolls it back in onFailure.
            pageNum ++;
            getDate();
        }
    }
}
