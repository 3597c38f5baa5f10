/*
 * Shows the store's members in a checkable list that is fetched ten at a time from a GET endpoint,
 * and lets the user sort it, select members and pass their ids to MemberSendWishActivity. Data
 * goes from sendScreenRequest into bMemberList, then setData appends that page to bMembers, which
 * is the list the adapter draws, and sets bottom so the next scroll-to-bottom asks for pageNum +
 * 1. The sort panel keeps the tapped option's text in select, and only the OK button turns it into
 * state, which every later request sends as sortFlag. getSumId keeps the row checkboxes, the
 * select-all box and the send button's colour in step after each change.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.MemberSendWishActivity;
import com.norvania.yanruyubiz.adapter.StoreManager.VIPManagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.BMember;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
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

/**
 * 会员管理
 */
public class VipManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_card_high_to_low;
    private TextView tv_card_low_to_high;
    private TextView tv_balance_hign_to_low;
    private TextView tv_balance_low_to_high;
    private TextView tv_ont_month_count;
    private TextView tv_three_month_count;
    /**
     * Slide-in sort panel; it is made clickable in initEvents so taps on its empty space are not
     * passed to the list underneath.
     */
    private LinearLayout screen_ll;
    private ImageView iv_ok;
    private ImageView iv_clear;
    private ImageView iv_title;
    private LinearLayout close_ll;
    private TextView txt_member;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Every member loaded so far, across pages. The adapter holds this same list instance, so
     * appending to it and calling notifyDataSetChanged is enough to update the rows.
     */
    private List<BMember> bMembers = new ArrayList<BMember>();
    /**
     * Holds only the page from the latest response; setData copies it into bMembers.
     */
    private List<BMember> bMemberList=new ArrayList<BMember>();
    /**
     * Paging gate: setData sets it only when a page had members, and onBottom clears it before
     * asking for more, so one bottom event sends at most one request and an empty page stops
     * paging.
     */
    boolean bottom=false;
    /**
     * Zero-based page index sent as pageNum; reset to 0 whenever the list is reloaded from the
     * start.
     */
    int pageNum = 0;
    int pageSize = 10;
    /**
     * Value read from the response; only "Y" shows the add-member entry in setData.
     */
    String registerLock="";
    private VIPManagerAdapter adapter;
    private LinearLayout select_all;
    private CheckBox iv_selectAll;
    private TextView tv_send;
    private TextView tv_num;
    private MListView listView;
    private CApplication app;
    private MScrollView vm_view;
    /**
     * Infinite-scroll handler for the MScrollView; only the bottom border matters.
     */
    MScrollView.OnBorderListener BorderListener = new MScrollView.OnBorderListener() {
        @Override
        public void onTop() {

        }

        @Override
        public void onBottom() {
            if(bottom==true){
                bottom = false;
                if (bMemberList != null && bMemberList.size() > 0) {
                    bMemberList.clear();
                }
                // Requests the next page with the current sortFlag, for example going from page 0
                // to page 1 after the first ten members.
                pageNum++;
                sendScreenRequest();
            }

        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_manager_layout);
        app=(CApplication)getApplication();

        // Order matters: initEvents and initDatas use views that initView finds, and initDatas
        // needs the list view before it can attach the adapter.
        initView();
        initEvents();
        initDatas();

    }

    /**
     * Search box; the shown code only uses it to show the member count as its hint.
     */
    private EditText edtSearch;

    private void initView() {
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("会员管理");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        iv_title=(ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_right);

        iv_title.setImageResource(R.mipmap.ygfdz_hygl_shuaixuan);
        iv_title.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("筛选");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        select_all = (LinearLayout) findViewById(R.id.vip_manager_select_all_ly);
        iv_selectAll = (CheckBox) findViewById(R.id.vip_manager_select_all_iv);
        tv_send = (TextView) findViewById(R.id.vip_manager_send_tv);
        tv_num = (TextView) findViewById(R.id.vip_manager_num_iv);
        listView = (MListView) findViewById(R.id.vm_lv_list);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        screen_ll = (LinearLayout) findViewById(R.id.screen_ll);
        tv_card_high_to_low = (TextView) findViewById(R.id.pet_card_high_to_low_tv);
        tv_card_low_to_high = (TextView) findViewById(R.id.pet_card_low_to_high_tv);
        tv_balance_hign_to_low = (TextView) findViewById(R.id.balance_high_to_low_tv);
        tv_balance_low_to_high = (TextView) findViewById(R.id.balance_low_to_high_tv);
        tv_ont_month_count = (TextView) findViewById(R.id.count_one_month_tv);
        tv_three_month_count = (TextView) findViewById(R.id.count_three_month_tv);
        iv_ok = (ImageView) findViewById(R.id.screen_ok_iv);
        iv_clear = (ImageView) findViewById(R.id.screen_clear_select_iv);
        close_ll = (LinearLayout)findViewById(R.id.vip_manager_close_ll);
        txt_member =(TextView)findViewById(R.id.txt_member);
        vm_view=(MScrollView) findViewById(R.id.vm_view);
        edtSearch = (EditText) findViewById(R.id.edt_search);

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        iv_selectAll.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        txt_member.setOnClickListener(this);
        //设置点击事件
        tv_card_high_to_low.setOnClickListener(this);
        tv_card_low_to_high.setOnClickListener(this);
        tv_balance_hign_to_low.setOnClickListener(this);
        tv_balance_low_to_high.setOnClickListener(this);
        tv_ont_month_count.setOnClickListener(this);
        tv_three_month_count.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        close_ll.setOnClickListener(this);
        screen_ll.setClickable(true);
        vm_view.setOnBorderListener(BorderListener);
    }
    @Override
    protected void initDatas() {
        // The adapter is built over bMembers itself, so the list and this activity share one list
        // of members and their checked flags.
        adapter=new VIPManagerAdapter(VipManagerActivity.this,bMembers);
        listView.setAdapter(adapter);
        adapter.setMemberlistener(memberlistener);
        pageNum = 0;
        sendScreenRequest();  //请求网络
    }
    /**
     * Pending sort choice from the panel: the text of the last option tapped, or empty after
     * clear. It is only turned into state when OK is tapped.
     */
    private String select="";
    @Override
    public void onClick(View v) {
        //初始化颜色 （背景色 / 字体颜色）
        tv_card_high_to_low.setBackgroundResource(R.drawable.screen_tv_back_n);
        tv_card_high_to_low.setTextColor(getResources().getColor(R.color.auxiliary_font));
        tv_card_low_to_high.setBackgroundResource(R.drawable.screen_tv_back_n);
        tv_card_low_to_high.setTextColor(getResources().getColor(R.color.auxiliary_font));
        tv_balance_hign_to_low.setBackgroundResource(R.drawable.screen_tv_back_n);
        tv_balance_hign_to_low.setTextColor(getResources().getColor(R.color.auxiliary_font));
        tv_balance_low_to_high.setBackgroundResource(R.drawable.screen_tv_back_n);
        tv_balance_low_to_high.setTextColor(getResources().getColor(R.color.auxiliary_font));
        tv_ont_month_count.setBackgroundResource(R.drawable.screen_tv_back_n);
        tv_ont_month_count.setTextColor(getResources().getColor(R.color.auxiliary_font));
        tv_three_month_count.setBackgroundResource(R.drawable.screen_tv_back_n);
        tv_three_month_count.setTextColor(getResources().getColor(R.color.auxiliary_font));

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                screen_ll.setVisibility(View.VISIBLE);
                // Opens the sort panel with a slide-in animation and hides the keyboard so it does
                // not cover the panel.
                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                screen_ll.setAnimation(animation1);
                InputMethodUtil.hideInput(this);
                break;
            case R.id.vip_manager_select_all_iv://全选
                // The CheckBox has already toggled by the time this runs, so its new state, "true"
                // or "false", is applied to every member.
                getSumId(-1, false, String.valueOf(iv_selectAll.isChecked()));
                adapter.notifyDataSetChanged();
                break;
            case R.id.vip_manager_send_tv:
                String pId = "";
                int num = 0;
                // Builds a comma-separated id string from the checked members, for example ids 7
                // and 9 give "7,9," and num 2.
                for (BMember bMember : bMembers) {
                    if (bMember.isChecked()) {
                        pId += bMember.getUserId() + ",";
                        num++;
                    }
                }
                // An empty string means nothing was checked.
                if (pId == null || "".equals(pId)) {
                    showShortToast("你还没有选中会员");
                    return;
                }
                // Drops the trailing comma, so "7,9," becomes "7,9".
                pId = pId.substring(0, pId.length() - 1);
                Bundle bundle = new Bundle();
                bundle.putString("ids", pId);
                bundle.putString("type", "zhufu");
                bundle.putString("num", String.valueOf(num));
                gotoActivity(this, MemberSendWishActivity.class, bundle);
                break;

            //跳转至 添加会员 界面
            case R.id.txt_member:
                Intent intent = new Intent();
                intent.setClass(this, AddMemberActivity.class);
                // Request code 10. onActivityResult tests the result code, not this request code,
                // so the list reloads only when AddMemberActivity returns result code 10.
                startActivityForResult(intent, 10);
                break;


            //点击时修改背景色 和 文字颜色  并传数值
            case R.id.pet_card_high_to_low_tv:
                tv_card_high_to_low.setBackgroundResource(R.drawable.screen_tv_back);
                tv_card_high_to_low.setTextColor(getResources().getColor(R.color.home_title));
                // The panel's label text is kept as the choice. The OK branch compares it with
                // fixed strings, so these labels must match those strings exactly.
                select = tv_card_high_to_low.getText().toString();
                Log.e("测试", select);
                break;

            case R.id.pet_card_low_to_high_tv:
                tv_card_low_to_high.setBackgroundResource(R.drawable.screen_tv_back);
                tv_card_low_to_high.setTextColor(getResources().getColor(R.color.home_title));
                select = tv_card_low_to_high.getText().toString();
                Log.e("测试", select);
                break;

            case R.id.balance_high_to_low_tv:
                tv_balance_hign_to_low.setBackgroundResource(R.drawable.screen_tv_back);
                tv_balance_hign_to_low.setTextColor(getResources().getColor(R.color.home_title));
                // Balance options get a "消费金额-" prefix so they differ from the card options, which
                // may have the same label. If this view reads 由高到低, select becomes "消费金额-由高到低",
                // which OK maps to state "3".
                select = "消费金额-"+tv_balance_hign_to_low.getText().toString();
                Log.e("测试", select);
                break;

            case R.id.balance_low_to_high_tv:
                tv_balance_low_to_high.setBackgroundResource(R.drawable.screen_tv_back);
                tv_balance_low_to_high.setTextColor(getResources().getColor(R.color.home_title));
                select = "消费金额-"+tv_balance_low_to_high.getText().toString();
                Log.e("测试", select);
                break;

            case R.id.count_one_month_tv:
                tv_ont_month_count.setBackgroundResource(R.drawable.screen_tv_back);
                tv_ont_month_count.setTextColor(getResources().getColor(R.color.home_title));
                select = tv_ont_month_count.getText().toString();
                Log.e("测试", select);
                break;

            case R.id.count_three_month_tv:
                tv_three_month_count.setBackgroundResource(R.drawable.screen_tv_back);
                tv_three_month_count.setTextColor(getResources().getColor(R.color.home_title));
                select = tv_three_month_count.getText().toString();
                Log.e("测试", select);
                break;
            // Clears the highlight and the pending choice but leaves state as it is, so the next
            // OK still reloads and then sends no sortFlag.
            case R.id.screen_clear_select_iv:
                tv_card_high_to_low.setBackgroundResource(R.drawable.screen_tv_back_n);
                tv_card_high_to_low.setTextColor(getResources().getColor(R.color.auxiliary_font));

                tv_card_low_to_high.setBackgroundResource(R.drawable.screen_tv_back_n);
                tv_card_low_to_high.setTextColor(getResources().getColor(R.color.auxiliary_font));

                tv_balance_hign_to_low.setBackgroundResource(R.drawable.screen_tv_back_n);
                tv_balance_hign_to_low.setTextColor(getResources().getColor(R.color.auxiliary_font));

                tv_balance_low_to_high.setBackgroundResource(R.drawable.screen_tv_back_n);
                tv_balance_low_to_high.setTextColor(getResources().getColor(R.color.auxiliary_font));

                tv_ont_month_count.setBackgroundResource(R.drawable.screen_tv_back_n);
                tv_ont_month_count.setTextColor(getResources().getColor(R.color.auxiliary_font));

                tv_three_month_count.setBackgroundResource(R.drawable.screen_tv_back_n);
                tv_three_month_count.setTextColor(getResources().getColor(R.color.auxiliary_font));

                select="";


                break;
            case R.id.screen_ok_iv:

                // Reloads when there is a new choice, or when a sort was applied before and select
                // is now empty, which removes it. With neither, OK only closes the panel. If
                // select matches none of the strings below, state keeps its old value.
                if (!(select.equals("")) || !TextUtils.isEmpty(state)){
                    //根据选中的条件 传递不同的排序参数
                    if (select.equals("")){
                        state = null;
                    }else if (select.equals("由高到低")){
                        state = "1";
                    }else if (select.equals("由低到高")){
                        state = "2";
                    }else if (select.equals("消费金额-由高到低")){
                        state = "3";
                    }else if (select.equals("消费金额-由低到高")){
                        state = "4";
                    }else if (select.equals("一个月低于2次到店")){
                        state = "5";
                    }else if (select.equals("三个月低于2次到店")){
                        state = "6";
                    }

                    //按新条件从第一页重新加载
                    bMembers.clear();
                    // The list is emptied first, and sendScreenRequest redraws the empty list
                    // before it starts the request, so the new order starts from page 0 and is not
                    // mixed with rows loaded under the old sort.
                    pageNum = 0;
                    sendScreenRequest();  //请求网络
                }

                // OK always closes the panel, whether or not a request was sent.
                screen_ll.setVisibility(View.GONE);
                Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                screen_ll.setAnimation(animation2);
                InputMethodUtil.hideInput(this);

                break;
            case R.id.vip_manager_close_ll:
                // Closes the panel without changing state or reloading. The pending select stays
                // until it is cleared or applied.
                screen_ll.setVisibility(View.GONE);
                Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                screen_ll.setAnimation(animation3);
                break;
            default:
                break;
        }
    }
    /**
     * Sort flag from "1" to "6" last applied with OK. Null or empty means no sortFlag parameter is
     * sent.
     */
    private String state;

    /**
     * 数据请求
     * state 排序标识
     */
    private void sendScreenRequest() {
        // Each call sends the current pageNum, pageSize and state, so callers set those fields
        // first. Results come back on the callback and go through setData.
        RequestParams params = new RequestParams();    //获取请求参数的对象

        params.addQueryStringParameter("token", app.getToken());
        // storeId is sent only when the brand id is neither empty nor null; otherwise the request
        // has no store filter.
        if (!"".equals(app.getBrandId()) && app.getBrandId() != null) {
            params.addQueryStringParameter("storeId", app.getBrandId());
        }
        params.addQueryStringParameter("type", app.getType());
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        if(!TextUtils.isEmpty(state)){
            params.addQueryStringParameter("sortFlag", state);
        }
        // Redraws the list before the request, which shows the cleared list at once when a caller
        // has just emptied bMembers.
        adapter.notifyDataSetChanged();
        // A cache expiry of zero stops xUtils from answering this GET from its response cache, so
        // a reload after a sort or an added member gets fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/user/members.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    // code is compared as a string, so only a "200" string or value in the JSON
                    // counts as success.
                    if (object.getString("code").equals("200")) {
                        String data = object.getString("data");
                        JSONObject object1 = object.getJSONObject("data");
                        // Each field is read only if its key occurs in the raw data text, so a
                        // response without registerLock or count leaves the values from the
                        // previous response in place.
                        if(RegularExpression.containsString(data,"registerLock")){
                            registerLock=object1.getString("registerLock");
                        }
                        if (RegularExpression.containsString(data, "count")) {
                            count = object1.getString("count");
                        }
                        if(RegularExpression.containsString(data,"members")){
                            // bMemberList is emptied before it is filled, so it never holds more
                            // than one page.
                            JSONArray list=object1.getJSONArray("members");
                            bMemberList.clear();
                            for (int i = 0; i < list.length(); i++) {
                                String json = list.getString(i);
                                // Each array element is turned back into its JSON text and then
                                // mapped onto a BMember.
                                BMember bMember=JsonUtil.fromJson(json, BMember.class);
                                bMemberList.add(bMember);

                            }
                        }
                        setData();
                    } else {
                        // On failure the server's data object is expected to carry an error
                        // message, which is shown as a toast. Parse failures fall through to the
                        // catch below.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        Toast.makeText(VipManagerActivity.this.getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any JSON or mapping exception is reported only as a toast of its message,
                    // and the list stays as it was.
                    Toast.makeText(VipManagerActivity.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure: the library's error text is shown and no paging state changes,
                // so bottom stays false until a later load succeeds.
                Toast.makeText(VipManagerActivity.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Total member count as sent by the server, shown as text and never parsed.
     */
    private String count;

    /**
     * Runs after each successful response, for the first page and for later pages alike.
     */
    private void setData(){
        //刷新数据的核心操作
        iv_selectAll.setChecked(false);
        // Unchecks every member already in the list before the new page is added, so loading more
        // rows also clears the current selection and resets the send button to grey.
        getSumId(-1, false, String.valueOf(iv_selectAll.isChecked()));
        // Only a non-empty page is appended and arms bottom. An empty page leaves bottom false,
        // which ends infinite scroll.
        if (bMemberList != null&&(bMemberList.size()>0)) {
            bMembers.addAll(bMemberList);
            //可以加载下一页

            bottom= true;
        }

        // With count "25" both views read "共25位会员".
        tv_num.setText("共"+count+"位会员");
        edtSearch.setHint("共"+count+"位会员");
        // Shows the add-member entry only when registerLock is "Y". An empty value or any other
        // value hides it.
        if(!TextUtils.isEmpty(registerLock)){
            if("Y".equals(registerLock)){
                txt_member.setVisibility(View.VISIBLE);
            }else {
                txt_member.setVisibility(View.GONE);
            }
        }else {
            txt_member.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Callback from the adapter's rows. tag is the row's index in bMembers.
     */
    OnMemberlistener memberlistener = new OnMemberlistener() {
        @Override
        public void confirm(int tag, String data, View view) {
            // For "chose" the view is the row's CheckBox, which has already toggled, so its new
            // state is copied onto the member.
            if ("chose".equals(data))
            {
                CheckBox cbox = (CheckBox) view;
                bMembers.get(tag).setChecked(cbox.isChecked());
                adapter.notifyDataSetChanged();
                // Recounts the checked members and updates the select-all box and the send button
                // colour.
                getSumId(tag, cbox.isChecked(), null);

            }
        }

        @Override
        public void confirm(int tag, String data) {

        }
    };

    /**
     * 实现 会员信息 跳转
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into bMembers.
        BMember data = bMembers.get(position);
        startActivity(new Intent(this, PersonDetailActivity.class).putExtra("user_id",data.getUserId()));
    }

    /**
     * 更新勾选状态并汇总
     * @param cindex 要改变勾选状态的条目位置
     * @param checked 选择状态（选中 / 取消）
     * @param checkall 全选的 勾选状态 （选中 / 取消），为null时只改变单条数据
     * @return 选中的会员id串与选中数量
     */
    private String[] getSumId(int cindex,boolean checked,String checkall)
    {
        // Only filled in select-all mode, with each id placed in front, so ids 1, 2, 3 give
        // "3,2,1,", with a trailing comma.
        String MId="";//id存放的 字符串
        // Only counted in single-row mode; in select-all mode it stays 0.
        int selected=0;//选中数量
        for(int i=0;i<bMembers.size();i++)
        {
            BMember member=bMembers.get(i);
            // A non-null checkall means select-all mode: every member takes the same state, and
            // cindex and checked are ignored.
            if (checkall != null) {//全选 / 取消全选的情况
                // Boolean.valueOf gives true only for "true", in any letter case, so "false" or
                // any other text unchecks.
                member.setChecked(Boolean.valueOf(checkall));
                if(member.isChecked())//若选中（当前条目的id）
                {
                    MId=member.getUserId()+","+MId;
                }
                // Set on each pass with the same value. With an empty list the loop does not run
                // and the box keeps its state.
                iv_selectAll.setChecked(Boolean.valueOf(checkall));//改变全选状态
            } else {
                // Single-row mode: only the row at cindex changes; -1 changes none and just
                // recounts.
                if (cindex == i) {
                    member.setChecked(checked);
                }
                if (member.isChecked()) {//汇总选中的条目
                    selected++;
                }
                // Any single-row change clears select-all first; the check after the loop sets it
                // again if every row is checked.
                iv_selectAll.setChecked(false);
            }
        }

        // Three rows with all three checked gives selected 3, which equals the size, so select-all
        // is checked. Zero rows never turns it on.
        if(selected==bMembers.size()&&selected!=0){

            iv_selectAll.setChecked(true);
        }

        // The send button is highlighted when anything is selected. In select-all mode selected is
        // 0, so there the select-all box decides the colour.
        if(iv_selectAll.isChecked()==true||selected!=0){
            //背景颜色变化
            tv_send.setBackgroundColor(getResources().getColor(R.color.home_title));
        }else{
            tv_send.setBackgroundColor(getResources().getColor(R.color.auxiliary_font));
        }
        // Returns the id string and the count as text, in that order.
        return new String[]{MId,String.valueOf(selected)};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 from AddMemberActivity means a member was added; both lists are cleared
        // so the reload rebuilds the list from page 0.
        if(resultCode==10){
            if (bMemberList != null && bMemberList.size() > 0) {
                bMemberList.clear();
            }
            if (bMembers != null && bMembers.size() > 0) {
                bMembers.clear();
            }
            // Keeps the current state, so the reloaded list still uses the last sort applied.
            pageNum=0;
            sendScreenRequest();
        }
    }
}
