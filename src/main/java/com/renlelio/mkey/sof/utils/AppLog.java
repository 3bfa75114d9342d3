/*
 * Offers a static logging interface that cannot be instantiated, with two overloads per level plus
 * the alias e. Each level method returns the same constant, and logMessage has an empty body.
 * getStackTraceString is the only method that builds output, turning a throwable's stack trace
 * into text.
 */
package com.renlelio.mkey.sof.utils;

import android.text.format.Time;

import java.io.PrintWriter;
import java.io.StringWriter;

// 日志输出已关闭，各日志方法只返回日志级别
public class AppLog {
    public static final boolean DEBUG = false;
    private static final int level=6;

    private AppLog() {
    }

    /**
     * Index 5 picks a fixed depth in the current thread's stack, so the line number returned
     * depends on how many frames lie between the caller and this method.
     */
    private static int getCallerLineNumber() {
        return Thread.currentThread().getStackTrace()[5].getLineNumber();
    }

    public static int debug(String tag, String msg) {
        return level;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return level;
    }

    public static int verbose(String tag, String msg) {
        return level;
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return level;
    }

    public static int info(String tag, String msg) {
        return level;
    }

    public static int info(String tag, String msg, Throwable tr) {
        return level;
    }

    public static int warn(String tag, String msg) {
        return level;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return level;
    }

    public static int error(String tag, String msg) {
        return level;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return level;
    }

    public static void logMessage(String tag, String logLevel, String message,
                                  boolean isLog) {
    }

    private static String getCurrentTimestamp() {
        Time now = new Time();
        now.setToNow();
        return now.format(now.format3339(false));
    }

    /**
     * A null throwable gives an empty string. Otherwise the text is exactly what printStackTrace
     * writes, causes included.
     */
    public static String getStackTraceString(final Throwable t) {
        if (t == null) return "";

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Forwards to error, so it returns the same constant.
     */
    public static int e(String tag, String msg) {
        return error(tag, msg);
    }
}
