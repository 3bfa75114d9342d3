package com.renlelio.mkey.sof.constant;

/**
 * Result code and description of the latest SDK call; MKeyService.getLastResult reads them.
 */
public class ProcessCode {
    public static int resultCode;
    public static String resultDesc;

    public static void resultCode(int code) {
        resultCode = code;
    }

    public static void resultDesc(String desc) {
        resultDesc = desc;
    }
}
