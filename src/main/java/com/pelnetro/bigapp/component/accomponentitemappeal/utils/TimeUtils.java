package com.pelnetro.bigapp.component.accomponentitemappeal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the server writes them ("yyyy-MM-dd HH:mm:ss") and as the screens show them. */
public class TimeUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** @return the time the text gives, or the fallback where it gives none */
    public static Date strToDate(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return fallback;
        }
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
