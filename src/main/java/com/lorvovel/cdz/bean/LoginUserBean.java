/*
 * The login session: BaseActivity.getuser reads it from the LOGINUSER JSON, and token is what
 * requests such as setpassword send.
 */
package com.lorvovel.cdz.bean;

public class LoginUserBean {
    public String token;
    public UserDataBean data;
}
