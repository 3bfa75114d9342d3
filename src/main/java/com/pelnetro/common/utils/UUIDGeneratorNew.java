package com.pelnetro.common.utils;

import java.util.UUID;

/**
 * New ids: a random UUID's 32 hex digits, without dashes.
 */
public class UUIDGeneratorNew {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
