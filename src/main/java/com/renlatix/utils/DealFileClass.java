package com.renlatix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The image files that EDC to PDF writes on the way, and their clean-up. */
public class DealFileClass {
    /** Saves the bitmap as a PNG file at the path, making its folder. */
    public static void createFile(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Could not write image file: " + path, e);
        }
    }

    /** Deletes the files in the folder, keeping the folder. */
    public static void cleanDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
