package com.renlelio.mkey.sof.constant;

/**
 * Result code and description of the latest SDK call; MKeyService.getLastResult reads them.
 */
public class ProcessCode {
    public static int resultCode;
    public static String resultDesc;
}
