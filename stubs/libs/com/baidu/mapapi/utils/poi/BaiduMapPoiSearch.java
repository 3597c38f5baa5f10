/*
 * Stand-in for the Baidu map SDK's BaiduMapPoiSearch (com.baidu.mapapi.utils.poi), which no
 * registry serves. There is no map app or place page to open in this build, so opening a POI's
 * detail page fails with an IllegalStateException.
 */
package com.baidu.mapapi.utils.poi;

import android.content.Context;

public class BaiduMapPoiSearch {

    public static void openBaiduMapPoiDetialsPage(PoiParaOption option, Context context) {
        throw new IllegalStateException("no map app to show the place " + option.uid);
    }
}
