/*
 * Carries no data; the class type alone is the signal.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 更新购物车
 */
public class UpdateShopingCartDataEvent {
    public UpdateShopingCartDataEvent() {
    }
}
