/*
 * Three layers make the header: the outer view, mContainer whose height is the visible part, and
 * mContent with a fixed height at mContainer's bottom. Because of this, shrinking mContainer cuts
 * the content off from the top and reveals it from the bottom edge first. The owning list passes
 * its pull distance to setVisibleHeight and compares it with getContentHeight to choose between
 * STATE_NORMAL and STATE_READY. setRefreshTime adds an optional second line under the hint.
 */
package com.norvania.yanruyubiz.swipemenu1.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header of PullToRefreshSwipeMenuListView. Its visible height follows the pull.
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;
    private int mContentHeight;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(8);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        // Bottom gravity keeps mContent against mContainer's lower edge, so while mContainer is
        // shorter than 60 dp the part next to the list is what shows.
        mContainer.setGravity(Gravity.BOTTOM);
        // mContainer starts at height 0, so the header takes no space until setVisibleHeight gives
        // it some.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        // Kept in a field because getContentHeight returns this same value as the refresh
        // threshold; it is fixed once here and does not follow later layout changes.
        mContentHeight = dp(60);
        mContainer.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context, null, 0, android.R.style.Widget_ProgressBar);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        mContent.addView(mProgressBar, new LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mHintTextView = new TextView(context);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintTextView.setTextColor(0xFF666666);
        mHintTextView.setText("下拉刷新");
        texts.addView(mHintTextView);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeTextView.setTextColor(0xFF999999);
        mTimeTextView.setVisibility(View.GONE);
        texts.addView(mTimeTextView);
        mContent.addView(texts);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setState(int state) {
        // A call with the current state returns at once, so reporting STATE_READY on every move
        // event does not reset the hint each time. A value outside the three states still passes
        // and is stored.
        if (state == mState) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText("下拉刷新");
                break;
            case STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintTextView.setText("正在加载...");
                break;
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public void setRefreshTime(String time) {
        // Null and "" both hide the line. The previous text stays in the TextView, so
        // getRefreshTime still returns it after hiding.
        if (TextUtils.isEmpty(time)) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            // The label is added here, so callers pass only the time itself, and getRefreshTime
            // returns the text with the label in front.
            mTimeTextView.setText("最近更新：" + time);
            mTimeTextView.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getRefreshTime() {
        return mTimeTextView.getText();
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped, e.g. -12 gives 0; the layout is only requested again when
        // the height actually changes.
        height = Math.max(0, height);
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }
    }

    public int getVisibleHeight() {
        // Reads the layout params directly, so it reports the last value set even before a layout
        // pass has measured it.
        return mContainer.getLayoutParams().height;
    }

    /**
     * Pulling further than this arms the refresh; while refreshing this much stays visible.
     */
    public int getContentHeight() {
        return mContentHeight;
    }

    public void setContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps mContent's space inside mContainer, so hiding the
        // content leaves the header's height unchanged.
        mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
