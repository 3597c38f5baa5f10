package com.norvania.yanruyubiz.swipemenu1.interfaces;

import com.norvania.yanruyubiz.swipemenu1.bean.SwipeMenu;

/**
 * Create a menu for each item.
 *
 */
public interface SwipeMenuCreator {
    /**
     * Implementations fill the given menu in place; nothing returned.
     */
    void create(SwipeMenu menu);
}
