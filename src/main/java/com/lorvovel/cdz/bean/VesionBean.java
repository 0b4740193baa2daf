/*
 * App version data as answered by getAppVersion: code, name, download address and title.
 */
package com.lorvovel.cdz.bean;

public class VesionBean {
    public int version_code;
    public String version_name;
    public String app_url;
    public String update_title;
}
