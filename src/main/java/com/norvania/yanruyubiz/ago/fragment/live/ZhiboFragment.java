/*
 * Shows the live-streaming channel home: a banner carousel, a row of category tabs, a scrolling
 * notice bar and a paged list of streams for the selected tab. onCreateView binds views, wires
 * both adapters to one shared list, then checks the network and fetches the home data; setData
 * fills the header and starts the first page request for the current tab. Scrolling to the bottom
 * fetches the next page, and the scroll listener moves the tab bar between its slot in the content
 * and a pinned header. Tapping a stream asks the server for its status before opening the live
 * player, the replay player or the floating-window service. A "refresh fragment" broadcast resets
 * paging and reloads the current tab.
 */
package com.norvania.yanruyubiz.ago.fragment.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.Live.LivingAudienceActivity;
import com.norvania.yanruyubiz.ago.activity.Live.NEVideoPlayerActivity;
import com.norvania.yanruyubiz.ago.adapter.Live.ZhiboAdapter;
import com.norvania.yanruyubiz.ago.adapter.Live.ZhiboBuyAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.LoadingDialog;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;
import com.norvania.yanruyubiz.ago.entity.Live.TypeList;
import com.norvania.yanruyubiz.ago.entity.Live.ZhiboFirst;
import com.norvania.yanruyubiz.ago.util.CommonUtils;
import com.norvania.yanruyubiz.ago.util.LiveStreamingService;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.ColumnHorizontalZhiBo;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.ago.view.Live.LannerZhibo;
import com.norvania.yanruyubiz.view.MyGridView;
import com.norvania.yanruyubiz.ago.view.Live.ZhiboGundong;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播一级目录
 */
public class ZhiboFragment extends BaseFragment implements MScrollView.OnScrollListener{

    /**
     * Root view inflated in onCreateView; every findViewById in initView goes through it, so it
     * must be set before initView runs.
     */
    View view;
    CApplication app;       //APP全局配置
    /**
     * One HttpUtils is shared by all three requests, and each call sets cache expiry to 0 before
     * sending so every response comes fresh from the server.
     */
    HttpUtils utils = new HttpUtils();
    ZhiboGundong zhibo_gundong;
    private LannerZhibo home_adv_carousel;          //轮播图
    ZhiboFirst zhibofirst;
    /**
     * Backing list for both adapters, which hold this same reference, so it is only cleared or
     * appended in place and never reassigned.
     */
    List<ListAll> listAlls = new ArrayList<>();     //选定好的
    /**
     * Holds only the items of the latest page; it is cleared before each next-page request and
     * then copied into listAlls.
     */
    List<ListAll> listAll = new ArrayList<>();      //每次新获取的
    /**
     * Picks which list is shown: "关注" uses the list view xl_buy, any other name uses the grid
     * lv_project.
     */
    String  typename="全部";
    private MListView xl_buy;
    ZhiboAdapter adapter;
    ZhiboBuyAdapter buyAdapter;
    /**
     * Zero-based page index sent as pageNum; raised by onBottom, reset to 0 on any reload, and
     * lowered again when a page request fails.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Sent as tabType; setData resets it to "" and the tab callback sets it to the chosen tab's
     * type.
     */
    String type;
    /**
     * Gates bottom paging: set true when a non-empty page arrives and false when onBottom starts a
     * request, so only one scroll-driven page request runs at a time.
     */
    private boolean isBottom = false;           //底部拉新
    /**
     * onTop reloads the whole home only while this is true.
     */
    private boolean istop = false;              //顶部拉新
    private boolean isflash = false;            //是否为顶部拉新
    LinearLayout iv_no;
    View icdTitle;
    private LoadingDialog dialog;
    private ImageView iv_message;
    private LinearLayout ll_fixed,ll_fixed_class,ll_top;
    private ColumnHorizontalZhiBo ch_class;
    MScrollView ms_shop;
    MScrollView ms_all;
    /**
     * Scroll offset at which the tab bar gets pinned; onScroll refreshes it from ll_lg's bottom
     * edge on every call.
     */
    private int shopTop;
    private TimerTask task;
    private Timer timer;
    TextView tv_lg;
    private LinearLayout ll_back;
    private LinearLayout ll_lg;
    private TextView tv_right;
    private EmptyLayout view_empty;
    private EmptyLayout emp_view;
    String imgtype;             //跳转的类型   1为直播    2为录播

