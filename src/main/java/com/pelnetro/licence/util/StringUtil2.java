package com.pelnetro.licence.util;

/**
 * String checks of the licence module.
 */
public class StringUtil2 {
    /** @return true for null, "" and the text "null" */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }
}
