/*
 * Plays one recorded broadcast full screen. It reads the source path and the uploader's details
 * from the launching Intent, or takes the data URI for an ACTION_VIEW intent, fills the header
 * views, and starts an NEVideoView with an NEMediaController and a buffering indicator. A receiver
 * registered in onCreate waits for the first-frame broadcast, then swaps the loading animation for
 * the close button and unregisters itself. Pause and resume act only when pauseInBackgroud is
 * true, which it never is here. onDestroy releases the video view and clears Glide's memory cache.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.util.NEMediaController;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.ago.view.Live.NEVideoView;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.neliveplayer.NEMediaPlayer;

public class NEVideoPlayerActivity extends Activity {
    public static final String TAG = "NELivePlayer/NEVideoPlayerActivity";
    public NEVideoView mVideoView;
    private View mLoadingView;
    private String mVideoPath;
    private String mDecodeType;
    private String mMediaType;
    private String mTitle;
    private NEMediaController mMediaController;
    private Uri mUri;
    /**
     * Overwritten in onCreate from mDecodeType, which is always "software", so the decoder is set
     * to software.
     */
    private boolean mHardware = true;
    private boolean pauseInBackgroud = false;


    /**
     * Player log levels; only NELP_LOG_SILENT is used, passed to setLogLevel.
     */
    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;
    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG = 3;
    public static final int NELP_LOG_INFO = 4;
    public static final int NELP_LOG_WARN = 5;
    public static final int NELP_LOG_ERROR = 6;
    public static final int NELP_LOG_FATAL = 7;
    public static final int NELP_LOG_SILENT = 8;
    /**
     * Values taken from Intent extras for the header; days must be a numeric string because
     * initView parses it.
     */
    private String starttime, endtime, head, nickname, usertypeimg, days;
    private CApplication cApplication;
    private TextView tv_name, tv_time;
    private ImageView iv_head, iv_small, iv_guanbi, iv_delete;
    private ImageView iv_loading;
    private String path;

    /**
     * Used only for setLogLevel and getVersion; playback itself goes through mVideoView.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        cApplication = (CApplication) getApplication();

        // Registered before playback starts, so the first-frame broadcast cannot arrive before the
        // receiver exists.
        registerRece();
        // Both types are fixed here, so the livestream and software branches below are always the
        // ones taken.
        mMediaType = "livestream";
        mDecodeType = "software";

        path = getIntent().getStringExtra("videoPath");
        mVideoPath = path;
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
        mTitle = getIntent().getStringExtra("title");
        head = getIntent().getStringExtra("head");
        nickname = getIntent().getStringExtra("nickname");
        usertypeimg = getIntent().getStringExtra("usertypeimg");
        days = getIntent().getStringExtra("days");
        Log.d("aaaa", "videoPath = " + mVideoPath);
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // An ACTION_VIEW intent's data string replaces the videoPath extra as the source.
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                mVideoPath = intent.getDataString();
                Log.d("aaaa", "videoPath = " + mVideoPath);
            }
        }

        if (mDecodeType.equals("hardware")) {
            mHardware = true;
        } else if (mDecodeType.equals("software")) {
            mHardware = false;
        }
        // Called only after all the extras are read, because initView shows nickname, head,
        // usertypeimg and days.
        initView();
        mUri = Uri.parse(mVideoPath);

        mLoadingView = findViewById(R.id.buffering_prompt); // 加載時的畫面
        mMediaController = new NEMediaController(this); // 設置控制器

        mVideoView = (NEVideoView) findViewById(R.id.video_view);

        //判断是否为点播源，点播源根据设置的缓冲策略为速度优先模式/流畅度优先模式
        if (mMediaType.equals("livestream")) {
            // With mMediaType always "livestream", strategy 0 is always the one applied.
            mVideoView.setBufferStrategy(0);  // 直播无所谓缓冲策略，无影响
        } else {
            mVideoView.setBufferStrategy(1);     // 点播源设置为流畅度优先模式
        }
        mVideoView.setMediaController(mMediaController);  //播放器控制条
        mVideoView.setBufferingIndicator(mLoadingView);   //播放器加载画面提示
        mVideoView.setMediaType(mMediaType);    //设置播放视频类型是直播还是点播
        mVideoView.setHardwareDecoder(mHardware);    //设置硬件解码或软件解码
        mVideoView.setPauseInBackground(pauseInBackgroud);  //设置切换到后台的行为，true为暂停播放，false为继续播放

        mVideoView.setVideoPath(mVideoPath);    //设置视频源
        mMediaPlayer.setLogLevel(NELP_LOG_SILENT);
        mVideoView.requestFocus();   //设置请求焦点
        mVideoView.start();      //启动播放
        Log.d("aaaa", "Version = " + mMediaPlayer.getVersion());  // 打印版本号
    }

    /**
     * 初始化布局
     */
    private void initView() {
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);
        // The close button stays hidden until the first-frame broadcast makes it visible.
        iv_guanbi.setVisibility(View.GONE);//初始先不显示。

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_small = (ImageView) findViewById(R.id.iv_small);


        tv_name.setText(nickname);
        iv_loading = (ImageView) findViewById(R.id.iv_living_audience_loading);
        // The loading animation plays until the receiver hides it when the first frame appears.
        Glide.with(this).load(R.mipmap.living_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_loading);
        // Without a head URL the placeholder itself is shown, cropped to a circle.
        if (head != null && head.length() > 0) {
            Glide.with(this).load(head).transform(new GlideCircleTransform(this))
                    .placeholder(R.mipmap.yry_zhanweitu).into(iv_head);
        } else {
            Glide.with(this).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(this)).into(iv_head);
        }
        if (usertypeimg != null && usertypeimg.length() > 0) {
            Glide.with(this).load(usertypeimg).transform(new GlideCircleTransform(this))
                    .into(iv_small);
        }
        // A null or non-numeric days value throws NumberFormatException here, during onCreate.
        int dayCount = Integer.parseInt(days);
        // Ages are bucketed by whole days: 0 shows the formatted start time, 12 shows 12 days, 45
        // gives 45/30 = 1 month, 400 gives 400/365 = 1 year.
        if (dayCount < 1) {
            tv_time.setText(TimeUtil.TimeToString(starttime));
        } else if (dayCount >= 1 && dayCount <= 30) {
            tv_time.setText(days + "天前");
        } else if (dayCount > 30 && dayCount <= 365) {
            String month = String.valueOf(dayCount / 30);
            tv_time.setText(month + "个月前");
        } else if (dayCount > 365) {
            String year = String.valueOf(dayCount / 365);
            tv_time.setText(year + "年前");
        }
        iv_guanbi.setOnClickListener(mOnClickEvent);
        iv_delete.setOnClickListener(listener);
    }

    /**
     * The close button releases the player, runs onDestroy directly and then finishes the
     * activity.
     */
    View.OnClickListener mOnClickEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mVideoView.release_resource();
            onDestroy();
            finish();
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        }
    };


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        // pauseInBackgroud is always false here, so playback keeps running when the activity goes
        // to the background.
        if (pauseInBackgroud) {
            mVideoView.pause();
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Frees the player first, then drops the loading view reference and Glide's memory cache.
        mVideoView.release_resource();
        iv_loading = null;
        Glide.get(this).clearMemory();
        System.gc();
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // Restarts playback only if the view is not already paused; like onPause, this does
        // nothing while pauseInBackgroud is false.
        if (pauseInBackgroud) {
            if (!mVideoView.isPaused()) {
                mVideoView.start();
            }
        }
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Listens for a custom action string; whatever sends the first-frame broadcast must use
     * exactly the same text.
     */
    private void registerRece() {
        IntentFilter itFilter = new IntentFilter(
                "视频第一帧显示");
        registerReceiver(myReceiver, itFilter);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the first frame it shows the close button, hides the loading animation and frees
            // Glide memory, then unregisters so this runs only once.
            if (intent.getAction().equals(
                    "视频第一帧显示")) {
                Log.e("aaaa", "gif消失");
                iv_guanbi.setVisibility(android.view.View.VISIBLE);
                iv_loading.setVisibility(android.view.View.GONE);
                Glide.get(NEVideoPlayerActivity.this).clearMemory();
                unregisterReceiver(myReceiver);
            }
        }
    };
}
