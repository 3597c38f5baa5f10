/*
 * Two independent debouncers keep the time of the last accepted tap in static fields, shared by
 * every caller in the process.
 */
package com.norvania.yanruyubiz.ago.util;

/**
 * Guards against double taps in the live screens.
 */
public class CommonUtils {

    private static long lastClickTime;
    private static long lastClickTime2;

    /** True when the previous tap was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected tap does not move the clock, so taps at 0, 300 and 600 ms give false, true,
        // false. The first call is always accepted, since the field starts at 0.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The same test with its own clock and one second, for taps that close a room and must not
     * be swallowed by an earlier tap elsewhere.
     */
    public static synchronized boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime2 < 1000) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }
}
