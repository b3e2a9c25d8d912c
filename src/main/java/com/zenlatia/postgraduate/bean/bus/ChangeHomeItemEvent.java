/*
 * Immutable event carrying the position of the home tab to switch to; the position is fixed at
 * construction.
 */
package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 切换首页tab事件
 */
public class ChangeHomeItemEvent {
    private int itemPosition;

    public ChangeHomeItemEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
