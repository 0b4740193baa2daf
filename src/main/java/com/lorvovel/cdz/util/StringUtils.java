package com.lorvovel.cdz.util;

public class StringUtils {

    /**
     * true for null, blank, or the text "null" (what a null turns into when concatenated).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }
}
