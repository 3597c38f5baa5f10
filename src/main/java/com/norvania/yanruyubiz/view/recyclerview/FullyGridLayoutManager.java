/*
 * Grid layout manager with auto-measure on and vertical scrolling off, so the RecyclerView grows
 * to fit every row and the outer scrolling parent does all the scrolling.
 */
package com.norvania.yanruyubiz.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that measures to the height of all its rows, for a RecyclerView inside a ScrollView; the
 * ScrollView scrolls, the grid does not.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
