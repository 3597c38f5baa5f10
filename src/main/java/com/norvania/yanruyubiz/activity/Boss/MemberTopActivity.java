/*
 * Hosts three ranking views in one container, with a tab row and a sliding underline cursor.
 * initDatas shows the first tab's TurnoverFragment. initCursorPos, which must run before any tab
 * click, finds the cursor and computes the x positions of the three thirds of the screen. A tab
 * click recolours the labels, swaps in a new fragment for that tab and animates the cursor from
 * the position of currIndex to the new one; currIndex is the only state linking one click to the
 * next.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.fragment.CardResultsFragment;
import com.norvania.yanruyubiz.fragment.ServiceCountFragment;
import com.norvania.yanruyubiz.fragment.TurnoverFragment;

/**
 * 业绩榜单
 */
public class MemberTopActivity extends BaseActivity {
    private TextView tv_1,tv_2,tv_3;
    private FrameLayout mFrg;
    private ImageView cursor;
    private int bottomLineWidth;
    /**
     * Index of the tab shown now, 0 to 2; it picks the start point of the next cursor animation.
     */
    private int currIndex = 0;
    /**
     * Half the space left over when a bottomLineWidth-wide line sits in one third of the screen
     * width.
     */
    private int offset = 0;
    /**
     * x offsets, in pixels, of the second and third thirds of the screen.
     */
    private int position_one;
    private int position_two;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membertop);
        initView();
        initEvents();
        initDatas();
        // Runs last; the cursor field it sets is needed by every tab click.
        initCursorPos();
    }
    private void initView(){
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        mFrg = (FrameLayout)findViewById(R.id.fg_view);
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("业绩榜单");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_1.setOnClickListener(listener);
        tv_2.setOnClickListener(listener);
        tv_3.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        tv_1.setTextColor(getResources().getColor(R.color.home_title));
        tv_2.setTextColor(getResources().getColor(R.color.main_font));
        tv_3.setTextColor(getResources().getColor(R.color.main_font));
        // Each fragment gets cApplication and this activity twice through its constructor, and
        // replace() drops whatever fg_view held.
        t.replace(R.id.fg_view,new TurnoverFragment(cApplication,MemberTopActivity.this, MemberTopActivity.this));
        t.commit();
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //开启事务
            Animation animation = null;
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_1:
                    tv_1.setTextColor(getResources().getColor(R.color.home_title));
                    tv_2.setTextColor(getResources().getColor(R.color.main_font));
                    tv_3.setTextColor(getResources().getColor(R.color.main_font));
                    // The cursor slides from the current tab's position back to 0; when tab 0 is
                    // already current, animation stays null and the cursor does not move, though
                    // the fragment is still replaced.
                    if (currIndex == 1){
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                    }
                    else if (currIndex == 2){
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                    }
                    currIndex = 0;
                    t.replace(R.id.fg_view, new TurnoverFragment(cApplication,MemberTopActivity.this, MemberTopActivity.this));
                    t.commit();
                    break;
                case R.id.tv_2:
                    tv_1.setTextColor(getResources().getColor(R.color.main_font));
                    tv_2.setTextColor(getResources().getColor(R.color.home_title));
                    tv_3.setTextColor(getResources().getColor(R.color.main_font));
                    if (currIndex == 0){
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                    }
                    else if (currIndex == 2){
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }
                    // Tabs 2 and 3 set currIndex after committing; the order makes no difference,
                    // since all of it runs within this one click.
                    t.replace(R.id.fg_view, new ServiceCountFragment(cApplication,MemberTopActivity.this, MemberTopActivity.this));
                    t.commit();
                    currIndex = 1;
                    break;
                case R.id.tv_3:
                    tv_1.setTextColor(getResources().getColor(R.color.main_font));
                    tv_2.setTextColor(getResources().getColor(R.color.main_font));
                    tv_3.setTextColor(getResources().getColor(R.color.home_title));
                    if (currIndex == 0){
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                    }
                    else if (currIndex == 1){
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    }
                    t.replace(R.id.fg_view, new CardResultsFragment(cApplication,MemberTopActivity.this, MemberTopActivity.this));
                    t.commit();
                    currIndex = 2;
                    break;
            }
            if (animation != null){
                // fillAfter keeps the cursor at the end of the 300 ms slide instead of letting it
                // spring back to its layout position.
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }
    };
    public void initCursorPos(){
        cursor = (ImageView) findViewById(R.id.line);
        // The cursor's width is taken from its layout params, as set in the layout.
        bottomLineWidth = cursor.getLayoutParams().width;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Example: on a 1080-pixel-wide screen with a 120-pixel cursor, offset is (360 - 120) / 2
        // = 120, position_one is 360 and position_two is 720.
        offset = (int) ((screenWidth / 3.0 - bottomLineWidth) / 2);
        position_one = (int) (screenWidth / 3.0);
        position_two = position_one * 2;
    }
}
