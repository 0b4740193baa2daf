/*
 * Carries no data; the class type alone is the signal.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 关闭主界面
 */
public class FinishMainActivity_Event {
    public void FinishMainActivity_Event() {
    }
}
