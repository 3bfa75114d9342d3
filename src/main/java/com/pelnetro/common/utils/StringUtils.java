package com.pelnetro.common.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return StringUtil.isEmpty(text);
    }
}
