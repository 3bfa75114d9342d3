package com.renlatix.ktsdk;

/**
 * Stand-in for the vendor's native crypto library (KTSDK), which is not rebuilt: it only keeps
 * the log file path that the SDK's log helper hands it.
 */
public class KTSDK {
    private static String logFilePath;

    public static void KTSDK_SetLogFilePath(String path) {
        logFilePath = path;
    }
}
