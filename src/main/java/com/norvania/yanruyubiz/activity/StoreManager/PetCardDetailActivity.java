/*
 * Hosts a two-tab pager for stored-value card history: index 0 is the consumption-record fragment
 * and index 1 is the recharge-record fragment. Tapping a header label or swiping moves the pager,
 * and onPageSelected recolors the labels and underline bars to mark the active tab. initDatas
 * sends a token-only GET request, and only when SystemTool.checkNet passes. A non-200 reply shows
 * its data.error text as a toast, and a 200 reply starts nothing further in this class.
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
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.fragment.StoreManager.ConsumptionRecordFragment;
import com.norvania.yanruyubiz.fragment.StoreManager.RechargeRecordFragment;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.RoundProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PetCardDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView          tv_order;
    private TextView          tv_notice;
    private TextView          tv_order_line;
    private TextView          tv_notice_line;
    private ImageView         img_notice;
    private ImageView         img_commodity;
    private ViewPager         viewPager;
    private ViewPagerAdapter  pagerAdapter;

    /**
     * A separate client from the inherited one. Its cache expiry is set to zero before the send,
     * so each call reaches the server.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * The order of insertion fixes the tab indexes used by onPageSelected and onClick.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    CApplication app;

    private RoundProgressBar pgb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.petcard_detail_layout);
        app = (CApplication) this.getApplication();
        initView();
        initEvents();
        initDatas();
        // Selecting the page that is already current does not fire onPageSelected, so the first
        // tab's starting colors come from the layout.
        viewPager.setCurrentItem(0,true);
    }

    private void initView() {
        // Both fragments must be in the list before the adapter is built from it below. They
        // receive the application, this activity and this listener.
        list.add(new ConsumptionRecordFragment(cApplication, this, this));
        list.add(new RechargeRecordFragment(cApplication, this, this));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("储值卡明细");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        tv_order = (TextView) findViewById(R.id.pd_tv_order);
        tv_notice = (TextView) findViewById(R.id.pd_tv_notice);
        tv_order_line = (TextView) findViewById(R.id.pd_tv_order_line);
        tv_notice_line = (TextView) findViewById(R.id.pd_tv_notice_line);
        img_notice = (ImageView) findViewById(R.id.pd_img_notice);
        img_commodity = (ImageView) findViewById(R.id.pd_img_commodity);
        viewPager = (ViewPager) findViewById(R.id.pd_viewpager);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Both labels are reset to the normal font color first, and then only the selected
                // one is highlighted. The two underline bars swap between the title color and
                // white, so exactly one bar is marked.
                tv_order.setTextColor(getResources().getColor(R.color.main_font));
                tv_notice.setTextColor(getResources().getColor(R.color.main_font));

                switch (position) {
                    case 0:
                        tv_order.setTextColor(getResources().getColor(R.color.home_title));
                        tv_order_line.setBackgroundColor(getResources().getColor(R.color.home_title));
                        tv_notice_line.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        tv_notice.setTextColor(getResources().getColor(R.color.home_title));
                        tv_order_line.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_notice_line.setBackgroundColor(getResources().getColor(R.color.home_title));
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
        tv_order.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Without a network, the user gets a toast and no request is sent. The pager and its
        // fragments are already set up either way.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        }else{
            showShortToast("请检查网络");
        }
    }

    public void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/user/beauticiantarget.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only the error path is handled. The message comes from data.error, and a
                    // missing key throws into the catch, which toasts the exception message.
                    if (!obj.getString("code").equals("200")) {
                        String data = obj.getString("data");
                        String d = new JSONObject(data).getString("error");
                        showShortToast(d);
                    }
                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Header taps change the page with a smooth scroll, and the page-change listener then
        // updates the tab colors.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.pd_tv_order:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.pd_tv_notice:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }
}
