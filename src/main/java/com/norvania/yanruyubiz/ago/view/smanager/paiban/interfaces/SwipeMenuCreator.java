package com.norvania.yanruyubiz.ago.view.smanager.paiban.interfaces;

import com.norvania.yanruyubiz.ago.view.smanager.paiban.SwipeMenu;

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
