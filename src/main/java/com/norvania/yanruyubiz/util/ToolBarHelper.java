/*
 * Wraps an inflated layout in a vertical LinearLayout whose first child is a Toolbar. The activity
 * uses getContentView as its content and getToolBar to set up the bar.
 */
package com.norvania.yanruyubiz.util;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Builds an activity's content: a Toolbar (shown or not) above the activity's own layout.
 */
public class ToolBarHelper {

    private final LinearLayout contentView;
    private final Toolbar toolBar;

    public ToolBarHelper(Context context, int layoutId, boolean toolBarVisible, int toolBarColor,
                         int contentColor, boolean fitsSystemWindows) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(contentColor);
        contentView.setFitsSystemWindows(fitsSystemWindows);

        toolBar = new Toolbar(context);
        toolBar.setBackgroundColor(toolBarColor);
        // GONE rather than INVISIBLE, so a hidden toolbar takes no space and the layout starts at
        // the top.
        toolBar.setVisibility(toolBarVisible ? View.VISIBLE : View.GONE);
        contentView.addView(toolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflated against the container so its XML layout attributes are read, but not attached.
        // The explicit params below replace those attributes with full width, zero height and
        // weight 1, so the layout fills whatever height the toolbar leaves.
        View userView = LayoutInflater.from(context).inflate(layoutId, contentView, false);
        contentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public View getContentView() {
        return contentView;
    }
}
