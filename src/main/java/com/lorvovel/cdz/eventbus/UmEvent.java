/*
 * Carries one integer result code, passed in at construction.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 友盟回调事件
 */
public class UmEvent {
    public int code;
    public UmEvent(int code) {
        this.code = code;
    }

}
