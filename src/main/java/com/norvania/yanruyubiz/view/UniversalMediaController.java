/*
 * Builds a bottom control bar in code and drives the UniversalVideoView handed to setMediaPlayer.
 * show() makes the bar visible and starts a one-second progress refresh loop; while the video
 * plays, it also schedules hiding after three seconds. hide() stops the loop. The fullscreen label
 * asks the player to switch, and the player then calls setFullscreen here, which updates the label
 * and posts the message to s_handler. All timers run on this view's message queue and are cleared
 * when it is detached.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频底部控制条：播放/暂停、进度、时间和全屏切换。切换全屏时向s_handler发送
 * 1（全屏，页面隐藏标题和下方内容）或2（退出全屏，页面显示它们）。
 */
public class UniversalMediaController extends FrameLayout {

    /** 由播放页面设置，接收全屏切换的消息 */
    public static Handler s_handler;

    private static final int HIDE_DELAY = 3000;

    private UniversalVideoView mPlayer;
    private LinearLayout mBar;
    private ImageView mPlay;
    private TextView mCurrent, mTotal, mScale;
    private SeekBar mSeek;
    /**
     * True while the user drags the seek thumb, so updateProgress does not move it under the
     * finger.
     */
    private boolean mDragging;
    /**
     * Mirrors the player's state; only setFullscreen writes it, and the label click asks for its
     * opposite.
     */
    private boolean mFullscreen;

    public UniversalMediaController(Context context) {
        super(context);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children of the bar, in order: play button, current time, seek bar, total time, fullscreen
     * label. The bar starts hidden.
     */
    private void init(Context context) {
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(Color.parseColor("#99000000"));
        mBar.setPadding(pad, pad / 2, pad, pad / 2);

        mPlay = new ImageView(context);
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePausePlay();
                show();
            }
        });
        mBar.addView(mPlay, new LinearLayout.LayoutParams(pad * 4, pad * 4));

        mCurrent = timeView(context);
        mBar.addView(mCurrent);

        mSeek = new SeekBar(context);
        // The seek bar works in thousandths of the duration.
        mSeek.setMax(1000);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null && mPlayer.getDuration() > 0) {
                    // The long cast keeps duration × progress from overflowing int for videos
                    // longer than about 35 minutes. Example: 120000 ms at progress 250 seeks to
                    // 30000 ms, shown as 00:30.
                    int position = (int) ((long) mPlayer.getDuration() * progress / 1000);
                    mPlayer.seekTo(position);
                    mCurrent.setText(format(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // The bar stays up while dragging; releasing calls show(), which schedules hiding
                // again.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        seekParams.weight = 1;
        mBar.addView(mSeek, seekParams);

        mTotal = timeView(context);
        mBar.addView(mTotal);

        mScale = timeView(context);
        mScale.setText("全屏");
        mScale.setPadding(pad, 0, 0, 0);
        mScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Does not change mFullscreen itself; the player reports back through
                    // setFullscreen.
                    mPlayer.setFullscreen(!mFullscreen);
                }
            }
        });
        mBar.addView(mScale);

        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBar.setVisibility(GONE);
    }

    private TextView timeView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setText("00:00");
        return tv;
    }

    public void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void show() {
        mBar.setVisibility(VISIBLE);
        updatePausePlay();
        updateProgress();
        // Removing before posting keeps a single refresh loop, however often show() is called.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        // A paused video keeps the bar on screen until it is toggled.
        if (mPlayer != null && mPlayer.isPlaying()) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    public void hide() {
        mBar.setVisibility(GONE);
        removeCallbacks(progressRunnable);
    }

    public boolean isShowing() {
        return mBar.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public void updatePausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlay.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            mPlay.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void updateProgress() {
        // Skipped before a player is set or while the user drags.
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // Example: position 30000 of 120000 ms sets the bar to 250.
            mSeek.setProgress((int) (1000L * position / duration));
            mTotal.setText(format(duration));
        }
        // The buffer percentage (0–100) is scaled ×10 to the same 0–1000 range.
        mSeek.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mCurrent.setText(format(position));
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        mScale.setText(fullscreen ? "退出全屏" : "全屏");
        if (s_handler != null) {
            // 1 for entering fullscreen, 2 for leaving. s_handler is static, so one handler serves
            // every controller.
            s_handler.sendEmptyMessage(fullscreen ? 1 : 2);
        }
    }

    private static String format(int ms) {
        // Examples: 65000 ms gives 01:05 and 3725000 ms gives 1:02:05; sub-second remainders are
        // dropped.
        int total = ms / 1000;
        int h = total / 3600;
        int m = (total / 60) % 60;
        int s = total % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop ends by itself once the bar is hidden.
            if (isShowing()) {
                updatePausePlay();
                postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending refresh and hide runs so they never touch a detached view.
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
