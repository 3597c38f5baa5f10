/*
 * Applies the same bottom offset to every child, the last row included, so the gap also appears
 * after the final item; the left, top and right offsets stay 0.
 */
package com.norvania.yanruyubiz.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of size pixels below every row (1 unless set).
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int size = 1;

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }
}
