/*
 * Plain holder for the six string fields of a payment request.
 */
package com.lorvovel.cdz.bean;

public class WechartPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
