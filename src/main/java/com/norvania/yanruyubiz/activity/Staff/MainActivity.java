package com.norvania.yanruyubiz.activity.Staff;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.adapter.Staff.StaffFunctionAdapter;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.entiy.Staff.MainEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.PhoneInfo;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.MyGridView;
import com.norvania.yanruyubiz.view.home.DragLayout;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 员工主页面
 */
public class MainActivity extends BaseActivity {

    private DragLayout dl;
    private ImageView iv_icon;
    private ImageView img_head;
    private MyGridView gv_function;
    private RelativeLayout rl_home;
    private RelativeLayout rl_perinfo;
    private RelativeLayout rl_setting;
    private StaffFunctionAdapter staffFunctionAdapter;
    private LinearLayout ll1, ll_1;
    HttpUtils httpUtils = new HttpUtils();
    private TextView tv_title, txt_name, tv_card, tv_service, tv_new, load_wecview, txt_vcode;
    private long exitTime;
    private LinearLayout ll_card, ll_service, ll_newpersion;
    private WebView webview;
    MainEnty enty;
    List<MainEnty.DataEntity.TabsEntity> list;
    private SwipeRefreshLayout swipeLayout;
    boolean web = false;
    private TextView tv_aim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffmain);

        initView();
        initDragLayout();
        initEvents();
        initDatas();

        /*
       * 检查版本更新
         */
        UpdateManager mUpdateManager = new UpdateManager(MainActivity.this, this);
        mUpdateManager.checkUpdate();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        txt_name = (TextView) findViewById(R.id.txt_name);
        tv_title = (TextView) findViewById(R.id.tv_staff_title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth * 40 / 75);
        load_wecview = (TextView) findViewById(R.id.load_wecview);
        load_wecview.setLayoutParams(params);
        list =  new ArrayList<>();
        dl = (DragLayout) findViewById(R.id.dl);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        img_head = (ImageView) findViewById(R.id.img_head);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        tv_aim = ((TextView) findViewById(R.id.tv_aim));
        if(cApplication.getType().equals("2")){
            tv_aim.setVisibility(View.VISIBLE);
        }else{
            tv_aim.setVisibility(View.GONE);
        }
        gv_function = (MyGridView) findViewById(R.id.gv_function);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_newpersion = (LinearLayout) findViewById(R.id.ll_newpersion);

        staffFunctionAdapter = new StaffFunctionAdapter(this, list);
        gv_function.setAdapter(staffFunctionAdapter);
        gv_function.setOverScrollMode(View.OVER_SCROLL_NEVER);

        rl_home = (RelativeLayout) findViewById(R.id.rl_home);
        rl_perinfo = (RelativeLayout) findViewById(R.id.rl_perinfo);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);

        iv_icon.setFocusable(true);
        iv_icon.setFocusableInTouchMode(true);
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_new = (TextView) findViewById(R.id.tv_new);
        webview = (WebView) findViewById(R.id.webview);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        //版本号
        PhoneInfo phoneInfo = new PhoneInfo(MainActivity.this);
        String versionName = phoneInfo.getVersionCode();
        txt_vcode = (TextView) findViewById(R.id.txt_vcode);
        txt_vcode.setText(versionName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web) {
            getWeb();//加载折线图
        }
        sendRequest();//获取未读消息数量
    }

    @Override
    protected void initEvents() {
        iv_icon.setOnClickListener(listener);
        tv_aim.setOnClickListener(listener);
        gv_function.setOnItemClickListener(itemClickListener);
        ll_card.setOnClickListener(listener);
        ll_service.setOnClickListener(listener);
        ll_newpersion.setOnClickListener(listener);
        rl_home.setOnClickListener(listener);
        rl_perinfo.setOnClickListener(listener);
        rl_setting.setOnClickListener(listener);
        swipeLayout.setColorScheme(R.color.home_title, R.color.home_title, R.color.home_title,
                R.color.home_title);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                initDatas();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initDatas() {
        flagToken();//判断token;
    }

    public void flagToken() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);// 强制忽略缓存
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.staffapp.example:8999/web/token_check.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                if (SystemTool.checkNet(MainActivity.this)) {
                                    getWeb();
                                    getStaff();
                                } else {
                                    showShortToast("请检查网络");
                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String d = obj.getString("error");
                                Toast.makeText(MainActivity.this.getApplicationContext(),
                                        d, Toast.LENGTH_SHORT).show();
                                gotoActivity(MainActivity.this, LoginActivity.class);
                            }
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this.getApplicationContext(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(MainActivity.this.getApplicationContext(),
                                msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 请求是否有未读数量
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("type", "2");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.staffapp.example:8999/web/selectUnreadMessage.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String remindNumber = obj.getString("remindNumber");
                                String noticeNumber = obj.getString("noticeNumber");
                                if (remindNumber != null && noticeNumber != null) {
                                    if (remindNumber.equals("0")) {
                                        staffFunctionAdapter.setUnread("0");
                                    } else {
                                        staffFunctionAdapter.setUnread("1");
                                    }
                                    if (noticeNumber.equals("0") && remindNumber.equals("0")) {
                                        staffFunctionAdapter.setUnread("0");
                                    } else {
                                        staffFunctionAdapter.setUnread("1");
                                    }
                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String d = obj.getString("error");
                                Toast.makeText(MainActivity.this.getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    protected void initData() {
        Glide.with(this).load(cApplication.getimageUrl())
                .transform(new GlideCircleTransform(this)).placeholder(R.mipmap.ygfsh_sy_touxiang)
                .into(img_head);

        tv_title.setText(cApplication.getuserName());
        txt_name.setText(cApplication.getManageName() + "(美容师)");

        webview.getSettings().setBuiltInZoomControls(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.getSettings().setBlockNetworkLoads(false);
        webview.getSettings().setJavaScriptEnabled(true);//可用JS
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @SuppressLint("JavascriptInterface")
    public void getWeb() {
        if (SystemTool.checkNet(MainActivity.this)) {
            initData();
            String url = "http://www.staffapp.example:8999/web/zhexiantu.do?token=" + cApplication.getToken();
            webview.loadUrl(url);

            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    lastPage();
                    super.onPageFinished(view, url);
                }
            });

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });

            final Handler handler = new Handler();
            //JS接口
            webview.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void webForAndroid(final String type) {
                    handler.post(new Runnable() {
                        public void run() {
                            // 跳转下一页
                            if ("forwardnext".equals(type)) {
                                Intent it = new Intent(MainActivity.this,
                                        SevenincomeActivity.class);
                                startActivity(it);
                            }

                        }
                    });
                }
            }, "demo");
        } else {
            showShortToast("网络异常");
        }
    }

    public void lastPage() {
        load_wecview.setVisibility(View.GONE);
        web = true;
    }


    /**
     * 员工主页请求
     */
    public void getStaff() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.staffapp.example:8999/web/staffMiddle.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            String result = info.result;
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                if (list != null || list.size() > 0) {
                                    list.clear();
                                }
                                enty = JsonUtil.fromJson(result, MainEnty.class);
                                list.addAll(enty.getData().getTabs());

                                if (list != null && list.size() > 0) {

                                    if (list.size() % 4 == 0) {
                                        gv_function.setNumColumns(4);
                                    } else {
                                        if (list.size() % 3 == 0) {
                                            gv_function.setNumColumns(3);
                                        }
                                    }
                                }
                                staffFunctionAdapter.notifyDataSetChanged();
                            } else {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String d = obj.getString("error");
                                showShortToast(d);
                            }
                        } catch (Exception e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ll_1.setVisibility(View.GONE);
                    }
                });
    }

    private void initDragLayout() {
        dl.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
                new DragLayout(MainActivity.this);
                int l = DragLayout.dwidth;
                LinearLayout.LayoutParams layoutparms = new LinearLayout.LayoutParams(l, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll1.setLayoutParams(layoutparms);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDrag(float percent) {
                ViewHelper.setAlpha(iv_icon, 1 - percent);
            }
        });
    }

    /**
     * 监听事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_icon:
                    dl.open();
                    break;
                case R.id.rl_home:
                    dl.close();
                    break;
                case R.id.rl_perinfo:
                    gotoActivity(MainActivity.this, PersonInformationActivity.class);
                    break;
                case R.id.rl_setting:
                    gotoActivity(MainActivity.this, SettingActivity.class);
                    break;
                case R.id.tv_aim:
                    startActivity(new Intent(MainActivity.this, GoalSettingActivity.class));
                    break;
                case R.id.ll_card:

                    Intent intent2 = new Intent(MainActivity.this, Seven_Activity.class);
                    intent2.putExtra("type", "1");
                    String json1 = JsonUtil.toJson(enty.getData().getConsume());
                    intent2.putExtra("json", json1);
                    intent2.putExtra("num", enty.getData().getConsumePrice());
                    startActivity(intent2);
                    break;
                case R.id.ll_service:

                    Intent intent1 = new Intent(MainActivity.this, Seven_Activity.class);
                    intent1.putExtra("type", "2");
                    String json2 = JsonUtil.toJson(enty.getData().getService());
                    intent1.putExtra("json", json2);
                    intent1.putExtra("num", enty.getData().getServiceNumber());
                    startActivity(intent1);
                    break;
                case R.id.ll_newpersion:
                    if (SystemTool.checkNet(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, Seven_Activity.class);
                        intent.putExtra("type", "3");
                        String json = JsonUtil.toJson(enty.getData().getStranger());
                        intent.putExtra("json", json);
                        intent.putExtra("num", enty.getData().getStrangerNumber());
                        startActivity(intent);
                    } else {
                        showShortToast("请检查网络");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * [菜单监听事件]
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MainEnty.DataEntity.TabsEntity entity = (MainEnty.DataEntity.TabsEntity) parent.getItemAtPosition(position);
            if (entity.getTabType().equals("YGKH")) {
                startActivity(new Intent(MainActivity.this, YJ_performanceActivity.class));
            } else if (entity.getTabType().equals("FWGK")) {
                startActivity(new Intent(MainActivity.this, ServiceActivity.class));
            } else if (entity.getTabType().equals("PB")) {
                startActivity(new Intent(MainActivity.this, ArrangeWorkActivity.class));
            } else if (entity.getTabType().equals("DK")) {
                startActivity(new Intent(MainActivity.this, PunchCardActivity.class));
            }else if(entity.getTabType().equals("YYGL")){
                startActivity(new Intent(MainActivity.this.getApplicationContext(), OrderManagerActivity.class));
            }else if (entity.getTabType().equals("XX")){
                startActivity(new Intent(MainActivity.this.getApplicationContext(), MessageActivity.class));
            }else if (entity.getTabType().equals("PXPT")){
                startActivity(new Intent(MainActivity.this.getApplicationContext(), com.norvania.yanruyubiz.activity.train.MainActivity.class));
            } else {
                showShortToast("正在开发中......");
            }
        }
    };

    // 退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次，程序退出", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                Log.i("返回", "返回");
                finish();
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
