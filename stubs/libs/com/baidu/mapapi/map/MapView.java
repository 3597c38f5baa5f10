/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves: a
 * plain layout; no map is drawn. It holds the BaiduMap that keeps the overlays and the map status,
 * and shows the info window's view in its middle, where the map's centre point would be.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These do nothing; the real MapView passes them to its map engine.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }
}
