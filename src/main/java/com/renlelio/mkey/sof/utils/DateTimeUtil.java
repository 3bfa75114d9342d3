/*
 * Handles compact yyyyMMddHHmmss timestamps. formatDateTime strips a trailing Z, parses the value,
 * adds eight hours and reformats it. isOlderThanOneDay compares a timestamp with the current clock
 * and stores that clock reading in the static field lastTime.
 */
package com.renlelio.mkey.sof.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    static long lastTime;
    public static String formatDateTime(String dateTime, String dstFormatter){
        if (ParamUtil.isEmpty(dstFormatter)){
            dstFormatter = "yyyy-MM-dd HH:mm:ss";
        }

        // Strings without Z come back unchanged, and a null dateTime throws NullPointerException
        // here.
        if (dateTime.contains("Z")){
            dateTime = dateTime.substring(0, dateTime.indexOf("Z"));//去掉UTC時間的Z，否則不能轉成時間

            SimpleDateFormat srcFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
            try {

                Date date = srcFormatter.parse(dateTime);  // Format of the date defined in the input String
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date.getTime());
                // The parse uses the default time zone and then shifts by a fixed eight hours, so
                // hour 01 becomes 09 and hour 20 becomes 04 of the next day.
                cal.add(Calendar.HOUR, 8);  // Add 8 hour

                return new SimpleDateFormat(dstFormatter).format(cal.getTime());

            } catch (Exception e) {
                e.printStackTrace();
                return dateTime;
            }
        }
        return dateTime;


    }

    public static boolean isOlderThanOneDay(String transTime){
        // parse format 20160302093208
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        // If parsing fails, ts stays 0 and the elapsed time from the epoch exceeds a day, so the
        // method returns true.
        long ts = 0;
        try {
            //输入格式(2016年03月02日 09:32:08)
            date = sdf.parse(transTime);

            ts = date.getTime();

            AppLog.error("--时间转换->>","结果："+ts);
        } catch (ParseException e) {
            AppLog.error("--时间转换->>","失败");
            e.printStackTrace();
        }

        lastTime = System.currentTimeMillis();
        AppLog.error("--当前时间->>","结果："+lastTime);



        // 24*3600*1000 is 86,400,000 ms, which fits in an int; exactly one day counts as older,
        // and a timestamp in the future gives a negative difference and so returns false.
        if((lastTime - ts) >= 24 *3600*1000){
            return true;
        }
        return false;

    }

}
