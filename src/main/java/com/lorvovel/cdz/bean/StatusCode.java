package com.lorvovel.cdz.bean;

/**
 * Every answer of the back end: code 0 is success, otherwise msg says why.
 */
public class StatusCode<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
