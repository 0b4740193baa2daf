/*
 * MainActivity rebuilds it from the LOCATION_INFO preference with Gson and posts it on EventBus.
 * Because the list field nests further LocationBean objects, one object can carry a whole subtree.
 */
package com.lorvovel.cdz.bean;

import java.util.List;

/**
 * A node of the area tree: county (grade 2), town, village. parent_id holds the children.
 */
public class LocationBean {
    public int id;
    public String name;
    public String p_name;
    public int grade;
    /**
     * cunId is text while id is an int; of all the fields, only id, p_name and cunId have setters.
     */
    public String cunId;
    public List<LocationBean> parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getCunId() {
        return cunId;
    }

    public void setCunId(String cunId) {
        this.cunId = cunId;
    }
}
