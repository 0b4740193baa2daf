package com.lorvovel.cdz.eventbus;

/**
 * 跳转至shopFragment事件
 */
public class ToShopFragmentEvent {
    /**
     * Carries no data, and the void method has an empty body.
     */
    public void ToShopFragmentEvent() {
    }
}
