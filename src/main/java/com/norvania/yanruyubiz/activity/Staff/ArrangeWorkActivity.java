package com.norvania.yanruyubiz.activity.Staff;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.ArrangeWorkAdapter;
import com.norvania.yanruyubiz.entiy.StoreManager.DaEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.DataEnty;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ArrangeWorkActivity extends BaseActivity {
    private GridView grid;
    private LinearLayout ll_setting;
    private TextView tv_setting, tv_time, tv_time1;
    private TextView img_left, img_right;
    ArrangeWorkAdapter adapter;
    CApplication app;
    String Week="",id;

    private int ss=0;
    HttpUtils httpUtils=new HttpUtils();

    String time="";
    int position=-1;
    String time1="";
    List<DaEnty.DataEntity.DayListsEntity> list1=new ArrayList<>();
    List<DataEnty.DataEntity.ListMapsEntity> listMapsEntities=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrange_work_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.boss_title));
        grid = (GridView) findViewById(R.id.grid);
        adapter=new ArrangeWorkAdapter(this,list1);
        grid.setAdapter(adapter);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        img_left = (TextView) findViewById(R.id.img_left);
        img_right = (TextView) findViewById(R.id.img_right1);
        tv_time=(TextView) findViewById(R.id.tv_time);
        tv_time1=(TextView) findViewById(R.id.tv_time1);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back)
                .setOnClickListener(listener);
        img_left.setOnClickListener(listener);
        img_right.setOnClickListener(listener);
    }

    private int index = 0;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_left:
                    if (listMapsEntities != null&& index == listMapsEntities.size()-1) {
                        list1.clear();
                        adapter.notifyDataSetChanged();

                        sendRequest(listMapsEntities.get(0).getDate());
                        tv_time.setText(listMapsEntities.get(0).getValue());
                    } else {
                        ToastUtils.showShortToast("没有更多了");
                    }
                    index = 0;
                    img_left.setBackgroundResource(R.mipmap.img_mouth_left);
                    img_right.setBackgroundResource(R.mipmap.img_mouth_right_ture);
                    break;
                case R.id.img_right1:
                    index++;
                    if (listMapsEntities != null&&  index < listMapsEntities.size()) {
                        list1.clear();
                        adapter.notifyDataSetChanged();
                        sendRequest(listMapsEntities.get(1).getDate());
                        tv_time.setText(listMapsEntities.get(1).getValue());
                    } else {
                        ToastUtils.showShortToast("没有更多了");
                        index--;
                    }
                    img_left.setBackgroundResource(R.mipmap.img_mouth_left);
                    img_right.setBackgroundResource(R.mipmap.img_mouth_right_ture);
                    break;

            }
        }
    };

    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            requestDate();
        }
    }


    private void requestDate() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/staffWorkMonth.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("200")) {
                        DataEnty dateData = JsonUtil.fromJson(result, DataEnty.class);
                        listMapsEntities.addAll(dateData.getData().getListMaps());
                        sendRequest(listMapsEntities.get(0).getDate());
                        tv_time.setText(listMapsEntities.get(0).getValue());
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String error = object1.getString("error");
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



    private void sendRequest(final String date) {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("day",date);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.shop.example:8999/web/staffWorkTime.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getString("code").equals("200")) {
                        DaEnty enty= JsonUtil.fromJson(result, DaEnty.class);
                        list1.clear();
                        getWeek(date);
                        time1=date;
                        list1.addAll(enty.getData().getDayLists());
                        adapter.notifyDataSetChanged();
                        setData(enty);
                    }
                    else
                    {
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String error=object1.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    private void setData(DaEnty enty)
    {
        if(enty!=null){
            StringBuffer buffer=new StringBuffer();
            String time1="";
            String time2="";
            if(enty.getData().getDayShangBan().size()!=0) {
                for(int i=0;i<enty.getData().getDayShangBan().size();i++){
                    if(i<2) {
                        buffer.append(enty.getData().getDayShangBan().get(i).getTime() + "" + "   " + "/" + "   ");
                        time1=String.valueOf(buffer);
                    }
                    else
                    {
                        time1=(i==2?time1.substring(0,time1.length()-4):time2);
                        StringBuffer buffer1=new StringBuffer(time1);
                        buffer1.append("\n" + enty.getData().getDayShangBan().get(i).getTime() + "" + "   " + "/" + "   ");
                        time2=String.valueOf(buffer1);
                        time2=time2.substring(0,time2.length()-4);

                    }
                }
                String time;
                if(time2.equals(""))
                {
                    time=time1.substring(0,time1.length()-4).trim();
                }
                else
                {
                    time=time2.substring(0,time2.length()-3).trim();
                }
            tv_time1.setText(time);
            }
            else
            {
                tv_time1.setText("");
            }

            if(enty.getData().getDayLists().size()>0){
                if(enty.getData().getDayLists().get(0).getValue()!=null&&!enty.getData().getDayLists().get(0).getValue().equals("null")&&  enty.getData().getDayLists().get(0).getValue().getName()!=null&&  enty.getData().getDayLists().get(0).getValue().getName().length()>0) {

            ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(enty.getData().getDayLists().get(0).getValue().getName());
                }

            }

        }
    }

    // Pads list1 with blank days so the given date lands in its weekday column.
    private String getWeek(String pTime) {


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

            Week="1";

        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week="2";

            DaEnty.DataEntity.DayListsEntity dayListsEntity=new DaEnty.DataEntity.DayListsEntity();
            dayListsEntity.setDay("");
            list1.add(dayListsEntity);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week="3";

            for(int i=0;i<2;i++)
            {
                DaEnty.DataEntity.DayListsEntity dayListsEntity=new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week="4";
            for(int i=0;i<3;i++)
            {
                DaEnty.DataEntity.DayListsEntity dayListsEntity=new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week="5";

            for(int i=0;i<4;i++)
            {
                DaEnty.DataEntity.DayListsEntity dayListsEntity=new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week="6";

            for(int i=0;i<5;i++)
            {
                DaEnty.DataEntity.DayListsEntity dayListsEntity=new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week="7";
            for(int i=0;i<6;i++)
            {
                DaEnty.DataEntity.DayListsEntity dayListsEntity=new DaEnty.DataEntity.DayListsEntity();
                dayListsEntity.setDay("");
                list1.add(dayListsEntity);
            }
        }
        return Week;
    }

}
