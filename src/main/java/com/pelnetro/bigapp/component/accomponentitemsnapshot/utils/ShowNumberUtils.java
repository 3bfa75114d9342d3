package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import java.util.Locale;

/**
 * Counts as shown: below ten thousand as they are, then in 万 (ten thousands) and 亿 (hundred millions) with one
 * decimal, e.g. 12345 as "1.2万".
 */
public class ShowNumberUtils {

    public static String formatToWanYiStr(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000.0);
        }
        return String.format(Locale.CHINA, "%.1f亿", count / 100000000.0);
    }
}
