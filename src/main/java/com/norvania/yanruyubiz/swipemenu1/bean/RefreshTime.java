/*
 * Stores one refresh-time string in a private SharedPreferences file and reads it back, returning
 * an empty string before anything has been saved.
 */
package com.norvania.yanruyubiz.swipemenu1.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存最近一次刷新时间，供列表头部显示
 */
public class RefreshTime {

    private static final String PREFS_NAME = "refresh_time";
    private static final String KEY_TIME = "time";

    public static String getRefreshTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KEY_TIME, "");
    }

    public static void setRefreshTime(Context context, String time) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but getRefreshTime sees the new value at once.
        preferences.edit().putString(KEY_TIME, time).apply();
    }
}
