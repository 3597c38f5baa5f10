/*
 * Shows stored-value card details (储值卡明细) as two swipeable pages behind the tv_service and tv_card
 * tabs: ConsumedRecordFragment at index 0 and PayRecordFragment at index 1. initView fills the
 * fragment list before it creates ViewPagerAdapter, then registers a page listener that recolours
 * the tabs. Tapping a tab only moves the pager, and the tab colours change only in onPageSelected.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.fragment.ConsumedRecordFragment;
import com.norvania.yanruyubiz.fragment.PayRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class CardRecordtActivity extends FragmentActivity {

    private TextView tv_service;
    private TextView tv_service1;
    private TextView tv_card;
    private TextView tv_card1;
    private ViewPager viewp;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * The order of this list sets the page indices used by the tab clicks and by onPageSelected.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardrecord);
        initView();
        initEvents();
        initDatas();
        // Runs after initView, so the adapter and the page listener already exist when the first
        // page is selected.
        viewp.setCurrentItem(0, true);
    }

    private void initView() {
        // Both fragments must be in the list before the adapter is built on it.
        list.add(new ConsumedRecordFragment());
        list.add(new PayRecordFragment());
        //设置标题
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("储值卡明细");
        //设置标题文字颜色
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);

        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_service1 = (TextView) findViewById(R.id.tv_service1);
        tv_card1 = (TextView) findViewById(R.id.tv_card1);
        tv_card = (TextView) findViewById(R.id.tv_card);
        //设置标题背景
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        //获取控件
        viewp = (ViewPager) findViewById(R.id.viewp);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewp.setAdapter(viewPagerAdapter);
        viewp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // tv_service and tv_card change text colour, while tv_service1 and tv_card1 change
                // background: R.color.top for the selected tab and white for the other. Any other
                // index changes nothing.
                switch (i) {
                    case 0:
                        tv_service.setTextColor(getResources().getColor(R.color.top));
                        tv_service1.setBackgroundColor(getResources().getColor(R.color.top));
                        tv_card.setTextColor(getResources().getColor(R.color.main_font));
                        tv_card1.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        tv_card.setTextColor(getResources().getColor(R.color.top));
                        tv_service.setTextColor(getResources().getColor(R.color.main_font));
                        tv_card1.setBackgroundColor(getResources().getColor(R.color.top));
                        tv_service1.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * This is not an override, since FragmentActivity declares no such method; onCreate calls it
     * directly after initView.
     */
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_service.setOnClickListener(listener);
        tv_card.setOnClickListener(listener);
    }

    protected void initDatas() {
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tab taps move the pager with smooth scrolling; the colour change follows through
            // onPageSelected.
            switch (v.getId()) {
                case R.id.tv_service:
                    viewp.setCurrentItem(0,true);
                    break;
                case R.id.tv_card:
                    viewp.setCurrentItem(1,true);
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
