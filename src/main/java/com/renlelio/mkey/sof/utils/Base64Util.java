/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded text is one line with no line
 * breaks. The encode and encodeBase64Part methods only forward to the encodeBase64 overloads.
 * Every encoder returns null for null input.
 */
package com.renlelio.mkey.sof.utils;

import android.util.Base64;

public class Base64Util {

    public static String encodeBase64(byte[] input) {
        if (input != null) {
            return Base64.encodeToString(input,Base64.NO_WRAP);
        }

        return null;
    }

    /**
     * Encodes bytes 0 through len-1, the same as calling the three-argument form with offset 0.
     */
    public static String encodeBase64(byte[] input,int len) {
        if (input != null) {
            return Base64.encodeToString(input,0,len,Base64.NO_WRAP);
        }

        return null;
    }

    public static String encodeBase64(byte[] input,int offset ,int len) {
        if (input != null) {
            return Base64.encodeToString(input,offset,len,Base64.NO_WRAP);
        }

        return null;
    }

    /**
     * There is no null check here, and android.util.Base64 throws IllegalArgumentException for
     * malformed input; AesCipherUtil.decrypt catches that and returns null.
     */
    public static byte[] decodeBase64(String input) {
        return Base64.decode(input,Base64.NO_WRAP);
    }

    public static String encode(byte[] input) {
        return encodeBase64(input);
    }

    public static String encode(byte[] input, int len) {
        return encodeBase64(input, len);
    }

    /** Encodes the first len bytes. */
    public static String encodeBase64Part(byte[] input, int len) {
        return encodeBase64(input, len);
    }
}
