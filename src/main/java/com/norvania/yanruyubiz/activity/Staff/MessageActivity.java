package com.norvania.yanruyubiz.activity.Staff;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.fragment.staff.NoticeFragment;
import com.norvania.yanruyubiz.fragment.staff.OrderFragment;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.NoScrollViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPagerAdapter pagerAdapter;
    private ImageView img_commodity, img_notice;
    private TextView tv_order, tv_notice;
    private TextView tv_order_line, tv_notice_line;
    CApplication app;
    private HttpUtils httpUtils = new HttpUtils();
    String type = "4";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
        viewPager.setCurrentItem(0, true);
    }

    private void initView() {
        list.add(new OrderFragment(cApplication, this, this));
        list.add(new NoticeFragment(cApplication, this, this));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("消息");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_order_line = (TextView) findViewById(R.id.tv_order_line);
        tv_notice_line = (TextView) findViewById(R.id.tv_notice_line);
        img_notice = (ImageView) findViewById(R.id.img_notice);
        img_commodity = (ImageView) findViewById(R.id.img_commodity);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        viewPager  = (NoScrollViewPager) findViewById(R.id.message_viewpager);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tv_order.setTextColor(getResources().getColor(R.color.main_font));
                tv_notice.setTextColor(getResources().getColor(R.color.main_font));
                switch (i){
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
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
        if(SystemTool.checkNet(this)){
            sendRequest();
        }else{
            showShortToast("请检查网络");
        }
    }
    private void sendRequest(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "2");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/selectUnreadMessage.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {

                            JSONObject object = new JSONObject(s);

                            if (object.getString("code").equals("200")) {
                                String data = object.getString("data");
                                JSONObject d = new JSONObject(data);
                                String remindNumber = d.getString("remindNumber");
                                String noticeNumber = d.getString("noticeNumber");
                                if(remindNumber!=null && noticeNumber!=null) {

                                    if (remindNumber.equals("0")) {
                                        img_commodity.setVisibility(View.GONE);
                                    } else {
                                        img_commodity.setVisibility(View.GONE);
                                        markMessagesRead();
                                    }
                                    if (noticeNumber.equals("0")) {
                                        img_notice.setVisibility(View.GONE);
                                    } else {
                                        img_notice.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
    private void markMessagesRead(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", type);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/updateUnreadMessage.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {

                            JSONObject object = new JSONObject(s);

                            if (object.getString("code").equals("200")) {
                               if(!type.equals("4")){
                                   img_notice.setVisibility(View.GONE);
                               }
                            } else {
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_order:
                type = "4";
                markMessagesRead();
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_notice:
                type = "5";
                markMessagesRead();
                viewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }
}
