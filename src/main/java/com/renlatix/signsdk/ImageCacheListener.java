/*
 * Supplies bitmaps on demand to the page view's image cache. The object name is split on colons;
 * for an image-object entry, the encoded image stored at the given rank is fetched from the seal
 * data. The image is then decoded and cached under the same name.
 */
package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlatix.secseal.StampData;
import com.neusoft.android.pdf.view.IPagesView;

final class ImageCacheListener implements IPagesView.CacheBitmapListener {
    final SignFileActivity activity;

    ImageCacheListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setBitmap(String objectName) {
        byte[][] keys = new byte[1][];
        int[] ext = new int[4];
        boolean isNew;
        int pic_index;
        Bitmap bitmap;
        String[] infos = objectName.split(":");
        // The name needs at least KEY_COUNT fields and the IMGOBJ style in KEY_STYLE; otherwise
        // nothing is cached.
        if (infos.length >= StampData.KEY_COUNT && infos[StampData.KEY_STYLE].equals("IMGOBJ")) {
            isNew = infos[StampData.KEY_ON].equals("NEW");
            pic_index = -1;
            try {
                // A missing or non-numeric rank leaves pic_index at -1, so nothing is cached.
                pic_index = Integer.parseInt(infos[StampData.KEY_RANK].trim());
            } catch (Exception ignored) {
            }
            // A return of 0 from getAllFromRank is treated as success, with the encoded image in
            // keys[0].
            if (pic_index >= 0 && activity.stampData.mSecSeal.getAllFromRank(isNew, pic_index, keys, ext) == 0) {
                bitmap = BitmapFactory.decodeByteArray(keys[0], 0, keys[0].length);
                activity.pagesView.putImageCache(objectName, bitmap);
            }
        }
    }
}
