/*
 * Slides a screen's content sideways to reveal a panel pinned to the right edge, driving both
 * views from one progress value between 0 (closed) and 1 (open). toggle() flips the opened flag
 * and animates progress from wherever it is. Each frame passes through setProgress, which shifts
 * the content left by that fraction of the panel width and hides the panel at 0. While the panel
 * is open, the touch overrides turn a tap left of the panel into a close.
 */
package com.norvania.yanruyubiz.view.screen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of a screen with a side panel (filter menu) on the right. The first child is the panel,
 * laid out against the right edge; the second child is the screen's content. toggle() slides
 * the content to the left to uncover the panel, or back. While the panel is open, a tap on the
 * uncovered content closes it.
 */
public class SlideHolder extends FrameLayout {

    private static final long DURATION = 250;

    /**
     * opened is the target state and flips at once in toggle(); progress lags behind it while the
     * animation runs.
     */
    private boolean opened;
    private float progress;
    private ValueAnimator animator;

    public SlideHolder(Context context) {
        super(context);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getMenuView();
        if (menu != null) {
            // The panel stays hidden while closed; setProgress shows it only once progress rises
            // above 0.
            menu.setVisibility(View.INVISIBLE);
        }
    }

    public void toggle() {
        opened = !opened;
        if (animator != null) {
            animator.cancel();
        }
        View menu = getMenuView();
        if (menu == null || getContentView() == null) {
            progress = opened ? 1f : 0f;
            return;
        }
        if (opened) {
            menu.setVisibility(View.VISIBLE);
        }
        // Starting from the current progress lets a second toggle during the animation reverse
        // smoothly instead of jumping.
        animator = ValueAnimator.ofFloat(progress, opened ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setProgress(float value) {
        progress = value;
        View menu = getMenuView();
        View content = getContentView();
        if (menu == null || content == null) {
            return;
        }
        // E.g. a 300 px panel at progress 0.5 shifts the content 150 px left; the panel itself
        // never moves.
        content.setTranslationX(-menu.getWidth() * progress);
        menu.setVisibility(progress > 0f ? View.VISIBLE : View.INVISIBLE);
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenuView();
        if (menu != null) {
            int width = right - left;
            int menuWidth = menu.getMeasuredWidth();
            menu.layout(width - getPaddingRight() - menuWidth, menu.getTop(),
                    width - getPaddingRight(), menu.getBottom());
            // Re-applied because the panel width may have changed, which changes the content
            // offset for the same progress.
            setProgress(progress);
        }
    }

    private boolean isOnUncoveredContent(MotionEvent ev) {
        View menu = getMenuView();
        return menu != null && ev.getX() < menu.getLeft();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down here keeps the content's own views from reacting to the tap that closes
        // the panel.
        if (opened && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnUncoveredContent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (opened) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && isOnUncoveredContent(ev)) {
                toggle();
            }
            // While open, every event is consumed, and only an up left of the panel's left edge
            // closes it.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
