/*
 * Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi),
 * which no registry serves: hears PoiSearch's answers.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
