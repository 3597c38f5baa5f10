/*
 * Paired callbacks carrying the row position when a swipe starts and when it ends.
 */
package com.norvania.yanruyubiz.swipemenu1.interfaces;

/**
 * 抽屉菜单滑动监听
 *
 */
public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
