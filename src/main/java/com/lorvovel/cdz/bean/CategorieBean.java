/*
 * A category with its numeric id and name; being Serializable, it can be put in an Intent or
 * Bundle.
 */
package com.lorvovel.cdz.bean;

import java.io.Serializable;

public class CategorieBean implements Serializable {
    public int id;
    public String name;
}
