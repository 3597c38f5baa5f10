/*
 * Plays a live stream for a viewer and drives the chat, like and viewer overlay on top of it.
 * onCreate registers two broadcast receivers and binds views, then takes one of two paths. If the
 * extras carry "recordId", sendRequestID fetches the room over HTTP and then calls gotoLiving and
 * next. Otherwise the room fields come straight from the extras, gotoLiving runs at once, and
 * initDatas later calls next to start playback. Background work (Redis subscription, like-count
 * polling, HTTP callbacks) reaches the UI through the shared `handler` by message codes 1, 2, 3
 * and 77. Leaving by close, back or the finish dialog posts exitLiveRoom.do, and onDestroy cancels
 * timers, unsubscribes, unregisters receivers and releases the player.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.MessageAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShareDialog;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowFinishDialog;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;
import com.norvania.yanruyubiz.ago.entity.Live.LivingMessageData;
import com.norvania.yanruyubiz.ago.entity.Live.LivingPersonData;
import com.norvania.yanruyubiz.ago.entity.Live.ShareLiveIn;
import com.norvania.yanruyubiz.ago.listener.MyListener;
import com.norvania.yanruyubiz.ago.listener.SoftKeyBoardListener;
import com.norvania.yanruyubiz.ago.util.LiveStreamingService;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.norvania.yanruyubiz.ago.util.NEMediaController;
import com.norvania.yanruyubiz.ago.view.Live.DivergeView;
import com.norvania.yanruyubiz.ago.view.Live.MHorizontalScrollView;
import com.norvania.yanruyubiz.ago.view.Live.NEVideoView;
import com.norvania.yanruyubiz.base.BaseLiveActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;

/**
 * Serves as its own click listener: initEvents registers this instance on every button, and
 * onClick dispatches on the view id.
 */
public class LivingAudienceActivity extends BaseLiveActivity implements View.OnClickListener {

    private HttpUtils httpUtils = new HttpUtils();

    /**
     * Passed to the player in next through setHardwareDecoder.
     */
    private boolean mHardware = true;
    /**
     * Passed to the player in next through setPauseInBackground.
     */
    private boolean pauseInBackgroud = false;
    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;
    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG = 3;
    public static final int NELP_LOG_INFO = 4;
    public static final int NELP_LOG_WARN = 5;
    public static final int NELP_LOG_ERROR = 6;
    public static final int NELP_LOG_FATAL = 7;
    public static final int NELP_LOG_SILENT = 8;

    public NEVideoView mVideoView;

    private RelativeLayout mPlayToolbar;
    private ImageButton mPlayBack;
    private TextView mFileName;

    private View mLoadingView;

    // Locals
    private NEMediaController mMediaController;
    /**
     * Stream pull address. It comes from the "RtmpPullUrl" extra or from the share lookup's http
     * pull url, and is given to the player in next and to LiveStreamingService by the scale
     * button.
     */
    private String mVideoPath;
    private Uri mUri;
    /**
     * Set to "livestream" in next before the branch that reads it, so buffer strategy 0 is the one
     * applied.
     */
    private String mMediaType;
    private String mTitle;
    private String mDecodeType;

    // UI相关
    private ImageView iv_Barrage;
    private ImageView iv_Share;
    private ImageView iv_scale;
    private ImageView iv_Buy;
    private ImageView iv_Gift;
    private ImageView iv_Like;
    private ImageView iv_close;
    private ImageView iv_head;
    private ImageView iv_livingLoading;
    private TextView tv_FocusNum;
    private TextView tv_Focus;
    private TextView tv_buyNum;
    private TextView tv_number;
    private TextView tv_send; // 弹幕发送按钮
    private ListView lv_message;
    private LinearLayout ll_livingHead;
    private RelativeLayout rl_living;
    private LinearLayout ll_send;
    private RelativeLayout rl_livedAudience;
    private RelativeLayout rl_InteractionType; // 互动类型父布局
    private FrameLayout fm_interaction_type; // 互动类型
    private EditText et_barrage; // 弹幕输入框
    private MHorizontalScrollView mScrollView;
    private RelativeLayout rl_livingAudience;
    private RelativeLayout rl_content;

