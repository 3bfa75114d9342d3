package com.pelnetro.common.imageloader;

import android.widget.ImageView;

import com.pelnetro.common.utils.UniversalImageLoaderUtils;

/**
 * Shows an image of the server through Universal Image Loader, with no placeholder.
 */
public class UniversalImageLoader {

    public static void displayImage(String url, ImageView view) {
        UniversalImageLoaderUtils.displayImage(url, view, 0);
    }
}
