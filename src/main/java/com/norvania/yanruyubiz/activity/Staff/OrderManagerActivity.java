package com.norvania.yanruyubiz.activity.Staff;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.OrderManagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.OrderManagerData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {
    CApplication app;
    //标题栏
    private TextView tv_title, tv_AllTime;
    //标题栏时间选择
    private ListView lv;
    private LinearLayout titleList_ll;
    private ImageView iv_title;
    private ArrayAdapter arrayAdapter;

    private OrderManagerAdapter adapter;//主ListView适配器
    private PullToRefreshListView listView;   //主ListView

    private int pageNum = 0;//页数
    private int pageSize = 10;//每页加载商品数量
    private String selectTime = null;//选择时间
    private boolean isDownPull = true;//下拉刷新
    HttpUtils httpUtils = new HttpUtils();
    private List<String> timeLists = new ArrayList<>();

    private EmptyLayout lay_empty;
    private MScrollView scrollView;

    boolean top = false, bottom = false;
    private boolean isPullDown = true;
    private boolean flag = false;


    private OrderManagerData data = new OrderManagerData();
    List<OrderManagerData.OrderManagerListData> listDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_layout);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }
    @Override
    protected void initDatas() {
        sendRequest();
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_title.setOnClickListener(this);

    }

    private void initView() {
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setErrorType(2);
        tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        iv_title = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.title_iv);

        tv_title.setText("全部时间");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        titleList_ll = (LinearLayout) findViewById(R.id.order_title_ll);
        lv = (ListView) findViewById(R.id.order_title_list);
        arrayAdapter = new ArrayAdapter(this,R.layout.order_title_list_textview_layout,timeLists);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTime = (String) parent.getItemAtPosition(position);
                tv_title.setText(selectTime);
                iv_title.setImageResource(R.mipmap.ygfsh_dk_xuanze);
                titleList_ll.setVisibility(View.GONE);
               if(selectTime.equals("全部时间")){
                   selectTime=null;
               }
                pageNum = 0;
                flag = false;
                if(listDatas!=null){
                    listDatas.clear();
                }
                sendRequest();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.order_msl);
        adapter = new OrderManagerAdapter(this, listDatas);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                isDownPull = true;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.txt_title:
                if (!flag) {
                    titleList_ll.setVisibility(View.VISIBLE);
                    iv_title.setImageResource(R.mipmap.ygfdz_yy_xiangshang);
                    flag = true;
                } else {
                    titleList_ll.setVisibility(View.GONE);
                    iv_title.setImageResource(R.mipmap.ygfsh_dk_xuanze);
                    flag = false;
                }
                break;
            default:
                break;
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("startTime",selectTime);
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.shop.example:8999/web/user/dealalltime.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {

                            JSONObject object = new JSONObject(s);

                            if (object.getString("code").equals("200")) {
                                lay_empty.setVisibility(View.GONE);
                                String json = object.getString("data");

                                if(json!=null){
                                    data = JsonUtil.fromJson(json , OrderManagerData.class);
                                    setData();
                                }
                            } else {
                                lay_empty.setVisibility(View.GONE);
                                String data = object.getString("data");
                                listView.onRefreshComplete();
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            lay_empty.setVisibility(View.GONE);
                            listView.onRefreshComplete();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                       lay_empty.setVisibility(View.GONE);
                       listView.onRefreshComplete();
                    }
                });
    }
    private void setData() {
        List<OrderManagerData.OrderManagerListData> listData = data.getList();
        List<String> timeList = data.getDates();
        if(isDownPull) {
            listDatas.clear();
            timeLists.clear();
        }
        if (listData != null) {
            listDatas.addAll(listData);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "没有更多了~", Toast.LENGTH_SHORT).show();
        }
        if (timeList != null && data.getDates().size() != 0) {

            if(timeLists.size()==0){
                timeLists.add("全部时间");
                timeLists.addAll(timeList);
            }else {
                Set<String> set = new LinkedHashSet<String>();
                set.addAll(timeList);
                set.removeAll(timeLists);
                timeLists.addAll(set);
            }

            // newest date first
            Collections.sort(timeLists, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    if (o1.equals("全部时间") || o2.equals("全部时间")) {
                        return o1.equals(o2) ? 0 : (o1.equals("全部时间") ? -1 : 1);
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date d1 = null;
                    try {
                        d1 = sdf.parse(o1);
                        Date d2 = sdf.parse(o2);
                        return d2.compareTo(d1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return o2.compareTo(o1);
                }
            });
            arrayAdapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }

}