    private DivergeView mDivergeView;
    /**
     * Ten like bitmaps loaded off the main thread in initDatas. Provider looks them up by the
     * index that the 302 handler cycles through with mIndex.
     */
    private ArrayList<Bitmap> mList;
    /**
     * Next bitmap index for the like animation. It wraps to 0 when it reaches mList.size(), so
     * with ten bitmaps it runs 0..9, 0..9.
     */
    private int mIndex = 0;

    private CApplication cApplication;

    // 接收数据
    private String id = "",userId = "",recordId ="",testId ="";
    private String userType = "",title = "",userHead = "";
    /**
     * A non-empty loveLive hides the follow button in next. hostId is sent as liveCheckId by
     * focusHost.
     */
    private String hostId = "", loveLive = "";

    // 获取观众数据
    ListAll listAll;
    String storeid;
    /**
     * Every entry from the share lookup is appended here, and livelist keeps the last one parsed,
     * which is the only one whose fields are copied into the room state.
     */
    List<ShareLiveIn> livelists = new ArrayList<>();
    ShareLiveIn livelist;
    /**
     * Viewers gathered across all loaded pages. Each page's response is appended here and the
     * whole list is redrawn.
     */
    private List<LivingPersonData> list = new ArrayList<>();

    // 显示数据
    String liveNumber;
    /**
     * Chat rows shown by MessageAdapter, each a map with "name", "typeColor" and "content". The
     * adapter is built over this same list, so rows added later appear after NotifyAdapter.
     */
    private List<Map<String, String>> messageData = new LinkedList<>();
    private MessageAdapter adapter;

    // 订阅相关
    private Thread subscribeThread = null;
    /**
     * Volatile because it is assigned on the subscriber thread in gotoLiving and read on the main
     * thread in onDestroy to unsubscribe.
     */
    private volatile MyListener subscribeListener = null;
    /**
     * jedis is used by sendMessage and jedis3 by the like-count poll. sendBarrage and gotoLiving
     * use locals of their own, so these fields are not their connections.
     */
    private Jedis jedis = null, jedis2 = null , jedis3 = null;
    /**
     * Redis host, read from the "live.redis.host" system property with a built-in fallback. Every
     * Redis connection in this class uses it with the port and password below.
     */
    private String ipAddress = System.getProperty("live.redis.host", "203.0.113.10");
    private int port = 6379;
    private String passWord = "REDIS_PASSWORD";
    private String userName = "",typeColor = "";
    private String returnId = "";
    /**
     * Viewer-list paging. pageNum 0 makes getWatchPerson clear the list first, and loadListener
     * raises pageNum by one for each right-edge request.
     */
    private int pageNum = 0;
    private int pageSize = 5;

    // 控制
    private boolean isLoad = false;
    private boolean systemStop = false;
    /**
     * Read by the subscription listener so messages that arrive after onDestroy, before the
     * unsubscribe takes effect, are dropped.
     */
    private boolean subscribeStop = false;
    private boolean sendBarrageStop = false;
    private Intent intent = null;

