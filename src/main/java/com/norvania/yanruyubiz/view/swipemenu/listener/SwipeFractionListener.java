/*
 * Two callbacks that each receive a SwipeMenuLayout and a swipe fraction, one for the begin and
 * one for the end.
 */
package com.norvania.yanruyubiz.view.swipemenu.listener;

import com.norvania.yanruyubiz.view.swipemenu.SwipeMenuLayout;

public interface SwipeFractionListener {
    void beginMenuSwipeFraction(SwipeMenuLayout view, float fraction);

    void endMenuSwipeFraction(SwipeMenuLayout view, float fraction);
}
