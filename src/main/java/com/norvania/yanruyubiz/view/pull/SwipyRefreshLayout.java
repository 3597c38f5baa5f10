/*
 * Wraps the support SwipeRefreshLayout so that a pull-down refresh and reaching the end of a child
 * RecyclerView both go to one OnRefreshListener, each passing the adapter's current item count.
 * The loading flag blocks repeat load calls until the caller ends the cycle with
 * setRefreshing(false). The list is found when a RecyclerView child is added, and a wrap_content
 * height is sized to that child.
 */
package com.norvania.yanruyubiz.view.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Pull-to-refresh around a RecyclerView that also loads more: pulling down at the top calls
 * onRefresh, scrolling to the end of the list calls onLoad. The index passed is the number of rows
 * the list holds at that moment.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoad(int index);
    }

    private OnRefreshListener listener;
    private RecyclerView list;
    /**
     * Set when onLoad fires and cleared only by setRefreshing(false), so the caller must call it
     * after every load, even one that returns nothing, or onLoad never fires again.
     */
    private boolean loading;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Fires only on a downward scroll that leaves the list unable to scroll further down,
            // and never while a refresh or a load is running.
            if (dy > 0 && !loading && !isRefreshing() && listener != null
                    && !recyclerView.canScrollVertically(1)) {
                loading = true;
                listener.onLoad(count());
            }
        }
    };

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the base listener once and routes it to listener; the setOnRefreshListener
        // overload below only swaps the target, so the base listener is never replaced.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(count());
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            loading = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: as tall as the content child (the refresh circle is the ImageView child)
        if (getLayoutParams() != null && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Measures the first child that is not an ImageView and fixes the height to its height
            // plus vertical padding; any other children are ignored.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof ImageView)) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight()
                            + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
                    break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only RecyclerView children are tracked; a later one replaces the reference, while the
        // earlier one keeps its scroll listener.
        if (child instanceof RecyclerView) {
            list = (RecyclerView) child;
            list.addOnScrollListener(scrollListener);
        }
    }

    private int count() {
        // Returns 0 when no list or no adapter is attached.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
