/*
 * Carries no data, and the void method has an empty body.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 关闭登录注册
 */
public class FinishLoginAndRejest_Event {
    public void FinishLoginAndRejest_Event() {
    }
}
