/*
 * No-op implementation of SwipeFractionListener, so a caller can extend it and override only the
 * fraction callback it needs.
 */
package com.norvania.yanruyubiz.view.swipemenu.listener;

import com.norvania.yanruyubiz.view.swipemenu.SwipeMenuLayout;

public class SimpleSwipeFractionListener implements SwipeFractionListener {
    public void beginMenuSwipeFraction(SwipeMenuLayout view, float fraction) {
    }

    public void endMenuSwipeFraction(SwipeMenuLayout view, float fraction) {
    }
}
