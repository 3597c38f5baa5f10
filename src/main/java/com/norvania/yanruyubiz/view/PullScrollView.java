/*
 * Adds pull-to-refresh to a ScrollView. When the view is at the top, a downward drag is
 * intercepted and the first child is shifted down by half the finger distance. On release the pull
 * is compared with threshold(). Past it, refreshing is set, the child rests at half the threshold
 * and the listener runs until stopRefresh() clears the flag and slides the child back. startY,
 * pull and refreshing are shared by both touch handlers.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView：滚到顶部后继续下拉，内容随手指下移（阻尼一半），
 * 松手时下拉距离超过设定高度就回调refresh()，stopRefresh()让内容回到原位。
 */
public class PullScrollView extends ScrollView {

    public interface onRefreshListener {
        void refresh();
    }

    private onRefreshListener listener;
    /** 触发刷新需要的下拉距离（像素），setHeight设定，未设定时用60dp */
    private int height;
    /**
     * -1 means no anchor; it is reset on every up or cancel so the next drag re-anchors at its
     * first move.
     */
    private float startY = -1;
    private float pull;
    private boolean refreshing;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int threshold() {
        // Example: with no height set and density 3, the threshold is 180 px.
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0 && startY >= 0
                && ev.getY() - startY > 10 && !refreshing) {
            // Taken only at the top, not while refreshing, and after more than 10 px downward, so
            // taps and upward scrolls still reach the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    startY = ev.getY();
                }
                if (getScrollY() == 0 && !refreshing && content != null) {
                    float dy = ev.getY() - startY;
                    if (dy > 0) {
                        // Half damping: a 200 px finger move shifts the content 100 px, so with a
                        // 180 px threshold the finger must travel 360 px.
                        pull = dy / 2;
                        content.setTranslationY(pull);
                        return true;
                    } else if (pull > 0) {
                        // Dragging back above the start undoes the shift and lets the ScrollView
                        // scroll normally again.
                        pull = 0;
                        content.setTranslationY(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (pull > 0 && content != null) {
                    // Without a listener, a full pull snaps back like a short one.
                    if (pull >= threshold() && listener != null) {
                        refreshing = true;
                        // The content parks at half the threshold while refreshing; new pulls are
                        // ignored until stopRefresh().
                        content.animate().translationY(threshold() / 2f).setDuration(200).start();
                        pull = 0;
                        listener.refresh();
                    } else {
                        content.animate().translationY(0).setDuration(200).start();
                        pull = 0;
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void stopRefresh() {
        refreshing = false;
        pull = 0;
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }
}
