/*
 * A ScrollView that refuses to intercept a move that is mainly horizontal, leaving it to the child
 * under the finger; otherwise it lets the normal ScrollView decide.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView of the home screens. It takes over a touch only when the finger moves more
 * vertically than horizontally, so horizontal gestures stay with the horizontal lists, web
 * content and side drawer inside it.
 */
public class WebScrollview extends ScrollView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public WebScrollview(Context context) {
        this(context, null);
    }

    public WebScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The start point of the gesture, compared with every later move.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 24 px: a move of 40 px across and 10 px down stays with
                // the child, while 10 across and 40 down goes to the ScrollView's own check.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
