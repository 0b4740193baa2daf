/*
 * An entry with id, name and image path; Serializable.
 */
package com.lorvovel.cdz.bean;

import java.io.Serializable;

public class CoreClass_DataListBean implements Serializable {
    public int id;
    public String name;
    public String img_path;
}
