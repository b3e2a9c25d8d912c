package com.example.libwords.ui.views.wheelview;

/**
 * Wheel scrolled listener interface.
 * 滚轮滚动监听
 * <p>The onScrollingStarted() method is called when the wheel view is scrolled with 底部按钮 or by touch(fling gesture)<br>
 * 当滚轮被点击或者手指滑动时回调的方法
 * <p>The onScrollingFinished() method is called when the wheel view is exactly stopped after scrolling
 * 滚轮停止滚动时调用的方法
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 开始滚动时调用的方法
     * @param wheel the wheel view whose state has changed.
     * 滚轮view
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling ended.
     * 滚轮停止滚动时调用的方法
     * @param wheel the wheel view whose state has changed.
     * 滚轮view
     */
    void onScrollingFinished(WheelView wheel);
}
