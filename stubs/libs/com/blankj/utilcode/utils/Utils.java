/*
 * Stand-in for com.blankj:utilcode's Utils (not served by any registry): holds the application
 * context that ToastUtils and ScreenUtils use. CApplication calls init.
 */
package com.blankj.utilcode.utils;

import android.content.Context;

public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    /**
     * Null before init, where the library's Utils throws a NullPointerException.
     */
    public static Context getContext() {
        return context;
    }
}
