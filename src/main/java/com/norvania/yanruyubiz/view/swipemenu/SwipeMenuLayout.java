/*
 * Uses this view's own horizontal scroll position as the swipe state. The begin menu is laid out
 * just left of the bounds and the end menu just right of them, so a scrollX below 0 uncovers the
 * begin menu and one above 0 uncovers the end menu. Touch handling starts a drag once horizontal
 * movement passes the touch slop, scrolls with the finger, and on release settles fully open or
 * closed; the public open and close methods animate the same scroll. onScrollChanged sees every
 * scroll, whatever its source, and reports fractions and open/close transitions to the listeners.
 */
package com.norvania.yanruyubiz.view.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.norvania.yanruyubiz.view.swipemenu.listener.SwipeFractionListener;
import com.norvania.yanruyubiz.view.swipemenu.listener.SwipeSwitchListener;

/**
 * A row whose content can be dragged sideways to uncover a menu. Children: the content (no
 * horizontal layout_gravity), a begin menu (layout_gravity left/start) shown by dragging right,
 * and an end menu (layout_gravity right/end) shown by dragging left. With two children and no
 * gravity, the second one is the end menu.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * mState records the last reported transition so that each open or close is announced once;
     * only onScrollChanged changes it.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_BEGIN_OPEN = 1;
    private static final int STATE_END_OPEN = 2;

    private static final int ANIMATION_DURATION = 200;

    protected View mContentView;
    protected View mBeginMenu;
    protected View mEndMenu;

    private SwipeSwitchListener mSwipeSwitchListener;
    private SwipeFractionListener mSwipeFractionListener;

    private int mState = STATE_CLOSED;
    private int mTouchSlop;
    /**
     * Where the gesture started, used for the slop test in startsDrag; mLastX is the previous drag
     * position, so the view scrolls by each move's delta.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeSwitchListener swipeSwitchListener) {
        mSwipeSwitchListener = swipeSwitchListener;
    }

    public void setSwipeFractionListener(SwipeFractionListener swipeFractionListener) {
        mSwipeFractionListener = swipeFractionListener;
    }

    /**
     * Any non-zero scroll counts, including a row caught halfway through a drag or an animation.
     */
    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    public void smoothOpenBeginMenu() {
        if (mBeginMenu != null) {
            // Negative because the begin menu lies left of 0, e.g. a 120 px menu needs scrollX
            // -120.
            animateTo(-mBeginMenu.getWidth());
        }
    }

    public void smoothOpenEndMenu() {
        if (mEndMenu != null) {
            animateTo(mEndMenu.getWidth());
        }
    }

    public void smoothCloseMenu() {
        animateTo(0);
    }

    /**
     * Runs on every layout so added or removed children are picked up. An explicit left or right
     * gravity claims its menu first; the first child without one becomes the content and the next
     * becomes the end menu. Children beyond these get no role and are not placed by onLayout.
     */
    private void findChildren() {
        mContentView = null;
        mBeginMenu = null;
        mEndMenu = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            // Resolving with the layout direction means a start gravity in a right-to-left layout
            // counts as right, so that child becomes the end menu.
            int horizontal = gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                    : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT && mBeginMenu == null) {
                mBeginMenu = child;
            } else if (horizontal == Gravity.RIGHT && mEndMenu == null) {
                mEndMenu = child;
            } else if (mContentView == null) {
                mContentView = child;
            } else if (mEndMenu == null) {
                mEndMenu = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findChildren();
        int width = right - left;
        int height = bottom - top;
        int childTop = getPaddingTop();
        int childBottom = height - getPaddingBottom();
        if (mContentView != null) {
            mContentView.layout(getPaddingLeft(), childTop, width - getPaddingRight(), childBottom);
        }
        if (mBeginMenu != null) {
            mBeginMenu.layout(-mBeginMenu.getMeasuredWidth(), childTop, 0, childBottom);
        }
        if (mEndMenu != null) {
            mEndMenu.layout(width, childTop, width + mEndMenu.getMeasuredWidth(), childBottom);
        }
        // Menus may have narrowed since the last layout, so the scroll is pulled back inside the
        // new range.
        int scrollX = clamp(getScrollX());
        if (scrollX != getScrollX()) {
            scrollTo(scrollX, 0);
        }
    }

    /**
     * E.g. a 100 px begin menu and a 150 px end menu allow -100..150, so 200 becomes 150; with no
     * menus the range is 0..0.
     */
    private int clamp(int scrollX) {
        int min = mBeginMenu != null ? -mBeginMenu.getWidth() : 0;
        int max = mEndMenu != null ? mEndMenu.getWidth() : 0;
        return Math.max(min, Math.min(max, scrollX));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSwipeFractionListener != null) {
            // The oldl checks send a final fraction of 0 when the row returns to 0 from either
            // side. E.g. scrollX 75 against a 150 px end menu reports 0.5. Zero-width menus report
            // 0 instead of dividing by zero.
            if (l > 0 || (l == 0 && oldl > 0)) {
                mSwipeFractionListener.endMenuSwipeFraction(this, mEndMenu == null || mEndMenu.getWidth() == 0
                        ? 0f : (float) l / mEndMenu.getWidth());
            } else if (l < 0 || oldl < 0) {
                mSwipeFractionListener.beginMenuSwipeFraction(this, mBeginMenu == null || mBeginMenu.getWidth() == 0
                        ? 0f : (float) -l / mBeginMenu.getWidth());
            }
        }
        // Opened is reported only when the scroll reaches the full menu width exactly, and closed
        // only at exactly 0, so partial drags fire nothing.
        if (l == 0 && mState != STATE_CLOSED) {
            int old = mState;
            mState = STATE_CLOSED;
            if (mSwipeSwitchListener != null) {
                if (old == STATE_BEGIN_OPEN) {
                    mSwipeSwitchListener.beginMenuClosed(this);
                } else {
                    mSwipeSwitchListener.endMenuClosed(this);
                }
            }
        } else if (mEndMenu != null && l > 0 && l == mEndMenu.getWidth() && mState != STATE_END_OPEN) {
            mState = STATE_END_OPEN;
            if (mSwipeSwitchListener != null) {
                mSwipeSwitchListener.endMenuOpened(this);
            }
        } else if (mBeginMenu != null && l < 0 && l == -mBeginMenu.getWidth() && mState != STATE_BEGIN_OPEN) {
            mState = STATE_BEGIN_OPEN;
            if (mSwipeSwitchListener != null) {
                mSwipeSwitchListener.beginMenuOpened(this);
            }
        }
    }

    private void animateTo(int target) {
        cancelAnimation();
        // Each animation frame goes through scrollTo, so listeners get the same fraction and
        // transition calls as during a drag.
        target = clamp(target);
        if (getScrollX() == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * True when x (view coordinates) falls on the content part left visible by an open menu.
     */
    private boolean isOnContent(float x) {
        // E.g. width 400 with the end menu open at scrollX 120: content is visible for x below
        // 280.
        int scrollX = getScrollX();
        if (scrollX > 0) {
            return x < getWidth() - scrollX;
        }
        if (scrollX < 0) {
            return x >= -scrollX;
        }
        return true;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Needs a menu to reveal, and horizontal movement past the slop that exceeds vertical
        // movement, so mostly vertical gestures stay with a scrolling parent; e.g. dx 20 with dy
        // 30 never starts a drag.
        return (mBeginMenu != null || mEndMenu != null) && dx > mTouchSlop && dx > dy;
    }

    private void beginDrag(MotionEvent ev) {
        mDragging = true;
        // Starting from the current position, not the down position, keeps the first scroll from
        // jumping by the slop distance.
        mLastX = ev.getX();
        if (getParent() != null) {
            // From here on the parent may no longer intercept, so a vertical list cannot take over
            // the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void settle() {
        int scrollX = getScrollX();
        // Past half a menu's width it opens, otherwise it closes; e.g. with a 150 px end menu,
        // scrollX 80 opens and 70 closes.
        if (mEndMenu != null && scrollX > mEndMenu.getWidth() / 2) {
            smoothOpenEndMenu();
        } else if (mBeginMenu != null && scrollX < -mBeginMenu.getWidth() / 2) {
            smoothOpenBeginMenu();
        } else {
            smoothCloseMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                cancelAnimation();
                // a touch on the content of an open row closes it instead of reaching the content
                return isMenuOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    beginDrag(ev);
                }
                // Once a drag starts, intercepting hands the rest of the gesture to onTouchEvent
                // and the child receives a cancel.
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                cancelAnimation();
                // Returning true on the down keeps the rest of the gesture coming here when no
                // child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    beginDrag(ev);
                }
                if (mDragging) {
                    // A finger moving left raises scrollX and uncovers the end menu; e.g. moving
                    // from mLastX 200 to x 190 adds 10.
                    scrollTo(clamp(getScrollX() + Math.round(mLastX - ev.getX())), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    settle();
                } else if (isMenuOpen()) {
                    smoothCloseMenu();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles, so the row is never left half open.
                if (mDragging) {
                    mDragging = false;
                    settle();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
