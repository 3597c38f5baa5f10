/*
 * Balance-detail screen with three tabs (all, income and pay), each backed by a fragment inside a
 * NoScrollViewPager. initEvents builds the fragments in page order, sets up the title bar and
 * looks up the tab views. initDatas attaches the shared click listener to the tabs, so it must run
 * second. A tap resets all tabs through color(), highlights the chosen tab and its companion view,
 * and moves the pager to that tab's index. onCreate then opens page 0.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.fragment.train.BlanceAllFragment;
import com.norvania.yanruyubiz.fragment.train.BlanceIncomeFragment;
import com.norvania.yanruyubiz.fragment.train.BlancePayFragment;
import com.norvania.yanruyubiz.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额
 *
 */
public class MyBlanceActivity extends BaseActivity {
    private View icdtile;
    /**
     * The application object is handed to each fragment's constructor.
     */
    private CApplication app;

    /**
     * Each tab label has a companion "1" view whose background colour marks the selected tab while
     * the label's text colour changes.
     */
    private TextView tv_all, tv_all1, tv_income, tv_income1, tv_pay, tv_pay1;

    private NoScrollViewPager train_viewpager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The order of this list sets the page indices (0 all, 1 income, 2 pay), which must match the
     * setCurrentItem calls in the click listener.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_blance);
        app = (CApplication) getApplication();
        initEvents();
        initDatas();
        // Selects page 0 without recolouring any tab, so the initial highlight is whatever the
        // views already show.
        train_viewpager.setCurrentItem(0, true);
    }

    @Override
    protected void initEvents() {
        icdtile = findViewById(R.id.icd_title);
        // Each fragment receives the application and this activity twice, in the same order for
        // all three.
        list.add(new BlanceAllFragment(app, this, this));
        list.add(new BlanceIncomeFragment(app, this, this));
        list.add(new BlancePayFragment(app, this, this));
        ((ImageView) icdtile.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtile.findViewById(R.id.txt_title)).setText("余额明细");
        ((TextView) icdtile.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtile.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtile.findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all1 = (TextView) findViewById(R.id.tv_all1);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_income1 = (TextView) findViewById(R.id.tv_income1);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay1 = (TextView) findViewById(R.id.tv_pay1);
        train_viewpager = (NoScrollViewPager) findViewById(R.id.train_viewpager);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        train_viewpager.setAdapter(pagerAdapter);
        // Every callback is empty, so a page change does not update the tab colours; only the
        // click listener does that.
        train_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * As a field initialiser this runs before onCreate, so the listener already exists when
     * initEvents attaches it to the back button.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_all:
                    // color() resets all three tabs first, so exactly one tab ends up highlighted
                    // after any tap.
                    color();
                    tv_all.setTextColor(getResources().getColor(R.color.home_title));
                    tv_all1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    train_viewpager.setCurrentItem(0, true);
                    break;
                case R.id.tv_income:
                    color();
                    tv_income.setTextColor(getResources().getColor(R.color.home_title));
                    tv_income1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    train_viewpager.setCurrentItem(1, true);
                    break;
                case R.id.tv_pay:
                    color();
                    tv_pay.setTextColor(getResources().getColor(R.color.home_title));
                    tv_pay1.setBackgroundColor(getResources().getColor(R.color.home_title));
                    train_viewpager.setCurrentItem(2, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initDatas() {
        tv_all.setOnClickListener(listener);
        tv_income.setOnClickListener(listener);
        tv_pay.setOnClickListener(listener);
    }

    /**
     * Puts every label back to the normal font colour and every companion view back to the app
     * background colour.
     */
    private void color() {
        tv_all.setTextColor(getResources().getColor(R.color.main_font));
        tv_income.setTextColor(getResources().getColor(R.color.main_font));
        tv_pay.setTextColor(getResources().getColor(R.color.main_font));
        tv_all1.setBackgroundColor(getResources().getColor(R.color.bg_app));
        tv_income1.setBackgroundColor(getResources().getColor(R.color.bg_app));
        tv_pay1.setBackgroundColor(getResources().getColor(R.color.bg_app));
    }
}
