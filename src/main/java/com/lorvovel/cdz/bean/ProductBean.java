/*
 * One page of the product list, as answered by getproductList.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

public class ProductBean {
    /** Number of pages. */
    public int total;
    public List<ProductListBean> data;
}
