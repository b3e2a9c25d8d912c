/*
 * Bus event carrying one close flag, set once in the constructor and never exposed.
 */
package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 关闭页面事件
 */

public class CloseCheckShippingAddressEvent {
    private boolean isClose;

    public CloseCheckShippingAddressEvent(boolean isClose) {
        this.isClose = isClose;
    }
}
