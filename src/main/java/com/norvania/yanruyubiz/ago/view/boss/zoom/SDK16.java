package com.norvania.yanruyubiz.ago.view.boss.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    /** Runs the runnable on the next animation frame (API 16+). */
    public static void postOnAnimation(View v, Runnable r) {
        // Needs API 16 or later. @TargetApi only silences lint, so callers check the level.
        v.postOnAnimation(r);
    }
}
