/*
 * Carries no data; the class type alone is the signal.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 退出登录成功事件
 */
public class ExitLoginSuccess {
    public ExitLoginSuccess() {
    }
}
