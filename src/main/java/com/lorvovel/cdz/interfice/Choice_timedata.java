/*
 * Single-method callback that hands a String back through getdata.
 */
package com.lorvovel.cdz.interfice;

public interface Choice_timedata {
    public void getdata(String data);
}
