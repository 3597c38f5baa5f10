/*
 * Shows a paged list of goals fetched from the server and lets the user open one in
 * KitGoalActivity. The user type from cApplication sets the mode: type "0" must first pick a store
 * from a popup (its list is fetched on first use), while other types get an add button and can
 * edit goals. initDatas builds the query from the shared fields pageNum, storeId and the type, and
 * getGoalList parses each page into goalList. setGoalList appends that page to goals, the list
 * behind the adapter. Scrolling to the bottom loads the next page, and a new store or a result of
 * 10 from KitGoalActivity clears both lists and reloads from page 0.
 */
package com.norvania.yanruyubiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GoalSettingAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.StoreSalaryPopView;
import com.norvania.yanruyubiz.entiy.BrankStoreEnty;
import com.norvania.yanruyubiz.entiy.Goal;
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

public class GoalSettingActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView txtTitle;
    private Button btnRight, btnCenter;
    private EmptyLayout layEmpty;
    private MListView mlGoal;

    private MScrollView msView;
    /**
     * Empty means no store chosen yet; for type "0" users initDatas then sends no request and
     * shows a prompt instead.
     */
    private String storeId = "";
    private StoreSalaryPopView storePopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_goalsetting);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        txtTitle = (TextView) this.findViewById(R.id.txt_title);
        btnCenter = (Button) this.findViewById(R.id.btn_center);
        btnRight = (Button) this.findViewById(R.id.btn_right);
        // Type "0" gets the store picker in the middle of the title bar; every other type gets the
        // right-hand add button and a different title.
        if ("0".equals(cApplication.getType())) {
            btnCenter.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
            txtTitle.setText("目标进度");
        }
        layEmpty = (EmptyLayout) findViewById(R.id.lay_empty);
        mlGoal = (MListView) this.findViewById(R.id.ml_goal);
        msView = (MScrollView) this.findViewById(R.id.ms_view);
        // Built here with the store list as it is now, which is still empty; the center button and
        // getBrankStore build a fresh popup each time it is shown.
        storePopView = new StoreSalaryPopView(this, storeList, Storelistener);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(listener);
        btnRight.setOnClickListener(listener);
        btnCenter.setOnClickListener(listener);
        mlGoal.setOnItemClickListener(Itemlistener);
        msView.setOnBorderListener(Borderlistener);
        // The adapter is bound to goals, so the list only changes when setGoalList or a reset
        // changes goals and then notifies.
        goalAdapter = new GoalSettingAdapter(this, goals);
        mlGoal.setAdapter(goalAdapter);
    }

    /**
     * pageNum starts at 0, goes up by one on each bottom-scroll load and goes back to 0 whenever
     * the list is reset.
     */
    int pageSize = 10;
    int pageNum = 0;


    /**
     * Called again for every page and every reset, so it must read the current pageNum and storeId
     * each time rather than caching a query.
     */
    @Override
    protected void initDatas() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("pageNum", "" + pageNum);
        if ("0".equals(cApplication.getType())) {
            // For type "0" the request asks for type "1" goals of the chosen store, not the user's
            // own type.
            if (!TextUtils.isEmpty(storeId)) {
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("storeId", storeId);
                if (SystemTool.checkNet(GoalSettingActivity.this)) {
                    layEmpty.isLoading();
                    getGoalList(params);
                } else {
                    layEmpty.setErrorType(1);
                    layEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // No request is made while no store is chosen, so the list stays empty until one
                // is picked from the popup.
                layEmpty.setErrorType(7);
                layEmpty.setMessage("请点击顶部中间“选择门店”来查看目标门店");
                layEmpty.setVisibility(View.VISIBLE);
            }
        }else{
            // Users of any other type query by their own type and send no storeId.
            params.addQueryStringParameter("type", cApplication.getType());
            if (SystemTool.checkNet(GoalSettingActivity.this)) {
                layEmpty.isLoading();
                getGoalList(params);
            } else {
                layEmpty.setErrorType(1);
                layEmpty.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Current month from the last response, in a hyphen-separated year-month form; the item click
     * handler compares goal dates against it to decide whether a goal can still be edited.
     */
    private String monthNow;

    public void getGoalList(RequestParams params) {
        // A cache expiry of 0 stops xUtils from answering a repeated GET for the same page from
        // its cache, so a reload after an edit gets fresh data.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.company.example:8999/web/user/target_get.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Only code "200" counts as success; any other code shows the server's message
                    // and the error view.
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // monthNow and list are each read only when
                        // RegularExpression.containsString finds them in the raw data text, so a
                        // response without list still reaches setGoalList with an empty page.
                        if (RegularExpression.containsString(data, "monthNow")) {
                            monthNow = jsonObject1.getString("monthNow");
                        }
                        if (RegularExpression.containsString(data, "list")) {
                            String list = jsonObject1.getString("list");
                            JSONArray jsonArray = new JSONArray(list);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is converted on its own into a Goal and
                                // appended to goalList, which holds just the page being loaded.
                                Goal goal = JsonUtil.fromJson(jsonArray.getString(i), Goal.class);
                                goalList.add(goal);
                            }
                        }
                        setGoalList();
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("erroe");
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
                // Request failures show error type 1, the same view used when there is no network.
                showShortToast(error.getMessage());
                layEmpty.setErrorType(1);
                layEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * goals is everything shown so far; goalList is only the latest page and is cleared before the
     * next page or a reset.
     */
    private ArrayList<Goal> goals = new ArrayList<Goal>();
    GoalSettingAdapter goalAdapter;
    List<Goal> goalList = new ArrayList<Goal>();
    /**
     * bottom gates onBottom so that only one page request runs at a time; top is set but never
     * read in this class.
     */
    boolean top = false, bottom = false;

    /**
     * With 10 goals on page 0, goals holds 10 and bottom becomes true; the next bottom scroll
     * fetches page 1 and goals grows to 20. An empty page leaves bottom false, so further
     * scrolling loads nothing until a reset.
     */
    public void setGoalList() {
        if (goalList != null && goalList.size() > 0) {
            goals.addAll(goalList);
            layEmpty.setVisibility(View.GONE);
            top = true;
            bottom = true;
            goalAdapter.setData(monthNow);
            goalAdapter.notifyDataSetChanged();
        } else {
            // An empty later page keeps the goals already shown; only when nothing was ever loaded
            // does the empty view appear.
            if (goals != null && goals.size() > 0) {
                goalAdapter.notifyDataSetChanged();
            } else {
                layEmpty.setErrorType(6);
                layEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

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
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Only non-"0" users can edit; for type "0" a tap does nothing.
            if (!"0".equals(cApplication.getType())) {
                Goal goal = (Goal) adapterView.getItemAtPosition(i);
                // If monthNow or the goal's date is missing, the month check is skipped and the
                // goal always opens; both strings need a numeric year before the first hyphen and
                // a numeric month after it.
                if (!TextUtils.isEmpty(monthNow) && !TextUtils.isEmpty(goal.getDast())) {
                    String[] mnow = monthNow.split("-");
                    String[] mlist = goal.getDast().split("-");
                    // goals of past months can't be edited
                    if (Integer.parseInt(mnow[0]) > Integer.parseInt(mlist[0])) {
                        return;
                    }
                    // Within the same year only the month decides: a current month of 5 blocks a
                    // goal from month 4 but opens one from month 5 or 6.
                    if (Integer.parseInt(mnow[0]) == Integer.parseInt(mlist[0])) {
                        if (Integer.parseInt(mnow[1]) > Integer.parseInt(mlist[1])) {
                            return;
                        }
                    }
                }
                // "change" mode passes the goal's id, date and its three targets so
                // KitGoalActivity can edit it.
                Intent intent = new Intent();
                intent.putExtra("way", "change");
                intent.putExtra("gId", goal.getId());
                intent.putExtra("dast", goal.getDast());
                intent.putExtra("card", goal.getTarcard());
                intent.putExtra("cash", goal.getTarcash());
                intent.putExtra("person", goal.getTartimes());
                intent.setClass(GoalSettingActivity.this, KitGoalActivity.class);
                // Request code 10 is used for both add and edit; onActivityResult checks only the
                // result code.
                startActivityForResult(intent, 10);
            }
        }
    };


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    GoalSettingActivity.this.finish();
                    break;
                case R.id.btn_right:
                    Intent intent = new Intent();
                    intent.putExtra("way", "add");
                    intent.setClass(GoalSettingActivity.this, KitGoalActivity.class);
                    startActivityForResult(intent, 10);
                    break;
                case R.id.btn_center:
                    // Once stores have been fetched they are reused; only the first tap, or a tap
                    // after a failed fetch, goes to the server.
                    if (storeList != null && storeList.size() > 0) {
                        storePopView = new StoreSalaryPopView(GoalSettingActivity.this, storeList, Storelistener);
                        storePopView.showPopupWindow(btnCenter);
                    } else {
                        getBrankStore();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, decides: 10 clears both lists and reloads from
        // page 0, and any other result leaves the list as it is.
        if (resultCode == 10) {
            if (goals != null && goals.size() > 0) {
                goals.clear();
            }
            if (goalList != null && goalList.size() > 0) {
                goalList.clear();
            }
            pageNum = 0;
            initDatas();
        }
    }


    /**
     * Filled once by getBrankStore and never cleared, so the Storelistener position indexes
     * straight into it.
     */
    List<BrankStoreEnty.DataEntity.StoreListEntity> storeList = new ArrayList<>();

    /**
     * Fetches the stores visible to this token, adds them to storeList and opens the picker under
     * the center button in the same step.
     */
    public void getBrankStore() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        http.send(HttpRequest.HttpMethod.GET, "http://www.company.example:8999/web/brandStoreList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        BrankStoreEnty enty = JsonUtil.fromJson(result, BrankStoreEnty.class);
                        // addAll appends to the list, and it is called only while the list is
                        // empty, because the center button skips the fetch once stores exist.
                        storeList.addAll(enty.getData().getStoreList());
                        storePopView = new StoreSalaryPopView(GoalSettingActivity.this, storeList, Storelistener);
                        storePopView.showPopupWindow(btnCenter);
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d = object.getString("error");
                        showShortToast(d);
                    }
                } catch (Exception ex) {
                    showShortToast(ex.getMessage());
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

    AdapterView.OnItemClickListener Storelistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The popup's position is used as an index into storeList, so the popup must list the
            // stores in the same order.
            BrankStoreEnty.DataEntity.StoreListEntity storeListEntity = storeList.get(i);
            if (goals != null && goals.size() > 0) {
                goals.clear();
            }
            if (goalList != null && goalList.size() > 0) {
                goalList.clear();
            }
            if (storeListEntity != null) {
                // A store change works like a reset: storeId and the button text change, paging
                // restarts at 0 and initDatas reloads.
                storeId = storeListEntity.getStoreId();
                String name = storeListEntity.getStoreName();
                btnCenter.setText(name);
                pageNum = 0;
                initDatas();
            }
            // The popup is dismissed even when the entry at that position is null.
            storePopView.dismiss();
        }
    };
}
