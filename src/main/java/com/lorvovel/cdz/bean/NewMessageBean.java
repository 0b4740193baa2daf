package com.lorvovel.cdz.bean;

/**
 * A message record with id, title, content, type, role and an extra data string.
 */
public class NewMessageBean {
    public int id;
    public String content;
    public String type;
    public int role;
    public String data;
    public String title;
}
