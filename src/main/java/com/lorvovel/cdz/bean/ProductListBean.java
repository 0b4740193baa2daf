/*
 * One product of a product page: its ids, name, thumbnail and two prices, the prices kept as
 * strings.
 */
package com.lorvovel.cdz.bean;

import java.io.Serializable;

public class ProductListBean implements Serializable {
    public int id;
    public int sku_id;
    public String name;
    public String thumbnail;
    public String actual_price;
    public String market_price;
}
