/*
 * One page of CategorieInfoBean items, with the paging total next to it.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

public class LocalInfoBean {
    /** Number of pages. */
    public int total;
    public List<CategorieInfoBean> data;
}
