/*
 * One listed item with id, thumbnail and name; price and distance are held as text.
 */
package com.lorvovel.cdz.bean;

import java.io.Serializable;

public class CategorieInfoBean implements Serializable {
    public int id;
    public String thumbnail;
    public String name;
    public String price;
    public String distance;
}
