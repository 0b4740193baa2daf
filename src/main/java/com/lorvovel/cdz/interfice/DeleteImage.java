/*
 * Single-method callback that reports an int index through deleteiamge.
 */
package com.lorvovel.cdz.interfice;

public interface DeleteImage {
    public void  deleteiamge(int index);
}
