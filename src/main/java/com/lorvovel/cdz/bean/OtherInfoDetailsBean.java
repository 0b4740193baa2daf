/*
 * Holds one page of info-list entries plus the category list, as answered by both otherInfoDetails
 * calls.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

public class OtherInfoDetailsBean {
    public List<CategorieListDatabean> categorie;
    public Info info;

    public static class Info {
        /** Number of pages. */
        public int total;
        public List<OtherinfoBeanListBean> data;
    }
}
