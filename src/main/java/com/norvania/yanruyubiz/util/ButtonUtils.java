/*
 * Both overloads share one static record of the last accepted tap, so a tap on one button resets
 * the window for every other button. The record is read and written under the class lock.
 */
package com.norvania.yanruyubiz.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: a call that comes within the given time of the last accepted call for the
 * same button answers true; otherwise it is accepted and answers false.
 */
public class ButtonUtils {

    private static final int ANY_BUTTON = -1;

    private static long lastClickTime = -1;
    private static int lastButtonId = ANY_BUTTON;

    public static boolean isFastDoubleClick(long diff) {
        return isFastDoubleClick(ANY_BUTTON, diff);
    }

    public static synchronized boolean isFastDoubleClick(int buttonId, long diff) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot and ignores wall-clock changes. A rejected tap leaves
        // lastClickTime alone, so the window always runs from the last accepted tap.
        if (lastClickTime >= 0 && lastButtonId == buttonId && now - lastClickTime < diff) {
            return true;
        }
        lastClickTime = now;
        lastButtonId = buttonId;
        return false;
    }
}
