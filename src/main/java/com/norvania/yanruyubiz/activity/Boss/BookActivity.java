/*
 * Shows a store's staff list (通讯录) with per-row checkboxes, a slide-out filter menu and a
 * bulk-message action. onCreate builds the views, then wires the listeners, then loads data.
 * getBrankStore fetches the list for the current filter into listEntities, which BookAdapter
 * displays. The checked flag on each item is the shared selection state. Row checkbox taps arrive
 * through clicklistener and the select-all box through listener; both go through getSumId, which
 * keeps the select-all box and the send button colour in step with the items. The send button
 * collects the checked IDs for SendWishActivity, and a row tap opens BeauticionDetailActivity.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.BookAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreBeauEnty;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.norvania.yanruyubiz.view.screen.SlideHolder;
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
 * Extends BaseActivity, which supplies the mScreenWidth, mScreenHeight, gotoActivity and
 * showShortToast used here.
 */
public class BookActivity extends BaseActivity {


    HttpUtils httpUtils = new HttpUtils();//网络框架
    BookAdapter adapter;//适配器
    //侧滑控件
    private SlideHolder menu;
    CApplication app;//全局使用
    private LinearLayout ll_quanxuan;
    private CheckBox img_xuanze;//全选
    private TextView tv_num;//共有名员工
    private MScrollView ms_view;
    private TextView tv_sendmsg;//群发通知
    private LinearLayout rl_main;
    String storid;
    /**
     * Handed to BookAdapter at construction and never replaced; each successful load clears and
     * refills it in place, then calls notifyDataSetChanged.
     */
    List<StoreBeauEnty.DataEntity.ListEntity> listEntities = new ArrayList<>();
    private MListView lv_list;

    int num = 0;

    //筛选条件：111、222、333表示不按该项筛选
    private String entryType = "111";
    /**
     * At most one of the three filters differs from its sentinel at a time, because every menu
     * option resets the other two. getBrankStore checks them in the order entryType, serviceType,
     * cartType and sends only the first one that differs.
     */
    private String serviceType = "222";
    private String cartType = "333";

