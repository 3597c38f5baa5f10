/*
 * Builds its children in code: a centered horizontal row of a 24 dp image, a 24 dp indeterminate
 * progress bar and a column of the main and sub labels, padded 10 dp. The four state methods
 * pullToRefresh, releaseToRefresh, refreshing and reset switch the label text and which of image
 * or spinner shows; the label setters only store text, which appears at the next state change.
 */
package com.norvania.yanruyubiz.pullToRefresh.internnal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvania.yanruyubiz.pullToRefresh.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: an icon or spinner beside a state label and the
 * last-updated label. Its visible height is set by PullToRefreshBase while pulling.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final LinearLayout mInner;
	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final TextView mSubLabel;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		// Header and footer differ only in the pull and release texts; the refreshing text is
		// shared.
		mPullLabel = header ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = header ? "松开刷新" : "松开加载更多";
		mRefreshingLabel = "正在加载...";

		int pad = dp(10);
		mInner = new LinearLayout(context);
		mInner.setOrientation(LinearLayout.HORIZONTAL);
		mInner.setGravity(Gravity.CENTER);
		mInner.setPadding(pad, pad, pad, pad);

		mImage = new ImageView(context);
		mImage.setVisibility(View.GONE);
		mInner.addView(mImage, new LinearLayout.LayoutParams(dp(24), dp(24)));

		// the horizontal style: the round ones' drawables do not load under Robolectric with the app theme
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		mInner.addView(mProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		mLabel = new TextView(context);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLabel.setTextColor(0xFF666666);
		mLabel.setText(mPullLabel);
		texts.addView(mLabel);
		mSubLabel = new TextView(context);
		mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSubLabel.setTextColor(0xFF999999);
		// Hidden until setLastUpdatedLabel gives it non-empty text.
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mSubLabel);
		mInner.addView(texts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// the header shows its content from the bottom edge, the footer from the top edge
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				header ? Gravity.BOTTOM : Gravity.TOP);
		addView(mInner, lp);
	}

	/**
	 * Converts dp to px for this view's display and truncates; at density 2.625, dp(10) is 26.25,
	 * truncated to 26.
	 */
	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Height of the content; pulling past it arms the refresh, and it is shown while refreshing.
	 */
	public int getContentSize() {
		// A view not yet laid out has measured height 0, so it is measured unconstrained here to
		// give a usable arm height during the first pull.
		if (mInner.getMeasuredHeight() == 0) {
			mInner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// The 50 dp floor keeps the arm distance usable even when the content measures smaller; 40
		// dp of content still needs 50 dp.
		return Math.max(mInner.getMeasuredHeight(), dp(50));
	}

	/**
	 * Unlike reset, this and releaseToRefresh leave the image visibility as it is.
	 */
	public void pullToRefresh() {
		mProgress.setVisibility(View.GONE);
		mLabel.setText(mPullLabel);
	}

	public void releaseToRefresh() {
		mProgress.setVisibility(View.GONE);
		mLabel.setText(mReleaseLabel);
	}

	public void refreshing() {
		mImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mRefreshingLabel);
	}

	public void reset() {
		mProgress.setVisibility(View.GONE);
		// The image returns only if a drawable was set, since refreshing() hid it.
		mImage.setVisibility(mImage.getDrawable() != null ? View.VISIBLE : View.GONE);
		mLabel.setText(mPullLabel);
	}

	public CharSequence getLabel() {
		return mLabel.getText();
	}

	public CharSequence getLastUpdatedLabel() {
		return mSubLabel.getText();
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mSubLabel.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		// Empty or null text hides the line, so the sub label takes no height.
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		// While the spinner shows, the image stays hidden and reappears only at reset; a null
		// drawable always hides it.
		mImage.setVisibility(drawable != null && mProgress.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
	}
}