    /**
     * Framework re-creation uses this no-arg constructor, which leaves the fields set by the other
     * constructor unassigned; app is read from the host activity in onCreateView instead.
     */
    public ZhiboFragment(){

    }

    /**
     * The lint warning is suppressed because fragments are expected to have only a no-arg
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public ZhiboFragment(CApplication application, Activity activity, Context context) {
        super(application, activity, context);
        cApplication = application;
        mActivity = activity;
        mContext = context;
    }

    /**
     * Order matters: initView finds the views, initEvents needs them to attach adapters and
     * listeners, initDatas then starts the network load, and the receiver is registered last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibo_homefragment, container, false);
        app = (CApplication) getActivity().getApplication();
        initView();
        initEvents();
        initDatas();
        registerRece();
        return view;
    }
    //广播 刷新标识
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // On a refresh broadcast, paging restarts at 0 and both lists are emptied so the reload of
        // the current tab does not append to old items; the banner and tabs are not refetched.
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("refresh fragment")){
                pageNum = 0;
                listAll.clear();
                listAlls.clear();
                sendAllRequest(typename);
            }

        }
    };
    /**
     * The receiver is registered on the host activity and unregistered in onDestroyView, so each
     * created view registers once and is matched by one unregister.
     */
    private void registerRece(){
        //注册广播
        IntentFilter itFilter = new IntentFilter("refresh fragment");
        getActivity().registerReceiver(myReceiver,itFilter);
    }
    /**
     * Finds all views, sets the title bar and sizes the banner; must run before initEvents.
     */
    private void initView() {
        icdTitle = view.findViewById(R.id.icd_title);
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygf_nav_fanhui);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("直播频道");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.main_font));
        ll_fixed_class = (LinearLayout) view.findViewById(R.id.ll_fixed_class);
        ll_fixed = (LinearLayout) view.findViewById(R.id.ll_fixed);
        ch_class = (ColumnHorizontalZhiBo) view.findViewById(R.id.ch_class);

        view_empty = (EmptyLayout) view.findViewById(R.id.view_empty);
        emp_view = (EmptyLayout) view.findViewById(R.id.emp_view);
        ms_shop = (MScrollView) view.findViewById(R.id.ms_shop);       //滚动布局
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_lg = (LinearLayout) view.findViewById(R.id.ll_lg);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        home_adv_carousel = (LannerZhibo) view.findViewById(R.id.home_adv_carousel);        //轮播
        //轮播图的大小
        int mWidth = ScreenUtils.getScreenWidth();
        // Banner height is a third of screen width, e.g. width 1080 gives 1080 * 250 / 750 = 360.
        LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(mWidth, mWidth * 250 / 750);
        home_adv_carousel.setLayoutParams(sp_params);
        lv_project = (MyGridView) view.findViewById(R.id.lv_project);
        xl_buy = (MListView) view.findViewById(R.id.xl_buy);
        iv_no = (LinearLayout) view.findViewById(R.id.iv_no);
        zhibo_gundong = (ZhiboGundong) view.findViewById(R.id.zhibo_gundong);
    }

    /**
     * Both adapters wrap listAlls and share one item click listener, so whichever list is visible
     * shows and opens the same items.
     */
    protected void initEvents() {
        adapter = new ZhiboAdapter(getActivity(),listAlls);             //全部适配器
        lv_project.setAdapter(adapter);
        lv_project.setOnItemClickListener(itemClickListener);
        buyAdapter = new ZhiboBuyAdapter(getActivity(),listAlls);       //关注适配器
        xl_buy.setAdapter(buyAdapter);
        xl_buy.setOnItemClickListener(itemClickListener);

        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_right.setOnClickListener(listener);

        ms_shop.setOnScrollListener(this);
        ms_shop.setOnBorderListener(borderListener);
        ch_class.setOnHorizontalPopup(horizontalPopup);
    }
    /**
     * Item last tapped; it is kept in a field because the asynchronous status callback and both
     * launch methods read it from here.
     */
    private ListAll listAll2 = null;
    //全部、热门、好友的点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fast double taps are ignored so only one status request and one screen launch start
            // per tap.
            if (!CommonUtils.isFastDoubleClick()) {
                showProgress();
                listAll2 = (ListAll) parent.getItemAtPosition(position);

                checkLiveState(listAll2);
            }
        }
    };

    //向服务器请求直播状态
    private void checkLiveState(ListAll listAll) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("cid",listAll.getLive_cid());
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://live-server.example:8999/web/getCidStatus.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String  code = obj.getString("code");
                    if("200".equals(code)){
                        // Status sits two objects deep in the response, under data then map.
                        String status = obj.optJSONObject("data").optJSONObject("map").getString("status");
                        switch (status){
                            case "0":
                            case "1":
                            case "3":
                                // Branches on the tapped item in listAll2; "1" opens live viewing
                                // and "2" opens replay, and any other value only dismisses the
                                // progress dialog below.
                                imgtype = listAll2.getRebroadcastType();
                                if(imgtype.equals("1")){

                                    // With no floating window open the live screen opens directly;
                                    // otherwise the floating stream is told to close first, and
                                    // the record ids decide whether to restart the service for a
                                    // different stream or just open the same one full screen.
                                    if (!CApplication.isOpenWindowManager){
                                        //直接进行跳转
                                        gotoLivingAudienceActivity();
                                    }else {
                                        //发送广播 关闭当前正在播放的直播
                                        mContext.sendBroadcast(new Intent("close Living"));
                                        //判断是否是同一个直播
                                        if(!LiveStreamingService.recordId.equals(listAll2.getUserLiveRecordId())){
                                            //是两个不同的直播或者录播
                                            //启动service 的悬浮框
                                            Intent intent = new Intent(getActivity(), LiveStreamingService.class);
                                            // The service gets the pull URL, the record id and a
                                            // state marker for a different stream.
                                            intent.putExtra("mVideoPath", listAll2.getHttp_pull_url());
                                            intent.putExtra("recordId", listAll2.getUserLiveRecordId());
                                            intent.putExtra("state", "不同直播");
                                            mContext.startService(intent);

                                        }else {
                                            //如果是同一个直播则直接跳转
                                            gotoLivingAudienceActivity();
                                        }
                                    }
                                }else if(imgtype.equals("2")) {

                                    //如果开启了悬浮框 先关闭正在播放的直播
                                    if (CApplication.isOpenWindowManager)
                                        mContext.sendBroadcast(new Intent("close Living"));
                                    // For a replay, any floating live stream is closed first so
                                    // two players do not run at once.
                                    goNEVideoPlayerActivity();
                                }
                                break;
                            // Status "2" never opens a player; the user only sees the disabled
                            // message.
                            case "2":
                                ToastUtils.showShortToast("直播已被禁用");
                                break;
                        }
                    }else {

                        // On a non-200 code, data is read back as a string and parsed again to get
                        // its error message for the toast.
                        String s1 = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(s1);
                        String error = jsonObject.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                    //关闭进度条
                    dismissProgress();
                } catch (JSONException e) {
                    // On a parse error the stack trace is only logged.
                    e.printStackTrace();
                }

            }

            // A network failure hides the progress dialog and shows the full-page empty layout
            // with error type 3.
            @Override
            public void onFailure(HttpException e, String s) {

                dismissProgress();
                view_empty.setErrorType(3);
                view_empty.setVisibility(View.VISIBLE);
            }

        });
    }



    /**
     *  进入直播页面
     * */
    private void gotoLivingAudienceActivity(){
        // Keys read by the live viewing screen; checkId carries the user live record id and hostId
        // carries live_check_id.
        Bundle bundle = new Bundle();
        bundle.putString("RtmpPullUrl",listAll2.getHttp_pull_url());
        bundle.putString("chatrom_num",listAll2.getChatrom_num());
        bundle.putString("liveNumber",listAll2.getLive_number());
        bundle.putString("checkId",listAll2.getUserLiveRecordId());
        bundle.putString("hostId",listAll2.getLive_check_id());
        bundle.putString("title",listAll2.getUser_live_title());
        bundle.putString("userHead",listAll2.getNick_head_url());
        bundle.putString("loveLive",listAll2.getLoveLive());
        Intent intent = new Intent(getActivity(), LivingAudienceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     *  进入录播页面
     *  */
    private void goNEVideoPlayerActivity(){
        // Extras for the replay player: video key, start and end times, title, host name, avatar,
        // user type image and days past.
        Intent intent = new Intent();
        intent.setClass(getActivity(), NEVideoPlayerActivity.class);
        intent.putExtra("videoPath",listAll2.getVideoKey());
        intent.putExtra("starttime",listAll2.getBeginTime());
        intent.putExtra("endtime",listAll2.getEndTime());
        intent.putExtra("title",listAll2.getUser_live_title());
        intent.putExtra("nickname",listAll2.getNick_name());
        intent.putExtra("head",listAll2.getNick_head_url());
        intent.putExtra("usertypeimg",listAll2.getUser_type_img());
        intent.putExtra("days",listAll2.getPastDay());

        startActivity(intent);

    }

    private MyGridView lv_project;

    /**
     * Offline, the empty layout shows error type 1 and no request is sent; online it shows loading
     * and fetches the home data.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity())) {

            view_empty.isLoading();

            sendRequest();
        } else {
            view_empty.setVisibility(View.VISIBLE);
            view_empty.setErrorType(1);

        }
    }


    //获取所有直播首页
    public void sendRequest() {
        // Fetches the home data with the token and user role; on code 200 it parses data into
        // ZhiboFirst and calls setData, which then requests the first page.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());

        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://live-server.example:8999/web/findUserLiveDetails.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String s = responseInfo.result;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    String  code = obj.getString("code");
                    if("200".equals(code)){

                        String data = obj.getString("data");
                        zhibofirst = JsonUtil.fromJson(data,ZhiboFirst.class);
                        setData();
                    }else {
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String error = jsonObject.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                    // The empty layout is hidden after either response code, but stays visible
                    // when the request fails or the JSON cannot be parsed.
                    view_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

                view_empty.setErrorType(3);
                view_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the header from zhibofirst (banner or placeholder, tabs, notices), then resets type
     * and paging and requests the first page for the current tab.
     */
    private void setData(){
        if(zhibofirst!=null){

            //轮播图设置
            if(zhibofirst.getTempImgList()!=null&&zhibofirst.getTempImgList().size()>0){

                home_adv_carousel.setLannerBeanList(zhibofirst.getTempImgList(),"");
            }else {
                // 占位图
                home_adv_carousel.setBackgroundResource(R.mipmap.yry_zhanweitu);
            }
            //分类设置
            if(zhibofirst.getTypeList()!=null&&zhibofirst.getTypeList().size()>0){

                // Tabs are set only when the list is non-empty; otherwise ch_class keeps whatever
                // it had.
                ch_class.setData(zhibofirst.getTypeList());

            }

            //跑马灯设置
            if(zhibofirst.getNotice()!=null&&zhibofirst.getNotice().size()>0){

                // The notice bar is shown only when there are notices and hidden otherwise.
                zhibo_gundong.setVisibility(View.VISIBLE);
                zhibo_gundong.setData(zhibofirst.getNotice());

                // Notice list kept in the field gundong.
                gundong = zhibofirst.getNotice();

            }else {
                zhibo_gundong.setVisibility(View.GONE);
            }
        // Resetting pageNum here makes the request below fetch page 0 after a full reload.
        type ="";
            pageNum = 0;
        // The current tab name decides whether the list view or the grid is visible before the
        // page loads.
        if(typename.equals("关注")){

            lv_project.setVisibility(View.GONE);
            xl_buy.setVisibility(View.VISIBLE);
            sendAllRequest(typename);

        }else {
            lv_project.setVisibility(View.VISIBLE);
            xl_buy.setVisibility(View.GONE);
            sendAllRequest(typename);

        }

        }
    }
    /**
     * Notices from the last home load, assigned in setData.
     */
    List<ZhiboFirst.Notice> gundong;
    //直播分类
    private void sendAllRequest(String typename) {

        // Shows loading on the list-area empty layout; it is hidden again once a response is
        // parsed.
        emp_view.isLoading();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());
        params.addQueryStringParameter("tabType", type);
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("latitude", app.latitude);
        params.addQueryStringParameter("longitude",app.longitude);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://live-server.example:8999/web/findLiveTypeList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String s = responseInfo.result;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    String  code = obj.getString("code");
                    if("200".equals(code)){

                        String data = obj.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String livelist = jsonObject1.getString("liveList");

                        // Items are parsed only when liveList is not the literal "[]"; e.g. a page
                        // with 3 items adds 3 to listAll, appends them to listAlls and sets
                        // isBottom true.
                        if(!"[]".equals(livelist)&&livelist!=null&&livelist.length()>0){
                        JSONArray array = new JSONArray(livelist);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {

                                String value = array.getString(i);
                                ListAll listall= JsonUtil.fromJson(value, ListAll.class);
                                listAll.add(listall);
                            }
                            // listAll holds only this page because onBottom and the reset paths
                            // clear it first, so appending it to listAlls adds no duplicates.
                            if(listAll!=null&&listAll.size()>0){
                                listAlls.addAll(listAll);
                                isBottom = true;
                            }
                            // Only the adapter of the visible list is notified, though both share
                            // listAlls.
                            if(typename.equals("关注")){
                                iv_no.setVisibility(View.GONE);
                                buyAdapter.notifyDataSetChanged();
                            }else {
                                iv_no.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }

                            // With more than 4 items the tab bar is re-checked at the current
                            // scroll offset; with fewer it is forced back into the content.
                            if (listAlls.size() > 4) {
                                onScroll(ms_shop.getScrollY());
                            }else {
                                onScroll(0);
                            }
                        }

                        }else {
                            // Empty page: for "关注" both lists hide and the no-data view shows on
                            // any page; for other tabs this happens only on page 0, so already
                            // loaded pages stay visible. isBottom stays false, so no further
                            // bottom loads run.
                            if(typename.equals("关注")){

                                lv_project.setVisibility(View.GONE);
                                xl_buy.setVisibility(View.GONE);
                                onScroll(0);
                                iv_no.setVisibility(View.VISIBLE);

                            }else {
                                if(pageNum==0){

                                    lv_project.setVisibility(View.GONE);
                                    xl_buy.setVisibility(View.GONE);
                                    iv_no.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }else {

                        // Non-200 codes show the server's error text from the data object.
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String error = jsonObject.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                    // Reached after either response code, but skipped when parsing throws.
                    emp_view.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure pageNum rolls back and bottom loading is re-enabled so the same page is
            // asked for again, e.g. a failed page 2 resets to 1 and the next onBottom requests 2
            // again.
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShortToast(e.getMessage());
                if (pageNum > 0) {
                    pageNum = pageNum - 1;
                    isBottom = true;
                }
            }
        });
    }

    /**
     * Only the back id finishes the activity; clicks from other views, including tv_right, fall to
     * the empty default.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                //返回
                case R.id.ll_back:
                    getActivity().finish();
                    break;

                default:
                    break;
            }
        }
    };
    //顶部菜单点击事件
    ColumnHorizontalZhiBo.OnHorizontalPopup horizontalPopup = new ColumnHorizontalZhiBo.OnHorizontalPopup() {
        // Switching tabs stops the notice timer, empties both lists, takes the new tab's type and
        // name, restarts paging at 0 and loads the first page into the list or grid that fits the
        // tab.
        @Override
        public void back(int tab) {
            zhibo_gundong.TimeClose();
            if (listAlls != null && listAlls.size() > 0) {
                listAll.clear();
                listAlls.clear();
            }

            // The tab index reads zhibofirst's type list, so this needs home data to have loaded.
            TypeList typeList  = zhibofirst.getTypeList().get(tab);
            type = typeList.getTab_type();
            typename = typeList.getName();
            // The pin state is re-checked at the current offset before the lists change.
            onScroll(ms_shop.getScrollY());
            pageNum=0;
            if (typename.equals("关注")) {

                lv_project.setVisibility(View.GONE);
                xl_buy.setVisibility(View.VISIBLE);
                sendAllRequest(typename);
                onScroll(0);
                home_adv_carousel.setFocusable(true);
                home_adv_carousel.setFocusableInTouchMode(true);
                home_adv_carousel.requestFocus();

            } else {
                lv_project.setVisibility(View.VISIBLE);
                xl_buy.setVisibility(View.GONE);
                sendAllRequest(typename);

            }
        }
    };

    //滑动到顶部或底部时刷新
    MScrollView.OnBorderListener borderListener = new MScrollView.OnBorderListener() {

        // Pull at the top reloads everything through sendRequest, whose setData then requests page
        // 0, but only with network and while istop is true.
        @Override
        public void onTop() {
            if (SystemTool.checkNet(getActivity())) {
                if (istop) {
                    zhibo_gundong.TimeClose();
                    pageNum = 0;
                    listAll.clear();
                    listAlls.clear();
                    sendRequest();
                }
            }
        }

        @Override
        public void onBottom() {
            if (SystemTool.checkNet(getActivity())) {
                if (isBottom) {
                    zhibo_gundong.TimeClose();
                    pageNum = pageNum + 1;
                    isBottom = false;
                    listAll.clear();
                    sendAllRequest(typename);
                }
            }
        }
    };


        /**
         * Moves the tab bar between its slot ll_fixed in the scroll content and the pinned header
         * ll_top; e.g. with ll_lg's bottom at 600, scrollY 650 pins it and scrollY 100 puts it
         * back. The parent checks stop it being removed and re-added on every scroll event.
         */
        @Override
         public  void onScroll(int scrollY) {
            shopTop = ll_lg.getBottom();
                //判断是否在最上方，否则固定在顶部
            if (scrollY >= shopTop) {
                if (ll_fixed_class.getParent() != ll_top) {
                    ll_top.setVisibility(View.VISIBLE);
                    ll_fixed.removeView(ll_fixed_class);    //从父布局删除该布局
                    ll_top.addView(ll_fixed_class);
                }
            } else {
                if (ll_fixed_class.getParent() != ll_fixed) {
                    ll_top.setVisibility(View.GONE);
                    ll_top.removeView(ll_fixed_class);      //从父布局上删除
                    ll_fixed.addView(ll_fixed_class);       //把布局加上这里
                }
            }

        }

    /**
     * Matches the register in onCreateView so the activity does not keep this receiver after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * Stops the notice bar's timer and clears the app's on-disk image cache when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("aaaa", "ZhiBoFragment结束");
        zhibo_gundong.TimeClose();
        app.clearImageDiskCache();

    }

    /**
     * Logs only; paging and lists are left as they are.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("wwww", "onPause");

    }

}
