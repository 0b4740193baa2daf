/*
 * One banner: the url it links to and the path of its image.
 */
package com.lorvovel.cdz.bean;

public class BannerListdata {
    public String url;
    public String img_path;
}
