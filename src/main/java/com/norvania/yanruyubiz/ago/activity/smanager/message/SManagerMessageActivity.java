package com.norvania.yanruyubiz.ago.activity.smanager.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.ago.fragment.smanager.message.SManagerMessageFragment;
import com.norvania.yanruyubiz.view.NoScrollViewPager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**店长消息页面*/
public class SManagerMessageActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_order,tv_notice,tv_order_line,tv_notice_line;
    private ImageView img_commodity,img_notice;
    private List<Fragment> list = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    CApplication app;
    private HttpUtils httpUtils = new HttpUtils();
    String type ="10";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        app= (CApplication) getApplication();
        assignViews();
        initEvents();
        initDatas();
        viewPager.setCurrentItem(0, true);
    }

    private void assignViews() {

        list.add(new SManagerMessageFragment(cApplication,this,this,"10"));
        list.add(new SManagerMessageFragment(cApplication,this,this,"11"));

        //标题栏内容设置
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("消息");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);

        tv_order= (TextView) findViewById(R.id.tv_order);
        tv_notice= (TextView) findViewById(R.id.tv_notice);
        tv_order_line= (TextView) findViewById(R.id.tv_order_line);
        tv_notice_line= (TextView) findViewById(R.id.tv_notice_line);
        img_notice= (ImageView) findViewById(R.id.img_notice);
        img_commodity= (ImageView) findViewById(R.id.img_commodity);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        viewPager= (NoScrollViewPager) findViewById(R.id.message_viewpager);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
                    default:break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void initEvents() {
        tv_order.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
    }

    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    private void sendRequest(){
        RequestParams params =new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("type","1");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.example-host.example:8999/web/selectUnreadMessage.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String datass = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(datass);
                    if (object.getString("code").equals("200")) {
                        String data = object.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String remindNumber = dataObject.getString("remindNumber");
                        String noticeNumber = dataObject.getString("noticeNumber");
                        if(remindNumber!=null&&noticeNumber!=null) {
                            if (remindNumber.equals("0")) {
                                img_commodity.setVisibility(View.GONE);
                            } else {
                                img_commodity.setVisibility(View.GONE);
                                sendRe();
                            }
                            if (noticeNumber.equals("0")) {
                                img_notice.setVisibility(View.GONE);
                            }else {
                                img_notice.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        String data =object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String error = object2.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    private void  sendRe(){
        RequestParams params =new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("type",type+"");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.example-host.example:8999/web/updateUnreadMessage.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String datass = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(datass);
                    if (object.getString("code").equals("200")) {
                        if(!type.equals("4")){
                            img_notice.setVisibility(View.GONE);
                        }
                    }else {
                        String data =object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        String error = object2.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.ll_back://返回
                SManagerMessageActivity.this.finish();
                break;

            case R.id.tv_order://订单
                type ="10";
                sendRe();
                viewPager.setCurrentItem(0, true);

                break;

            case R.id.tv_notice://通知
                type ="11";
                sendRe();
                viewPager.setCurrentItem(1, true);

                break;

            default:break;
        }
    }

}
