/*
 * Closes the open swipe menus of other rows as a touch begins, and leaves the gesture itself to
 * the normal RecyclerView handling.
 */
package com.norvania.yanruyubiz.view.swipemenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView of SwipeMenuLayout rows: touching another row closes the row whose menu is open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The row under the touch is skipped so that its own SwipeMenuLayout decides what the
            // tap does, such as closing itself or dragging further.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                SwipeMenuLayout row = findMenuLayout(getChildAt(i));
                if (row != null && row.isMenuOpen() && getChildAt(i) != touched) {
                    row.smoothCloseMenu();
                }
            }
        }
        // Interception is left to RecyclerView, so closing rows never consumes the down.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Looks at the row itself, then only at its direct children, and returns the first
     * SwipeMenuLayout found; deeper nesting is not searched.
     */
    private static SwipeMenuLayout findMenuLayout(View view) {
        if (view instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof SwipeMenuLayout) {
                    return (SwipeMenuLayout) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
