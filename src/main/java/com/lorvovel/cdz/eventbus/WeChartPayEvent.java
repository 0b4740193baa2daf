/*
 * Carries one integer result code, passed in at construction.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 描述:微信支付回调消息
 */

public class WeChartPayEvent {
    public int code;

    public WeChartPayEvent(int code) {
        this.code = code;
    }
}
