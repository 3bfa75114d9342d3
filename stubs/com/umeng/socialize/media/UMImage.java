/*
 * Stand-in for the Umeng share and sign-in SDK, which no registry serves: a plain stand-in of a share/sign-in service.
 * It can reach no platform app, so it answers as the SDK does when the app is absent ("not installed"), and where
 * the app is installed it reports the request as cancelled. Only the members the app calls, written from its callers.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.QUALITY;
    /** The image: a Bitmap, a drawable id or an address. */
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
