/*
 * A vertical layout around one horizontal row, mContent, holding an indeterminate spinner and a
 * hint text. setState swaps the hint and shows the spinner only while loading, and getState hands
 * the stored state back so the owning list can decide what a release means. The pull distance
 * reaches the row only through setBottomMargin, which lifts it above the list's end. hide and show
 * collapse or restore the row while the footer itself stays in the list.
 */
package com.norvania.yanruyubiz.swipemenu1.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of PullToRefreshSwipeMenuListView. Pulling up at the list end raises it by a
 * bottom margin.
 */
public class XListViewFooter extends LinearLayout {

    /**
     * The states are plain ints; setState accepts any int, but only these three change the views,
     * while mState keeps whatever value was passed.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 10 dp converted to pixels for this display, used both around the row and between spinner
        // and hint.
        int pad = dp(10);

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, pad, pad, pad);
        // mContent gets LinearLayout.LayoutParams here, and the casts in setBottomMargin,
        // getBottomMargin, hide and show depend on that type.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context, null, 0, android.R.style.Widget_ProgressBar);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        mContent.addView(mProgressBar, new LayoutParams(dp(24), dp(24)));

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(0xFF666666);
        mHintView.setPadding(pad, 0, 0, 0);
        mHintView.setText("查看更多");
        mContent.addView(mHintView);
    }

    private int dp(int dp) {
        // The int cast truncates: 10 dp at density 2.625 is 26.25 px and becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText("查看更多");
                break;
            case STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText("正在加载...");
                break;
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public CharSequence getHint() {
        return mHintView.getText();
    }

    public void setBottomMargin(int height) {
        // A negative margin is clamped to 0, so -15 leaves the row where it rests. The layout is
        // requested again only when the value really changes, so repeating the same margin during
        // a drag costs nothing.
        height = Math.max(0, height);
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        if (lp.bottomMargin != height) {
            lp.bottomMargin = height;
            mContent.setLayoutParams(lp);
        }
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Height 0 together with GONE takes the row out of measuring; the bottom margin is left as
        // it was, and only show brings the row back.
        lp.height = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.VISIBLE);
    }
}
