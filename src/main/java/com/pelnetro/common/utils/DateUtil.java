package com.pelnetro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date that can be moved by days or years and read by its parts or in a pattern; now, unless made from text.
 */
public class DateUtil {
    private final Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    /** The date the text gives in the pattern; now where the text does not read. */
    public DateUtil(String text, String pattern) {
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
        } catch (ParseException | NullPointerException e) {
            // keeps now
        }
    }

    /** @param month 0 for January, as Calendar counts */
    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void adjustDay(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void adjustYear(int years) {
        calendar.add(Calendar.YEAR, years);
    }

    public String getYear() {
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /** 1 for January. */
    public String getMonth() {
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    public String getDay() {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** @return the date in ms */
    public long getNowtime() {
        return calendar.getTimeInMillis();
    }

    public String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
