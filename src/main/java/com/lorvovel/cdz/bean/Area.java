/*
 * Holds an area's name with a nested SortToken of two spelling strings, simpleSpell and
 * wholeSpell.
 */
package com.lorvovel.cdz.bean;

public class Area {
    public String name;
    public SortToken sortToken;

    public String getName() {
        return name;
    }

    public static class SortToken {
        public String simpleSpell;
        public String wholeSpell;
    }
}
