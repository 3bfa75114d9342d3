package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Pictures loaded for the selector's views. */
public class BitmapCache {

    /** Told when a picture for the view has loaded. */
    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
