/*
 * Stand-in for com.blankj:utilcode's ScreenUtils: the screen width from the display metrics.
 */
package com.blankj.utilcode.utils;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
