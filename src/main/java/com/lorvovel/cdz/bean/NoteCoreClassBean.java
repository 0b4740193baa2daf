package com.lorvovel.cdz.bean;

import java.util.List;

/**
 * Wraps a list of groups, each with a name, a count and its own list of OtherinfoBeanListBean
 * items.
 */
public class NoteCoreClassBean {
    public List<NoteCoreClass> data;

    public static class NoteCoreClass {
        public String name;
        public int counts;
        public List<OtherinfoBeanListBean> informations;
    }
}
