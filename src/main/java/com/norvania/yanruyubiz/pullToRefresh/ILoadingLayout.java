/*
 * Contract for a pull-to-refresh loading layout, letting callers change the label text for each
 * pull state, the last-updated text, the typeface and the loading drawable without depending on
 * the concrete view.
 */
package com.norvania.yanruyubiz.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);
	
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout.
	 **/
	public void setLoadingDrawable(Drawable drawable);
}
