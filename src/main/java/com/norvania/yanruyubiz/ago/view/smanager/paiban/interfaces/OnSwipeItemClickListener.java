package com.norvania.yanruyubiz.ago.view.smanager.paiban.interfaces;

import com.norvania.yanruyubiz.ago.view.smanager.paiban.SwipeMenu;
import com.norvania.yanruyubiz.ago.view.smanager.paiban.SwipeMenuView;

/**
 * 抽屉菜单划出后的菜单的点击事件
 */
public interface OnSwipeItemClickListener {
    /**
     * Receives the menu view itself along with the clicked index.
     */
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
