/*
 * Stand-in for the Baidu map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi), which no
 * registry serves: an indoor search answer (this build makes no indoor search).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    PoiIndoorResult(ERRORNO error) {
        super(error);
    }
}
