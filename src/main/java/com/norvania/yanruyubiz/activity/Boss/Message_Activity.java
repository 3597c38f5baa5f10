/*
 * Shows four notice fragments in a pager and lets the user switch between them with four tab
 * layouts. initView builds the fragments, the adapter and all view references, and initEvents then
 * attaches one shared click listener to the tabs and the back button. On a tab click, the listener
 * first calls color() to reset all four tabs to the unselected look. It then highlights the
 * clicked tab's label and indicator and moves the pager to the matching page index.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.MessEnty;
import com.norvania.yanruyubiz.entiy.MessageUnread;
import com.norvania.yanruyubiz.fragment.Boss.Notice1Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice2Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice3Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice4Fragment;
import com.norvania.yanruyubiz.view.NoScrollViewPager;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class Message_Activity extends BaseActivity {
    private View icdTitle;
    /**
     * The pager's page indexes 0 to 3 follow the order in which initView adds fragments to list.
     */
    private NoScrollViewPager lv_list;
    private LinearLayout ll_commodity;
    private LinearLayout ll_staff;
    private LinearLayout ll_store;
    private LinearLayout ll_num;
    private TextView txtProduct;
    private ImageView imgProduct;
    private TextView tv11;
    private TextView txtStaff;
    private ImageView imgStaff;
    private TextView tv22;
    private TextView txtStore;
    private ImageView imgStore;
    private TextView tv33;
    private TextView txtService;
    private ImageView imgService;
    /**
     * tv11 to tv44 pair with txtProduct, txtStaff, txtStore and txtService; their background
     * colour marks which tab is selected.
     */
    private TextView tv44;
    private ImageView imgBg;
    /**
     * The application instance passed to each notice fragment's constructor.
     */
    CApplication app;
    private TextView img_bg;

    ViewPagerAdapter adapter;
    String type = "6";
    List<MessEnty.DataEntity.MessagesEntity> messageList = new ArrayList<>();
    HttpUtils http = new HttpUtils();
    /**
     * Fragment pages in pager order; the click listener's page indexes depend on this order.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    String token;
    String url;
    MessageUnread unread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Must be set before initView runs, because the fragments are constructed with app.
        app = (CApplication) getApplication();

        // initView must run before initEvents: initEvents calls setOnClickListener on the ll_
        // fields that initView assigns, so the reverse order would throw a NullPointerException.
        initView();
        initEvents();
        initDatas();
        // Only moves the pager to the first page; the tab colours are changed only by the click
        // listener.
        lv_list.setCurrentItem(0, true);
    }

    private void initView() {
        icdTitle = findViewById(R.id.icd_title);
        // Page 0 is Notice1Fragment through page 3 Notice4Fragment, which is the mapping the tabs
        // use: ll_commodity to 0, ll_staff to 1, ll_store to 2 and ll_num to 3.
        list.add(new Notice1Fragment(app, this, this));
        list.add(new Notice2Fragment(app, this, this));
        list.add(new Notice3Fragment(app, this, this));
        list.add(new Notice4Fragment(app, this, this));
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("消息");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        lv_list = (NoScrollViewPager) findViewById(R.id.lv_list);
        ll_commodity = (LinearLayout) findViewById(R.id.ll_commodity);
        ll_staff = (LinearLayout) findViewById(R.id.ll_staff);

        // Built only after all four fragments are in list, so the adapter sees four pages.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        lv_list.setAdapter(adapter);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ll_store = (LinearLayout) findViewById(R.id.ll_store);

        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        txtProduct = (TextView) findViewById(R.id.txt_product);
        txtProduct = (TextView) findViewById(R.id.txt_product);
        imgProduct = (ImageView) findViewById(R.id.img_product);
        tv11 = (TextView) findViewById(R.id.tv_11);
        txtStaff = (TextView) findViewById(R.id.txt_staff);
        imgStaff = (ImageView) findViewById(R.id.img_staff);
        tv22 = (TextView) findViewById(R.id.tv_22);
        txtStore = (TextView) findViewById(R.id.txt_store);
        imgStore = (ImageView) findViewById(R.id.img_store);
        tv33 = (TextView) findViewById(R.id.tv_33);
        txtService = (TextView) findViewById(R.id.txt_service);
        imgService = (ImageView) findViewById(R.id.img_service);
        tv44 = (TextView) findViewById(R.id.tv_44);


        imgBg = (ImageView) findViewById(R.id.img_bg);

        lv_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


    }

    @Override
    protected void initEvents() {
        // The back button lives inside the included title layout, so it is looked up through
        // icd_title; its clicks reach the ll_back case of the same listener.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_commodity.setOnClickListener(listener);
        ll_staff.setOnClickListener(listener);
        ll_store.setOnClickListener(listener);
        ll_num.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * One listener serves the four tabs and the back button, dispatching on the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_commodity:
                    // Every tab case follows the same order: reset all tabs, highlight this one
                    // with home_title text and a main_font indicator, then change the page. This
                    // leaves exactly one tab highlighted.
                    color();
                    txtProduct.setTextColor(getResources().getColor(R.color.home_title));
                    tv11.setBackgroundColor(getResources().getColor(R.color.main_font));
                    lv_list.setCurrentItem(0, true);
                    break;
                case R.id.ll_staff:
                    color();
                    txtStaff.setTextColor(getResources().getColor(R.color.home_title));
                    tv22.setBackgroundColor(getResources().getColor(R.color.main_font));
                    lv_list.setCurrentItem(1, true);
                    break;
                case R.id.ll_store:
                    color();
                    txtStore.setTextColor(getResources().getColor(R.color.home_title));
                    tv33.setBackgroundColor(getResources().getColor(R.color.main_font));
                    lv_list.setCurrentItem(2, true);
                    break;
                case R.id.ll_num:
                    color();
                    txtService.setTextColor(getResources().getColor(R.color.home_title));
                    tv44.setBackgroundColor(getResources().getColor(R.color.main_font));
                    lv_list.setCurrentItem(3, true);
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }


        }
    };

    /**
     * Puts all four tabs in the unselected state, with main_font text and a white indicator.
     * Callers then recolour only the chosen tab.
     */
    protected void color() {
        txtProduct.setTextColor(getResources().getColor(R.color.main_font));
        tv11.setBackgroundColor(getResources().getColor(R.color.white));
        txtStaff.setTextColor(getResources().getColor(R.color.main_font));
        tv22.setBackgroundColor(getResources().getColor(R.color.white));
        txtStore.setTextColor(getResources().getColor(R.color.main_font));
        tv33.setBackgroundColor(getResources().getColor(R.color.white));
        txtService.setTextColor(getResources().getColor(R.color.main_font));
        tv44.setBackgroundColor(getResources().getColor(R.color.white));
    }

}
