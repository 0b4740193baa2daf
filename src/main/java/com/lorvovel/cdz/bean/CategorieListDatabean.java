/*
 * An id and a name; Serializable like the other category beans.
 */
package com.lorvovel.cdz.bean;

import java.io.Serializable;

public class CategorieListDatabean implements Serializable {
    public int id;
    public String name;
}
