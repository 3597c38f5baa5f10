/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which no registry serves: what
 * BaiduMap.addOverlay answers; callers cast it to Marker.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }
}
