/*
 * Carries one token string, passed in at construction, in a public field.
 */
package com.lorvovel.cdz.eventbus;

/**
 * token事件
 */
public class Tokenvent {
    public String token;
    public Tokenvent(String token) {
        this.token = token;
    }
}
