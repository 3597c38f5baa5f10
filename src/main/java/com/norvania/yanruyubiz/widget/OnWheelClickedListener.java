package com.norvania.yanruyubiz.widget;

/**
 * 点击选择一个项目
 *
 */
public interface OnWheelClickedListener {
    /**
     * 当一个项目被点击是调用
     * @param wheel  the wheel view
     * @param itemIndex 被点击的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
