/*
 * Plain holder for a latitude, longitude and path name, all kept as strings.
 */
package com.lorvovel.cdz.bean;

public class PathBean {
    public String lat;
    public String lng;
    public String pathname;
}
