/*
 * Plain event object carrying an int code that its constructor sets.
 */
package com.lorvovel.cdz.interfice;

public class TologinEvet {
    public int code = 0;
    public TologinEvet(int edcode){
        this.code = edcode;
    }
}
