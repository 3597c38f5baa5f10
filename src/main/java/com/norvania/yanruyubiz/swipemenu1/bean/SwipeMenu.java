/*
 * Holds the context and the ordered list of items a SwipeMenuCreator fills; SwipeMenuView reads
 * the list once when it is built, so items added afterwards do not appear in that view.
 */
package com.norvania.yanruyubiz.swipemenu1.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row: the items a SwipeMenuCreator adds, shown right to left of the row
 * when it is swiped.
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
