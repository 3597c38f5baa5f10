/*
 * Hosts a live broadcast from the device camera. A start screen collects a title, an audience
 * choice and an optional share target. A host screen then streams audio and video through
 * lsMediaCapture and shows chat, viewer avatars, a viewer count and like animations. onCreate
 * reads the push URL and resolution from the intent extras, builds the capture object and its
 * parameter context, starts the camera preview and initialises the stream before any button is
 * pressed. Pressing start calls the server; on success the countdown, the Redis chat subscription
 * and the viewer-count polling begin, and streaming starts only if the SDK has already reported a
 * finished preview. Background threads hand results to the main-thread handler as numbered
 * messages, and onDestroy closes the subscription, cancels the timers and tears down the capture
 * according to how far streaming got.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.MessageAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ChoosePersonDialog;
import com.norvania.yanruyubiz.ago.dialog.Live.ShareDialog;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowFinishDialog;
import com.norvania.yanruyubiz.ago.entity.Live.LivingMessageData;
import com.norvania.yanruyubiz.ago.entity.Live.LivingPersonData;
import com.norvania.yanruyubiz.ago.listener.MyListener;
import com.norvania.yanruyubiz.ago.listener.SoftKeyBoardListener;
import com.norvania.yanruyubiz.ago.util.AlertService;
import com.norvania.yanruyubiz.ago.util.CommonUtils;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.norvania.yanruyubiz.ago.util.NEMediaController;
import com.norvania.yanruyubiz.ago.util.UUIDGenerator;
import com.norvania.yanruyubiz.ago.view.Live.DivergeView;
import com.norvania.yanruyubiz.ago.view.Live.MHorizontalScrollView;
import com.norvania.yanruyubiz.ago.view.Live.OpenGLSurfaceView;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.permissiongen.PermissionGen;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImageFaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;

/**
 * 直播页面
 */
public class LivingHostActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, lsMessageHandler {

    /**
     * These values are written into the capture parameter context by paraSet and compared against
     * it in initDatas and in SDK callback 23. HAVE_AV (2) asks for a combined audio and video
     * stream, which is what paraSet selects.
     */
    public static final int LS_LOG_ERROR = 1;                   // 日志等级
    public static final int LS_LOG_WARNING = 2;                 // 日志等级
    public static final int LS_VIDEO_CODEC_AVC = 0;             // 视频编码格式
    public static final int RTMP = 1;                           // 输出流格式类型
    public static final int HAVE_AV = 2;                        // 编码的码流类型
    public static final int CAMERA_POSITION_FRONT = 1;          // 摄像头的方向
    public static final int OpenQoS = 0;                        // 表示开启qos功能
    public static final int HAVE_AUDIO = 0;                     // 只推音频流
    public static final int HAVE_VIDEO = 1;                     // 只推视频流

    private RelativeLayout rl_livingHost, rl_livingBegin, rl_livingCountDown;
    private TextView tv_beginLiving, tv_FocusNum, tv_number, tv_countDown, tv_open, tv_turn, tv_all, tv_send;
    private ImageView iv_beginBack, iv_head, iv_close, iv_Barrage, iv_Share;
    private CheckBox ck_open, ck_turn, ck_openDialog;
    private CheckBox rb_qq, rb_qqZone, rb_weixin, rb_pengyouquan, rb_weibo;
    private LinearLayout ll_chosePerson, ll_open, ll_turn, ll_dialog, ll_livingHead, ll_send;
    private DivergeView mDivergeView;
    private ScaleAnimation scale;
    private AnimationSet set;
    private EditText editText, et_barrage;
    private ChoosePersonDialog choosePersonDialog;
    private ShareDialog shareDialog;
    private OpenGLSurfaceView mSurfaceView;
    private Intent mAlertServiceIntent;
    private NEMediaController mMediaController;
    private lsMediaCapture mLSMediaCapture;
    /**
     * Bitmaps for the like animation. They are filled on a background thread in initDatas and read
     * by Provider through the index that handler code 77 passes to startDiverges.
     */
    private ArrayList<Bitmap> mList;
    /**
     * Only timer2 (viewer-count polling) and timer3 (countdown) are assigned in this class.
     * onDestroy null-checks and cancels all four timer and task pairs.
     */
    private Timer timer, timer2, timer3, timer4;
    private TimerTask task, task2, task3, task4;
    public static LivingHostActivity instance = null;
    private ListView lv_barrage;
    private MHorizontalScrollView mScrollView;
    private RelativeLayout rl_InteractionType;
    private MessageAdapter adapter;

    /**
     * Mirrors the beauty-filter state. dialogListener flips it before choosing filter type 1 or 2,
     * and openTextColor reads it to pick the label.
     */
    private boolean isOpen;  // 美颜是否打开
    private boolean isTurn;  // 转换是否打开
    /**
     * True while the beauty/flip panel is open, so the next click on ck_openDialog closes it
     * instead; closeDialog resets it.
     */
    private boolean isOpenFirst;    // 仅仅为了打开和关闭
    /**
     * Next bitmap index for the like animation; wraps to 0 when it reaches mList.size().
     */
    private int mIndex = 0;
    /**
     * The streaming flags track the capture lifecycle. m_liveStreamingInit becomes true once
     * initLiveStream has been tried, whatever its result. m_liveStreamingInitFinished becomes true
     * only if initLiveStream returned true, and startAV needs it. m_liveStreamingOn is set by SDK
     * callback 24, and onDestroy uses it to choose the teardown path.
     */
    private boolean m_liveStreamingOn = false;
    private boolean m_liveStreamingInit = false;
    private boolean m_liveStreamingInitFinished = false;
    private boolean m_tryToStopLivestreaming = false;
    private boolean m_startVideoCamera = false;
    private boolean m_isRestart = true;
    private String mliveStreamingURL = null;
    private lsMediaCapture.LSLiveStreamingParaCtx mLSLiveStreamingParaCtx;
    private String mMixAudioFilePath = null;
    private File mMP3AppFileDirectory = null;
    private String mVideoResolution = null;
    private String resolution = null;
    private boolean mUseFilter = false;
    private lsMediaCapture.Statistics mStatistics = null;
    private int mVideoPreviewWidth;
    private int mVideoPreviewHeight;
    private int mLogLevel = LS_LOG_ERROR;
    private String mLogPath = null;
    private boolean mHardWareEncEnable = false;
    private boolean mAlertServiceOn = false;
    private long mLastVideoProcessErrorAlertTime = 0L;
    private long mLastAudioProcessErrorAlertTime = 0L;
    /**
     * Broadcast at the end of onDestroy, with extra 2 after a running stream was stopped and extra
     * 1 when only the preview or the init was undone.
     */
    private Intent mIntentLiveStreamingStopFinished = new Intent("LiveStreamingStopFinished");
    /**
     * Set by SDK callback 23 when the camera preview is ready; goLiving starts pushing only when
     * this is already true.
     */
    private boolean isReady = false;

