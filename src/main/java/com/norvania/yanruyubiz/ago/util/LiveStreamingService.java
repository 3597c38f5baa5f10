/*
 * Runs a floating player above other apps. Each start request reads the stream path and room id,
 * creates the overlay window once, then restarts the NEVideoView in it on the new path. The static
 * recordId and CApplication.isOpenWindowManager are set on start and cleared in onDestroy, so
 * other code can tell whether a room is playing and which one. The close button and the close
 * broadcast both end everything through stopSelf.
 */
package com.norvania.yanruyubiz.ago.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvania.yanruyubiz.ago.view.Live.NEVideoView;
import com.norvania.yanruyubiz.base.CApplication;

/**
 * Plays a live room in a small floating window after the viewer leaves the room's screen
 * (extras: mVideoPath, recordId, state). recordId names the room that the window plays; the
 * window closes on its close button or on the "close Living" broadcast.
 */
public class LiveStreamingService extends Service {

    /** The record id of the room playing in the floating window, "" when none. */
    public static String recordId = "";

    private WindowManager windowManager;
    private View floatingView;
    private NEVideoView videoView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens exactly while the
     * service exists.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        registerReceiver(closeReceiver, new IntentFilter("close Living"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no path to play, so nothing changes.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String path = intent.getStringExtra("mVideoPath");
        String id = intent.getStringExtra("recordId");
        // A missing id becomes "", the same value onDestroy leaves, so callers comparing ids never
        // see null.
        recordId = id == null ? "" : id;
        showWindow();
        // The view is released before the new path is set, so a second start request switches the
        // existing window to the new room instead of opening another window.
        videoView.release_resource();
        videoView.setMediaType("livestream");
        videoView.setBufferStrategy(0);
        videoView.setVideoPath(path);
        videoView.start();
        CApplication.isOpenWindowManager = true;
        return START_NOT_STICKY;
    }

    private void showWindow() {
        // The window is built only once per service instance; later requests reuse it.
        if (floatingView != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(this);
        videoView = new NEVideoView(this);
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // From Android O (API 26) a window above other apps must use TYPE_APPLICATION_OVERLAY;
        // older releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is 120 by 200 dp converted with the screen density, so at density 3 it is 360
        // by 600 px. FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (120 * density),
                (int) (200 * density), type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(frame, params);
        floatingView = frame;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        if (videoView != null) {
            videoView.release_resource();
        }
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        recordId = "";
        CApplication.isOpenWindowManager = false;
        super.onDestroy();
    }
}
