/*
 * Hosts a two-page ViewPager for changing stock, with an "out" header and an "in" header above it.
 * Each header is a text view paired with an underline view. Tapping a header moves the pager, and
 * onPageSelected recolours both pairs: the selected page gets R.color.top text and underline, and
 * the other gets main_font text and a white underline. Pages come from list through
 * ViewPagerAdapter.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChangeStockActivity extends BaseActivity {
private ViewPager viewp;                                                  //中间页面切换
/**
 * tv_outdepot1 and tv_indepot1 are underline bars tinted through their background, not text
 * labels.
 */
private TextView tv_outdepot,tv_outdepot1,tv_indepot,tv_indepot1;         //出库，入库标题
 private View icdTitle;
    ViewPagerAdapter viewPagerAdapter;
    private List<Fragment> list = new ArrayList<>();                     //Fragment集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changestock);
        assignViews();
        initEvents();
        initDatas();
        // Page 0 is the "out" page, matching case 0 in onPageSelected.
        viewp.setCurrentItem(0,true);  /*默认选中第一个fragment*/
    }

    private void assignViews() {
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("修改库存");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle = findViewById(R.id.icd_title);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        viewp= (ViewPager) findViewById(R.id.viewp);
        tv_outdepot= (TextView) findViewById(R.id.tv_outdepot);
        tv_outdepot1= (TextView) findViewById(R.id.tv_outdepot1);
        tv_indepot= (TextView) findViewById(R.id.tv_indepot);
        tv_indepot1= (TextView) findViewById(R.id.tv_indepot1);
        viewp = (ViewPager)findViewById(R.id.viewp);
        // The adapter gets the same list reference, so the fragments must be in list in the order
        // out, then in, for positions 0 and 1 to match the headers.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewp.setAdapter(viewPagerAdapter);
        viewp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) { //页面状态的回调
            }

            //页面被滑动时候回调
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {// 页面停止时候 的 回调
                // Positions other than 0 and 1 leave the header colours unchanged.
                switch (position) {    //页面停留时，回调选中的哪一页
                    case 0:
                        tv_outdepot.setTextColor(getResources().getColor(R.color.top));
                        tv_outdepot1.setBackgroundColor(getResources().getColor(R.color.top));
                        tv_indepot.setTextColor(getResources().getColor(R.color.main_font));
                        tv_indepot1.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        tv_indepot.setTextColor(getResources().getColor(R.color.top));
                        tv_outdepot.setTextColor(getResources().getColor(R.color.main_font));
                        tv_indepot1.setBackgroundColor(getResources().getColor(R.color.top));
                        tv_outdepot1.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                }

            }
        });
    }

    @Override
    protected void initEvents() {
        // Back just finishes the activity without setting a result.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_outdepot.setOnClickListener(listener);
        tv_indepot.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {

    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_outdepot:
                    // Only the page changes here; the header recolouring happens in onPageSelected
                    // once the pager reports the new page.
                    viewp.setCurrentItem(0,true);  /*回调pageListener page*/
                    break;
                case R.id.tv_indepot:
                    viewp.setCurrentItem(1,true);
                    break;
            }
        }
    };
}
