/*
 * Lays out a row's content at full width with the menu placed just past its right edge, and slides
 * both left by mOffset, which is always kept between 0 and the menu width. The list drives each
 * gesture in order: beginSwipe, then swipe for every move, then settle on release, which animates
 * to fully open or fully closed; closeMenu snaps shut with no animation. mOpen takes the target
 * state as soon as an animation starts, not when it finishes.
 */
package com.norvania.yanruyubiz.swipemenu1.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row: the adapter's view with a SwipeMenuView hidden at its right edge. The list moves
 * both to the left by the swiped distance, uncovering the menu.
 */
public class SwipeItemLayout extends ViewGroup {

    private static final int ANIMATION_DURATION = 200;

    private View mContentView;
    private SwipeMenuView mMenuView;
    /**
     * Pixels of the menu currently uncovered; mStartOffset holds its value from when the current
     * gesture began.
     */
    private int mOffset;
    private int mStartOffset;
    private boolean mOpen;
    private ValueAnimator mAnimator;

    public SwipeItemLayout(Context context, View contentView, SwipeMenuView menuView) {
        super(context);
        mMenuView = menuView;
        setContentView(contentView);
        addView(mMenuView);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        // Binding the same view again skips the remove and add.
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        // A view still attached to another parent is detached first, since a view can have only
        // one parent.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Index 0 keeps the content below the menu in drawing order; the current offset is then
        // applied to the new view.
        addView(contentView, 0);
        applyOffset();
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    public void setPosition(int position) {
        mMenuView.setPosition(position);
    }

    public int getPosition() {
        return mMenuView.getPosition();
    }

    public boolean hasMenu() {
        return mMenuView.getMenuWidth() > 0;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Remembers the current offset; swipe(dx) then moves relative to it.
     */
    public void beginSwipe() {
        cancelAnimation();
        mStartOffset = mOffset;
    }

    /**
     * dx is the finger's horizontal travel since beginSwipe(): negative opens, positive closes.
     */
    public void swipe(float dx) {
        // With a 200 px menu and a start of 0, a finger 80 px to the left (dx -80) gives offset
        // 80; dragging 300 px left is clamped to 200.
        setOffset(mStartOffset - Math.round(dx));
    }

    /**
     * After a swipe: open if more than half the menu is uncovered, else close.
     */
    public void settle() {
        // With a 200 px menu, an offset of 101 opens and 100 closes, because the integer half is
        // 100.
        if (mOffset > mMenuView.getMenuWidth() / 2) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothOpenMenu() {
        mOpen = true;
        animateTo(mMenuView.getMenuWidth());
    }

    public void smoothCloseMenu() {
        mOpen = false;
        animateTo(0);
    }

    public void closeMenu() {
        cancelAnimation();
        mOpen = false;
        setOffset(0);
    }

    private void animateTo(int target) {
        cancelAnimation();
        // No animator is created when the offset is already at the target, so mAnimator stays
        // null.
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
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

    private void setOffset(int offset) {
        // The clamp keeps the content from moving right of its rest position or further left than
        // the full menu width.
        mOffset = Math.max(0, Math.min(offset, mMenuView.getMenuWidth()));
        applyOffset();
    }

    private void applyOffset() {
        if (mContentView != null) {
            mContentView.setTranslationX(-mOffset);
        }
        mMenuView.setTranslationX(-mOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = mContentView.getLayoutParams();
        int heightSpec;
        // A fixed content height in the layout params is used exactly; anything else, including
        // match_parent or wrap_content, is measured unconstrained.
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mContentView.getMeasuredHeight();
        // The menu is measured to the sum of its item widths and the row's height, whatever width
        // the list offers.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuView.getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        // The menu sits outside the row's bounds until the translation shifts it into view.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
    }
}
