/*
 * Callback given a list position, that row's SwipeMenu and the tapped menu item's index.
 */
package com.norvania.yanruyubiz.swipemenu1.interfaces;

import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;

/**
 * 抽屉菜单的条目点击事件
 *
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
