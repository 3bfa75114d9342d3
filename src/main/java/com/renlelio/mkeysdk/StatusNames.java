/*
 * Holds status name strings as public static fields for other code to compare against.
 */
package com.renlelio.mkeysdk;

public class StatusNames {
    /**
     * The fields are static and not final, so a reassignment anywhere changes the value every
     * reader sees.
     */
    public static String tokenErr = "TOKEN_ERR";
    public static String businessNotExists = "BUSINESS_NOT_EXISTS";
    public static String mkeyDisable = "MKEY_DISABLE";
    public static String mkeyCancel = "MKEY_CANCEL";
    public static String appDisable = "APP_DISABLE";
    public static String appCancel = "APP_CANCEL";
}
