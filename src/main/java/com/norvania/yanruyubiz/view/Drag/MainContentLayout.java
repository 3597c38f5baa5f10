/*
 * Reads the drawer's status on every touch; until setDragLayout is called it behaves as a plain
 * RelativeLayout. Any status other than Close, mid-drag included, makes it take all touches away
 * from its children.
 */
package com.norvania.yanruyubiz.view.Drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Main content of a DragLayout. While the drawer is not closed its children get no touches, and
 * lifting the finger on it closes the drawer.
 */
public class MainContentLayout extends RelativeLayout {

    private DragLayout dragLayout;

    public MainContentLayout(Context context) {
        super(context);
    }

    public MainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            // Intercepting routes the rest of the gesture to onTouchEvent here instead of to the
            // children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            // Any lift closes the drawer, even after the finger has moved; returning true for
            // every event keeps the gesture here.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
