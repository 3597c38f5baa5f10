/*
 * Lists monthly goals page by page and lets the user open them for editing. A user whose role is
 * "0" must first pick a store from a popup filled by the brand store request; goals are then
 * loaded for that store with type 1. Other roles load their own goals with their role as the type,
 * and can add goals or edit current and future ones in KitGoalActivity. Each response is buffered
 * in goalList, appended to goals (the list the adapter shows), and reaching the bottom of the
 * scroll view requests the next page. Choosing a store or getting result code 10 back clears both
 * lists and reloads from page 0.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.aim;

import android.content.Intent;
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
import com.norvania.yanruyubiz.ago.adapter.smanager.aim.GoalSettingAdapter;
import com.norvania.yanruyubiz.ago.entity.boss.punch.BrankStoreEnty;
import com.norvania.yanruyubiz.ago.entity.smanager.aim.Goal;
import com.norvania.yanruyubiz.ago.util.RegularExpression;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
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

public class GoalSettingActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView txtTitle;
    private Button btnCenter;
    private Button btnRight;
    private MScrollView msView;
    private MListView mlGoal;
    private EmptyLayout layEmpty;
    GoalSettingAdapter goalAdapter;
    private StoreSalaryPopView storePopView;
    private String storeId = "";
    private String monthNow;
    int pageSize = 10;
    /**
     * Zero-based page index. It is raised by one per bottom scroll and reset to 0 on a store
     * change or a reload.
     */
    int pageNum = 0;
    /**
     * The list passed to the adapter. It is only ever cleared or appended to and never reassigned,
     * so the adapter keeps seeing the same object.
     */
    private ArrayList<Goal> goals = new ArrayList<>();
    /**
     * Holds one response's goals until setGoalList appends them to goals; it is cleared before the
     * next page is requested.
     */
    List<Goal> goalList = new ArrayList<>();
    boolean top = false;
    /**
     * Gates paging. It is set true only after a page returns goals and cleared before the next
     * request, so repeated bottom callbacks during a load send no duplicate request. Once a page
     * comes back empty it stays false, and paging stops.
     */
    boolean bottom = false;
    List<BrankStoreEnty.DataEntity.StoreListEntity> storeList = new ArrayList<>();
    HttpUtils utils = new HttpUtils();
    MScrollView.OnBorderListener Borderlistener = new MScrollView.OnBorderListener() {
        @Override
        public void onTop() {

        }

        @Override
        public void onBottom() {
            if (bottom) {
                if (goalList != null && goalList.size() > 0) {
                    goalList.clear();
                }
                pageNum++;
                bottom = false;
                initDatas();
            }
        }
    };
    AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only roles other than "0" may open a goal; role "0" can only view.
            if (!"0".equals(cApplication.getUserRole())) {
                Goal suggest = (Goal) parent.getItemAtPosition(position);
                // Both month strings are split on "-" into a year part and a month part. Past
                // goals are blocked: with equal years, month part 6 now and 5 in the goal returns
                // here, while 6 and 6 opens the editor.
                if (!TextUtils.isEmpty(monthNow) && !TextUtils.isEmpty(suggest.getDast())) {
                    String[] mnow = monthNow.split("-");
                    String[] mlist = suggest.getDast().split("-");
                    // 过去月份的目标不可修改
                    int yearNow = Integer.parseInt(mnow[0]);
                    int yearGoal = Integer.parseInt(mlist[0]);
                    if (yearNow > yearGoal || (yearNow == yearGoal
                            && Integer.parseInt(mnow[1]) > Integer.parseInt(mlist[1]))) {
                        return;
                    }
                }
                // Opens the editor in "change" mode with the goal's fields, using request code 10.
                Intent intent = new Intent();
                intent.putExtra("way", "change");
                intent.putExtra("gId", suggest.getId());
                intent.putExtra("dast", suggest.getDast());
                intent.putExtra("card", suggest.getTarcard());
                intent.putExtra("cash", suggest.getTarcash());
                intent.putExtra("person", suggest.getTartimes());
                intent.setClass(GoalSettingActivity.this, KitGoalActivity.class);
                startActivityForResult(intent, 10);
            }
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    GoalSettingActivity.this.finish();
                    break;
                case R.id.btn_center:
                    // After the first successful fetch, the cached store list is reused. Until
                    // then, a tap fetches the stores, and the popup is shown from the response.
                    if (storeList != null && storeList.size() > 0){
                        storePopView = new StoreSalaryPopView(GoalSettingActivity.this, storeList, Storelistener);
                        storePopView.showPopupWindow(btnCenter);
                    }else {
                        getBrankStore();
                    }
                    break;
                case R.id.btn_right:
                    Intent intent = new Intent();
                    intent.putExtra("way", "add");
                    intent.setClass(GoalSettingActivity.this, KitGoalActivity.class);
                    startActivityForResult(intent,10);
                    break;
                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener Storelistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both lists are cleared so the new store's goals do not mix with the previous
            // store's.
            BrankStoreEnty.DataEntity.StoreListEntity storeListEntity = storeList.get(position);
            if (goals != null && goals.size() > 0){
                goals.clear();
            }
            if (goalList != null && goalList.size() > 0){
                goalList.clear();
            }
            if (storeListEntity != null) {
                storeId = storeListEntity.getStoreId();
                String name = storeListEntity.getStoreName();
                btnCenter.setText(name);

                // A new store always starts from the first page.
                pageNum = 0;
                initDatas();
            }
            storePopView.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_goalsetting);
        // 初始化
        initView();
        initEvents();
        // initDatas runs last because its response fills the adapter set up in initEvents and
        // updates layEmpty.
        initDatas();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        btnCenter = (Button) findViewById(R.id.btn_center);
        btnRight = (Button) findViewById(R.id.btn_right);
        if ("0".equals(cApplication.getUserRole())) {
            btnCenter.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
            txtTitle.setText("目标进度");
        }
        layEmpty = (EmptyLayout) findViewById(R.id.lay_empty);
        mlGoal = (MListView) findViewById(R.id.ml_goal);
        msView = (MScrollView) findViewById(R.id.ms_view);
        // This first popup is built over the still-empty storeList. The center button replaces it
        // with a new popup once stores exist.
        storePopView = new StoreSalaryPopView(this, storeList, Storelistener);

    }

    protected void initEvents() {
        llBack.setOnClickListener(listener);
        btnRight.setOnClickListener(listener);
        btnCenter.setOnClickListener(listener);
        mlGoal.setOnItemClickListener(Itemlistener);
        msView.setOnBorderListener(Borderlistener);
        goalAdapter = new GoalSettingAdapter(this, goals);
        mlGoal.setAdapter(goalAdapter);
    }

    /**
     * Initialize the data
     */
    protected void initDatas() {
        // Builds the paging query and starts a load. Role "0" without a chosen store gets a prompt
        // (error type 7) instead of a request. With no network, error type 1 is shown and pageNum
        // is not rolled back.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNum", pageNum + "");
        if ("0".equals(cApplication.getUserRole())) {
            if (!TextUtils.isEmpty(storeId)){
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("storeId", storeId);
                if (SystemTool.checkNet(this)) {
                    layEmpty.isLoading();
                    getGoalList(params);
                } else {
                    layEmpty.setErrorType(1);
                    layEmpty.setVisibility(View.VISIBLE);
                }
            }else {
                layEmpty.setErrorType(7);
                layEmpty.setMessage("请点击顶部中间“选择门店”来查看目标门店");
                layEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            params.addQueryStringParameter("type", cApplication.getUserRole());
            if (SystemTool.checkNet(this)) {
                layEmpty.isLoading();
                getGoalList(params);
            } else {
                layEmpty.setErrorType(1);
                layEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Get the list of goals
     *
     * @param params
     */
    public void getGoalList(RequestParams params) {
        // A cache expiry of zero makes every page and every reload after an edit go to the server
        // rather than reuse a cached response.
        utils.configCurrentHttpCacheExpiry(0L);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/user/target_get.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        // Each key is checked in the raw data text before it is read, so a missing
                        // key skips that step instead of throwing.
                        if (RegularExpression.containsString(data, "monthNow")) {
                            monthNow = object1.getString("monthNow");
                        }
                        if (RegularExpression.containsString(data, "list")) {
                            String list = object1.getString("list");
                            JSONArray array = new JSONArray(list);
                            for (int i = 0; i < array.length(); i++) {
                                Goal goal = JsonUtil.fromJson(array.getString(i), Goal.class);
                                goalList.add(goal);
                            }
                        }
                        setGoalList();

                    } else {
                        // The error text is read from the "erroe" key. If that key is missing,
                        // getString throws, and the catch block shows error type 6 without a
                        // toast.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String error = object1.getString("erroe");
                        ToastUtils.showShortToast(error);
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
                ToastUtils.showShortToast(error.getMessage());
                layEmpty.setErrorType(1);
                layEmpty.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Merges a response into the shown list. A non-empty page is appended and re-enables paging.
     * An empty page with earlier goals only refreshes the view. No goals at all shows the empty
     * state (error type 6).
     */
    public void setGoalList() {
        if (goalList != null && goalList.size() > 0) {
            goals.addAll(goalList);
            layEmpty.setVisibility(View.GONE);
            top = true;
            bottom = true;
            // monthNow is handed to the adapter along with the refresh.
            goalAdapter.setData(monthNow);
            goalAdapter.notifyDataSetChanged();
        } else if (goals != null && goals.size() > 0) {
            goalAdapter.notifyDataSetChanged();
        } else {
            layEmpty.setErrorType(6);
            layEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取品牌门店
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/brandStoreList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        BrankStoreEnty enty = JsonUtil.fromJson(s, BrankStoreEnty.class);
                        // Stores are appended, so a successful response both fills the cache and
                        // opens the popup under the center button.
                        storeList.addAll(enty.getData().getStoreList());
                        storePopView = new StoreSalaryPopView(GoalSettingActivity.this, storeList, Storelistener);
                        storePopView.showPopupWindow(btnCenter);
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        // This endpoint's failure text is read from "error", unlike the goal
                        // request.
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 10 reloads from page 0, whichever request returned it. Any other
        // result leaves the list unchanged.
        if (resultCode == 10){
            if (goals != null && goals.size() > 0){
                goals.clear();
            }
            if (goalList != null && goalList.size() > 0){
                goalList.clear();
            }
            pageNum = 0;
            initDatas();
        }
    }
}
