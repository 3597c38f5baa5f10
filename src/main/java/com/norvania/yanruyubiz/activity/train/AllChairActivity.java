/*
 * Shows all lectures split into recruiting, running and ended sections, and lets the user narrow
 * them by city and attendee count or sort them by price through drop-down menus. Filter choices
 * live in the string fields cityid, lowNum, upNum and price, and postimg reads them to build its
 * GET query. It then refills the three lists shared with the adapters and shows or hides each
 * section and the empty view. list builds the menu rows into ll_list1 on demand; a row tap writes
 * the matching filter fields, remembers its index in num, pri or city, closes the menu and calls
 * postimg again. getCity loads city names in onCreate, and the city menu shows only its header row
 * until that request has filled listcity.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.AllChairAdapter;
import com.norvania.yanruyubiz.adapter.train.AllChairAdapter1;
import com.norvania.yanruyubiz.adapter.train.AllChairAdapter2;
import com.norvania.yanruyubiz.entiy.train.AllChairEnty;
import com.norvania.yanruyubiz.entiy.train.CityEnty;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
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
 * 主要功能：  全部讲座
 */
public class AllChairActivity extends BaseActivity {
      /**
       * Query filters read by postimg: a field that is null or empty is left out of the request,
       * so null means no restriction. Row taps in list set them, for example cityid from listenty,
       * lowNum and upNum from the count row text, and price as ASC or DESC.
       */
      String cityid;  // 选择的城市的id
      String  lowNum;    //人数选择  下限
      String upNum;    //人数选择  上限
      String price;    //价格选择
    private TextView tv_1;
    private TextView tv_2;


    private LinearLayout ll;
    private LinearLayout ll_list1;
    private MListView lv_list1;
    private MListView lv_list2;
    private MListView lv_list3;
    private CheckBox ch_choose1;
    private CheckBox ch_choose2;
    /**
     * Each adapter is built around one of the three lists below, so postimg clears and refills
     * those same list objects instead of replacing them; assigning new lists would leave the
     * adapters showing stale data.
     */
    AllChairAdapter adapter; // 招募中
    AllChairAdapter1 adapter1; // 讲座进行中
    AllChairAdapter2 adapter2; //   已结束的讲座
    private LinearLayout ll_money, ll_num, ll_city;
    private CheckBox ch_choose3;
    private TextView tv_3;

    /**
     * Error type 3 is set on it when a successful response has no lecture in any section; other
     * outcomes hide it.
     */
    EmptyLayout  lay_empty;  //内容为空时候显示

    /**
     * Labels for the menu currently open, rebuilt by list on every open; textViews and
     * imageViewList hold the row text and check mark at the same index, so index i in all three
     * lists refers to the same row.
     */
    List<String> list = new ArrayList<>();  //下拉框选项
    /**
     * Names copied from listenty in the same order, so city menu row i (after the header row 0)
     * corresponds to listenty.get(i - 1).
     */
    List<String> listcity = new ArrayList<>(); //城市
    List<TextView> textViews = new ArrayList<>();
    List<ImageView> imageViewList = new ArrayList<>();
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Index of the chosen row in the city, people-count and price menus, or -1 when nothing was
     * chosen; list uses them to show the check mark again when a menu is reopened.
     */
    int city = -1;
    int num = -1;
    int pri = -1;
    List<CityEnty.DataEntity.LectureCityListEntity> listenty = new ArrayList<>(); //城市


