package com.norvania.yanruyubiz.ago.view.smanager.paiban.interfaces;

/**
 * 抽屉菜单滑动监听
 *
 */
public interface OnSwipeListener {
    /**
     * Both start and end callbacks receive the swiped row position.
     */
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
