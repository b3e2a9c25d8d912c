package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 订单变化事件，type 为变化的订单列表类型（-1 全部）
 */
public class UpdateOrderEvent {
    private int type;

    public UpdateOrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
