package com.norvania.yanruyubiz.ago.view.smanager.paiban.interfaces;

import com.norvania.yanruyubiz.ago.view.smanager.paiban.SwipeMenu;

/**
 * 抽屉菜单的条目点击事件
 *
 */
public interface OnMenuItemClickListener {
    /**
     * Receives both the row position and the clicked menu index.
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
