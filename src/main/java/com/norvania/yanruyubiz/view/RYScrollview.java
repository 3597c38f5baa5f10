/*
 * A ScrollView that claims any vertical move beyond the touch slop, so a drag that starts on a
 * nested list still scrolls the page, while a touch without such a move passes through to the row
 * under it.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView over a page that holds RecyclerViews: a vertical drag scrolls the page, even when it
 * starts on a list; taps still reach the list's rows.
 */
public class RYScrollview extends ScrollView {

    private final int touchSlop;
    private float downY;

    public RYScrollview(Context context) {
        this(context, null);
    }

    public RYScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                // The down is passed to the ScrollView so it records the start of a drag it may
                // take over later; returning false still gives the child the down and any tap.
                super.onInterceptTouchEvent(e);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getRawY() - downY) > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
