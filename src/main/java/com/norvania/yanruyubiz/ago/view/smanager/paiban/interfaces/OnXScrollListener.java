package com.norvania.yanruyubiz.ago.view.smanager.paiban.interfaces;

import android.view.View;
import android.widget.AbsListView;

/**
 * XListView的滚动监听
 *
 */
public interface OnXScrollListener extends AbsListView.OnScrollListener {
    /**
     * Adds onXScrolling to the standard AbsListView scroll callbacks.
     */
    void onXScrolling(View view);
}
