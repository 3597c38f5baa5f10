/*
 * Extends ListView with a pull-down refresh header, a footer that loads more when it is dragged up
 * past a threshold or clicked, and optional left-swipe menus on rows. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts each row inside a SwipeItemLayout when a menu
 * creator is set. For each gesture the touch code first decides between a horizontal swipe on a
 * row that has a menu and a vertical drag: horizontal moves go to the touched row, vertical ones
 * resize the header or footer. Refresh and load start only when an IXListViewListener is set, and
 * that listener has to call stopRefresh or stopLoadMore to end them.
 */
package com.norvania.yanruyubiz.swipemenu1.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.OnMenuItemClickListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.OnSwipeItemClickListener;
import com.norvania.yanruyubiz.swipemenu1.interfaces.SwipeMenuCreator;
import com.norvania.yanruyubiz.swipemenu1.view.SwipeItemLayout;
import com.norvania.yanruyubiz.swipemenu1.view.SwipeMenuView;
import com.norvania.yanruyubiz.swipemenu1.view.XListViewFooter;
import com.norvania.yanruyubiz.swipemenu1.view.XListViewHeader;

/**
 * ListView with a pull-down refresh header, a load-more footer and, when a SwipeMenuCreator is
 * set, a menu that a row uncovers when swiped to the left.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    /**
     * Finger travel is divided by this before it reaches the header or footer: 90 px of finger
     * movement moves the header 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Direction of the current gesture: NONE until the finger passes the touch slop, then X (row
     * swipe) or Y (scroll or header/footer drag) for the rest of the gesture.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;
    private IXListViewListener mListViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * Set by yincang and xianshi; together with mEnablePullLoad it decides whether loading more is
     * offered (see canLoadMore).
     */
    private boolean mFooterShown = true;
    private boolean mPullLoading = false;
    /**
     * Footer bottom margin, 50 dp in pixels, that a pull-up has to exceed before a release starts
     * loading.
     */
    private int mPullLoadDelta;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Raw screen Y of the previous event, used for per-move deltas; -1 means unset, and
     * onTouchEvent then starts from the current event.
     */
    private float mLastY = -1;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_STATE_NONE;
    private int mTouchSlop;
    /**
     * mTouchView is the row under the current gesture's down event; mOpenView is the last row a
     * swipe left open, which is closed when a later touch lands elsewhere.
     */
    private SwipeItemLayout mTouchView;
    private SwipeItemLayout mOpenView;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullLoadDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mHeaderView = new XListViewHeader(context);
        // Header and footer are added as non-selectable list items, so they count in getCount and
        // in positions: the header is position 0 and the footer is the last position, which the
        // top and bottom checks in onTouchEvent rely on.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        // The footer starts hidden; only setPullLoadEnable(true) or xianshi shows it.
        mFooterView.hide();
        addFooterView(mFooterView, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Always wrapped; MenuAdapter checks mMenuCreator on every getView, so a creator set after
        // setAdapter applies to rows built from then on. getAdapter returns the wrapper, and
        // getWrappedAdapter gives back the original.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderView.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling again clears any load that was marked running and resets the footer to its
            // normal state.
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            if (mFooterShown) {
                mFooterView.show();
            }
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canLoadMore() && !mPullLoading) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 隐藏底部加载更多（没有更多数据时）
     */
    public void yincang() {
        // Also makes canLoadMore false, so neither a pull-up nor a footer click starts a load
        // until xianshi is called.
        mFooterShown = false;
        mFooterView.hide();
    }

    /**
     * 显示底部加载更多
     */
    public void xianshi() {
        mFooterShown = true;
        // When loading is disabled the footer stays hidden for now, and setPullLoadEnable(true)
        // shows it later because mFooterShown is already true.
        if (mEnablePullLoad) {
            mFooterView.show();
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so extra calls change nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    private boolean canLoadMore() {
        return mEnablePullLoad && mFooterShown;
    }

    // without a listener nobody would call stopRefresh/stopLoadMore, so nothing starts
    private void startRefresh() {
        if (mListViewListener == null) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        // The header stays open at exactly its content height while the refresh runs.
        mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
        mListViewListener.onRefresh();
    }

    private void startLoadMore() {
        if (mListViewListener == null) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        mListViewListener.onLoadMore();
    }

    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves back up, which shrinks the header.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Once pulled past its content height the header shows READY; releasing in that state
            // starts a refresh (see ACTION_UP).
            if (mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (mPullRefreshing) {
            // While refreshing, the header drops back to at most its content height: pulled to 300
            // with a content height of 120, it settles at 120.
            mHeaderView.setVisibleHeight(Math.min(height, mHeaderView.getContentHeight()));
        } else {
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            mHeaderView.setVisibleHeight(0);
        }
    }

    private void updateFooterHeight(float delta) {
        // The footer grows by raising its bottom margin; with mPullLoadDelta at 150 px, a margin
        // of 151 or more shows READY.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (!mPullLoading) {
            mFooterView.setState(height > mPullLoadDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        if (!mPullLoading) {
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(0);
    }

    /**
     * Records the down point and finds the row under it. If some row's menu is open, it is
     * animated shut when the touch is on another row. If the touch is on the open row but left of
     * its uncovered menu, the row closes at once. A touch on the open menu itself leaves it open
     * so its button gets the click.
     */
    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastY = ev.getRawY();
        mTouchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        // pointToPosition and getChildAt both count the header and footer, so those can be found
        // here too, but they are not SwipeItemLayouts and leave mTouchView null.
        View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchView = view instanceof SwipeItemLayout ? (SwipeItemLayout) view : null;
        if (mOpenView != null && mOpenView.isOpen()) {
            boolean onOpenMenu = mOpenView == mTouchView
                    && ev.getX() >= mOpenView.getWidth() - mOpenView.getOffset();
            if (!onOpenMenu) {
                if (mOpenView == mTouchView) {
                    mOpenView.closeMenu();
                } else {
                    mOpenView.smoothCloseMenu();
                }
            }
        }
        if (mTouchView != null) {
            // Stores the row's current offset, possibly mid-animation, so the following swipe(dx)
            // calls move relative to it.
            mTouchView.beginSwipe();
        }
    }

    /**
     * A gesture becomes a row swipe only on a row with a menu, and only when horizontal travel
     * exceeds both the touch slop and the vertical travel: with a slop of 16, dx 20 and dy 10 is a
     * swipe, while dx 20 and dy 25 is not.
     */
    private boolean startsHorizontalSwipe(MotionEvent ev) {
        if (mTouchView == null || !mTouchView.hasMenu()) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return dx > mTouchSlop && dx > dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture away from the child under the finger, so the
                // rest of it arrives in onTouchEvent.
                if (mTouchState == TOUCH_STATE_NONE && startsHorizontalSwipe(ev)) {
                    mTouchState = TOUCH_STATE_X;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a gesture ends mLastY is -1, so the first event seen here becomes the delta origin
        // and the first move does not jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mTouchState == TOUCH_STATE_NONE) {
                    if (startsHorizontalSwipe(ev)) {
                        mTouchState = TOUCH_STATE_X;
                        // Sends ListView a CANCEL so it stops its own handling of the gesture
                        // while the row swipes.
                        cancelListTouch(ev);
                    } else if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // mTouchView is non-null here because X is entered only after
                    // startsHorizontalSwipe checked it; returning true skips ListView's scrolling
                    // for this move.
                    mTouchView.swipe(ev.getX() - mDownX);
                    return true;
                }
                // The header is dragged when the list is at its top and the finger is pulling down
                // or the header is already partly open, so pushing back up shrinks it. Otherwise,
                // at the bottom, the footer is dragged, with deltaY negated so that pulling up
                // grows the margin.
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && canLoadMore() && !mPullLoading
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture's first event restarts delta tracking.
                mLastY = -1;
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    mTouchView.settle();
                    if (mTouchView.isOpen()) {
                        // Remembered so a later down on another row can close it.
                        mOpenView = mTouchView;
                    }
                    cancelListTouch(ev);
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                // A CANCEL still snaps the header and footer back, but never starts a refresh or a
                // load.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (getFirstVisiblePosition() == 0) {
                    if (up && mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (mFooterView.getBottomMargin() > 0) {
                    if (up && canLoadMore() && !mPullLoading && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Gives ListView's handler a copy of the event with its action set to CANCEL and recycles the
     * copy afterwards; the caller's event is left untouched.
     */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Wraps the caller's adapter; with a menu creator every row gets its swipe menu.
     */
    private class MenuAdapter implements WrapperListAdapter, OnSwipeItemClickListener {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mMenuCreator == null) {
                // Without a creator the rows are the caller's own views, and a recycled
                // SwipeItemLayout left over from when a creator was set is not passed back as
                // convertView.
                return mAdapter.getView(position, convertView instanceof SwipeItemLayout ? null : convertView, parent);
            }
            SwipeItemLayout layout;
            // A recycled row is closed first and its content is passed back as convertView, so the
            // caller's adapter recycles as usual and a row scrolled into view never shows a stale
            // open menu.
            if (convertView instanceof SwipeItemLayout) {
                layout = (SwipeItemLayout) convertView;
                layout.closeMenu();
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                View content = mAdapter.getView(position, convertView, parent);
                // Each new row gets its own SwipeMenu from the creator, so rows share the same
                // buttons but hold separate views.
                SwipeMenu menu = new SwipeMenu(getContext());
                mMenuCreator.create(menu);
                SwipeMenuView menuView = new SwipeMenuView(menu);
                menuView.setOnSwipeItemClickListener(this);
                layout = new SwipeItemLayout(getContext(), content, menuView);
            }
            // Menu clicks read the position from the menu view, so it is set again on every bind.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            int position = view.getPosition();
            // The menu view's parent is the row layout, and the row is closed before the listener
            // runs.
            ViewGroup row = (ViewGroup) view.getParent();
            if (row instanceof SwipeItemLayout) {
                ((SwipeItemLayout) row).smoothCloseMenu();
            }
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types pass through unchanged; with a creator each recycled SwipeItemLayout of a
         * type holds content of that same type, so the caller's recycling still matches.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
