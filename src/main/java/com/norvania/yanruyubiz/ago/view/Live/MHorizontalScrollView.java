/*
 * On every scroll change, compares the scroll offset with the first child's measured width and
 * calls onRight or onLeft while the view sits at either end.
 */
package com.norvania.yanruyubiz.ago.view.Live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells its listener when it is scrolled to its left or right end (the
 * live rooms load the next page of viewers at the right end).
 */
public class MHorizontalScrollView extends HorizontalScrollView {

    public interface OnBorderListener {
        void onRight();

        void onLeft();
    }

    private OnBorderListener onBorderListener;

    public MHorizontalScrollView(Context context) {
        super(context);
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onBorderListener == null || getChildCount() == 0) {
            return;
        }
        // With a 1000 px child in a 360 px view, offset 640 reaches the right end. The right check
        // comes first, so a child no wider than the view reports onRight even at offset 0. The
        // callbacks repeat on every scroll change at an end, not just once.
        if (l + getWidth() >= getChildAt(0).getMeasuredWidth()) {
            onBorderListener.onRight();
        } else if (l == 0) {
            onBorderListener.onLeft();
        }
    }
}
