/*
 * Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map), which no registry serves: a
 * view to show over a map point, shifted yOffset pixels; nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    private final View view;
    private final LatLng position;
    private final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    View getView() {
        return view;
    }

    int getYOffset() {
        return yOffset;
    }
}
