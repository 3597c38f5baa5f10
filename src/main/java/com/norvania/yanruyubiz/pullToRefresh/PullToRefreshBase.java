/*
 * Runs each gesture through a small state machine shared by both touch methods: a mostly vertical
 * move beyond the touch slop at an edge the subclass reports as ready starts a drag, pullEvent
 * then sizes the header or footer to half the finger distance, and lifting past the arm height
 * starts a refresh that lasts until onRefreshComplete. The loading layouts grow only through their
 * layout params, so the refreshable view shrinks by the same amount.
 */
package com.norvania.yanruyubiz.pullToRefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.pullToRefresh.internnal.LoadingLayout;

/**
 * Vertical layout holding a header, the refreshable view and a footer. Pulling down when the
 * refreshable view is at its top (or up at its bottom, in Mode.BOTH) past the header height and
 * releasing starts a refresh; onRefreshComplete() hides the header/footer again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which pulls are allowed: PULL_FROM_START is pull-down only (the default), BOTH adds pull-up.
	 */
	public static enum Mode {
		PULL_FROM_START, BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Finger distance is divided by this, so a 120 px drag opens the header 60 px.
	 */
	private static final float FRICTION = 2.0f;

	/**
	 * mState values: RESET idle, PULLING below the arm height, RELEASE at or past it, REFRESHING
	 * until onRefreshComplete.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;

	private int mState = STATE_RESET;
	/**
	 * Whether the current pull or refresh uses the header (true) or the footer; set when a drag
	 * starts and by startRefreshing.
	 */
	private boolean mPullingFromStart = true;
	private boolean mIsBeingDragged;
	private float mInitialX, mInitialY;
	private int mTouchSlop;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// This runs from the superclass constructor, so a subclass's own fields are not yet
		// initialized when createRefreshableView is called.
		mRefreshableView = createRefreshableView(context, attrs);

		// Header and footer start at height 0 while weight 1 gives the refreshable view all
		// remaining height, so only setLoadingHeight ever makes a loading layout visible.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Creates the view that is hosted between header and footer.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view shows its first content at the top, so a pull down refreshes.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * True when the refreshable view shows its last content at the bottom, so a pull up loads more.
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * A null mode is ignored and the previous mode kept.
	 */
	public final void setMode(Mode mode) {
		if (mode != null) {
			mMode = mode;
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/**
	 * Shows the header in its refreshing state and calls onPullDownToRefresh, as a pull down would.
	 */
	public final void setRefreshing() {
		// A second call while refreshing does nothing, so the listener is not called twice.
		if (!isRefreshing()) {
			startRefreshing(true);
		}
	}

	/**
	 * Ends the current refresh and hides the header/footer.
	 */
	public final void onRefreshComplete() {
		// Also used when a pull ends short of the arm height or is cancelled, returning both
		// layouts to height 0 and their pull label.
		mIsBeingDragged = false;
		mState = STATE_RESET;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		setLoadingHeight(mHeaderLayout, 0);
		setLoadingHeight(mFooterLayout, 0);
	}

	/**
	 * Label setters applied to both the header and the footer.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// A new object on each call; it holds no state and writes straight through to both
		// layouts, so pull, release and refreshing labels set here show only at the next state
		// change, not in the text shown now.
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				mHeaderLayout.setPullLabel(pullLabel);
				mFooterLayout.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mHeaderLayout.setRefreshingLabel(refreshingLabel);
				mFooterLayout.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				mHeaderLayout.setReleaseLabel(releaseLabel);
				mFooterLayout.setReleaseLabel(releaseLabel);
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				mHeaderLayout.setTextTypeface(tf);
				mFooterLayout.setTextTypeface(tf);
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				mHeaderLayout.setLoadingDrawable(drawable);
				mFooterLayout.setLoadingDrawable(drawable);
			}
		};
	}

	private void startRefreshing(boolean fromStart) {
		mState = STATE_REFRESHING;
		mPullingFromStart = fromStart;
		LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
		layout.refreshing();
		setLoadingHeight(layout, layout.getContentSize());
		// The opposite layout is closed, so a refresh from one end never leaves the other end
		// open.
		setLoadingHeight(fromStart ? mFooterLayout : mHeaderLayout, 0);
		// State and heights are set before the listener runs, so a listener may call
		// onRefreshComplete at once.
		if (mOnRefreshListener != null) {
			if (fromStart) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setLoadingHeight(LoadingLayout layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing no touch is intercepted, so the list scrolls normally and a new pull
		// cannot start.
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					float dy = ev.getY() - mInitialY;
					float dx = ev.getX() - mInitialX;
					// Example with a slop of 8 px: dy 10 and dx 4 starts a drag, while dy 10 and
					// dx 12 does not, leaving sideways swipes to the children.
					if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
						if (dy > 0 && isReadyForPullStart()) {
							mPullingFromStart = true;
							mIsBeingDragged = true;
						} else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
							mPullingFromStart = false;
							mIsBeingDragged = true;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = event.getX();
				mInitialY = event.getY();
				mIsBeingDragged = false;
				return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					onInterceptTouchEvent(event);
				}
				if (mIsBeingDragged) {
					pullEvent(event.getY() - mInitialY);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Only a lifted finger past the arm height refreshes; a cancel or a short pull
					// resets instead.
					if (mState == STATE_RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefreshing(mPullingFromStart);
					} else {
						onRefreshComplete();
					}
					return true;
				}
				break;
		}
		return false;
	}

	private void pullEvent(float dy) {
		LoadingLayout layout = mPullingFromStart ? mHeaderLayout : mFooterLayout;
		// Moves against the pull direction clamp to 0; pulling down 101 px gives Math.round(101 /
		// 2f) = 51 px of header.
		int distance = Math.round((mPullingFromStart ? Math.max(0, dy) : Math.max(0, -dy)) / FRICTION);
		setLoadingHeight(layout, distance);
		// getContentSize is at least 50 dp, so with FRICTION 2 the finger travels at least 100 dp
		// from the down point to arm a refresh.
		if (distance >= layout.getContentSize()) {
			if (mState != STATE_RELEASE) {
				mState = STATE_RELEASE;
				layout.releaseToRefresh();
			}
		} else if (mState != STATE_PULLING) {
			mState = STATE_PULLING;
			layout.pullToRefresh();
		}
	}
}
