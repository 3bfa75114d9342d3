package com.pelnetro.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images of the server through Universal Image Loader, with a resource while loading or where the URL is
 * empty or fails.
 */
public class UniversalImageLoaderUtils {

    private static ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    public static void displayImage(String url, ImageView view, int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader(view).displayImage(url, view, options);
    }

    public static void displayLoaclImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The URL of the image scaled by the server to the given width; a full URL stays as it is. */
    public static String getFormatUrl(String url, int width) {
        if (StringUtil.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return com.pelnetro.common.config.CommonConfig.getUrl((url.startsWith("/") ? "" : "/") + url + "?width=" + width);
    }
}
