package com.pelnetro.licence.util;

import android.os.Environment;

/**
 * The storage root of the licence module's HTTP cache.
 */
public class StorageUtil2 {
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
