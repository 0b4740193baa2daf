/*
 * Wraps a list of CoreClass_DataListBean entries under the key data.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

public class CoreCLassBean {
    public List<CoreClass_DataListBean> data;
}
