/*
 * onScrollChanged forwards every scroll position to OnScrollListener, then checks the new vertical
 * position against the edges for OnBorderListener. Both listeners are optional and may be set in
 * any order.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position (OnScrollListener) and reaching its top or bottom
 * edge (OnBorderListener), e.g. to load the next page of a list inside it.
 */
public class MScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private OnBorderListener onBorderListener;

    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Called on every scroll change, even when only the horizontal value moved.
            onScrollListener.onScroll(t);
        }
        // Edge checks run only on vertical movement; the bottom test compares the visible bottom
        // with the first child's measured height.
        if (onBorderListener != null && t != oldt) {
            View child = getChildAt(0);
            if (t <= 0) {
                onBorderListener.onTop();
            } else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
                onBorderListener.onBottom();
            }
        }
    }

    /**
     * 滚动位置
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * 滚动到顶部或底部
     */
    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }
}
