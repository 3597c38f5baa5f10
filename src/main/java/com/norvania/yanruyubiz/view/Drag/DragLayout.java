/*
 * Stacks two children and uses a ViewDragHelper to slide the content child horizontally between 0
 * and range, which is two thirds of the width. Every movement passes through onMainMoved, which
 * records mainLeft, shifts the menu with a parallax translation, reports progress and updates
 * status; updateStatus fires onOpen or onClose only on a change. Releases and open()/close() start
 * a settle animation that computeScroll advances frame by frame. onLayout reapplies mainLeft
 * because an ordinary layout pass puts the content back at its layout position.
 */
package com.norvania.yanruyubiz.view.Drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer of the home screens. The first child is the menu, the second the main content;
 * dragging the content to the right (or open()) uncovers the menu over two thirds of the width.
 * While open, a tap on the content closes the drawer.
 */
public class DragLayout extends FrameLayout {

    /**
     * Drag covers every content position strictly between closed (0) and open (range).
     */
    public enum Status {
        Drag, Open, Close
    }

    private final ViewDragHelper dragHelper;
    private OnLayoutDragingListener dragingListener;
    private Status status = Status.Close;
    private boolean dragEnabled = true;
    /**
     * Set in onSizeChanged and still 0 before the first layout, which slideTo takes as the
     * not-laid-out case.
     */
    private int range;
    /**
     * Current left offset of the content; onLayout restores it and onSizeChanged resets it to
     * range while open.
     */
    private int mainLeft;
    private float downX;
    private float downY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public interface OnLayoutDragingListener {
        void onOpen();

        void onDraging(float percent);

        void onClose();
    }

    public void setOnLayoutDragingListener(OnLayoutDragingListener dragingListener) {
        this.dragingListener = dragingListener;
    }

    /**
     * 是否允许侧滑
     */
    public void setDrag(boolean drag) {
        dragEnabled = drag;
        if (!drag) {
            // Stops any capture or settle in progress; the tap-to-close path in
            // onInterceptTouchEvent still works while dragging is disabled.
            dragHelper.abort();
        }
    }

    public Status getStatus() {
        return status;
    }

    public void open() {
        slideTo(true);
    }

    public void close() {
        slideTo(false);
    }

    private void slideTo(boolean open) {
        int left = open ? range : 0;
        View main = getMainView();
        if (main != null && range > 0) {
            // smoothSlideViewTo returns true while the view still has to move, and the movement
            // then relies on computeScroll being driven by this invalidation.
            if (dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Not laid out yet: the position is applied in onSizeChanged.
            mainLeft = left;
            updateStatus(open ? Status.Open : Status.Close);
        }
    }

    private View getMenuView() {
        // With fewer than two children there is no menu/content pair, and the touch handlers fall
        // back to plain behaviour.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getMainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The menu can be captured too; its drags are turned into content movement in
            // clampViewPositionHorizontal.
            return dragEnabled && (child == getMainView() || child == getMenuView());
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Before the first layout this is 0, and the helper does not start horizontal drags
            // over a zero range.
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            View main = getMainView();
            if (child == main) {
                return Math.max(0, Math.min(left, range));
            }
            // Dragging the menu moves the content; the menu itself stays.
            int newLeft = Math.max(0, Math.min(main.getLeft() + dx, range));
            // The helper reports nothing here because the captured menu does not move, so
            // onMainMoved is called by hand.
            main.offsetLeftAndRight(newLeft - main.getLeft());
            onMainMoved(newLeft);
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == getMainView()) {
                onMainMoved(left);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            View main = getMainView();
            int target;
            // Fling direction decides; with no velocity the halfway point does, e.g. a release at
            // 400 with a range of 720 is past 360 and opens.
            if (xvel > 0) {
                target = range;
            } else if (xvel < 0) {
                target = 0;
            } else {
                target = main.getLeft() > range / 2 ? range : 0;
            }
            if (dragHelper.smoothSlideViewTo(main, target, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    };

    private void onMainMoved(int left) {
        mainLeft = left;
        // E.g. left 360 of range 720 gives 0.5, and the menu is translated by -240 × 0.5 = -120;
        // fully closed it sits at -240, fully open at 0.
        float percent = range > 0 ? left / (float) range : 0f;
        View menu = getMenuView();
        if (menu != null) {
            menu.setTranslationX(-range / 3f * (1 - percent));
        }
        if (dragingListener != null) {
            dragingListener.onDraging(percent);
        }
        if (left <= 0) {
            updateStatus(Status.Close);
        } else if (left >= range) {
            updateStatus(Status.Open);
        } else {
            // Drag is stored without a callback, so the next end state always counts as a change:
            // a drag that returns to 0 also fires onClose.
            status = Status.Drag;
        }
    }

    private void updateStatus(Status newStatus) {
        Status old = status;
        status = newStatus;
        // The status is always stored, but the listener hears only about a change to Open or
        // Close.
        if (old == newStatus || dragingListener == null) {
            return;
        }
        if (newStatus == Status.Open) {
            dragingListener.onOpen();
        } else if (newStatus == Status.Close) {
            dragingListener.onClose();
        }
    }

    @Override
    public void computeScroll() {
        // Each call moves the content one step, which reaches onViewPositionChanged, and keeps
        // returning true until it settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a width of 1080 gives 720; an open drawer stays fully open at the new width.
        range = w * 2 / 3;
        if (status == Status.Open) {
            mainLeft = range;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        // A closed drawer needs no correction; a non-null content child means two children, so the
        // menu exists here.
        if (main != null && mainLeft != 0) {
            main.offsetLeftAndRight(mainLeft - main.getLeft());
            View menu = getMenuView();
            menu.setTranslationX(-range / 3f * (1 - (range > 0 ? mainLeft / (float) range : 0f)));
        }
    }

    private boolean isOnMain(MotionEvent ev) {
        View main = getMainView();
        return main != null && dragHelper.isViewUnder(main, (int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getMainView() == null) {
            return false;
        }
        // A down on the content while the drawer is not closed is taken here, so the content's
        // children never get it; the helper still sees the down so that a drag can follow.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && status != Status.Close && isOnMain(ev)) {
            dragHelper.shouldInterceptTouchEvent(ev);
            return true;
        }
        if (!dragEnabled) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getMainView() == null) {
            return super.onTouchEvent(ev);
        }
        if (dragEnabled) {
            dragHelper.processTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept so that ACTION_UP can tell a tap from a drag.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float slop = dragHelper.getTouchSlop();
                // A tap means the finger lifted within touch slop of its down point on both axes,
                // over the content, while the drawer is not closed.
                if (status != Status.Close && Math.abs(ev.getX() - downX) < slop
                        && Math.abs(ev.getY() - downY) < slop && isOnMain(ev)) {
                    close();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
