/*
 * Carries no data; the constructor and update() have empty bodies.
 */
package com.lorvovel.cdz.eventbus;

/**
 * 更新用户数据
 *
 */
public class UpdateUserDataEvent {
    public UpdateUserDataEvent() {
    }
    public  void update(){

    }
}
