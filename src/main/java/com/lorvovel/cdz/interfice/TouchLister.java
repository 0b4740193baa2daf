/*
 * Single-method callback that reports an int index through eventview.
 */
package com.lorvovel.cdz.interfice;

public interface TouchLister {
    public void eventview(int index);
}
