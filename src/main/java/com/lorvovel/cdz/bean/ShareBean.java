/*
 * Plain holder for share content: a link, title, text and cover image address.
 */
package com.lorvovel.cdz.bean;

public class ShareBean {
    public String url;
    public String title;
    public String content;
    public String coverUrl;
}
