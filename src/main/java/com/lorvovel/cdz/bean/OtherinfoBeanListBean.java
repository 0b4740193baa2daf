/*
 * One entry of an info page: the poster's fields, creation time, title, details text and a list of
 * image paths.
 */
package com.lorvovel.cdz.bean;

import java.io.Serializable;

import java.util.List;

public class OtherinfoBeanListBean implements Serializable {
    public int id;
    public String canme;
    public int role;
    public String avatar;
    public String username;
    public String created_at;
    public String title;
    public String details;
    public List<String> img_path;
}