    List<AllChairEnty.DataEntity.RecruitDataEntity> zhaomuzhonglist = new ArrayList<>();  //招募中的讲座
    List<AllChairEnty.DataEntity.RunningDataEntity> jinxingzhonglist = new ArrayList<>();  //进行中的讲座
    List<AllChairEnty.DataEntity.EndedDataEntity> jieshulist = new ArrayList<>();  //已结束的讲座
    private LinearLayout ll_zhaomu, ll_jinxing, ll_jieshu;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allchair);

        // Views must be found and adapters attached before initEvents registers listeners and
        // initDatas starts requests whose callbacks write to these views.
        initView();
        initEvents();
        initDatas();

    }



    private void initView() {
        ll = (LinearLayout) findViewById(R.id.ll);
        // Alpha 130 out of 255 makes the drop-down container's background partly see-through; a
        // tap on this container itself closes the menu in the click listener.
        ll.getBackground().setAlpha(130);
        ll_list1 = (LinearLayout) findViewById(R.id.ll_list1);
        ll_zhaomu = (LinearLayout) findViewById(R.id.ll_zhaomu);
        ll_jinxing = (LinearLayout) findViewById(R.id.ll_jinxing);
        ll_jieshu = (LinearLayout) findViewById(R.id.ll_jieshu);

          ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("全部讲座");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));

        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);

        // MListView instances, each bound to one section: lv_list1 to recruiting, lv_list2 to
        // running and lv_list3 to ended lectures.
        lv_list1 = (MListView) findViewById(R.id.lv_list1);  //招募中的讲座
        adapter = new AllChairAdapter(this, zhaomuzhonglist);    //招募中的讲座
        lv_list1.setAdapter(adapter);

        lv_list2 = (MListView) findViewById(R.id.lv_list2);  //正在进行中的讲座
        adapter1 = new AllChairAdapter1(this, jinxingzhonglist);    //正在进行中的讲座
        lv_list2.setAdapter(adapter1);

        lv_list3 = (MListView) findViewById(R.id.lv_list3);  //已结束的讲座
        adapter2 = new AllChairAdapter2(this, jieshulist);    //已结束的讲座
        lv_list3.setAdapter(adapter2);



        // The three check boxes mark which menu (city, people count, price) is open; the header
        // click handler reads them to decide whether a second tap should close the menu instead of
        // rebuilding it.
        ch_choose1 = (CheckBox) findViewById(R.id.ch_choose1);
        ch_choose2 = (CheckBox) findViewById(R.id.ch_choose2);
        ch_choose3 = (CheckBox) findViewById(R.id.ch_choose3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);

        lay_empty = (EmptyLayout)findViewById(R.id.lay_empty);
        tv_3 = (TextView) findViewById(R.id.tv_3);

    }





    protected void initEvents() {
        // 标题部分
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

        ll_money.setOnClickListener(listener);
        ll_num.setOnClickListener(listener);
        ll_city.setOnClickListener(listener);
        ll.setOnClickListener(listener);


    }


    /**
     * Both requests start only when SystemTool.checkNet reports a network; otherwise a toast asks
     * the user to check the connection and the lists stay empty.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            postimg();
            getCity();  //查询城市
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    /**
     * Re-runs the lecture query with the current filter fields each time the screen returns to the
     * foreground, so the sections reflect changes made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        postimg();
    }

    //查询全部讲座
    public void postimg() {

        RequestParams params = new RequestParams();  //创建params
        if (cityid != null && cityid.length() > 0) {
            params.addQueryStringParameter("siteid", cityid);  //城市id
        }
        if (lowNum != null && lowNum.length() > 0) {
            params.addQueryStringParameter("low_num", lowNum);  //人数下限
        }
        if (upNum != null && upNum.length() > 0) {
            params.addQueryStringParameter("up_num", upNum);  //人数上限
        }
        if (price != null && price.length() > 0) {
            params.addQueryStringParameter("price", price);  //按价格排序
        }

        // An expiry of 0 keeps HttpUtils from answering a repeated GET with the same parameters
        // from its cache, so every filter change or resume fetches fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.lectures.example:8999/web/px/loadLectures.do",  //全部讲座
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        try {
                            JSONObject jo = new JSONObject(json);
                            String code = jo.getString("code");
                            if (code.equals("200")) {   //当请求成功

                                // Cleared before parsing so a response that omits a section
                                // empties it instead of keeping the previous results.
                                zhaomuzhonglist.clear();
                                jinxingzhonglist.clear();
                                jieshulist.clear();
                                AllChairEnty allChairEnty = JsonUtil.fromJson(json, AllChairEnty.class);
                                if (allChairEnty!=null &&  allChairEnty.getData()!=null ){

                                    if (allChairEnty.getData().getRecruitData()!=null && allChairEnty.getData().getRecruitData().size()>0){
                                        zhaomuzhonglist.addAll(allChairEnty.getData().getRecruitData());
                                        ll_zhaomu.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_zhaomu.setVisibility(View.GONE);
                                    }
                                    if (allChairEnty.getData().getRunningData()!=null && allChairEnty.getData().getRunningData().size()>0){
                                        jinxingzhonglist.addAll(allChairEnty.getData().getRunningData());
                                        ll_jinxing.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_jinxing.setVisibility(View.GONE);
                                    }
                                    if (allChairEnty.getData().getEndedData()!=null && allChairEnty.getData().getEndedData().size()>0){
                                        jieshulist.addAll(allChairEnty.getData().getEndedData());
                                        ll_jieshu.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_jieshu.setVisibility(View.GONE);
                                    }

                                }


                                // The empty view is hidden as soon as any one of the three
                                // sections has items; only when all three are null or empty does
                                // it switch to error type 3.
                                if (allChairEnty.getData().getRecruitData() != null && allChairEnty.getData().getRecruitData().size() > 0) {
                                    lay_empty.setVisibility(View.GONE);
                                }else  if (allChairEnty.getData().getRunningData() != null && allChairEnty.getData().getRunningData().size() > 0) {
                                    lay_empty.setVisibility(View.GONE);
                                }else  if (allChairEnty.getData().getEndedData() != null && allChairEnty.getData().getEndedData().size() > 0) {
                                    lay_empty.setVisibility(View.GONE);
                                }
                                else {
                                    lay_empty.setErrorType(3);    //无数据
                                }
                                // Runs after the lists are refilled so each ListView re-reads its
                                // adapter's list, including the emptied ones.
                                adapter.notifyDataSetChanged();
                                adapter1.notifyDataSetChanged();
                                adapter2.notifyDataSetChanged();

                            } else {
                                // Non-200 responses are expected to carry a JSON object in data
                                // with an error field; if they do not, the parse throws and the
                                // catch below hides the empty view instead.
                                String data = jo.getString("data");
                                String msg = new JSONObject(data).getString("error");
                                ToastUtils.showShortToast(msg);
                                lay_empty.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lay_empty.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }






    /**
     * Handles the three filter headers, the drop-down container and the back button. A header
     * whose check box is already checked closes the menu; otherwise it rebuilds the rows for its
     * type, shows the container, highlights its own label and checks only its own box, so at most
     * one menu is marked open.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_city:
                    // color runs first on every header tap, resetting all three labels and hiding
                    // the container, so the else branch below must set the container visible again
                    // after list builds the rows.
                    color();
                    if (ch_choose1.isChecked()) {
                        ch_choose1.setChecked(false);
                        ch_choose2.setChecked(false);
                        ch_choose3.setChecked(false);
                    } else {
                        // Type 2 falls to the final else in list and builds the city menu.
                        list(2);
                        ll.setVisibility(View.VISIBLE);
                        tv_1.setTextColor(getResources().getColor(R.color.boss_title));
                        ch_choose1.setChecked(true);
                        ch_choose2.setChecked(false);
                        ch_choose3.setChecked(false);
                    }
                    break;
                case R.id.ll_num:
                    color();
                    if (ch_choose2.isChecked()) {
                        ch_choose1.setChecked(false);
                        ch_choose2.setChecked(false);
                        ch_choose3.setChecked(false);
                    } else {
                        list(1);
                        tv_2.setTextColor(getResources().getColor(R.color.boss_title));
                        ch_choose2.setChecked(true);
                        ch_choose1.setChecked(false);
                        ch_choose3.setChecked(false);
                        ll.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ll_money:
                    color();
                    if (ch_choose3.isChecked()) { //选中
                        ch_choose1.setChecked(false);
                        ch_choose2.setChecked(false);
                        ch_choose3.setChecked(false);
                    } else {
                        list(3);
                        ll.setVisibility(View.VISIBLE);
                        tv_3.setTextColor(getResources().getColor(R.color.boss_title));
                        ch_choose2.setChecked(false);
                        ch_choose1.setChecked(false);
                        ch_choose3.setChecked(true);
                    }
                    break;
                // Tapping the container itself (not a row, which has its own listener) closes
                // whatever menu is open and unchecks all three boxes.
                case R.id.ll:
                    color();
                    ch_choose1.setChecked(false);
                    ch_choose2.setChecked(false);
                    ch_choose3.setChecked(false);
                    ll.setVisibility(View.GONE);
                    break;
                case R.id.ll_back:  //返回
                    finish();
                    break;
            }
        }
    };



    /**
     * Rebuilds the drop-down rows for one menu: 1 is people count, 3 is price order and any other
     * value is the city list with a leading "城市" row meaning all cities. Each row is a horizontal
     * LinearLayout holding the label and a hidden check mark, followed by a 2-pixel divider.
     */
    public void list(int type) {
        list.clear();
        textViews.clear();
        imageViewList.clear();

        ll_list1.removeAllViews();
        if (type == 1) {
            list.add("人数");
            list.add("20以下");
            list.add("20-29");
            list.add("30-39");
            list.add("40-49");
            list.add("50-59");
            list.add("60-69");
            list.add("69以上");
        } else if (type == 3) {
            list.add("价格从低到高");
            list.add("价格从高到低");
        } else {
            list.add("城市");
            for (int i = 0; i < listcity.size(); i++) {
                list.add(listcity.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setPadding(30, 25, 30, 25);
            // The tag packs the row index and menu type, for example "3##1" for the fourth row of
            // the people-count menu; the row click handler splits it on "##" to recover both
            // values.
            linearLayout.setTag(i + "" + "##" + type);  //位置##筛选类型
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = new TextView(this);
            textView.setText(list.get(i));
            textView.setTextColor(getResources().getColor(R.color.main_font));
            LinearLayout.LayoutParams params;
            // Weight 1 lets the text take the spare width, so the check mark
            // sits at the right end of the row.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            textView.setLayoutParams(params);
            ImageView imageView = new ImageView(this);
            // 选中标记图片
            params = new LinearLayout.LayoutParams(30, 30);
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(params);
            Glide.with(this).load(R.mipmap.cgpt_quanbujiangzuo_xuanding).into(imageView);
            imageView.setVisibility(View.GONE);
            // 下边线
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            TextView textView1 = new TextView(this);
            textView1.setBackgroundColor(getResources().getColor(R.color.line_color));
            textView1.setLayoutParams(params);
            linearLayout.addView(textView);
            linearLayout.addView(imageView);
            ll_list1.addView(linearLayout);
            ll_list1.addView(textView1);
            textViews.add(textView);
            imageViewList.add(imageView);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every row: the tapped row, whose index matches the tag, gets its
                    // filter applied and its highlight, while every other row has its color and
                    // check mark reset, so only one row per menu is marked.
                    for (int i = 0; i < list.size(); i++) {
                        String s = v.getTag().toString();
                        String[] ss = s.split("##");
                        if (i == Integer.parseInt(ss[0])) {
                            if (ss[1].equals("1")) { //人数的筛选

                                num = i;
                                // Row 0 is the header and clears both bounds. Row 1 ("20以下") sets
                                // only upNum to 19, the last row sets only lowNum to 70, and
                                // middle rows split their label on "-": for "30-39" at index 3
                                // this gives lowNum "30" and upNum "39".
                                if (i==0){  //不限人数
                                     upNum=null;     //上限
                                     lowNum=null;    //下限
                                }else   if (i==1){
                                    upNum="19";     //上限
                                    lowNum=null;    //下限
                                }else if (i==textViews.size()-1){  //最后一个
                                    lowNum="70";    //下限
                                    upNum=null;     //上限
                                }else{
                                    String[]  range =    textViews.get(i).getText().toString().split("-");
                                    lowNum=range[0];    //下限
                                    upNum=range[1];     //上限
                                }

                                textViews.get(i).setTextColor(getResources().getColor(R.color.boss_title));
                                imageViewList.get(i).setVisibility(View.VISIBLE);
                                color();
                                ch_choose1.setChecked(false);
                                ch_choose2.setChecked(false);
                                ch_choose3.setChecked(false);
                                ll.setVisibility(View.GONE);
                                // The people-count header shows the chosen label; the price and
                                // city branches change the shown header text only in the city
                                // case.
                                tv_2.setText(list.get(i));
                                postimg();

                            } else if (ss[1].equals("3")) {
                                // Row 0 is "价格从低到高" and maps to ASC; the other row, index 1, maps
                                // to DESC.
                                pri = i;   //第几个string
                                 if (i==0){
                                     price="ASC"; //根据价格从低到高排序
                                 }else   price="DESC";  //根据价格从高到低排序

                                textViews.get(i).setTextColor(getResources().getColor(R.color.boss_title));
                                imageViewList.get(i).setVisibility(View.VISIBLE);
                                color();
                                ch_choose1.setChecked(false);
                                ch_choose2.setChecked(false);
                                ch_choose3.setChecked(false);
                                ll.setVisibility(View.GONE);
                                postimg();
                            } else {

                                // Row 0 is the "城市" header, so cityid becomes null and the query
                                // drops siteid, and the header label returns to "城市".
                                if (i == 0) {
                                    city = i;
                                    cityid=null;
                                    textViews.get(i).setTextColor(getResources().getColor(R.color.boss_title));
                                    imageViewList.get(i).setVisibility(View.VISIBLE);

                                    color();
                                    ch_choose1.setChecked(false);
                                    ch_choose2.setChecked(false);
                                    ch_choose3.setChecked(false);
                                    ll.setVisibility(View.GONE);
                                    postimg();
                                    tv_1.setText("城市");
                                } else {

                                    city = i;
                                    // Rows are one ahead of listenty because of the header row:
                                    // tapping row 2 picks listenty.get(1), and its id and name
                                    // become the filter and the header label.
                                    cityid= listenty.get(i-1).getId();  //城市id
                                    textViews.get(i).setTextColor(getResources().getColor(R.color.boss_title));
                                    imageViewList.get(i).setVisibility(View.VISIBLE);
                                    color();
                                    ch_choose1.setChecked(false);
                                    ch_choose2.setChecked(false);
                                    ch_choose3.setChecked(false);
                                    ll.setVisibility(View.GONE);
                                    postimg();
                                    tv_1.setText(listenty.get(i-1).getName());
                                }
                            }
                        } else {
                            textViews.get(i).setTextColor(getResources().getColor(R.color.main_font));
                            imageViewList.get(i).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // Re-shows the check mark for the row chosen earlier in this menu; the stored index points
        // into the rows just rebuilt, so it relies on the menu listing the same options in the
        // same order.
        if (type == 1) { //人数筛选
            if (num!=-1){
                imageViewList.get(num).setVisibility(View.VISIBLE);
            }

        } else if (type == 3) { //价格排序
            if (pri!=-1){

                imageViewList.get(pri).setVisibility(View.VISIBLE); //第几个  筛选
            }

        } else {
            if (city!=-1){   //城市筛选
                imageViewList.get(city).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared reset used before opening, closing or applying a menu: all three header labels go
     * back to the normal font color and the drop-down container is hidden.
     */
    private void color() {
        tv_1.setTextColor(getResources().getColor(R.color.main_font));
        tv_2.setTextColor(getResources().getColor(R.color.main_font));
        tv_3.setTextColor(getResources().getColor(R.color.main_font));
        ll.setVisibility(View.GONE);
    }




    //筛选  城市
    private void getCity() {
        // Fetches the lecture cities without parameters; on code "200" it replaces listenty and
        // appends each city name to listcity in the same order, which the city menu's row-to-city
        // mapping depends on. Error messages and parse exceptions are shown as toasts.
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.lectures.example:8999/web/px/loadLectureCities.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    String code = jo.getString("code");
                    if (code.equals("200")) {
                        listenty.clear();
                        CityEnty cityEnty = JsonUtil.fromJson(json, CityEnty.class);
                        listenty.addAll(cityEnty.getData().getLectureCityList());
                        for (int i = 0; i < listenty.size(); i++) {
                            listcity.add(listenty.get(i).getName());
                        }
                    } else {
                        String data = jo.getString("data");
                        String msg = new JSONObject(data).getString("error");
                        Toast.makeText(AllChairActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AllChairActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }




}
