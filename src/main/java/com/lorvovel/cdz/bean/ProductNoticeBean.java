/*
 * Wraps the list answered by the product notice call as NewMessageBean items.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

public class ProductNoticeBean {
    public List<NewMessageBean> data;
}
