/*
 * Grid layout manager with auto-measure on and vertical scrolling off, so the RecyclerView takes
 * its full content height and its scrolling parent handles every drag.
 */
package com.norvania.yanruyubiz.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView inside a list row: it takes the height of all its rows and leaves
 * scrolling to the list.
 */
public class HeightLayoutManage extends GridLayoutManager {

    public HeightLayoutManage(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
