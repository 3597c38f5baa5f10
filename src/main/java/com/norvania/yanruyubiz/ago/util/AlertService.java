/*
 * Shows one long toast per start request, with text chosen by message from the request's "alert"
 * extra. The service returns no binder and asks not to be recreated after being killed, so a lost
 * request is simply dropped.
 */
package com.norvania.yanruyubiz.ago.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Tells the host of a live room about an error of the live stream (the "alert" extra names it)
 * while the room's screen may be in the background.
 */
public class AlertService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like a missing extra, which means no toast.
        String alert = intent == null ? null : intent.getStringExtra("alert");
        String text = message(alert);
        if (text != null) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        return START_NOT_STICKY;
    }

    private static String message(String alert) {
        if (alert == null) {
            return null;
        }
        switch (alert) {
            case "MSG_INIT_LIVESTREAMING_ERROR":
                return "直播初始化出错";
            case "MSG_STOP_LIVESTREAMING_ERROR":
                return "直播停止出错";
            case "MSG_AUDIO_PROCESS_ERROR":
                return "音频处理出错";
            case "MSG_VIDEO_PROCESS_ERROR":
                return "视频处理出错";
            case "MSG_URL_NOT_AUTH":
                return "直播地址不合法";
            case "MSG_HW_VIDEO_PACKET_ERROR":
                return "视频硬件编码出错";
            // Any unknown code still gets the generic error text; only a missing code shows
            // nothing.
            default:
                return "直播出错";
        }
    }
}
