/*
 * Draws a vertical picker by building the adapter's item views into an unattached LinearLayout
 * around currentItem. That layout is drawn shifted by scrollingOffset, the pixel distance the
 * wheel has turned away from rest. Drags and flings from a GestureDetector, and the scroller
 * frames run by animationStep, all feed doScroll. doScroll changes currentItem each time the
 * offset passes a whole item height and keeps the remainder. When a drag ends or a fling runs out,
 * justify animates that remainder to zero, and buildItems reuses its layout until itemsDirty is
 * set or the width changes.
 */
package com.norvania.yanruyubiz.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. Shows visibleItems items of its adapter with the current item in the
 * middle between two lines; dragging or flinging turns the wheel, which then settles on the item
 * nearest the middle. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    private int itemHeight = 0;
    /**
     * Kept within one item height of rest by doScroll; a positive value moves the items down.
     */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    // item views of the shown range, drawn (not attached) around the middle
    private LinearLayout itemsLayout;
    /**
     * itemsDirty and itemsWidth let buildItems skip rebuilding unless the current item, the
     * adapter, a setting or the width has changed.
     */
    private boolean itemsDirty = true;
    private int itemsWidth = -1;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The scroller position already applied, so each animation frame scrolls only by the new
     * difference.
     */
    private int lastScrollY;
    /**
     * Tells animationStep whether its scroller run is a fling, to be followed by justify, or the
     * justify itself.
     */
    private boolean flinging;
    private Paint linePaint;

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Keeps currentItem valid for the new adapter: e.g. item 14 with 12 items becomes 2 on a
        // cyclic wheel and 11 otherwise.
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (currentItem >= count) {
            currentItem = isCyclic ? currentItem % count : count - 1;
        }
        scrollingOffset = 0;
        // Reset so the next build measures the new adapter's items.
        itemHeight = 0;
        invalidateItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        invalidateItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indices wrap on a cyclic wheel and are clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // E.g. -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11; Java's % keeps the sign of
            // the dividend, which is why the count is added.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Stops any fling or justify so it cannot move the wheel off the chosen item; scrolling
        // listeners are not called.
        scroller.forceFinished(true);
        flinging = false;
        scrollingOffset = 0;
        if (index != currentItem) {
            currentItem = index;
            invalidateItems();
        } else {
            // Same item: only the dropped offset needs redrawing.
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemsDirty = true;
        // A new layout pass is needed because the measured height depends on itemHeight.
        requestLayout();
        invalidate();
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    // ---- items ----

    private int getDefaultItemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /**
     * Returns null only when the adapter is empty. On a non-cyclic wheel, indices past either end
     * get the adapter's blank item, so the ends show empty slots.
     */
    private View getItemView(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return viewAdapter.getEmptyItem(null, itemsLayout);
        }
        return viewAdapter.getItem(index, null, itemsLayout);
    }

    /**
     * Refills itemsLayout with the items around the current one and lays it out for width.
     */
    private void buildItems(int width) {
        if (!itemsDirty && width == itemsWidth) {
            return;
        }
        itemsDirty = false;
        itemsWidth = width;
        itemsLayout.removeAllViews();
        // Width 0 measures items at their natural width, which onMeasure uses for wrap_content.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        View current = getItemView(currentItem);
        if (current == null) {
            // There is no item to measure, so a 40 dp default keeps itemHeight non-zero for layout
            // and scrolling.
            itemHeight = getDefaultItemHeight();
            return;
        }
        current.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        current.measure(widthSpec, heightSpec);
        // Every row below is forced to the current item's height, so all slots are the same size.
        itemHeight = current.getMeasuredHeight() > 0 ? current.getMeasuredHeight() : getDefaultItemHeight();

        // One extra item beyond the visible half on each side covers the rows that slide in during
        // scrolling. E.g. visibleItems 5 gives half 3 and seven items, currentItem-3 to
        // currentItem+3, with the current one at index 3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = i == currentItem ? current : getItemView(i);
            if (view == null) {
                // A blank view keeps the slot when the adapter returns null, so the current item
                // stays at index half.
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        itemsLayout.measure(widthSpec, heightSpec);
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // A first build at unspecified width gives the items' natural width. itemsDirty is
            // forced because buildItems would otherwise reuse a layout built at the same width.
            itemsDirty = true;
            buildItems(0);
            width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // Rebuilt at the final content width so the items are laid out exactly as wide as they are
        // drawn.
        itemsDirty = true;
        buildItems(Math.max(0, width - getPaddingLeft() - getPaddingRight()));

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // E.g. 40 px items and visibleItems 5 give 200 px plus padding.
            height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        // Picks up any rebuild requested by doScroll or the adapter before drawing.
        buildItems(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()));
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int half = visibleItems / 2 + 1;
        // Centres the current item (index half) on centerY. E.g. a 200 px view, no padding, 40 px
        // items and half 3 give centerY 100 and top -40, so the current item spans 80 to 120
        // before the offset is added.
        int top = centerY - itemHeight / 2 - half * itemHeight + scrollingOffset;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();

        // The two lines bracket the resting position of the current item.
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Disallowing parent interception on down and move keeps a scrolling parent from taking
        // vertical drags meant for the wheel.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release that started no fling justifies the wheel here; a fling justifies itself when
        // it runs out.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A finger on the wheel halts any fling or justify in progress.
            scroller.forceFinished(true);
            flinging = false;
            removeCallbacks(animationStep);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous position minus the current one, so a finger moving down 10
            // px gives -10 and doScroll(10) moves the items down.
            doScroll(Math.round(-distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            flinging = true;
            // The nearly unbounded range leaves all limits to doScroll and to the atEnd check in
            // animationStep.
            scroller.fling(0, 0, 0, Math.round(velocityY), 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            startAnimation();
            return true;
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A non-cyclic fling that has reached an end with no offset left has nothing more to
            // move, so it stops at once instead of running on.
            if (flinging && !isCyclic && scrollingOffset == 0 && atEnd(delta)) {
                scroller.forceFinished(true);
                more = false;
            }
            // When a fling ends it hands over to justify, which starts a second scroller run; when
            // that run ends the wheel is at rest and scrolling is reported finished.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (flinging) {
                flinging = false;
                justify();
            } else {
                scrollingOffset = 0;
                finishScrolling();
            }
        }
    };

    private boolean atEnd(int delta) {
        // A positive delta brings earlier items in, which item 0 cannot do; a negative one brings
        // later items in, which the last item cannot do.
        return (delta > 0 && currentItem == 0) || (delta < 0 && currentItem == getItemsCount() - 1);
    }

    private void startAnimation() {
        // Removing first keeps only one chain of frames posted.
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void startScrolling() {
        // The started notice fires once per gesture, even though every drag event comes through
        // here; finishScrolling sends the matching finished notice.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingStarted();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingFinished();
        }
        invalidate();
    }

    /**
     * Turns the wheel so that the item nearest the middle comes to rest there.
     */
    private void justify() {
        int offset = scrollingOffset;
        if (offset == 0 || itemHeight == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        int delta;
        if (Math.abs(offset) > itemHeight / 2) {
            // Past half an item the wheel rolls on to the next item; otherwise it rolls back. E.g.
            // with 40 px items, offset 25 gives delta 15, reaching 40, which doScroll turns into
            // one item step and offset 0; offset -10 gives delta 10.
            delta = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        } else {
            delta = -offset;
        }
        // The scroller run starts at 0, so the consumed position must start there too.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        startAnimation();
    }

    /**
     * Moves the wheel by delta pixels (positive: the items move down, so earlier items come up).
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (itemHeight == 0) {
            // Builds the items first if none have been measured, so the division below has a
            // non-zero height.
            buildItems(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so whole items are taken off and the remainder
        // keeps its sign. E.g. 40 px items, currentItem 5 and offset 30 plus delta 20 give 50: one
        // item, position 4 and offset 10.
        int itemsToScroll = scrollingOffset / itemHeight;
        int pos = currentItem - itemsToScroll;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Past the first or last item, a non-cyclic wheel stops there and moves only as many
            // items as remain.
            itemsToScroll = currentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsToScroll = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= itemsToScroll * itemHeight;
        if (!isCyclic) {
            // A non-cyclic wheel also cannot be pulled beyond its first or last item, so any
            // offset in that direction is dropped.
            if (pos == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
            } else if (pos == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
            }
        }
        if (pos != currentItem) {
            currentItem = pos;
            // The next draw rebuilds the items around the new current item.
            itemsDirty = true;
        }
        invalidate();
    }
}
