/*
 * A tabbed screen of training orders, with four label tabs over a NoScrollViewPager that holds
 * four fragments. onCreate builds the fragments and the title bar and wires the pager in
 * initEvents, attaches the tab click handlers in initDatas, and then sends a GET request for
 * orders. Each label TextView has a partner view (the same name ending in 1) whose background
 * marks the selected tab. A click runs color() to reset all four tabs, highlights the chosen pair,
 * and moves the pager to that tab's index. The "type" intent extra picks which page opens first.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.train.ViewPagerAdapter;
import com.norvania.yanruyubiz.ago.fragment.train.TrainAllFragment;
import com.norvania.yanruyubiz.ago.fragment.train.TrainEnrollFragment;
import com.norvania.yanruyubiz.ago.fragment.train.TrainFinishFragment;
import com.norvania.yanruyubiz.ago.fragment.train.TrainRefundFragment;
import com.norvania.yanruyubiz.ago.view.train.NoScrollViewPager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyTrainActivity extends BaseActivity {

    private CApplication app;
    private View icdTitle;
    /**
     * The order of insertion fixes the page indices 0 to 3 that the click handler and the
     * start-page check pass to setCurrentItem.
     */
    private List<Fragment> list=new ArrayList<>();
    /**
     * Each field pair is one tab: the first view's text color and the second view's background
     * color both switch to boss_title when the tab is selected.
     */
    private TextView tv_all,tv_all1;
    private TextView tv_enroll,tv_enroll1;
    private TextView tv_finish,tv_finish1;
    private TextView tv_refund,tv_refund1;
    private NoScrollViewPager train_viewpager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * One client is shared by every request this screen sends.
     */
    HttpUtils utils =new HttpUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_my);
        app = (CApplication) this.getApplication();
        // initEvents must run before initDatas, because initDatas sets listeners on views that
        // initEvents looks up; in the reverse order those fields are still null.
        initEvents();
        initDatas();
        sendRequest();
    }

    protected void initEvents() {
        icdTitle=findViewById(R.id.icd_title);
        // Each fragment gets the application object and this activity, and its position in the
        // list is its page index.
        list.add(new TrainAllFragment(app,MyTrainActivity.this,this));
        list.add(new TrainEnrollFragment(app,MyTrainActivity.this,this));
        list.add(new TrainFinishFragment(app,MyTrainActivity.this,this));
        list.add(new TrainRefundFragment(app,MyTrainActivity.this,this));
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("我的培训");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_all= (TextView) findViewById(R.id.tv_all);
        tv_all1= (TextView) findViewById(R.id.tv_all1);
        tv_enroll= (TextView) findViewById(R.id.tv_enroll);
        tv_enroll1= (TextView) findViewById(R.id.tv_enroll1);
        tv_finish= (TextView) findViewById(R.id.tv_finish);
        tv_finish1= (TextView) findViewById(R.id.tv_finish1);
        tv_refund= (TextView) findViewById(R.id.tv_refund);
        tv_refund1= (TextView) findViewById(R.id.tv_refund1);
        train_viewpager= (NoScrollViewPager) findViewById(R.id.train_viewpager);
        // The adapter takes the list after all four fragments are added, so the pager has exactly
        // four pages.
        pagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),list);
        train_viewpager.setAdapter(pagerAdapter);
        // Every page-change callback is empty, so tab highlighting changes only through the click
        // handler and the start-page branch, never through the pager itself.
        train_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A "type" of "0" opens page 0 with the tab colors left as the layout sets them; any other
        // value highlights the second tab and opens page 1.
        if (getIntent().getStringExtra("type").equals("0")) {
            train_viewpager.setCurrentItem(0, true);
        } else {
            // Clearing all tabs first leaves only the second tab colored, as in the click handler.
            color();
            tv_enroll.setTextColor(getResources().getColor(R.color.boss_title));
            tv_enroll1.setBackgroundColor(getResources().getColor(R.color.boss_title));
            train_viewpager.setCurrentItem(1, true);
        }

    }

    protected void initDatas() {
        tv_all.setOnClickListener(listener);
        tv_enroll.setOnClickListener(listener);
        tv_finish.setOnClickListener(listener);
        tv_refund.setOnClickListener(listener);
    }
    /**
     * The back button and the four tabs share one handler, which tells them apart by view id; each
     * tab case resets, highlights, then pages, in that order.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    MyTrainActivity.this.finish();
                    break;
                case R.id.tv_all:
                    color();
                    tv_all.setTextColor(getResources().getColor(R.color.boss_title));
                    tv_all1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                    // Index 0 is the first fragment added to the list, so this tab shows
                    // TrainAllFragment.
                    train_viewpager.setCurrentItem(0,true);
                    break;
                case R.id.tv_enroll:
                    color();
                    tv_enroll.setTextColor(getResources().getColor(R.color.boss_title));
                    tv_enroll1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                    train_viewpager.setCurrentItem(1,true);
                    break;
                case R.id.tv_finish:
                    color();
                    tv_finish.setTextColor(getResources().getColor(R.color.boss_title));
                    tv_finish1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                    train_viewpager.setCurrentItem(2,true);
                    break;
                case R.id.tv_refund:
                    color();
                    tv_refund.setTextColor(getResources().getColor(R.color.boss_title));
                    tv_refund1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                    train_viewpager.setCurrentItem(3,true);
                    break;
            }
        }
    };
    /**
     * Sends the order query with the stored token and a fixed type of "0", using the shared
     * HttpUtils client.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type","0");
        // A cache expiry of 0 stops HttpUtils from answering this GET with a cached response, so
        // each call reaches the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.server.example:8999/web/px/user/loadTrainOrders.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * Puts all four tabs in the unselected state (main_font text, white marker background);
     * callers then recolor exactly one tab with boss_title.
     */
    private void color(){
        tv_all.setTextColor(getResources().getColor(R.color.main_font));
        tv_enroll.setTextColor(getResources().getColor(R.color.main_font));
        tv_finish.setTextColor(getResources().getColor(R.color.main_font));
        tv_refund.setTextColor(getResources().getColor(R.color.main_font));
        tv_all1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_enroll1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_finish1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_refund1.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
