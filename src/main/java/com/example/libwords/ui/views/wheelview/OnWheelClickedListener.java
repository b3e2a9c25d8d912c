package com.example.libwords.ui.views.wheelview;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 * 当滚轮item item被点击时调用的方法
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * 滚轮View
     * @param itemIndex the index of clicked item
     * item被点击的位置
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