    /**
     * Replaced with getIntent() in initView; getBrankStore reads storid from it on every request.
     */
    Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book);
        app= (CApplication) getApplication();
        // initView must run first: it creates the adapter that initEvents attaches clicklistener
        // to, and it sets the intent that the request in initDatas reads.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        intent = getIntent();
        rl_main = (LinearLayout) this.findViewById(R.id.rl_main);
        //设置标题
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("通讯录");
        //设置标题图片
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.yrysh_home_menu);
        findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        //设置标题背景
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        //设置标题文字颜色
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

        //侧滑控件，整体大小设置（占屏幕宽度58/75）
        LinearLayout ll_side = (LinearLayout) this.findViewById(R.id.ll_side);
        // The side panel is 58/75 of the screen width and full height; e.g. a 750 px wide screen
        // gives 750*58/75 = 580 px. The multiply happens before the integer divide, so the
        // fraction is not truncated to zero.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 58 / 75, mScreenHeight);
        ll_side.setLayoutParams(params);

        menu = (SlideHolder) this.findViewById(R.id.id_menu);
        ll_quanxuan = (LinearLayout) this.findViewById(R.id.ll_quanxuan);
        img_xuanze = (CheckBox) this.findViewById(R.id.img_xuanze);
        tv_num = (TextView) this.findViewById(R.id.tv_num);
        ms_view = (MScrollView) this.findViewById(R.id.ms_view);
        tv_sendmsg = (TextView) this.findViewById(R.id.tv_sendmsg);

        lv_list = (MListView) this.findViewById(R.id.lv_list);
        //整个背景点击
        ms_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping anywhere on the scroll view background opens or closes the filter menu.
                menu.toggle();
            }
        });

        //适配器
        adapter = new BookAdapter(BookActivity.this, listEntities);
        // The adapter is created here, before initEvents registers clicklistener on it.
        lv_list.setAdapter(adapter);
        lv_list.setOverScrollMode(MListView.OVER_SCROLL_NEVER);//禁止listview越界滚动
        lv_list.setFocusable(true);
        lv_list.setFocusableInTouchMode(true);
        rl_main.setFocusable(false);
        rl_main.setFocusableInTouchMode(false);



        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is fetched from the adapter by position, and its beautician ID
                // and type are forwarded as "BId" and "type".
                StoreBeauEnty.DataEntity.ListEntity listEntity = (StoreBeauEnty.DataEntity.ListEntity) parent.getItemAtPosition(position);
                String BId = listEntity.getBeauticianId();//美容师ID
                Bundle bundle = new Bundle();
                bundle.putString("BId", BId);
                bundle.putString("type",listEntity.getType());
                gotoActivity(BookActivity.this, BeauticionDetailActivity.class, bundle);
            }
        });
        // getStringExtra returns null when the launching intent has no "storename" extra, so the
        // adapter may receive null.
        String name = intent.getStringExtra("storename");
        adapter.setStorename(name);
    }

    @Override
    protected void initEvents() {
        //标题左边返回按键事件
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        //设置全选
        img_xuanze.setOnClickListener(listener);
        //侧滑控件的组件事件
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_1).setOnClickListener(listener);
        // Choosing a filter option in the side menu only records it; the list is reloaded when
        // tv_affirm is tapped.
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_11).setOnClickListener(listener);
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_2).setOnClickListener(listener);
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_22).setOnClickListener(listener);
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_3).setOnClickListener(listener);
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_33).setOnClickListener(listener);
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_clear).setOnClickListener(listener);
        findViewById(R.id.slidingmenu).findViewById(R.id.tv_affirm).setOnClickListener(listener);

        //发送祝福，并传递多个ID
        tv_sendmsg.setOnClickListener(listener);
        // Row checkboxes report back through clicklistener, with the row index as tag.
        adapter.setMemberlistener(clicklistener);
    }

    @Override
    protected void initDatas() {
        //请求通讯录网络请求
        if(SystemTool.checkNet(this)){
            // Runs only when SystemTool.checkNet passes; otherwise the list stays empty until a
            // later filter confirm sends a request.
            getBrankStore();
        }
    }

    //通讯录网络请求
    public void getBrankStore() {
        // The store ID is re-read from the launching intent on each call.
        storid = intent.getStringExtra("storid");
        RequestParams params = new RequestParams();
        // token and storeId are always sent, plus at most one filter. E.g. entryType "1" adds
        // entryType=1; when all three are sentinels, no filter parameter is added.
        if (!entryType.equals("111")) {
            params.addQueryStringParameter("token", app.getToken());//请求参数
            params.addQueryStringParameter("storeId", storid);//请求参数
            params.addQueryStringParameter("entryType", entryType);//请求参数
        } else if (!serviceType.equals("222")) {
            params.addQueryStringParameter("token", app.getToken());//请求参数
            params.addQueryStringParameter("storeId", storid);//请求参数
            params.addQueryStringParameter("serviceType", serviceType);//请求参数
        } else if (!cartType.equals("333")) {
            params.addQueryStringParameter("token", app.getToken());//请求参数
            params.addQueryStringParameter("storeId", storid);//请求参数
            params.addQueryStringParameter("cartType", cartType);//请求参数
        } else {
            params.addQueryStringParameter("token",app.getToken());//请求参数
            params.addQueryStringParameter("storeId", storid);//请求参数
        }
        // The application's type is sent with every request, whatever filter applies.
        params.addQueryStringParameter("type", app.getType());//员工，美容师类型
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/storeBeauticianList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.getString("code").equals("200")){
                        // Old rows are dropped only after a "200" reply; error replies and
                        // exceptions leave the current list on screen.
                        listEntities.clear();
                        StoreBeauEnty enty = JsonUtil.fromJson(s, StoreBeauEnty.class);
                        listEntities.addAll(enty.getData().getList());
                        tv_num.setText("共" + String.valueOf(enty.getData().getList().size()) + "名员工");
                        // A fresh list starts fully unselected: getSumId with checkall "false"
                        // unchecks every row and greys the send button.
                        img_xuanze.setChecked(false);
                        getSumId(-1, false, String.valueOf(img_xuanze.isChecked()));
                        adapter.notifyDataSetChanged();
                    }else{
                        //提示错误提示
                        String data =  object.getString("data");
                        // On a non-200 code, "data" is parsed as a JSON string that holds an
                        // "error" field, and that text is toasted. If either part is missing or
                        // malformed, the catch toasts the exception message instead.
                        String d = new JSONObject(data).getString("error");
                        Toast.makeText(BookActivity.this,d,Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * One handler serves the title buttons, select-all, send and every side-menu option,
     * dispatched on view ID.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_right:
                    menu.toggle();
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_xuanze://全选
                    // The CheckBox has already toggled itself when this runs, so its new state is
                    // pushed to every row.
                    getSumId(-1, false, String.valueOf(img_xuanze.isChecked()));
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_sendmsg://群发祝福
                    // IDs of the checked rows are joined with commas. E.g. rows 7 and 9 give
                    // "7,9,", and substring then strips it to "7,9" with num 2. This local num
                    // shadows the field of the same name.
                    String ids = "";
                    int num = 0;
                    for (StoreBeauEnty.DataEntity.ListEntity member : listEntities) {
                        if (member.isChecked()) {
                            ids = ids + member.getBeauticianId() + ",";
                            num++;
                        }
                    }

                    // ids is never null here; an empty string means no row is checked.
                    if (ids != null && !"".equals(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("ids", ids);
                        bundle.putString("type", "zhufu");
                        bundle.putString("num", String.valueOf(num));
                        gotoActivity(BookActivity.this, SendWishActivity.class, bundle);
                    } else {
                        showShortToast("你还没有选中美容师");
                    }
                    break;
                // Clear resets all three filters to their sentinels and greys the options, but
                // does not reload; only tv_affirm reloads.
                case R.id.tv_clear:
                    color();
                    entryType = "111";
                    serviceType = "222";
                    cartType = "333";
                    break;
                // Each option first greys all six with color(), then sets its own filter, resets
                // the other two and highlights itself, so only one option is ever shown as active.
                case R.id.tv_1:
                    color();
                    entryType = "0";
                    serviceType = "222";
                    cartType = "333";
                    TextView tv_1 = (TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_1);
                    tv_1.setTextColor((getResources().getColor(R.color.home_title)));
                    break;
                case R.id.tv_11:
                    color();
                    entryType = "1";
                    serviceType = "222";
                    cartType = "333";
                    TextView tv_11 = (TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_11);
                    tv_11.setTextColor((getResources().getColor(R.color.home_title)));
                    break;
                case R.id.tv_2:
                    color();
                    entryType = "111";
                    serviceType = "0";
                    cartType = "333";
                    TextView tv_2 = (TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_2);
                    tv_2.setTextColor((getResources().getColor(R.color.home_title)));
                    break;
                case R.id.tv_22:
                    color();
                    entryType = "111";
                    serviceType = "1";
                    cartType = "333";
                    TextView tv_22 = (TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_22);
                    tv_22.setTextColor((getResources().getColor(R.color.home_title)));
                    break;
                case R.id.tv_3:
                    color();
                    entryType = "111";
                    serviceType = "222";
                    cartType = "0";
                    TextView tv_3 = (TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_3);
                    tv_3.setTextColor((getResources().getColor(R.color.home_title)));
                    break;
                case R.id.tv_33:
                    color();
                    entryType = "111";
                    serviceType = "222";
                    cartType = "1";
                    TextView tv_33 = (TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_33);
                    tv_33.setTextColor((getResources().getColor(R.color.home_title)));
                    break;
                case R.id.tv_affirm:
                    // The menu closes only when the network check passes and the request is sent;
                    // otherwise it stays open.
                    if(SystemTool.checkNet(BookActivity.this)){
                        getBrankStore();
                        menu.toggle();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    OnMemberlistener clicklistener = new OnMemberlistener() {
        @Override
        public void confirm(int tag, String data) {
        }

        @Override
        public void confirm(int tag, String data, View view) {
            // Only "chose" events are handled. tag is the row index and view is that row's
            // CheckBox, whose new state is stored on the item before getSumId recomputes the
            // select-all box and the send button.
            if ("chose".equals(data)) {
                CheckBox cbox = (CheckBox) view;
                listEntities.get(tag).setChecked(cbox.isChecked());
                adapter.notifyDataSetChanged();
                getSumId(tag, cbox.isChecked(), null);
            }
        }
    };

    /**
     * 复原各筛选项为灰色
     */

    public void color() {
        ((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_1)).setTextColor(getResources().getColor(R.color.auxiliary_font));
        ((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_11)).setTextColor(getResources().getColor(R.color.auxiliary_font));
        ((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_2)).setTextColor(getResources().getColor(R.color.auxiliary_font));
        ((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_22)).setTextColor(getResources().getColor(R.color.auxiliary_font));
        ((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_3)).setTextColor(getResources().getColor(R.color.auxiliary_font));
        ((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.tv_33)).setTextColor(getResources().getColor(R.color.auxiliary_font));
    }


    /**
     * 判断主界面选中了多少个会员
     *
     * @param cindex 选中索引
     */
    private String[] getSumId(int cindex, boolean checked, String checkall) {
        // getSumId has two modes. With checkall non-null, every row is set to that value and MId
        // collects their IDs. With checkall null, only row cindex is set to checked and selected
        // counts the checked rows; cindex -1 matches no row.
        int selected = 0;
        String MId = "";//所有选中的会员ID
        for (int i = 0; i < listEntities.size(); i++) {
            StoreBeauEnty.DataEntity.ListEntity listEntity = listEntities.get(i);
            if (checkall != null) {
                listEntity.setChecked(Boolean.valueOf(checkall));
                if (listEntity.isChecked()) {
                    // IDs are prepended, so rows 7 then 9 give "9,7," with a trailing comma.
                    MId = listEntity.getBeauticianId() + "," + MId;
                }
                // This is set inside the loop, so with an empty list the box keeps whatever state
                // it already had.
                img_xuanze.setChecked(Boolean.valueOf(checkall));
            } else {
                if (cindex == i) {
                    listEntity.setChecked(checked);
                }

                if (listEntity.isChecked()) {
                    ++selected;
                }
                // In single-row mode the box is cleared here and re-checked below only when every
                // row is checked.
                img_xuanze.setChecked(false);
            }
        }
        // selected stays 0 in check-all mode, so this applies only to single-row mode; e.g. 3 rows
        // with 3 checked checks the box. The != 0 guard stops an empty list from counting as all
        // selected.
        if (selected == listEntities.size() && selected != 0) {
            img_xuanze.setChecked(true);
        }


        // The send button is greyed when nothing is selected and highlighted otherwise. In
        // check-all mode selected is 0, so the box state alone decides.
        if (!img_xuanze.isChecked() && selected == 0) {
            tv_sendmsg.setBackgroundColor(getResources().getColor(R.color.auxiliary_font));
        } else {
            tv_sendmsg.setBackgroundColor(getResources().getColor(R.color.home_title));
        }
        // Returns the prepended ID string and the count as text; the count is always "0" in
        // check-all mode.
        return new String[]{MId, String.valueOf(selected)};
    }
}
