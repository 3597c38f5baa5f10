/*
 * Hosts two fragment pages, StaffManFragment and BookFragment, in a ViewPager and uses two text
 * views as a two-way toggle above them. Tapping a toggle selects its page. Swiping fires
 * onPageSelected, which restyles both toggles so that the one for the current page gets the
 * highlighted look.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.fragment.StoreManager.BookFragment;
import com.norvania.yanruyubiz.fragment.StoreManager.StaffManFragment;

import java.util.ArrayList;
import java.util.List;

public class StaffManageActivity  extends BaseActivity{
    private TextView tv_starff;
    private TextView tv_phone;
    private ViewPager viewp;
    private LinearLayout ll_back;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Page order here fixes the indices used everywhere else: 0 is the staff page (tv_starff), and
     * 1 is the other page (tv_phone).
     */
    List<Fragment> fragmentList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starffmanage);
        initView();
        initDatas();
        initEvents();
        viewp.setCurrentItem(0,true);
    }

    @Override
    protected void initDatas() {

    }

    private void initView() {
        viewp=(ViewPager)findViewById(R.id.viewp);
        fragmentList.add(new StaffManFragment());
        fragmentList.add(new BookFragment());
        viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewp.setAdapter(viewPagerAdapter);
        // Both taps and swipes reach this listener, so page styling lives here rather than in the
        // click handlers.
        viewp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each case swaps the background and text colours of the two toggles, so exactly
                // one of them looks selected.
                switch (i){
                    case 0:
                        tv_starff.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1left));
                        tv_starff.setTextColor(Color.parseColor("#333333"));
                        tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaperight));
                        tv_phone.setTextColor(Color.parseColor("#ffffff"));
                        // The pager is already on this index, so this call only keeps it in place.
                        viewp.setCurrentItem(0,true);
                        break;
                    case 1:
                        tv_starff.setBackgroundDrawable(getResources().getDrawable(R.drawable.shapeleft));
                        tv_starff.setTextColor(Color.parseColor("#ffffff"));
                        tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1right));
                        tv_phone.setTextColor(Color.parseColor("#333333"));
                        viewp.setCurrentItem(1,true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // These views are looked up after the page listener is attached; this works because the
        // listener only runs later, once a page is selected.
        tv_starff = (TextView) findViewById(R.id.tv_starff);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_starff.setOnClickListener(listener);
        tv_phone.setOnClickListener(listener);

    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The toggles only change the page; their styling follows through onPageSelected.
            switch (view.getId()){
                case R.id.tv_phone:
                    viewp.setCurrentItem(1,true);
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_starff:
                    viewp.setCurrentItem(0,true);
                    break;
            }
        }
    };
}
