package com.example.libwords.ui.views.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * 滚轮位置改变事件
 * <li> New Wheel position is set
 * 设置新的滚轮位置
 * <li> Wheel view is scrolled
 * 滚轮滚动
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * 状态变化的滚轮
     * @param oldValue the old value of current item
     * 旧值
     * @param newValue the new value of current item
     * 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
