/*
 * Exposes two ways to attach an empty view: a public setter and an internal one.
 */
package com.norvania.yanruyubiz.pullToRefresh.internnal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
	
}
