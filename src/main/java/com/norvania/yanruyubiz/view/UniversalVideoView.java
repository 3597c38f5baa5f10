/*
 * Extends VideoView so that playback events reach both a UniversalMediaController and a
 * VideoViewCallback. init() installs its own prepared and info listeners on the base class. The
 * prepared listener stores the MediaPlayer, then forwards to any listener the page set through the
 * overridden setOnPreparedListener. start, pause and setFullscreen update the controller before
 * telling the callback, and a touch down on the video toggles the controller's bar.
 */
package com.norvania.yanruyubiz.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 培训视频播放控件：在VideoView上配合UniversalMediaController使用，
 * 把开始、暂停、缓冲和全屏切换通过VideoViewCallback告诉页面。
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    /**
     * Set only in onPrepared, so onStart or onPause called before the video is prepared pass null.
     */
    private MediaPlayer mMediaPlayer;
    private UniversalMediaController mController;
    private VideoViewCallback mCallback;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private boolean mFullscreen;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (mController != null) {
                    // Refreshes the bar once so the total time shows as soon as the duration is
                    // known.
                    mController.updateProgress();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mCallback != null) {
                    // Only buffering start and end are forwarded; other info codes are ignored.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mCallback.onBufferingEnd(mp);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Stores the listener instead of replacing the one from init(), which would stop
        // mMediaPlayer being set.
        mOnPreparedListener = l;
    }

    /**
     * An overload of VideoView.setMediaController that takes this bar type. It links both ways, so
     * the bar can call start, pause and setFullscreen on this view.
     */
    public void setMediaController(UniversalMediaController controller) {
        mController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (mController != null) {
            // show() also refreshes the play icon and starts the bar's progress loop.
            mController.show();
        }
        if (mCallback != null) {
            mCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mController != null) {
            mController.updatePausePlay();
        }
        if (mCallback != null) {
            mCallback.onPause(mMediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * 全屏时隐藏状态栏；页面在onScaleChange里调整视频区域的大小。
     */
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        // The status bar flag is changed only when the view's context is an Activity.
        if (getContext() instanceof Activity) {
            if (fullscreen) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mController != null) {
            // The controller updates its label and posts the fullscreen message before the page
            // resizes in onScaleChange.
            mController.setFullscreen(fullscreen);
        }
        if (mCallback != null) {
            mCallback.onScaleChange(fullscreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mController != null) {
            mController.toggle();
            // Consuming the down means VideoView's own touch handling never sees this gesture
            // while a controller is set.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