    private AsyncTask asyncTask;
    /**
     * Drives the like-count poll started in gotoLiving; cancelled in onDestroy.
     */
    private Timer timer;
    private Timer timer2;
    private Timer timer3;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveing_layout);

        cApplication = (CApplication) getApplication();
        // The receivers touch rl_content and iv_livingLoading, which initView binds just after
        // this. Broadcasts are delivered on the main thread only after onCreate returns, so the
        // views exist by then.
        registerRece();
        registerRece2();
        initView();
        initEvents();
        // Two entry paths. A non-empty "recordId" extra defers everything to the share lookup.
        // Otherwise the extras already hold the room, with brand id and role taken from the
        // application object.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if(!MTextUtil.isEmpty(bundle.getString("recordId"))){
                testId = bundle.getString("recordId");
            }else {
                id = bundle.getString("chatrom_num");
                userId = cApplication.getBrandId();
                recordId = bundle.getString("checkId");
                mVideoPath = bundle.getString("RtmpPullUrl");
                liveNumber = bundle.getString("liveNumber");
                userType = cApplication.getUserRole();
                title = bundle.getString("title");
                userHead = bundle.getString("userHead");
                hostId = bundle.getString("hostId");
                loveLive = bundle.getString("loveLive");
                // Joins the room here. initDatas below then finds testId empty and calls next to
                // start the player.
                gotoLiving();
            }
        }
        initDatas();
        // Registered last so keyboard-hide events can restore the interaction row that the barrage
        // button hides.
        softKeyboardListnenr();
    }

    private void gotoLiving(){
        Log.e("aaaaa", "gotoLiving");
        // Announces entry over HTTP before subscribing. The same endpoint base is used with
        // exitLiveRoom.do when leaving.
        enterLiveRoom("enterLiveRoom.do");
        // Jedis subscribe blocks its thread until unsubscribed, so it runs on its own thread. When
        // onDestroy's unsubscribe makes it return, the finally block closes the connection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Jedis jedis = null;
                try {
                    jedis = new Jedis(ipAddress, port);
                    jedis.auth(passWord);
                    subscribeListener = new MyListener() {
                        @Override
                        public void onMessage(String channel, String message) {
                            // onDestroy sets subscribeStop before it calls unsubscribe, so late
                            // messages are discarded here.
                            if (subscribeStop) {
                                return;
                            }
                            Log.i("aaaa", message);
                            // onMessage runs on the subscriber thread, so the raw JSON is handed
                            // to the main-thread handler as code 77 for parsing and UI updates.
                            Message msg = new Message();
                            msg.what = 77;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }
                    };
                    // The channel is the chatroom id, the same channel sendBarrage publishes on,
                    // so this viewer also receives its own chat lines and likes.
                    jedis.subscribe(subscribeListener, id);
                } catch (Exception e) {
                    Log.i("aaaa", "订阅执行失败"+"    "+e);
                } finally {
                    if (jedis != null) {
                        jedis.close();
                    }
                }
            }
        }).start();
        // Posts code 2 to the handler at once and then every 4000 ms. Each tick makes the handler
        // read the like count on a fresh thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 4000); // 延时0ms后执行，4000ms执行一次

    }

    /**
     * Posts the chatroom number. On a code other than "200", the "data" field is parsed as a JSON
     * string holding "error", and that text is toasted. Any parse exception is swallowed.
     */
    private void getLiveRealWatchCount() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("chatroomNum", id);
        // An expiry of 0 makes xUtils treat any cached response as stale, so each call goes to the
        // server. Every request method here sets it before sending.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.live-app.example:8999/web/getLiveRealWatchCount.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");

                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String error = jsonObject2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    // 发送订阅信息
    private void sendMessage(final String t, final String u, final String ut, final String n, final String c, final String a, final String ti) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jedis = new Jedis(ipAddress, port);
                    jedis.auth(passWord);

                    Map<String, String> messageMap = new HashMap<String, String>();

                    messageMap.put("t", t);
                    messageMap.put("u", u);
                    messageMap.put("n", n);
                    messageMap.put("ut", ut);
                    messageMap.put("c", c);

                    if (!MTextUtil.isEmpty(a)) {
                        messageMap.put("a", a);
                    }

                    if (!MTextUtil.isEmpty(ti)) {
                        messageMap.put("ti", ti);
                    }

                    String sendMessageJson = JsonUtil.toJson(messageMap);
                    jedis.publish("live_event", sendMessageJson);
                    Log.i("aaaa", "系统："+sendMessageJson);

                } catch (Exception e) {
                    Log.i("aaaa", "系统："+e);
                } finally {
                    jedis.close();
                }
            }
        }).start();
    }

    private void initView() {
        // 头部
        iv_head = (ImageView) findViewById(R.id.iv_living_audience_host_img);
        iv_close = (ImageView) findViewById(R.id.iv_living_audience_close);

        // 底部
        iv_Barrage = (ImageView) findViewById(R.id.iv_living_audience_barrage);
        iv_Share = (ImageView) findViewById(R.id.iv_living_audience_share);
        iv_scale = (ImageView) findViewById(R.id.iv_living_audience_scale);
        iv_Buy = (ImageView) findViewById(R.id.iv_living_audience_buy);
        iv_Gift = (ImageView) findViewById(R.id.iv_living_audience_gift);
        iv_Like = (ImageView) findViewById(R.id.iv_living_audience_like);
        tv_FocusNum = (TextView)findViewById(R.id.tv_living_audience_focus_num);
        tv_Focus = (TextView)findViewById(R.id.tv_living_audience_focus);
        tv_buyNum = (TextView)findViewById(R.id.tv_living_audience_buy_num);
        tv_number = (TextView)findViewById(R.id.tv_living_audience_number);
        ll_send = (LinearLayout)findViewById(R.id.ll_send);
        rl_InteractionType = (RelativeLayout)findViewById(R.id.rl_interaction_type);
        fm_interaction_type = (FrameLayout)findViewById(R.id.fm_interaction_type);
        et_barrage = (EditText)findViewById(R.id.et_barrage);
        tv_send = (TextView)findViewById(R.id.tv_send_barrage);

        mVideoView = (NEVideoView) findViewById(R.id.video_view);
        lv_message = (ListView) findViewById(R.id.living_audience_barrage_lv);
        mScrollView = (MHorizontalScrollView)findViewById(R.id.ms_living);
        ll_livingHead = (LinearLayout)findViewById(R.id.living_head_ll);
        iv_livingLoading = (ImageView)findViewById(R.id.iv_living_audience_loading);
        Glide.with(this).load(R.mipmap.living_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_livingLoading);

        mDivergeView = (DivergeView) findViewById(R.id.divergeView);

        // Seeds the chat with a system notice as row 0 with typeColor "-1". Chat messages received
        // later are appended after it.
        Map<String, String> map = new HashMap<>();
        map.put("name", "系统消息");
        map.put("typeColor", "-1");
        map.put("content", "我们提倡绿色直播，封面和直播内容含吸烟、低俗、引诱、暴露都会被封停账号，同时禁止直播聚会闹事、集会，网警24小时在线巡查哦！");
        messageData.add(map);

        adapter = new MessageAdapter(this, messageData);
        lv_message.setAdapter(adapter);

        mLoadingView = this.findViewById(R.id.buffering_prompt);
        rl_content = (RelativeLayout)findViewById(R.id.rl_living_audience);
        // The stream content stays hidden behind the loading image until myReceiver gets the
        // first-frame broadcast.
        rl_content.setVisibility(View.GONE);

    }

    protected void initEvents() {
        tv_Focus.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_Barrage.setOnClickListener(this);
        iv_Share.setOnClickListener(this);
        iv_scale.setOnClickListener(this);
        iv_Buy.setOnClickListener(this);
        iv_Gift.setOnClickListener(this);
        iv_Like.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        // Reaching the right border of the viewer strip loads the next viewer page through
        // loadListener.
        mScrollView.setOnBorderListener(loadListener);

        // Posted so it runs after layout, when getMeasuredWidth is no longer 0. A 720-pixel-wide
        // view gets end point (360, 0), the top centre, for the like animation.
        mDivergeView.post(new Runnable() {
            @Override
            public void run() {
                mDivergeView.setEndPoint(new PointF(mDivergeView.getMeasuredWidth() / 2, 0));
                mDivergeView.setDivergeViewProvider(new Provider());
            }
        });


    }

    protected void initDatas() {

        mList = new ArrayList<>();

        // Decodes the ten like bitmaps off the main thread. The order of the adds fixes which
        // bitmap each mIndex value 0..9 selects.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_aixin,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_aixin2,null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_xianwen,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_xianwen2,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_xianwen3,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_ye,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_ye2,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_zan,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_zan2,null)).getBitmap());
                mList.add(((BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.mipmap.zhibo_zan_zan3,null)).getBitmap());

            }
        }).start();

        // A non-empty testId means the room is not yet known. sendRequestID fetches it and itself
        // calls gotoLiving and next. Otherwise the extras path has already joined the room and
        // only playback remains.
        if (!MTextUtil.isEmpty(testId)){
            sendRequestID();
        }else{
            next();
        }
    }

    private void next(){
        // 判断是否显示关注
        if (!MTextUtil.isEmpty(loveLive)){
            tv_Focus.setVisibility(View.GONE);
        }else {
            tv_Focus.setVisibility(View.VISIBLE);
        }
        mMediaType = "livestream";
        mDecodeType = "software";

        // 视频类型
        if (mMediaType.equals("livestream")) {
            // Reached every time, because mMediaType was just set to "livestream".
            mVideoView.setBufferStrategy(0);
        } else {
            mVideoView.setBufferStrategy(1);
        }
        // 显示缓冲loading
        mVideoView.setBufferingIndicator(mLoadingView);
        // 设置媒体类型，点播，直播
        mVideoView.setMediaType(mMediaType);

        // 硬件加速
        mVideoView.setHardwareDecoder(mHardware);
        // 后台暂停/恢复
        mVideoView.setPauseInBackground(pauseInBackgroud);
        // 设置视频链接
        mVideoView.setVideoPath(mVideoPath);
        // 视频拉伸模式
        mVideoView.setVideoScalingMode(3);
        mVideoView.requestFocus();
        // Playback starts here. The first rendered frame arrives as the broadcast that myReceiver
        // uses to reveal the content.
        mVideoView.start();

        Glide.with(this).load(userHead).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.yry_zhanweitu).into(iv_head);
        tv_number.setText(liveNumber );
        // Loads the first page of viewers, with pageNum at its initial 0.
        getWatchPerson();
    }

    private void sendRequestID(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("recordId", testId);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.live-app.example:8999/web/LiveShare.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");

                    // Only a "200" code is handled; other codes and failures leave the activity
                    // without a room.
                    if("200".equals(code)){
                        String data = obj.getString("data");
                        JSONObject  jsonObject = new JSONObject(data);
                        if(jsonObject != null){
                            String share = jsonObject.getString("share");
                            JSONArray jsonArray = new JSONArray(share);
                            // Each element of "share" is parsed into a ShareLiveIn and appended.
                            // For an array of three, livelists gains three entries and livelist
                            // ends as the third.
                            for(int i = 0;i < jsonArray.length();i++){
                                livelist = JsonUtil.fromJson(jsonArray.getString(i), ShareLiveIn.class);
                                livelists.add(livelist);
                            }
                            // An empty "share" array leaves livelist null, so nothing is joined or
                            // played.
                            if (livelist == null) {
                                return;
                            }
                            id = livelist.getChatrom_num();
                            userId = livelist.getUser_id();
                            userType = livelist.getUser_type();
                            title = livelist.getUser_live_title();
                            userHead = livelist.getNick_head_url();
                            hostId = livelist.getLive_check_id();
                            mVideoPath = livelist.getHttp_pull_url();
                            liveNumber = livelist.getLive_number();
                            recordId = livelist.getUserLiveRecordId();
                            // Same order as the extras path: join and subscribe first, then start
                            // the player and load viewers.
                            gotoLiving();
                            next();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    // 查询观众
    private void getWatchPerson() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("recordId", recordId);
        params.addQueryStringParameter("pageNum", pageNum+"");
        params.addQueryStringParameter("pageSize", pageSize+"");
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.live-app.example:8999/web/findLiveRecordVisitor.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 观众列表
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");

                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Re-enables right-edge paging as soon as a 200 response arrives. If an
                        // exception is thrown before this line, it stays false and further edge
                        // scrolls request nothing.
                        isLoad = true;
                        JSONArray jsonArray = jsonObject1.getJSONArray("list");

                        // The first page replaces everything shown. Later pages append to the
                        // accumulated list.
                        if (pageNum == 0) {
                            ll_livingHead.removeAllViews();
                            list.clear();
                        }

                        if(jsonArray != null && jsonArray.length() > 0 && !jsonArray.equals("[]")){
                            for(int i = 0;i < jsonArray.length();i++){
                                LivingPersonData livingPerson = JsonUtil.fromJson(jsonArray.getString(i),LivingPersonData.class);
                                list.add(livingPerson);
                            }
                            // Reverses the whole accumulated list, not just the new page. Page 0
                            // [A,B] becomes [B,A]; page 1 adding [C] gives [B,A,C], which reverses
                            // to [C,A,B].
                            Collections.reverse(list);

                            if (list != null && list.size() > 0) {
                                // 重新绘制全部观众头像，避免重复添加
                                ll_livingHead.removeAllViews();
                                for (int i = 0; i < list.size(); i++) {
                                    LivingPersonData personData = list.get(i);
                                    View view = LayoutInflater.from(LivingAudienceActivity.this).inflate(R.layout.adapter_living_person, null);
                                    ImageView iv_head = (ImageView) view.findViewById(R.id.iv_living_head);
                                    Glide.with(LivingAudienceActivity.this).load(personData.getImg_path()).transform(new GlideCircleTransform(LivingAudienceActivity.this)).placeholder(R.mipmap.yry_zhanweitu).into(iv_head);
                                    ll_livingHead.addView(view);
                                }
                            }
                        }

                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String error = jsonObject2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_living_audience_focus:
                focusHost();
                break;
            case R.id.iv_living_audience_close:
                // 退出聊天室并且退出当前activity
                enterLiveRoom("exitLiveRoom.do");
                finish();
                InputMethodUtil.hideInput(this);
                break;

            // Swaps the interaction row for the input row. keyBoardHide in softKeyboardListnenr
            // swaps them back when the keyboard closes.
            case R.id.iv_living_audience_barrage: // 弹幕......
                et_barrage.setText("");
                rl_InteractionType.setVisibility(View.GONE);
                ll_send.setVisibility(View.VISIBLE);

                ll_send.requestFocus();
                // 打开键盘
                showKeyboard();
                break;
            // Hands the stream address and record id to LiveStreamingService, then closes this
            // screen with the scale animation.
            case R.id.iv_living_audience_scale:
                intent = new Intent(this, LiveStreamingService.class);
                intent.putExtra("mVideoPath",mVideoPath);
                intent.putExtra("recordId",recordId);
                intent.putExtra("state","同一直播");
                startService(intent);
                overridePendingTransition(0, R.anim.scale_animation);
                finish();
                break;
            case R.id.iv_living_audience_share:
                shareDialog = new ShareDialog(this);
                // The share target is built from recordId, with the room title and host avatar as
                // its text and image.
                shareDialog.setData(title,"androi分享测试","http://www.live-app.example:8999/web/liveStart.do?recordId="+recordId,userHead);
                shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.iv_living_audience_like: // 点赞
                // A like is type "302" with empty name, message type and text, so sendBarrage
                // leaves "ni", "mt" and "mc" out. It comes back through the subscription and plays
                // the animation there. The type colour is passed in the userType slot and so
                // travels as "ut".
                sendBarrage("302", userId, cApplication.getTypeColor(),recordId,id,"","","");
                break;
            case R.id.tv_send_barrage: // 发送弹幕
                if (MTextUtil.isEmpty(et_barrage.getText().toString())) {
                    Toast.makeText(this,"请输入弹幕内容",Toast.LENGTH_SHORT).show();
                } else {
                    // Chat is type "301" with message type "2". The receiving handler reads "ut"
                    // as the sender's type colour.
                    sendBarrage("301", userId, cApplication.getTypeColor(),recordId,id, cApplication.getuserName(),"2", et_barrage.getText().toString());
                    hideKeyboard();
                }
                break;
        }
    }

    /**
     * Shared by room entry and exit; url selects enterLiveRoom.do or exitLiveRoom.do under the
     * same base. The user id comes from getUserId_2, not the userId field.
     */
    private void enterLiveRoom(String url) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveRecordId", recordId);
        params.addQueryStringParameter("userType", userType);
        params.addQueryStringParameter("userId", cApplication.getUserId_2());
        params.addQueryStringParameter("chatromNum", id);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.live-app.example:8999/web/" + url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");

                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String error = jsonObject2.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    // 关注主播
    private void focusHost() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", userType);
        params.addQueryStringParameter("liveCheckId", hostId);
        params.addQueryStringParameter("liveRecordId", recordId);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.live-app.example:8999/web/userLiveAttention.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    // On success the server's "mone" text is toasted and the follow button is
                    // hidden. On a failure code the "error" text is toasted instead.
                    if("200".equals(code)){
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        ToastUtils.showShortToast(jsonObject.getString("mone"));
                        tv_Focus.setVisibility(View.GONE);
                    }else {
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String error = jsonObject.getString("error");
                        Toast.makeText(LivingAudienceActivity.this,error,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 发送弹幕信息   type  t   userId u   userType ut  recordId n   chatroomNum c  userName  ni   msgType  mt   msg  mc
     *
     * @param chatType    消息类型
     * @param userId      用户id
     * @param userType    用户类型
     */
    private void sendBarrage(final String chatType, final String userId, final String userType, final String recordId, final String chatroomNum, final String userName, final String msgType, final String msg) {
        // Each call opens, authenticates and closes its own Redis connection on a new thread,
        // because the main thread may not do network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Jedis jedis2 = null;
                try {
                    jedis2 = new Jedis(ipAddress, port);
                    jedis2.auth(passWord);

                    Map<String, String> messageMap = new HashMap<String, String>();
                    // "t", "u", "ut", "n" and "c" are always set. The optional keys are added only
                    // when non-empty, which is how a like message stays shorter than a chat line.
                    messageMap.put("t", chatType);
                    messageMap.put("u", userId);
                    messageMap.put("ut", userType);
                    messageMap.put("n", recordId);
                    messageMap.put("c", chatroomNum);

                    if (!MTextUtil.isEmpty(userName)) {
                        messageMap.put("ni", userName);
                    }

                    if (!MTextUtil.isEmpty(msgType)) {
                        messageMap.put("mt", msgType);
                    }

                    if (!MTextUtil.isEmpty(msg)) {
                        messageMap.put("mc", msg);
                    }
                    String sendMessageJson = JsonUtil.toJson(messageMap);
                    Log.i("aaaa", "发布："+sendMessageJson);

                    // Publishes on the id field, which every caller also passes as chatroomNum.
                    // That is the channel gotoLiving subscribes to, so the sender gets its own
                    // message back.
                    jedis2.publish(id, sendMessageJson);
                } catch (Exception e) {
                    Log.i("aaaa", "发布失败："+e);
                } finally {
                    if (jedis2 != null) {
                        jedis2.close();
                    }
                }
            }
        }).start();
    }

    //弹出键盘
    private void showKeyboard(){
        // The 100 ms delay lets the input row become visible and focused before the keyboard is
        // forced open on et_barrage.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_barrage, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    // 隐藏键盘
    public void hideKeyboard(){
        // Closing the keyboard fires keyBoardHide, which restores the interaction row.
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_barrage.getWindowToken(), 0);
    }

    // 监听软键盘
    private void softKeyboardListnenr(){
        SoftKeyBoardListener.setListener(LivingAudienceActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {}
            @Override
            public void keyBoardHide(int height) {
                // Any keyboard hide, including one by the back key, returns to the button row and
                // hides the input row.
                rl_InteractionType.setVisibility(View.VISIBLE);
                ll_send.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK. The loading image is shown again and stays until
        // the next first-frame broadcast hides it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        iv_livingLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Created on the main thread, so it runs every background result on the UI thread. Code 2
     * starts a like-count read, code 1 shows the count, code 3 reloads viewers, and code 77
     * handles a subscribed message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    case 2: // 获取点赞数
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each tick opens a fresh connection and reads field "l" of
                                    // hash "LiveRealInfo_" + id, then sends the value back as code
                                    // 1.
                                    jedis3 = new Jedis(ipAddress, port);
                                    jedis3.auth(passWord);

                                    String line = "LiveRealInfo_" + id;
                                    String sendNum = jedis3.hget(line, "l");

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = sendNum;
                                    handler.sendMessage(msg);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    jedis3.close();
                                }
                            }
                        }).start();
                        break;
                    case 3:
                        getWatchPerson();
                        break;
                    case 1: // 设置点赞数
                        String likeCount = (String) msg.obj;
                        // A missing hash field comes back as null, which is shown as "0".
                        if (!MTextUtil.isEmpty(likeCount)) {
                            tv_FocusNum.setText(likeCount);
                        }else {
                            tv_FocusNum.setText("0");
                        }
                        break;
                    case 77: // 接收后台推送消息
                        String msgJson = (String) msg.obj;
                        LivingMessageData data = JsonUtil.fromJson(msgJson, LivingMessageData.class);
                            // Only types 301 (chat), 302 (like) and 321 are acted on; other types
                            // are ignored.
                            if(data.getT().equals("301")){
                                userName = data.getNi();
                                typeColor = data.getUt();
                                returnId = data.getC(); // 返回数据中的直播间id
                                Map<String, String> messageMap = new HashMap<String, String>();
                                // A sender without a name is shown with a fallback name and
                                // typeColor "6".
                                if (MTextUtil.isEmpty(userName)){
                                    messageMap.put("name", "游客");
                                    messageMap.put("typeColor", "6");
                                }else {
                                    messageMap.put("name", userName);
                                    messageMap.put("typeColor", typeColor);
                                }
                                messageMap.put("content", data.getMc());
                                messageData.add(messageMap);
                                adapter.NotifyAdapter(messageData);
                                // Selecting position size() moves the list to its end so the
                                // newest chat line is visible.
                                lv_message.setSelection(messageData.size());
                            }else if(data.getT().equals("302")){
                                // Wraps before use, so startDiverges never gets an index equal to
                                // mList.size().
                                if (mIndex == mList.size()) {
                                    mIndex = 0;
                                }
                                mDivergeView.startDiverges(mIndex);
                                mIndex++;
                            }else if (data.getT().equals("321")){
                                // isFirst makes repeated 321 messages open LivedAudienceActivity
                                // only once, passing recordId as "liveRecordId" before this screen
                                // finishes.
                                if (!isFirst){
                                    Log.e("bbbbb","zhix");
                                    isFirst = true;
                                    startActivity(new Intent(LivingAudienceActivity.this, LivedAudienceActivity.class).putExtra("liveRecordId",recordId));
                                    finish();
                                }
                            }
                        break;
                }
            }
        }
    };


    MHorizontalScrollView.OnBorderListener loadListener = new MHorizontalScrollView.OnBorderListener() {
        @Override
        public void onRight() {
            // Loads another page only when the last response has cleared the gate.
            if (isLoad) {
                isLoad = false;
                pageNum++;
                getWatchPerson();
            }
        }

        @Override
        public void onLeft() {
        }
    };

    class Provider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object object) {
            // The object is the index passed to startDiverges, boxed as an Integer.
            return mList == null ? null : mList.get((Integer) object);
        }
    }

    private boolean isFirst = false;
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first video frame reveals the overlay, hides the loading image and clears
            // Glide's memory cache to free the animated loading image.
            if(intent.getAction().equals("视频第一帧显示")){
                Log.e("aaaa","gif消失");
                // 视频消失gif
                rl_content.setVisibility(View.VISIBLE);
                iv_livingLoading.setVisibility(View.GONE);
                // 释放gif
                Glide.get(LivingAudienceActivity.this).clearMemory();
            }
        }
    };

    // 注册广播
    private void registerRece(){
        //实例化过滤器并设置要过滤的广播
        IntentFilter itFilter = new IntentFilter("视频第一帧显示");
        //注册广播
        registerReceiver(myReceiver, itFilter);
    }


    // 注册广播2 ----- 弹出结束窗口
    private BroadcastReceiver myReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds the end-of-live dialog. Its sure callback closes the dialog, posts
            // exitLiveRoom.do and finishes, the same exit steps as the close button.
            if(intent.getAction().equals("finishCurrentActivity")){
                // 接广播弹出框
                final ShowFinishDialog dialog = new ShowFinishDialog(LivingAudienceActivity.this,"直播已结束！");

                // 确定按钮点击事件
                dialog.setClick(new ShowFinishDialog.Click() {
                    @Override
                    public void sure() {
                        dialog.closeDialog(); // 取消dialog
                        enterLiveRoom("exitLiveRoom.do");
                        finish();
                    }
                });
            }
        }
    };
    // 注册广播
    private void registerRece2(){
        //实例化过滤器并设置要过滤的广播
        IntentFilter itFilter = new IntentFilter("finishCurrentActivity");
        //注册广播
        registerReceiver(myReceiver2, itFilter);
    }

    @Override
    public void onBackPressed() {
        // 返回键同关闭按钮：退出聊天室
        enterLiveRoom("exitLiveRoom.do");
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen shows the loading image again until the next first-frame
        // broadcast.
        iv_livingLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        Log.i("aaaa", "观众onDestroy");
        // Cancelling the poll timer stops new code-2 messages; the handler cleanup below drops any
        // still queued.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(timer2 != null){
            timer2.cancel();
            timer2 = null;
        }
        if(timer3 != null){
            timer3.cancel();
            timer3 = null;
        }
        if (shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        sendBarrageStop = true;
        systemStop = true;
        subscribeStop = true;
        subscribeThread = null;
        // Copies the volatile field once, so the null check and the call use the same listener.
        final MyListener listener = subscribeListener;
        if (listener != null) {
            // unsubscribe writes to the subscribing connection, so it runs off the main thread. It
            // makes jedis.subscribe in gotoLiving return, and that thread then closes its
            // connection.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.unsubscribe();
                    } catch (Exception e) {
                        Log.i("aaaa", "取消订阅失败：" + e);
                    }
                }
            }).start();
        }

        if(handler != null){
            // Removes queued messages such as 1 or 77 so they are not handled after the views are
            // torn down.
            handler.removeCallbacksAndMessages(null);
        }

        //注销广播
        unregisterReceiver(myReceiver);
        //注销广播2
        unregisterReceiver(myReceiver2);

        // Frees the player's native resources before the superclass finishes teardown.
        mVideoView.release_resource();
        Glide.get(this).clearMemory(); // 释放gif内存
        super.onDestroy();
    }

}
