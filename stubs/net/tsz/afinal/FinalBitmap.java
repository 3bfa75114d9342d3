/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), which no registry serves: shows a picture file in an image
 * view, with a picture while it loads, holding only the members the app calls.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class FinalBitmap {
    private int loadingImage;

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public void display(ImageView view, String path) {
        view.setImageResource(loadingImage);
        android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
