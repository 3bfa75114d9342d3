package com.pelnetro.common.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || StringUtil.isEmpty(text.toString());
    }
}
