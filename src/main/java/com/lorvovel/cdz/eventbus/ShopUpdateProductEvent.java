package com.lorvovel.cdz.eventbus;

/**
 * 跟新产品信息事件
 */
public class ShopUpdateProductEvent {
    /**
     * Carries no data; its constructor has an empty body.
     */
    public ShopUpdateProductEvent() {
    }
}
