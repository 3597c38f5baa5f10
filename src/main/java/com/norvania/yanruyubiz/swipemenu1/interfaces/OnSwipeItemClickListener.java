/*
 * Callback given the tapped SwipeMenuView, its SwipeMenu and the index of the item within that
 * menu.
 */
package com.norvania.yanruyubiz.swipemenu1.interfaces;

import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;
import com.norvania.yanruyubiz.swipemenu1.view.SwipeMenuView;

/**
 * 抽屉菜单划出后的菜单的点击事件
 */
public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
