package com.pelnetro.common.utils;

/**
 * Checks of what a user types into a form.
 */
public class ValidUtils {

    /** A person's name: 2 to 20 Chinese characters (with "·" between parts), or 2 to 40 Latin letters. */
    public static boolean validateLegalName(String name) {
        return name != null && (name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2
                && name.length() <= 20 || name.matches("[A-Za-z][A-Za-z .·]{1,39}"));
    }
}
