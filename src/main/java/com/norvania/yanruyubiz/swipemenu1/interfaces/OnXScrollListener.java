/*
 * Scroll listener that inherits every AbsListView.OnScrollListener callback and adds onXScrolling,
 * which receives the view being scrolled.
 */
package com.norvania.yanruyubiz.swipemenu1.interfaces;

import android.view.View;
import android.widget.AbsListView;

/**
 * XListView的滚动监听
 *
 */
public interface OnXScrollListener extends AbsListView.OnScrollListener {
    void onXScrolling(View view);
}
