/*
 * Wraps the list of banner entries under the key data.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

public class BannerBean {
    public List<BannerListdata> data;
}
