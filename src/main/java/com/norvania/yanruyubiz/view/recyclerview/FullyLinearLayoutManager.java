/*
 * Linear layout manager with auto-measure on and vertical scrolling off, so the RecyclerView grows
 * to fit every row and the outer scrolling parent does all the scrolling.
 */
package com.norvania.yanruyubiz.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that measures to the height of all its rows, for a RecyclerView inside a
 * ScrollView; the ScrollView scrolls, the list does not.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
