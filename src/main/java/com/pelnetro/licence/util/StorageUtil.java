package com.pelnetro.licence.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the licence module saves the files it downloads.
 */
public class StorageUtil {
    /** @return the downloads folder, made when missing, with a trailing separator */
    public static String getDownloadDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
