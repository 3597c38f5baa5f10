/*
 * Loads one booking's checkout data from the server by the id in the starting intent, shows its
 * existing items in one list, and lets the user add entries through a project dialog into a second
 * list. Price values posted to handler as messages are written back into checkStand's items or
 * into projects, so those two lists are the shared state that paySure reads. paySure requires a
 * card price on every entry, groups the entries and serializes each group to JSON, and getResult
 * sends them in a confirm request that closes the screen with result 10 on code "200".
 * standActivity exposes the latest instance statically.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.FormerAdapter;
import com.norvania.yanruyubiz.adapter.StoreManager.HaveNewAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.ProjectDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.CheckStand;
import com.norvania.yanruyubiz.entiy.StoreManager.ClassEntiy;
import com.norvania.yanruyubiz.entiy.StoreManager.HaveProject;
import com.norvania.yanruyubiz.entiy.StoreManager.Project;
import com.norvania.yanruyubiz.entiy.StoreManager.addJson;
import com.norvania.yanruyubiz.entiy.StoreManager.cashJson;
import com.norvania.yanruyubiz.entiy.StoreManager.newJson;
import com.norvania.yanruyubiz.listener.ProjectListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.CustomKeyboard;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店管理 结账
 */
public class CheckStandActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_name,tv_right;
    private MListView mlFormer,mlNewadd;
    private EmptyLayout viewEmpty;
    /**
     * Stays "" until initDatas reads the "id" extra; it is the only query parameter of the load
     * request.
     */
    private String id="";
    /**
     * A single HttpUtils instance serves both the load and the confirm request.
     */
    HttpUtils httpUtils=new HttpUtils();
    /**
     * Null until a load succeeds; the dialog callback and paySure return early while it is null,
     * and handler indexes into its list.
     */
    public CheckStand checkStand;
    /**
     * Entries from the project dialog; each confirm appends and nothing here clears it, while
     * handler messages 3 and 4 and the delete callback address it by position.
     */
    public List<HaveProject> projects=new ArrayList<>();
    /**
     * cash, add and newj are scratch lists rebuilt on every paySure call: existing items, added
     * entries without cid, and added entries with cid.
     */
    private List<HaveProject> cash=new ArrayList<>();
    private List<HaveProject> add=new ArrayList<>();
    private List<HaveProject> newj=new ArrayList<>();
    private TextView txtAdd;
    CustomKeyboard customKeyboard;
    HaveNewAdapter haveNewAdapter;
    private MScrollView msView;
    public static CheckStandActivity standActivity=null;
    /**
     * With deal status "30", a tcFlag other than "0" resets the existing prices and includes those
     * items in the cash JSON.
     */
    private String tcFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_checkstand);
        standActivity=this;
        // The custom keyboard is bound to the keyboardview layout with the hexkbd key set before
        // any view is looked up.
        customKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.hexkbd);

        // Views must be found before listeners are attached, and initDatas runs last because it
        // may touch viewEmpty.
        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化控件
     **/
    private void initView() {
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_right= (TextView) findViewById(R.id.tv_right);
        mlFormer= (MListView) findViewById(R.id.ml_former);
        mlNewadd= (MListView) findViewById(R.id.ml_newadd);
        viewEmpty= (EmptyLayout) findViewById(R.id.view_empty);
        txtAdd= (TextView) findViewById(R.id.txt_add);
        msView= (MScrollView) findViewById(R.id.ms_view);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏软键盘

    }

    /**
     * 初始化事件
     **/
    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(listener);
        txtAdd.setOnClickListener(listener);
    }

    /**
     * 初始化数据
     **/
    @Override
    protected void initDatas() {
        // The new Intent is replaced at once by getIntent; either extra stays null if the caller
        // did not supply it.
        Intent intent = new Intent();
        intent=getIntent();
        if (intent!=null){
            id=intent.getStringExtra("id");
            tcFlag=intent.getStringExtra("tcFlag");
        }
        // Without a network the load is skipped and the empty layout shows error type 5.
        if (SystemTool.checkNet(this)) {
            getCheckStand();
        } else {
            viewEmpty.setErrorType(5);
        }
    }

    public void getCheckStand(){
        // Hiding the empty layout first clears an earlier error when the load is retried.
        viewEmpty.setVisibility(View.GONE);
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("id",id);
        // A cache expiry of 0 makes every GET go to the server instead of reusing a cached
        // response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.store-api.example:8999/web/booking/moneyCash.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String valueInfo=responseInfo.result;
                    JSONObject jsonObject=new JSONObject(valueInfo);
                    // The response carries a code and a data object; data is read as text and
                    // parsed again to reach map on success or error otherwise.
                    String val=jsonObject.getString("code");
                    if (val.equals("200")){
                        String data=jsonObject.getString("data");
                        JSONObject object=new JSONObject(data);
                        String map= object.getString("map");
                        // If JsonUtil yields no object the empty layout shows error type 6.
                        checkStand= JsonUtil.fromJson(map,CheckStand.class);
                        if (checkStand!=null){
                            setCheckstand();
                        }else{
                            viewEmpty.setErrorType(6);

                        }

                    }else{
                        String data=jsonObject.getString("data");
                        JSONObject object=new JSONObject(data);
                        String error=object.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure text is shown only when it is non-empty.
                if (!TextUtils.isEmpty(s)) {
                    showShortToast(s);
                }

            }
        });
    }

    public void setCheckstand(){
        if (checkStand!=null) {
            // Status "20" blanks both prices of every item, so each needs a new card price before
            // paySure accepts it; status "30" with tcFlag not "0" sets actual price to "0" and
            // blanks card price, e.g. an item at "120" becomes "0". Other statuses keep the server
            // values.
            if ("20".equals(checkStand.getDeal_status())) {
                for (int i = 0; i < checkStand.getList().size(); i++) {
                    checkStand.getList().get(i).setActual_price("");
                    checkStand.getList().get(i).setCard_price("");
                }
            } else if ("30".equals(checkStand.getDeal_status())) {
                if(!"0".equals(tcFlag)){
                    for (int i = 0; i < checkStand.getList().size(); i++) {
                        checkStand.getList().get(i).setActual_price("0");
                        checkStand.getList().get(i).setCard_price("");
                    }
                }
            }

            // The former-items adapter is set only when the list has items and a status is
            // present, and it is given the status and tcFlag as well.
            if (checkStand.getList()!=null&&checkStand.getList().size()>0) {
                if (checkStand.getDeal_status()!=null&&checkStand.getDeal_status().length()>0){
                    FormerAdapter formerAdapter = new FormerAdapter(CheckStandActivity.this, checkStand.getList(), checkStand.getDeal_status(),tcFlag);
                    mlFormer.setAdapter(formerAdapter);
                }

            }
            // Header name and deal number change only when non-empty; the deal number view becomes
            // visible only then.
            if (!TextUtils.isEmpty(checkStand.getName())){
                tv_name.setText(checkStand.getName());
            }
            if (!TextUtils.isEmpty(checkStand.getDeal_no())){
                tv_right.setText(checkStand.getDeal_no());
                tv_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击事件
     **/
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // Leaving by the back control returns result code 0.
                    setResult(0);
                    finish();
                    break;
                case R.id.txt_add:
                    // A new dialog is made on each tap, loads projects for the brand id, and is
                    // shown centered over the window; its confirm goes to projectlistener.
                    ProjectDialog projectDialog = new ProjectDialog(CheckStandActivity.this);
                    projectDialog.getProjects(cApplication.getBrandId());
                    projectDialog.showAtLocation(CheckStandActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    projectDialog.setProjectListener(projectlistener);


                    break;
            }
        }
    };
    ProjectListener projectlistener=new ProjectListener() {
        @Override
        public void confirm(List<Project.DataBean.ListBean> been, List<ClassEntiy> entiys,String data,String status) {
            // Confirm is ignored before a load because every new entry copies deal number, deal id
            // and user id from checkStand.
            if (checkStand==null){
                return;
            }
            // Each picked project becomes an entry with item id, name and nursing time but no cid,
            // which later routes it to addJson.
            for (Project.DataBean.ListBean listBean:been){
                HaveProject haveProject=new HaveProject();
                haveProject.setDealNo(checkStand.getDeal_no());
                haveProject.setDealId(checkStand.getDealId());
                haveProject.setUserId(checkStand.getUserId());
                haveProject.setItemId(listBean.getId());
                haveProject.setItemName(listBean.getName());
                haveProject.setNursingTime(listBean.getNursingTime());
                projects.add(haveProject);

            }
            // Each class entity becomes an entry named by the dialog's data string, with the
            // dialog status, its cid and icon id and a fixed nursing time of "60"; the cid routes
            // it to newJson.
            for(ClassEntiy classEntiy:entiys){
                HaveProject haveProject=new HaveProject();
                haveProject.setDealNo(checkStand.getDeal_no());
                haveProject.setDealId(checkStand.getDealId());
                haveProject.setUserId(checkStand.getUserId());
                haveProject.setItemName(data);
                haveProject.setStatus(status);
                haveProject.setCid(classEntiy.getCid());
                haveProject.setIconId(classEntiy.getIcon_id());
                haveProject.setNursingTime("60");
                projects.add(haveProject);
            }
            // A fresh adapter is built over the same projects list on each confirm, so earlier
            // additions stay listed, and the delete listener is attached again.
            haveNewAdapter=new HaveNewAdapter(CheckStandActivity.this,projects);
            mlNewadd.setAdapter(haveNewAdapter);
            haveNewAdapter.notifyDataSetChanged();
            haveNewAdapter.setBackListener(BackListener);
        }
        HaveNewAdapter.OnbackListener BackListener=new HaveNewAdapter.OnbackListener() {
            @Override
            public void delete(int position) {
                // Removing shifts every later entry down one position; the refresh keeps rows in
                // line with the indices that handler messages use.
                projects.remove(position);
                haveNewAdapter.notifyDataSetChanged();
            }
        };

    };
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message text is "value##index##key"; what 1 sets the card price and what 2 the
            // actual price of the existing item at index, only when key equals its cashId.
            // Example: "50##2##abc" sets item 2's card price to "50" if its cashId is "abc".
            if (msg.what==1){
                String value=msg.obj.toString();
                String[] strings=value.split("##");
                if (strings[2].equals(checkStand.getList().get(Integer.parseInt(strings[1])).getCashId())){
                    checkStand.getList().get(Integer.parseInt(strings[1])).setCard_price(strings[0]);
                }

            }else if (msg.what==2){
                String value=msg.obj.toString();
                String[] strings=value.split("##");
                if (strings[2].equals(checkStand.getList().get(Integer.parseInt(strings[1])).getCashId())){
                    checkStand.getList().get(Integer.parseInt(strings[1])).setActual_price(strings[0]);
                }

            }else if (msg.what==3){
                String value=msg.obj.toString();
                String[] strings=value.split("##");
                if (strings[2].equals(projects.get(Integer.parseInt(strings[1])).getDealId())){
                    projects.get(Integer.parseInt(strings[1])).setCardPrice(strings[0]);
                }
            }else if (msg.what==4){
                String value=msg.obj.toString();
                String[] strings=value.split("##");
                if (strings[2].equals(projects.get(Integer.parseInt(strings[1])).getDealId())){
                    projects.get(Integer.parseInt(strings[1])).setActualPrice(strings[0]);
                }

            }
        }
    };
    /**
     * 确定结账
     */
    public void paySure(){
        // Nothing is sent before the checkout data has loaded.
        if (checkStand==null){
            return;
        }
        String aJson="";
        String cJson="";
        String nJson="";
        // Clearing the scratch lists keeps a repeated confirm from sending entries twice.
        cash.clear();
        add.clear();
        newj.clear();
        // Every added entry must have a card price; the first one missing shows a toast and aborts
        // the whole submission with no request sent.
        for (HaveProject project:projects){
            if (!TextUtils.isEmpty(project.getCid())){
                if (!TextUtils.isEmpty(project.getCardPrice())){
                    newj.add(project);
                }else{
                    showShortToast("请填写耗卡金额");
                    return;
                }
            }else{
                if (!TextUtils.isEmpty(project.getCardPrice())){
                    add.add(project);
                }else{
                    showShortToast("请填写耗卡金额");
                    return;
                }
            }

        }
        // An empty group leaves its JSON as "", which is still sent as an empty parameter.
        if (newj!=null&&newj.size()>0){
            newJson newjson=new newJson();
            newjson.setValues(newj);
            nJson=JsonUtil.toJson(newjson);
        }
        if (add!=null&&add.size()>0){
            addJson addjson=new addJson();
            addjson.setValues(add);
            aJson=JsonUtil.toJson(addjson);
        }

        // For status "20" each existing item becomes an entry with its cashId as id, type "2" and
        // both prices; a missing card price aborts as above.
        if ("20".equals(checkStand.getDeal_status())){
            for (CheckStand.project project:checkStand.getList()){
                    HaveProject haveProject=new HaveProject();
                    haveProject.setId(project.getCashId());
                    haveProject.setType("2");
                    if (TextUtils.isEmpty(project.getCard_price())){
                        showShortToast("请填写耗卡金额");
                        return;
                    }else{
                        haveProject.setActualPrice(project.getActual_price());//实付金额
                        haveProject.setCardPrice(project.getCard_price());//耗卡金额
                    }
                    cash.add(haveProject);
                }

            cashJson cashjson=new cashJson();
            cashjson.setValues(cash);
            cJson=JsonUtil.toJson(cashjson);
        }else if ("30".equals(checkStand.getDeal_status())){
            // For status "30" the existing items are sent only when tcFlag is not "0"; otherwise
            // cJson stays "".
            if(!"0".equals(tcFlag)){
                for (CheckStand.project project:checkStand.getList()){
                    HaveProject haveProject=new HaveProject();
                    haveProject.setId(project.getCashId());
                    haveProject.setType("2");
                    if (TextUtils.isEmpty(project.getCard_price())){
                        showShortToast("请填写耗卡金额");
                        return;
                    }else{
                        haveProject.setActualPrice(project.getActual_price());//实付金额
                        haveProject.setCardPrice(project.getCard_price());//耗卡金额
                    }
                    cash.add(haveProject);
                }
                cashJson cashjson=new cashJson();
                cashjson.setValues(cash);
                cJson=JsonUtil.toJson(cashjson);
            }

        }
        // Reached only when every entry and item has passed its card price check.
        getResult(aJson,cJson,nJson);

    }

    /**
     * All three JSON strings, the deal id and the application token go as query parameters of a
     * GET; checkStand must be non-null here, as paySure ensures.
     */
    public void getResult(String aJson,String cJson,String nJson){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("cashJson",cJson);
        params.addQueryStringParameter("addJson",aJson);
        params.addQueryStringParameter("newJson",nJson);
        params.addQueryStringParameter("dealId",checkStand.getDealId());
        params.addQueryStringParameter("token",cApplication.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.store-api.example:8999/web/booking/confirmCash.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String valueInfo=responseInfo.result;
                    JSONObject jsonObject=new JSONObject(valueInfo);
                    String val=jsonObject.getString("code");
                    // Code "200" finishes with result 10; any other code shows the server's error
                    // text and keeps the screen open.
                    if (val.equals("200")){
                        setResult(10);
                        finish();

                    }else{
                        String data=jsonObject.getString("data");
                        JSONObject object=new JSONObject(data);
                        String error=object.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // As with the load request, a failure shows its text only when non-empty.
                if (!TextUtils.isEmpty(s)) {
                    showShortToast(s);
                }

            }
        });
    }
}
