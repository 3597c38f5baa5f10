/*
 * Callbacks for a SwipeMenuLayout's menu opening and closing, each with a begin and an end
 * notification.
 */
package com.norvania.yanruyubiz.view.swipemenu.listener;

import com.norvania.yanruyubiz.view.swipemenu.SwipeMenuLayout;

public interface SwipeSwitchListener {
    void beginMenuOpened(SwipeMenuLayout view);

    void endMenuOpened(SwipeMenuLayout view);

    void beginMenuClosed(SwipeMenuLayout view);

    void endMenuClosed(SwipeMenuLayout view);
}
