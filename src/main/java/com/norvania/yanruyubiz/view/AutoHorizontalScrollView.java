/*
 * Horizontal scroll view that brings a chosen child of its single inner row toward the middle. It
 * does this by adding up the measured widths of the children up to and including that one.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class AutoHorizontalScrollView extends HorizontalScrollView {
    public AutoHorizontalScrollView(Context context) {
        super(context);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrolls so that the child at the given position ends near the horizontal center.
     */
    public void resetScrollWidth(int position) {
        ViewGroup vg = (ViewGroup) this.getChildAt(0);

        // Positions outside the inner row do nothing. The first child must be a ViewGroup for the
        // cast above.
        if (position < 0 || position >= vg.getChildCount())
            return;

        int panelWidth = 0;
        int index = 0;
        while (index < position) {
            View child1 = vg.getChildAt(index);
            child1.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            panelWidth += child1.getMeasuredWidth();
            index++;
        }

        View child2 = vg.getChildAt(position);
        child2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelWidth += child2.getMeasuredWidth();

        // Example: in a 400 px wide view with 100 px children, position 3 sums to 400, so it
        // scrolls to 400 - 200 = 200. Position 0 sums to 100, which is under 200, so it scrolls
        // back to the start.
        if (panelWidth < (this.getWidth() / 2))
            this.smoothScrollTo(0, 0);
        else
            this.smoothScrollTo(panelWidth - this.getWidth() / 2, 0);
    }
}