    private String title = "";
    private String userId = "";
    private String liveRecordId = "";
    private String liveNumber = "";// 房间号
    /**
     * Chat room id built in onCreate. It is the Redis channel the host subscribes and publishes
     * to, the suffix of the viewer-count hash key, and the chatromNum sent to the server.
     */
    private String cId = "";// 聊天室id
    private String userHeadUrl = "";// 封面图
    private String mone = "";// 分享标题和描述
    private String userHeadUrlId = "";
    /**
     * Connection slots for the worker threads. Each publish or poll thread opens a fresh
     * connection into one of these fields and closes it in its finally block.
     */
    private Jedis jedis, jedis2, jedis3, jedis4;// redis接口
    private String ipAddress = System.getProperty("live.redis.host", "203.0.113.10");
    private int port = 6379;
    private String passWord = "YOUR_REDIS_PASSWORD";
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * subscribeJedis is written by the subscription thread and read by onDestroy, hence volatile.
     * Closing it from onDestroy is what ends the blocking subscribe call. subscribeStop covers a
     * thread that connects only after onDestroy has run.
     */
    private Thread subscribeThread = null;
    private volatile Jedis subscribeJedis = null;
    private volatile boolean subscribeStop = false;
    private Thread systemThread = null;
    private boolean systemStop = false;
    private boolean sendBarrageStop = false;
    /**
     * Gate for paging viewers: set true when a page loads successfully and cleared when the scroll
     * view hits its right edge, so a request already in flight is not repeated.
     */
    private boolean isLoad = false;// 底部滚动标志位
    /**
     * When true, onDestroy broadcasts "close Living". It is set by the close button and by SDK
     * callbacks 8 and 36.
     */
    private boolean isCloseLiving = false;// 是否关闭直播标志位
    /**
     * True once a countdown has been started; onRestart checks it so returning to the screen does
     * not need another start.
     */
    private boolean isFirst = false;
    private String userName = "";
    private String typeColor = "";
    private String userContent = "";
    /**
     * list holds the current page of viewers and is rebuilt on each successful getWatchPerson.
     * messageData is the backing list shared with MessageAdapter; its first row is the system
     * notice added in initView.
     */
    private List<LivingPersonData> list = new ArrayList<LivingPersonData>();// 观看人
    private List<Map<String,String>> messageData = new LinkedList<>();
    /**
     * A single HttpUtils instance serves every server request. Each call sets the cache expiry to
     * 0 first, so responses are not served from cache.
     */
    HttpUtils httpUtils = new HttpUtils();
    // 更新界面UI
    private Handler handler = new Handler() {

        // Runs on the main thread and is the only place the worker threads' results touch views.
        // Code 11 shows the viewer count, 22 and 33 drive the countdown, 55 polls Redis, 66
        // reloads the avatars and 77 handles a chat-room message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // An empty or null count from Redis (for example before the hash field exists)
                    // is shown as "0".
                    case 11:// 在线人数

                        String lCou = (String) msg.obj;
                        if (!MTextUtil.isEmpty(lCou)) {
                            tv_FocusNum.setText(lCou);
                        } else {
                            tv_FocusNum.setText("0");
                        }

                        break;
                    // Each tick replaces the digit and restarts a one-second shrink to 60% around
                    // the centre, matching the timer's one-second period.
                    case 22:// 倒计时
                        if (msg.obj != null) {

                            rl_livingCountDown.setVisibility(View.VISIBLE);
                            String num = (String) msg.obj;
                            tv_countDown.setText(num);
                            set = new AnimationSet(true);
                            scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scale.setDuration(1000);
                            set.addAnimation(scale);
                            tv_countDown.setAnimation(set);
                        }
                        break;
                    // The final tick hides the overlay and stops timer3 so no further ticks
                    // arrive; onDestroy will then skip it because timer3 is null.
                    case 33:// 结束倒计时
                        if (msg.obj != null) {

                            rl_livingCountDown.setVisibility(View.GONE);
                            if (timer3 != null) {
                                timer3.cancel();
                                timer3 = null;
                            }
                            Log.i("aaab", "结束倒计时");
                        }
                        break;
                    case 55:

                        // Redis I/O cannot run on the main thread, so each poll opens a
                        // short-lived connection on a new thread. It reads field "l" of the hash
                        // "LiveRealInfo_" + cId and posts it back as code 11.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    jedis3 = new Jedis(ipAddress, port); // 链接redis
                                    jedis3.auth(passWord); // 授权
                                    // 获得数据并返回
                                    String hashKey = "LiveRealInfo_" + cId;
                                    String lCou = jedis3.hget(hashKey, "l");
                                    Message message = new Message();
                                    message.what = 11;
                                    message.obj = lCou;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (jedis3 != null) {
                                        jedis3.close();
                                    }
                                }
                            }
                        }).start();

                        break;
                    case 66:
                        getWatchPerson();
                        break;
                    case 77:
                        // 消息
                        String msgStr = (String) msg.obj;
                        LivingMessageData data = JsonUtil.fromJson(msgStr, LivingMessageData.class);
                        // Payloads come from the cId channel. Type "301" is a chat line and "302"
                        // is a like; other types are ignored. The host's own barrage also arrives
                        // here, because sendBarrage publishes to the channel this activity
                        // subscribes to.
                        if (data.getT().equals("301")) {
                            userName = data.getNi();
                            typeColor = data.getUt();

                            Map<String, String> map = new HashMap<>();
                            // A sender without a nickname is shown as a guest with colour type
                            // "6"; otherwise the sender's nickname and colour type are used.
                            if (MTextUtil.isEmpty(userName)) {
                                map.put("name", "游客");
                                map.put("typeColor", "6");
                            } else {
                                map.put("name", userName);
                                map.put("typeColor", typeColor);
                            }

                            map.put("content", data.getMc());
                            messageData.add(map);

                            adapter.NotifyAdapter(messageData);
                            // Selecting past the last index scrolls the list to the newest
                            // message.
                            lv_barrage.setSelection(messageData.size());
                        } else if (data.getT().equals("302")) {
                            // Cycles through the bitmaps. With 10 bitmaps, mIndex 10 is reset to
                            // 0, animation 0 is started and mIndex becomes 1.
                            if (mIndex == mList.size()) {
                                mIndex = 0;
                            }
                            mDivergeView.startDiverges(mIndex++);
                        }

                        break;
                    default:
                        break;
                }

            }
        }

    };
    /**
     * Paging trigger for the horizontal avatar strip; only the right edge loads more.
     */
    MHorizontalScrollView.OnBorderListener loadListener = new MHorizontalScrollView.OnBorderListener() {
        @Override
        public void onLeft() {
        }

        @Override
        public void onRight() {
            // Example: after page 0 loads, isLoad is true. Reaching the right edge clears it,
            // moves to pageNum 1 and requests again; further edge hits are ignored until that
            // request succeeds.
            if (isLoad) {
                isLoad = false;
                pageNum++;
                getWatchPerson();
            }
        }
    };

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sendBroadcast(new Intent("dialog.dismiss"));
        // All three permissions are requested with request code 200.
        PermissionGen.needPermission(LivingHostActivity.this, 200, Manifest.permission.CAMERA);
        PermissionGen.needPermission(LivingHostActivity.this, 200, Manifest.permission.RECORD_AUDIO);
        PermissionGen.needPermission(LivingHostActivity.this, 200, Manifest.permission.SYSTEM_ALERT_WINDOW);
        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is read, and mVideoResolution stays null.
        if (bundle != null) {
            mliveStreamingURL = bundle.getString("pushUrl");
            userId = cApplication.getBrandId();
            liveRecordId = bundle.getString("liveRecordId");
            liveNumber = bundle.getString("liveNumber");
            userHeadUrl = bundle.getString("userHeadUrl");
            userHeadUrlId = bundle.getString("userHeadUrlId");
            resolution = bundle.getString("resolution");
            mone = bundle.getString("mone");
            // 1代表流畅（320*240），2代表普清（640*480），3代表高清（1280*720）
            if ("1".equals(resolution)) {
                mVideoResolution = "Fluency";
                mVideoPreviewWidth = 320;
                mVideoPreviewHeight = 240;
            } else if ("2".equals(resolution)) {
                mVideoResolution = "SD";
                mVideoPreviewWidth = 640;
                mVideoPreviewHeight = 480;
            } else if ("3".equals(resolution)) {
                mVideoResolution = "HD";
                mVideoPreviewWidth = 1280;
                mVideoPreviewHeight = 720;
            }
        }

        instance = this;
        // Built from the brand id plus a generated id, which gives each broadcast its own chat
        // channel.
        cId = userId + "_" + UUIDGenerator.generatorUUID32();
        // Order matters here. The capture object must exist before paraSet, which creates its
        // inner classes through it. The layout must be inflated before initView. initDatas needs
        // both the views and the parameter context.
        mLSMediaCapture = new lsMediaCapture(this, this, mVideoPreviewWidth, mVideoPreviewHeight, true);
        paraSet();
        setContentView(R.layout.activity_living_host_layout);
        initView();
        initEvents();
        initDatas();
        softKeyboardListnenr();
        registerRece();
    }

    /**
     * 订阅监听
     */
    private void gotoLiving() {
        // Jedis subscribe blocks its thread until the connection closes, so it gets a dedicated
        // thread. Each message is forwarded to the handler as code 77 because onMessage runs on
        // this worker thread.
        subscribeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Jedis jedis4 = new Jedis(ipAddress, port); // 链接redis
                    subscribeJedis = jedis4;
                    // If onDestroy already set subscribeStop before this thread connected, the new
                    // connection is closed at once instead of subscribing.
                    if (subscribeStop) {
                        jedis4.close();
                        return;
                    }
                    jedis4.auth(passWord); // 授权
                    Log.i("aaaa", "订阅：" + cId);
                    jedis4.subscribe(new MyListener() {

                        @Override
                        public void onMessage(String channel, String message) {
                            Log.i("aaaa", "订阅：" + message);
                            Message message1 = new Message();
                            message1.what = 77;
                            message1.obj = message;
                            handler.sendMessage(message1);
                        }
                    }, cId);
                } catch (Exception e) {
                    Log.i("aaaa", "订阅执行失败    " + e);
                }
            }
        });
        subscribeThread.start();


        // Starts polling immediately and then every 4 seconds. Each tick posts code 55, which
        // starts a Redis read thread for the viewer count.
        timer2 = new Timer();
        task2 = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 55;
                handler.sendMessage(message);
            }
        };
        timer2.schedule(task2, 0, 4000);
    }

    /**
     * redis发送消息
     */

    private void sendMessage(final String t, final String u, final String ut, final String n, final String ti, final String a, final String c, final String m, final String r) {

        // Publishes an event to the fixed "live_event" channel rather than the room channel.
        // Fields t, u and ut are always present; n, a, ti, c, m and r are added only when
        // non-empty.
        systemThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    jedis = new Jedis(ipAddress, port); // 链接redis
                    jedis.auth(passWord); // 授权
                    Map map = new HashMap<>();
                    map.put("t", t);
                    map.put("u", u);
                    map.put("ut", ut);
                    if (!TextUtils.isEmpty(n))
                        map.put("n", n);
                    if (!TextUtils.isEmpty(a))
                        map.put("a", a);
                    if (!TextUtils.isEmpty(ti))
                        map.put("ti", ti);
                    if (!TextUtils.isEmpty(c))
                        map.put("c", c);
                    if (!TextUtils.isEmpty(m))
                        map.put("m", m);
                    if (!TextUtils.isEmpty(r))
                        map.put("r", r);
                    // The map is serialised to JSON by JsonUtil before publishing, so subscribers
                    // receive a flat JSON object with the short keys.
                    String json = JsonUtil.toJson(map);
                    jedis.publish("live_event", json);
                    Log.i("aaaa", "系统：" + json);
                } catch (Exception e) {
                    Log.i("aaaa", "发送消息失败    " + e);
                } finally {
                    jedis.close();
                }
            }
        });
        systemThread.start();
    }

    /**
     * @Title: initView @Description: 初始化view @param 参数 @return
     * void 返回类型 @throws
     */
    private void initView() {
        // Binds every view field; initEvents and initDatas dereference these, so this must run
        // right after setContentView.
        rl_livingHost = (RelativeLayout) findViewById(R.id.rl_living_host);
        rl_livingBegin = (RelativeLayout) findViewById(R.id.rl_living_begin);
        iv_beginBack = (ImageView) findViewById(R.id.iv_begin_living_back);
        editText = (EditText) findViewById(R.id.et_begin_living_title);
        ll_chosePerson = (LinearLayout) findViewById(R.id.ll_chose_person);
        tv_all = (TextView) findViewById(R.id.tv_chose_person);
        tv_beginLiving = (TextView) findViewById(R.id.tv_begin_living);
        iv_head = (ImageView) findViewById(R.id.iv_living_host_img);
        iv_close = (ImageView) findViewById(R.id.iv_living_host_close);
        iv_Barrage = (ImageView) findViewById(R.id.iv_living_host_barrage);
        iv_Share = (ImageView) findViewById(R.id.iv_living_host_share);
        ck_openDialog = (CheckBox) findViewById(R.id.ck_living_host_dialog);
        tv_FocusNum = (TextView) findViewById(R.id.tv_living_host_focus_num);
        tv_number = (TextView) findViewById(R.id.tv_living_host_number);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        rl_InteractionType = (RelativeLayout) findViewById(R.id.rl_interaction_type);
        et_barrage = (EditText) findViewById(R.id.et_host_barrage);
        tv_send = (TextView) findViewById(R.id.tv_host_send_barrage);
        mSurfaceView = (OpenGLSurfaceView) findViewById(R.id.GLSurfaceView);
        lv_barrage = (ListView) findViewById(R.id.living_houst_barrage_lv);
        // Seeds the chat list with a system notice whose colour type is "-1", so the adapter
        // always has this first row before any chat arrives.
        Map<String, String> map = new HashMap<>();
        map.put("name", "系统消息");
        map.put("typeColor", "-1");
        map.put("content", "我们提倡绿色直播，封面和直播内容含吸烟、低俗、引诱、暴露都会被封停账号，同时禁止直播聚会闹事、集会，网警24小时在线巡查哦！");
        messageData.add(map);
        adapter = new MessageAdapter(this, messageData);
        lv_barrage.setAdapter(adapter);
        rb_qq = (CheckBox) findViewById(R.id.qq_rb);
        rb_qqZone = (CheckBox) findViewById(R.id.qqZone_rb);
        rb_weixin = (CheckBox) findViewById(R.id.weixin_rb);
        rb_pengyouquan = (CheckBox) findViewById(R.id.pengyouquan_rb);
        rb_weibo = (CheckBox) findViewById(R.id.weibo_rb);
        rl_livingCountDown = (RelativeLayout) findViewById(R.id.rl_living_count_down);
        tv_countDown = (TextView) findViewById(R.id.tv_living_count_down);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        ll_open = (LinearLayout) findViewById(R.id.ll_open);
        ll_turn = (LinearLayout) findViewById(R.id.ll_turn);
        ck_open = (CheckBox) findViewById(R.id.ck_open);
        ck_turn = (CheckBox) findViewById(R.id.ck_turn);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_turn = (TextView) findViewById(R.id.tv_turn);
        mScrollView = (MHorizontalScrollView) findViewById(R.id.ms_living);
        ll_livingHead = (LinearLayout) findViewById(R.id.living_head_ll);
        mDivergeView = (DivergeView) findViewById(R.id.divergeView);
    }

    /**
     * @Title: initEvents @Description: 初始化监听事件 @param 参数 @return
     * void 返回类型 @throws
     */
    protected void initEvents() {
        // Most views share this activity's onClick. The share checkboxes use listener, which keeps
        // them single-choice, and the beauty and flip rows use dialogListener.
        iv_beginBack.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_Barrage.setOnClickListener(this);
        iv_Share.setOnClickListener(this);
        ck_openDialog.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        ll_chosePerson.setOnClickListener(this);
        tv_beginLiving.setOnClickListener(this);
        rb_qq.setOnClickListener(listener);
        rb_qqZone.setOnClickListener(listener);
        rb_weixin.setOnClickListener(listener);
        rb_pengyouquan.setOnClickListener(listener);
        rb_weibo.setOnClickListener(listener);
        ll_open.setOnClickListener(dialogListener);
        ll_turn.setOnClickListener(dialogListener);
        mScrollView.setOnBorderListener(loadListener);
        // Posting defers the work until after layout, when the measured width is known. A 300 px
        // wide view gets the end point (150, 0), the top centre; the division is integer division.
        mDivergeView.post(new Runnable() {

            @Override
            public void run() {
                mDivergeView.setEndPoint(new PointF(mDivergeView.getMeasuredWidth() / 2, 0));
                mDivergeView.setDivergeViewProvider(new Provider());
            }
        });

    }

    /**
     * @Title: initDatas @Description: 初始化数据、视频预览和直播推流 @param 参数 @return
     * void 返回类型 @throws
     */
    protected void initDatas() {
        // Runs once from onCreate. It shows the room number and cover image, sets the SDK log
        // level, and starts the preview and stream init before the host presses start.
        tv_number.setText(liveNumber);
        Glide.with(this).load(userHeadUrl).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.shiyu_shouye_touxiang).into(iv_head);
        if (mLSMediaCapture != null) {
            mLSMediaCapture.setTraceLevel(mLogLevel, mLogPath);
        }

        // The preview surface is sized only when the stream carries video; paraSet always chooses
        // HAVE_AV, so this branch runs.
        if ((mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_AV) ||
                (mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_VIDEO)) {
            mSurfaceView.setPreviewSize(mVideoPreviewWidth, mVideoPreviewHeight);
        }
        if (mLSMediaCapture != null) {
            if ((mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_AV) ||
                    (mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_VIDEO)) {
                // Opens the camera chosen in paraSet (front) on the GL surface and records that a
                // preview exists, so onDestroy knows to stop and destroy it.
                mLSMediaCapture.startVideoPreviewOpenGL(mSurfaceView, mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition);
                m_startVideoCamera = true;
            }

            // Either way, the init counts as attempted. Only a true result allows startAV to push,
            // and a false result makes onDestroy take the uninit-only path.
            if ((mLSMediaCapture.initLiveStream(mliveStreamingURL, mLSLiveStreamingParaCtx)) == false) {
                m_liveStreamingInit = true;
                m_liveStreamingInitFinished = false;
            } else {
                m_liveStreamingInit = true;
                m_liveStreamingInitFinished = true;
            }
        }
        mList = new ArrayList<>();
        // Decodes the ten like bitmaps off the main thread, in a fixed order that the indices from
        // mIndex refer to.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_aixin, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_aixin2, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_xianwen, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_xianwen2, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_xianwen3, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_ye, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_ye2, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_zan, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_zan2, null)).getBitmap());
                mList.add(((BitmapDrawable) ResourcesCompat
                        .getDrawable(getResources(), R.mipmap.zhibo_zan_zan3, null)).getBitmap());
            }
        }).start();
    }

    /**
     * 查询当前主播下观看视频用户
     */
    private void getWatchPerson() {
        // Requests one page of viewers for this record. pageNum is advanced only by loadListener,
        // and pageSize is fixed at 10.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("recordId", liveRecordId);
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://live.example:8999/web/findLiveRecordVisitor.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String code = object.getString("code");
                            // Any other code is shown as a toast. That branch expects "data" to be
                            // a JSON string holding an "error" field; parse failures are swallowed
                            // by the empty catch below.
                            if ("200".equals(code)) {
                                JSONObject data = object.getJSONObject("data");
                                isLoad = true;
                                JSONArray array = data.getJSONArray("list");
                                // The strip and the list are cleared on every successful response,
                                // so only the page just fetched is displayed.
                                ll_livingHead.removeAllViews();
                                list.clear();
                                if (array != null && array.length() > 0 && !array.equals("[]")) {
                                    // Each entry is parsed into LivingPersonData, then the list is
                                    // reversed, so the avatars are added in the opposite order to
                                    // the server's array.
                                    for (int i = 0; i < array.length(); i++) {
                                        LivingPersonData jData = JsonUtil.fromJson(array.getString(i), LivingPersonData.class);
                                        list.add(jData);
                                    }
                                    //让数组倒过来呀 把最新的放进去
                                    Collections.reverse(list);

                                    if (list != null && list.size() > 0) {

                                        for (int i = 0; i < list.size(); i++) {

                                            LivingPersonData data1 = list.get(i);
                                            // Each viewer gets an inflated row whose image is
                                            // loaded by Glide as a circle, with a placeholder
                                            // until it arrives.
                                            View layout = LayoutInflater.from(LivingHostActivity.this).inflate(R.layout.adapter_living_person, null);

                                            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_living_head);
                                            Glide.with(LivingHostActivity.this).load(data1.getImg_path()).transform(new GlideCircleTransform(LivingHostActivity.this)).placeholder(R.mipmap.yry_zhanweitu).into(imageView);
                                            ll_livingHead.addView(layout);
                                        }

                                    }

                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String error = object2.getString("error");

                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    /**
     * @Title: paraSet @Description: 拍摄参数设置 @param 参数 @return void
     * 返回类型 @throws
     */
    public void paraSet() {
        // Builds the nested parameter objects through their outer instances, so every context must
        // be created before its fields are set.
        mLSLiveStreamingParaCtx = mLSMediaCapture.new LSLiveStreamingParaCtx();
        mLSLiveStreamingParaCtx.eHaraWareEncType = mLSLiveStreamingParaCtx.new HardWareEncEnable();
        mLSLiveStreamingParaCtx.eOutFormatType = mLSLiveStreamingParaCtx.new OutputFormatType();
        mLSLiveStreamingParaCtx.eOutStreamType = mLSLiveStreamingParaCtx.new OutputStreamType();
        mLSLiveStreamingParaCtx.sLSAudioParaCtx = mLSLiveStreamingParaCtx.new LSAudioParaCtx();
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.codec = mLSLiveStreamingParaCtx.sLSAudioParaCtx.new LSAudioCodecType();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx = mLSLiveStreamingParaCtx.new LSVideoParaCtx();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new LSVideoCodecType();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new CameraPosition();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.interfaceOrientation = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new CameraOrientation();
        mLSLiveStreamingParaCtx.sLSQoSParaCtx = mLSLiveStreamingParaCtx.new LSQoSParaCtx();
        /**使用前置摄像头*/
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition = CAMERA_POSITION_FRONT;
        /**开启音视频*/
        mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType = HAVE_AV;
        /**输出流格式*/
        mLSLiveStreamingParaCtx.eOutFormatType.outputFormatType = RTMP;
        /**设置音频的采样率*/
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.samplerate = 44100;
        /**设置音频的码率*/
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.bitrate = 64000;
        /**音频采集pcm设置*/
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.frameSize = 2048;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.channelConfig = AudioFormat.CHANNEL_IN_MONO;

        /**设置音频的编码格式*/
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.codec.audioCODECType = 1;
        /**是否开启硬编*/
        mLSLiveStreamingParaCtx.eHaraWareEncType.hardWareEncEnable = mHardWareEncEnable;

        /**是否开启qos功能*/
        mLSLiveStreamingParaCtx.sLSQoSParaCtx.qosType = OpenQoS;
        /**
         * 具体的视频编码参数控制。设置视频编码格式，并为各分辨率设置码率。
         */
        if (mVideoResolution.equals("HD")) {
            // HD is 1280x720 at 20 fps and 1.5 Mbps; SD is 640x480 at 20 fps and 600 kbps. Any
            // other value, including "Fluency", falls to 320x240 at 15 fps and 250 kbps. All use
            // AVC.
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.fps = 20;    // 帧率
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.bitrate = 1500000;// 码率
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec.videoCODECType = LS_VIDEO_CODEC_AVC;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.width = 1280;    // 视频宽
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.height = 720;    // 视频高
        } else if (mVideoResolution.equals("SD")) {
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.fps = 20;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.bitrate = 600000;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec.videoCODECType = LS_VIDEO_CODEC_AVC;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.width = 640;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.height = 480;
        } else {
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.fps = 15;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.bitrate = 250000;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec.videoCODECType = LS_VIDEO_CODEC_AVC;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.width = 320;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.height = 240;
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Toggles between the cameras; the SDK reports completion with callback 30.
        if (mLSMediaCapture != null) {
            mLSMediaCapture.switchCamera();
        }
    }

    /**
     * 开启直播
     */
    private void startAV() {
        // Pushing starts only after a successful initLiveStream; otherwise the call is skipped
        // silently, and SDK callback 24 later confirms a start.
        if ((mLSMediaCapture != null) && m_liveStreamingInitFinished) {
            mLSMediaCapture.startLiveStreaming();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks on both the start screen (back, audience, start) and the host screen
        // (close, barrage, share, panel toggle, send).
        switch (v.getId()) {
            case R.id.iv_living_host_close: // 关闭
                // Ending the broadcast runs in this order: tell the server the live has ended,
                // publish close event "321" to the room, open the finished-live screen with the
                // record id, hide the keyboard, and finish. isCloseLiving makes onDestroy
                // broadcast "close Living".
                if (!CommonUtils.isFastDoubleClick2()) {
                    isCloseLiving = true;
                    finishUserLiveVerify();
                    closeLiving("321", userId, cApplication.getTypeColor(), liveRecordId, cId);
                    startActivity(new Intent(this, LivedHostActivity.class).putExtra("liveRecordId", liveRecordId));
                    InputMethodUtil.hideInput(LivingHostActivity.this);
                    finish();
                }
                break;
            case R.id.iv_living_host_barrage: // 弹幕
                // Swaps the interaction buttons for the input bar and forces the keyboard open;
                // softKeyboardListnenr swaps them back when the keyboard hides.
                et_barrage.setText("");
                rl_InteractionType.setVisibility(View.GONE);
                ll_send.setVisibility(View.VISIBLE);
                ll_send.requestFocus();
                ll_send.setFocusable(true);
                ll_send.setFocusableInTouchMode(true);
                showKeyboard();
                break;
            case R.id.iv_living_host_share: // 分享
                // 观众没选游客不能分享
                if (selectTypes.equals("5") || MTextUtil.isEmpty(selectTypes)) {
                    // Sharing is allowed only when the chosen audience type is "5" or no audience
                    // type has been chosen yet, the same rule used before starting.
                    shareDialog = new ShareDialog(LivingHostActivity.this);
                    shareDialog.setData(editText.getText().toString(), mone, "http://live.example:8999/web/liveStart.do?recordId=" + liveRecordId, userHeadUrl);
                    shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showShortToast("选择观众时选择了游客才能分享哦，请重新选择！");
                }
                break;
            case R.id.ck_living_host_dialog: //美 关 频

                // isOpenFirst acts as the open/closed toggle for the panel. Opening refreshes the
                // beauty label and keeps the checkbox checked; closing goes through closeDialog.
                if (!isOpenFirst) {
                    isOpenFirst = true;
                    ll_dialog.setVisibility(View.VISIBLE);
                    openTextColor();
                    ck_openDialog.setChecked(true);
                } else {
                    closeDialog();
                }
                break;
            case R.id.tv_host_send_barrage: // 弹幕发送
                if (MTextUtil.isEmpty(et_barrage.getText().toString())) {
                    Toast.makeText(LivingHostActivity.this, "请输入弹幕内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends a type "301" chat line with the host's colour type, record id, chat
                    // id, nickname, "1" and the text. It is not added locally; it shows up when
                    // the subscription echoes it back.
                    sendBarrage("301", userId, cApplication.getTypeColor(), liveRecordId, cId, cApplication.getuserName(), "1", et_barrage.getText().toString());
                    hideKeyboard();
                }
                break;
            case R.id.iv_begin_living_back:// 开始直播返回
                // Leaving from the start screen only finishes the activity; no server call or
                // Redis publish happens here.
                if (!CommonUtils.isFastDoubleClick()) {
                    InputMethodUtil.hideInput(LivingHostActivity.this);
                    finish();
                }
                break;
            case R.id.ll_chose_person: // 选择观众
                // Hides the keyboard before showing the audience dialog; its result comes back
                // through click.ok.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                choosePersonDialog = new ChoosePersonDialog(LivingHostActivity.this);
                choosePersonDialog.setClick(click);
                choosePersonDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_begin_living:// 开始直播
                if (!CommonUtils.isFastDoubleClick()) {
                    // Validation before going live: a title is required. tv_all still reading the
                    // default text means no audience was confirmed, because click.ok replaces it
                    // on success.
                    title = editText.getText().toString();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.showShortToast("请输入直播标题");
                        return;
                    }
                    if ("全部".equals(tv_all.getText().toString())) {
                        ToastUtils.showShortToast("请选择观众");
                        return;
                    }
                    // 分享类型
                    if (!MTextUtil.isEmpty(selectShareType)) {
                        // With a share target chosen, sharing runs first, and the share callbacks
                        // start the countdown. That is why beginUserLiveVerify skips the countdown
                        // when selectShareType is set.
                        if (selectTypes.equals("5") || MTextUtil.isEmpty(selectTypes)) {
                            String url = "http://live.example:8999/web/liveStart.do?recordId=" + liveRecordId;
                            shareType(url);
                        } else {
                            ToastUtils.showShortToast("选择观众时选择了游客才能分享哦，请重新选择！");
                            return;
                        }
                    }
                    // The server call is made after any share request has been issued; the live
                    // itself starts only in its success callback.
                    beginUserLiveVerify();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 开始直播
     */
    private void beginUserLiveVerify() {
        // Registers the broadcast with the server, sending the title, the user role, the
        // resolution code and cId as the chat room number.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveRecordId", liveRecordId);
        params.addQueryStringParameter("userLiveTitle", title);
        params.addQueryStringParameter("userLiveType", cApplication.getUserRole());
        params.addQueryStringParameter("resolution", resolution);
        params.addQueryStringParameter("chatromNum", cId);

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://live.example:8999/web/beginuserLiveVerify.do?", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                JSONObject data = object.getJSONObject("data");
                                // On success the start screen is hidden and the host screen shown.
                                // The countdown runs here only when no share was chosen; goLiving
                                // then connects the chat and pushes if the preview is ready.
                                rl_livingBegin.setVisibility(View.GONE);
                                rl_livingHost.setVisibility(View.VISIBLE);
                                // 倒计时
                                if (MTextUtil.isEmpty(selectShareType)) {
                                    showLivingCountDown();
                                }
                                goLiving();
                            } else {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String error = object2.getString("error");

                                ToastUtils.showShortToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 结束直播
     */
    private void finishUserLiveVerify() {
        // Reports the end of the live to the server with a fixed "m" value of "25". Success has no
        // action; non-200 codes show the server error as a toast.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveRecordId", liveRecordId);
        params.addQueryStringParameter("m", "25");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://live.example:8999/web/liveEnd.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String code = object.getString("code");
                            if ("200".equals(code)) {

                            } else {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String error = object2.getString("error");

                                ToastUtils.showShortToast(error);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Audience types chosen in the dialog; the share button and the start button both test this
     * value against "5" or empty.
     */
    private String selectTypes = "";
    private ChoosePersonDialog.Click click = new ChoosePersonDialog.Click() {

        @Override
        public void ok(String types, final int num) {
            // selectTypes is stored before the request is sent, so the share rule uses the new
            // choice even if the server rejects it.
            selectTypes = types;// 用于分享
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token",
                    cApplication.getToken());
            params.addQueryStringParameter("userType",
                    cApplication.getUserRole());
            params.addQueryStringParameter("types", types);

            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://live.example:8999/web/upliveWatchUserType.do?",
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String s = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(s);
                                String code = obj.getString("code");
                                if ("200".equals(code)) {
                                    choosePersonDialog.closePopup();
                                    // Only a 200 response closes the dialog and replaces the
                                    // default tv_all text with the selected count, which unblocks
                                    // the start button's check.
                                    tv_all.setText("已选" + num);
                                } else {
                                    String data = obj.getString("data");
                                    JSONObject o = new JSONObject(data);
                                    String error = o.getString("error");
                                    ToastUtils.showShortToast(error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
        }
    };

    /**
     * 显示倒计时
     */
    private int countDownSeconds = 4;

    /**
     * Runs a 1-second countdown on timer3 starting from countDownSeconds 4. The first tick fires
     * at once.
     */
    private void showLivingCountDown() {
        isFirst = true;
        timer3 = new Timer();
        task3 = new TimerTask() {

            @Override
            public void run() {

                // Traced from 4: the ticks post 22 with "3", "2" and "1", then a fourth tick posts
                // 33 with "0", which hides the overlay and cancels timer3. The handler check skips
                // posting after onDestroy has nulled it.
                countDownSeconds--;
                Message message = new Message();
                if (countDownSeconds > 0) {
                    message.what = 22;
                } else {
                    message.what = 33;
                }
                message.obj = countDownSeconds + "";
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        };
        timer3.schedule(task3, 0, 1000);
    }

    // 分享的类型
    private String selectShareType = "";
    /**
     * Makes the five share checkboxes single-choice. The clicked box has already toggled itself,
     * so its new state decides selectShareType, and the other four are unchecked.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String type = "";
            switch (v.getId()) {
                case R.id.qq_rb:

                    type = "qq";
                    // Example: with weixin selected, clicking qq gives selectShareType "qq" and
                    // unchecks weixin. Clicking qq again unchecks it and clears selectShareType to
                    // "".
                    if (rb_qq.isChecked()) {
                        selectShareType = type;
                        rb_qq.setChecked(true);
                    } else {
                        selectShareType = "";
                        rb_qq.setChecked(false);
                    }
                    rb_qqZone.setChecked(false);
                    rb_weixin.setChecked(false);
                    rb_pengyouquan.setChecked(false);
                    rb_weibo.setChecked(false);
                    break;
                case R.id.qqZone_rb:

                    type = "qq_zone";
                    if (rb_qqZone.isChecked()) {
                        selectShareType = type;
                        rb_qqZone.setChecked(true);
                    } else {
                        selectShareType = "";
                        rb_qqZone.setChecked(false);
                    }
                    rb_qq.setChecked(false);
                    rb_weixin.setChecked(false);
                    rb_pengyouquan.setChecked(false);
                    rb_weibo.setChecked(false);
                    break;
                case R.id.weixin_rb:

                    type = "weixin";
                    if (rb_weixin.isChecked()) {
                        selectShareType = type;
                        rb_weixin.setChecked(true);
                    } else {
                        selectShareType = "";
                        rb_weixin.setChecked(false);
                    }
                    rb_qq.setChecked(false);
                    rb_qqZone.setChecked(false);
                    rb_pengyouquan.setChecked(false);
                    rb_weibo.setChecked(false);
                    break;
                case R.id.pengyouquan_rb:

                    type = "pengyouquan";
                    if (rb_pengyouquan.isChecked()) {
                        selectShareType = type;
                        rb_pengyouquan.setChecked(true);
                    } else {
                        selectShareType = "";
                        rb_pengyouquan.setChecked(false);
                    }
                    rb_qqZone.setChecked(false);
                    rb_weixin.setChecked(false);
                    rb_qq.setChecked(false);
                    rb_weibo.setChecked(false);
                    break;
                case R.id.weibo_rb:

                    type = "weibo";
                    if (rb_weibo.isChecked()) {
                        selectShareType = type;
                        rb_weibo.setChecked(true);
                    } else {
                        selectShareType = "";
                        rb_weibo.setChecked(false);
                    }
                    rb_qqZone.setChecked(false);
                    rb_weixin.setChecked(false);
                    rb_pengyouquan.setChecked(false);
                    rb_qq.setChecked(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 设置分享
     */
    private String detai = "";

    /**
     * Builds one web card from the title, mone and cover image, and sends it to the platform named
     * by selectShareType. Any value not listed does nothing.
     */
    private void shareType(String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title); // 标题
        web.setDescription(mone); // 描述
        web.setThumb(new UMImage(LivingHostActivity.this, userHeadUrl)); // 缩略图
        switch (selectShareType) {
            case "qq":
                new ShareAction(LivingHostActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ).setCallback(ShareListener)
                        .share();
                break;
            case "qq_zone":
                new ShareAction(LivingHostActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(ShareListener).share();
                break;
            case "weixin":
                // Before the WEIXIN share, "WXtype" is saved as "share" in the "UserConfig"
                // preferences. commit writes it synchronously, so it is stored before the share
                // starts.
                SharedPreferences sharepre = getSharedPreferences("UserConfig", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharepre.edit();
                editor.putString("WXtype", "share");
                editor.commit();
                new ShareAction(LivingHostActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(ShareListener)
                        .share();
                break;
            case "pengyouquan":
                new ShareAction(LivingHostActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(ShareListener)
                        .share();
                break;
            case "weibo":
                // 描述最多取80个字，后接url
                if (mone.length() > 80) {
                    detai = mone.substring(0, 80);
                } else {
                    detai = mone;
                }
                new ShareAction(LivingHostActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(ShareListener)
                        .withText(detai + " " + url)// 微博（文字+连接）
                        .withMedia(new UMImage(LivingHostActivity.this, userHeadUrl))
                        .share();

                break;
            default:
                break;
        }
    }

    /**
     * Success, error and cancel each start the countdown, so the broadcast goes ahead whatever the
     * share outcome; onStart does nothing.
     */
    private UMShareListener ShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(LivingHostActivity.this, "分享成功啦", Toast.LENGTH_SHORT)
                    .show();
            showLivingCountDown();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LivingHostActivity.this, "分享失败了~", Toast.LENGTH_SHORT)
                    .show();
            showLivingCountDown();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LivingHostActivity.this, "分享取消了", Toast.LENGTH_SHORT)
                    .show();
            showLivingCountDown();
        }
    };

    /**
     * 分享的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the share target's screen to UMShareAPI so that ShareListener
        // receives the outcome.
        UMShareAPI.get(LivingHostActivity.this).onActivityResult(requestCode,
                resultCode, data);
    }

    /**
     * 回到页面时，若还没开始倒计时则开始倒计时
     */

    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from a share target app, starts the countdown if
        // none has been started yet.
        super.onRestart();
        if (!isFirst) {
            showLivingCountDown();
        }
    }

    /**
     * 美 关 频 相关操作
     */
    // 美 关 频 监听
    private View.OnClickListener dialogListener = new View.OnClickListener() {

        // Handles the beauty and flip rows in the panel. Each action updates its checkbox and
        // label colour, applies the change to the capture, and closes the panel.
        @Override
        public void onClick(View v) {
            GPUImageFilter filter = null;
            switch (v.getId()) {
                case R.id.ll_open:

                    if (!isOpen) {
                        // Type 1 is the face filter and type 2 the plain filter. isOpen is flipped
                        // before openTextColor, so the label shows the action for the next click.
                        filter = createFilterForType(LivingHostActivity.this, 1);//1:开启美颜，2：关闭美颜
                        isOpen = true;
                        ck_open.setChecked(true);
                    } else {
                        filter = createFilterForType(LivingHostActivity.this, 2);
                        isOpen = false;
                        ck_open.setChecked(false);
                    }
                    openTextColor();
                    switchFilterTo(filter);
                    closeDialog();
                    break;
                case R.id.ll_turn: // 翻转

                    if (!isTurn) {
                        isTurn = true;
                        ck_turn.setChecked(true);
                        tv_turn.setTextColor(getResources().getColor(
                                R.color.zhibo_dialog));
                    } else {
                        isTurn = false;
                        ck_turn.setChecked(false);
                        tv_turn.setTextColor(getResources().getColor(
                                R.color.white));
                    }
                    // isTurn only tracks the label and checkbox; each click calls switchCamera
                    // once, so the camera and the flag stay in step only through alternating
                    // clicks.
                    switchCamera();

                    closeDialog();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Resets the panel and clears isOpenFirst, so the next toggle click reopens it.
     */
    private void closeDialog() {
        ll_dialog.setVisibility(View.GONE);
        isOpenFirst = false;
        ck_openDialog.setChecked(false);
    }

    /**
     * The label names the opposite of the current state: "close" when the filter is on, "open"
     * when it is off, with a highlight colour only in the on state.
     */
    private void openTextColor() {
        if (isOpen) {
            tv_open.setText("关闭美颜");
            tv_open.setTextColor(getResources().getColor(R.color.zhibo_dialog));
        } else {
            tv_open.setText("打开美颜");
            tv_open.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 点击开始直播
     */
    private void goLiving() {
        // Starts the chat subscription and viewer-count polling, then pushes only if callback 23
        // has already set isReady; otherwise a preview-error toast is shown and nothing is retried
        // here.
        gotoLiving(); // 执行连接聊天室的子线程
        if (isReady) {
            startAV();
        } else {
            Toast.makeText(LivingHostActivity.this, "视频预览出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送弹幕
     */
    private void sendBarrage(final String t, final String u, final String ut, final String n, final String c, final String ni, final String mt, final String mc) {
        // Publishes a chat event on the room channel cId on a new thread with its own connection.
        // t, u, n, ut and c are always sent; ni, mt and mc only when non-empty.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    jedis2 = new Jedis(ipAddress, port);
                    jedis2.auth(passWord);

                    Map map = new HashMap<>();
                    map.put("t", t);
                    map.put("u", u);
                    map.put("n", n);
                    map.put("ut", ut);
                    map.put("c", c);
                    if (!MTextUtil.isEmpty(ni))
                        map.put("ni", ni);
                    if (!MTextUtil.isEmpty(mt))
                        map.put("mt", mt);
                    if (!MTextUtil.isEmpty(mc))
                        map.put("mc", mc);// 弹幕内容

                    String json = JsonUtil.toJson(map);
                    Log.i("aaaa", "发布：" + json);
                    jedis2.publish(cId, json);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    jedis2.close();
                }
            }
        }).start();
    }

    /**
     * 点关闭发送关闭直播消息
     */
    private void closeLiving(final String t, final String u, final String ut, final String n, final String c) {
        // Publishes the close event to the room channel with only t, u, n, ut and c. It runs on
        // its own thread, so the publish can finish after the activity itself has finished.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    jedis4 = new Jedis(ipAddress, port);
                    jedis4.auth(passWord);
                    Map map = new HashMap<>();
                    map.put("t", t);
                    map.put("u", u);
                    map.put("n", n);
                    map.put("ut", ut);
                    map.put("c", c);
                    String json = JsonUtil.toJson(map);
                    Log.i("aaaa", "发布：" + json);
                    jedis4.publish(cId, json);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    jedis4.close();
                }
            }
        }).start();
    }

    /**
     * 显示打开键盘
     */
    private void showKeyboard() {
        // Asks the input method to force the keyboard open for the barrage field after the input
        // bar has been made visible.
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_barrage, InputMethodManager.SHOW_FORCED);
            }
        }).start();
    }

    /**
     * 隐藏收起键盘
     */

    public void hideKeyboard() {
        // Hides the keyboard for the barrage field's window; the keyboard listener then restores
        // the interaction buttons.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软件盘
        imm.hideSoftInputFromWindow(et_barrage.getWindowToken(), 0);
    }

    /**
     * 监听键盘的变化
     */
    private void softKeyboardListnenr() {
        // Only the hide event matters: it restores the interaction buttons and hides the input
        // bar, undoing what the barrage click did.
        SoftKeyBoardListener.setListener(LivingHostActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                rl_InteractionType.setVisibility(View.VISIBLE);
                ll_send.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 创建一个GPUImageFilter
     *
     * @param context
     * @param type
     * @return
     */
    private GPUImageFilter createFilterForType(final Context context, final int type) {
        // Maps the panel's filter codes to filters; dialogListener passes only 1 or 2, and any
        // other code throws IllegalStateException.
        GPUImageFilter filter = null;
        switch (type) {
            case 1:
                // 美颜
                filter = new GPUImageFaceFilter();
                break;
            case 2:
                // 正常
                filter = new GPUImageFilter();
                break;

            default:
                throw new IllegalStateException("No filter of that type!");
        }
        return filter;
    }

    /**
     * GPUImageFilter滤镜切换
     *
     * @param filter
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        // Passes the chosen filter to the capture, where it applies to the preview and the pushed
        // video; ignored if the capture is gone.
        if (mLSMediaCapture != null) {
            mLSMediaCapture.setFilterType(filter);
        }
    }

    /**
     * 监听控制美颜
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Passes the raw progress value to the capture as the filter strength.
        if (mLSMediaCapture != null) {
            mLSMediaCapture.setFilterStrength(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 回调方法处理
     *
     * @param msg
     * @param object
     */
    @Override
    public void handleMessage(int msg, Object object) {
        // SDK event callback keyed by integer code. Most codes are only logged. Codes 0 to 2, 8
        // and 36 can end the broadcast through a dialog, 23 marks the preview ready and 24 marks
        // streaming on.
        switch (msg) {
            case 0: // 初始化直播出错
            case 1:
            case 2:
                // The alert service is started only once an init has been attempted, and
                // mAlertServiceOn records it so onDestroy can stop it. The dialog is shown only
                // while the app is in the foreground.
                if (m_liveStreamingInit) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", "MSG_INIT_LIVESTREAMING_ERROR");
                    Intent intent = new Intent(this, AlertService.class);
                    intent.putExtras(bundle);
                    startService(intent);
                    mAlertServiceOn = true;

                    if (!CApplication.isBackground(this)) {
                        final ShowFinishDialog dialog = new ShowFinishDialog(this, "直播地址不合法哦！");
                        dialog.setClick(new ShowFinishDialog.Click() {
                            @Override
                            public void sure() {
                                // Confirming follows the same end sequence as the close button
                                // (server end, "321" publish, finish) but does not open the
                                // finished-live screen.
                                dialog.closeDialog();
                                // 关闭直播
                                finishUserLiveVerify();
                                closeLiving("321", userId, cApplication.getTypeColor(), liveRecordId, cId);
                                finish();
                            }
                        });
                    }
                }
                Log.i("aaaa", "初始化直播出错");
                break;
            case 3: // 开始直播出错
                Log.i("aaaa", "开始直播出错");
                break;
            case 4: // 停止直播出错
                if (m_liveStreamingOn) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", "MSG_STOP_LIVESTREAMING_ERROR");
                    Intent intent = new Intent(this, AlertService.class);
                    intent.putExtras(bundle);
                    startService(intent);
                    mAlertServiceOn = true;
                }
                Log.i("aaaa", "停止直播出错");
                break;
            case 5: // 音频处理出错
                // Audio and video errors raise an alert at most once per 10 seconds each. Example:
                // an alert at t=0 ms, a repeat at 9000 ms is only logged, and one at 10000 ms
                // alerts again and resets the time.
                if (m_liveStreamingOn && (System.currentTimeMillis() - mLastAudioProcessErrorAlertTime >= 10000)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", "MSG_AUDIO_PROCESS_ERROR");
                    Intent intent = new Intent(this, AlertService.class);
                    intent.putExtras(bundle);
                    startService(intent);
                    mAlertServiceOn = true;
                    mLastAudioProcessErrorAlertTime = System.currentTimeMillis();
                }
                Log.i("aaaa", "音频处理出错");
                break;
            case 6: // 视频处理出错
                if (m_liveStreamingOn && (System.currentTimeMillis() - mLastVideoProcessErrorAlertTime >= 10000)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", "MSG_VIDEO_PROCESS_ERROR");
                    Intent intent = new Intent(this, AlertService.class);
                    intent.putExtras(bundle);
                    startService(intent);
                    mAlertServiceOn = true;
                    mLastVideoProcessErrorAlertTime = System.currentTimeMillis();
                }
                Log.i("aaaa", "视频处理出错");
                break;
            case 7:
                Toast.makeText(getApplication(), "视频预览出错，可能是获取不到camera的使用权限", Toast.LENGTH_LONG).show();
                break;
            case 8: // 网络断开连接联系
                // A network disconnect marks the live as closed and, after confirmation, finishes
                // and opens the finished-live screen, without the server end call or the Redis
                // close publish.
                isCloseLiving = true;
                if (!CApplication.isBackground(this)) {
                    final ShowFinishDialog dialog = new ShowFinishDialog(this, "网络已断开，请检测网络！");
                    dialog.setClick(new ShowFinishDialog.Click() {
                        @Override
                        public void sure() {
                            dialog.closeDialog();
                            finish();
                            startActivity(new Intent(LivingHostActivity.this, LivedHostActivity.class).putExtra("liveRecordId", liveRecordId));
                        }
                    });
                }

                break;
            case 9: // 直播URL非法
                Toast.makeText(getApplication(), "直播URL非法", Toast.LENGTH_LONG).show();
                if (m_liveStreamingInit) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", "MSG_URL_NOT_AUTH");
                    Intent intent = new Intent(this, AlertService.class);
                    intent.putExtras(bundle);
                    startService(intent);
                    mAlertServiceOn = true;
                }
                break;
            case 10: // 发送统计信息出错
                Log.i("aaaa", "发送统计信息出错");
                break;
            case 11: // 发送心跳信息出错
                Log.i("aaaa", "发送心跳信息出错");
                break;
            case 12: // 音频采集出错,获取不到麦克风的使用权限
                Toast.makeText(getApplication(), "音频采集出错,获取不到麦克风的使用权限", Toast.LENGTH_LONG).show();
                break;
            case 13: // 音频采集参数不支持
                Log.i("aaaa", "音频采集参数不支持");
                break;
            case 14: // 音频参数不支持
                Log.i("aaaa", "音频参数不支持");
                break;
            case 15: // 音频实例初始化出错
                Log.i("aaaa", "音频实例初始化出错");
                break;
            case 16: // 音频采集出错
                Log.i("aaaa", "音频采集出错");
                break;
            case 17:// 网络状态极差
                Toast.makeText(getApplication(), "网络状态极差~", Toast.LENGTH_LONG).show();
                break;
            case 18: // 视频硬件编码出错反馈消息
                if (m_liveStreamingOn) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", "MSG_HW_VIDEO_PACKET_ERROR");
                    Intent intent = new Intent(this, AlertService.class);
                    intent.putExtras(bundle);
                    startService(intent);
                    mAlertServiceOn = true;
                }
                Log.i("aaaa", "视频硬件编码出错反馈消息");
                break;
            case 19: // 视频水印操作初始化出错
                Log.i("aaaa", "视频水印操作初始化出错");
                break;
            case 20: // 视频水印图像超出原始视频出错
                Log.i("aaaa", "视频水印图像超出原始视频出错");
                break;
            case 21: // 视频水印参数设置出错
                Log.i("aaaa", "视频水印参数设置出错");
                break;
            case 22: // camera采集分辨率不支持
                Log.i("aaaa", "camera采集分辨率不支持");
                break;
            case 23: // camera采集预览完成
                // Readiness is recorded only for streams that carry video; goLiving reads isReady
                // when the host presses start.
                if ((mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_AV) ||
                        (mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_VIDEO)) {
                    // 视频预览完成
                    isReady = true;
                }
                Log.i("aaaa", "camera采集预览完成");
                break;
            case 24: // 启动直播完成
                Toast.makeText(getApplicationContext(), "直播已开启", Toast.LENGTH_LONG).show();
                // m_liveStreamingOn gates the stop, audio, video and hardware-encoding alerts and
                // makes onDestroy stop the stream before uninitialising.
                m_liveStreamingOn = true;
                m_tryToStopLivestreaming = false;
                break;
            case 25: // 停止直播完成
                Toast.makeText(getApplicationContext(), "直播已结束", Toast.LENGTH_LONG).show();
                break;
            case 26: // 停止视频采集完成
                Log.i("aaaa", "停止视频采集完成");
                break;
            case 27: // 停止后台运行的音频推流服务，用于程序切后台
                Log.i("aaaa", "停止后台运行的音频推流服务，用于程序切后台");
                break;
            case 28: // 停止音频采集完成
                Log.i("aaaa", "停止音频采集完成");
                break;
            case 29: // 继续音频采集完成
                Log.i("aaaa", "继续音频采集完成");
                break;
            case 30: // 切换摄像头完成
                Log.i("aaaa", "切换摄像头完成");
                break;
            case 31: // 发送统计信息完成
                Log.i("aaaa", "发送统计信息完成");
                break;
            case 32: // 服务器下发停止直播的消息反馈
                Log.i("aaaa", "服务器下发停止直播的消息反馈");
                break;
            case 36: // 连接失败
                try {
                    // Connection failure also sets isCloseLiving, then offers the same end
                    // sequence as an init error; the catch only logs.
                    isCloseLiving = true;
                    if (!CApplication.isBackground(this)) {
                        final ShowFinishDialog dialog = new ShowFinishDialog(this, "连接失败，请尝试其他网络！");
                        dialog.setClick(new ShowFinishDialog.Click() {
                            @Override
                            public void sure() {
                                dialog.closeDialog();
                                // 关闭直播
                                finishUserLiveVerify();
                                closeLiving("321", userId, cApplication.getTypeColor(), liveRecordId, cId);
                                finish();
                            }
                        });
                    }
                    break;
                } catch (Exception e) {
                    Log.i("aaaa", "stop直播失败");
                    break;
                }

            case 38: // 设置camera出错
                Log.i("aaaa", "设置camera出错");
                break;
            case 39: // 设置涂鸦出错消息反馈
                Log.i("aaaa", "设置涂鸦出错消息反馈");
                break;
            case 40: // 伴奏一首MP3歌曲结束后的反馈
                Log.i("aaaa", "伴奏一首MP3歌曲结束后的反馈");
                break;
            case 41: // 推流url格式不正确
                Log.i("aaaa", "推流url格式不正确");
                Toast.makeText(getApplication(), "MSG_URL_FORMAT_NOT_RIGHT", Toast.LENGTH_LONG)
                        .show();
                break;
            case 42: // 推流url为空
                Log.i("aaaa", "推流url为空");
                break;
            default:
                break;
        }
    }

    /**
     * 注册分享结果接收器
     */
    private void registerRece() {
        // Listens for the "share result" broadcast, which starts the countdown; onDestroy
        // unregisters this receiver.
        IntentFilter itFilter = new IntentFilter("share result");
        registerReceiver(myReceiver, itFilter);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action to "share result"; this check repeats it before
            // starting the countdown.
            if (intent.getAction().equals("share result")) {
                showLivingCountDown();
            }
        }
    };

    @Override
    protected void onDestroy() {

        // "close Living" is broadcast when this live was closed or when
        // CApplication.isOpenWindowManager is set; if both hold, it is sent twice.
        if (isCloseLiving) {
            sendBroadcast(new Intent("close Living"));
        }
        if (CApplication.isOpenWindowManager) {
            sendBroadcast(new Intent("close Living"));
        }
        unregisterReceiver(myReceiver);
        // The stop flag is set before the connection is closed, so a subscription thread that has
        // not connected yet gives up. Closing the connection ends the blocking subscribe, and the
        // interrupt is sent as well.
        subscribeStop = true;
        if (subscribeJedis != null) {
            try {
                subscribeJedis.close();
            } catch (Exception e) {
                Log.i("aaaa", "关闭订阅失败    " + e);
            }
            subscribeJedis = null;
        }
        if (subscribeThread != null) {
            subscribeThread.interrupt();
            subscribeThread = null;
        }
        // Each timer is cancelled together with its task, then both are nulled; timers never
        // created in this class are skipped by the null checks.
        if (timer != null) {
            timer.cancel();
            task.cancel();
            timer = null;
            task = null;
        }
        if (timer2 != null) {
            timer2.cancel();
            task2.cancel();
            timer2 = null;
            task2 = null;
        }
        if (timer3 != null) {
            timer3.cancel();
            task3.cancel();
            timer3 = null;
            task3 = null;
        }
        if (timer4 != null) {
            timer4.cancel();
            task4.cancel();
            timer4 = null;
            task4 = null;
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.GONE);
        }
        // Dropping queued messages and nulling the handler stops pending countdown, count and chat
        // updates from touching views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (m_liveStreamingInit) {
            m_liveStreamingInit = false;
        }

        if (mAlertServiceOn) {
            mAlertServiceIntent = new Intent(this, AlertService.class);
            stopService(mAlertServiceIntent);
            mAlertServiceOn = false;
        }

        // Teardown depends on progress. If streaming is on, the stream is stopped, the preview is
        // stopped if it was started, and the capture is uninitialised with false; the broadcast
        // carries extra 2.
        if ((mLSMediaCapture != null) && (m_liveStreamingOn)) {
            mLSMediaCapture.stopLiveStreaming();

            if (m_startVideoCamera) {
                mLSMediaCapture.stopVideoPreview();
                mLSMediaCapture.destroyVideoPreview();
            }
            mLSMediaCapture.uninitLsMediaCapture(false);
            mLSMediaCapture = null;
            mIntentLiveStreamingStopFinished.putExtra("LiveStreamingStopFinished", 2);
            sendBroadcast(mIntentLiveStreamingStopFinished);
        } else if ((mLSMediaCapture != null) && (m_startVideoCamera)) {
            mLSMediaCapture.stopVideoPreview();
            mLSMediaCapture.destroyVideoPreview();
            mLSMediaCapture.uninitLsMediaCapture(true);
            mLSMediaCapture = null;
            mIntentLiveStreamingStopFinished.putExtra("LiveStreamingStopFinished", 1);
            sendBroadcast(mIntentLiveStreamingStopFinished);
        } else if (!m_liveStreamingInitFinished) {
            mIntentLiveStreamingStopFinished.putExtra("LiveStreamingStopFinished", 1);
            sendBroadcast(mIntentLiveStreamingStopFinished);
            mLSMediaCapture.uninitLsMediaCapture(true);
        }

        if (m_liveStreamingOn) {
            m_liveStreamingOn = false;
        }
        super.onDestroy();
    }

    class Provider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object obj) {
            // Returns the bitmap at the Integer index passed by startDiverges, or null before
            // mList exists.
            return mList == null ? null : mList.get((Integer) obj);
        }
    }

    @Override
    protected int getToolBarColor() {
        // Supplies white as the toolbar colour requested by BaseActivity.
        return getResources().getColor(R.color.white);
    }
}
