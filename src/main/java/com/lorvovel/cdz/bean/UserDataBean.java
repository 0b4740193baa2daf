/*
 * User profile fields, as answered by both modifyBasicInfor calls.
 */
package com.lorvovel.cdz.bean;

public class UserDataBean {
    public int id;
    public String phone;
    public String avatar;
    public String username;
    public String sex;
    public String birthday;
    public String wechat_id;
}
