/*
 * A pager adapter shows each signature image file on its own page. It reuses the activity's
 * pre-built LinearLayouts from pageViews and fills each one on demand with an ImageView of the
 * file from signImageDir, decoded and scaled by 2.4. The page view itself is the adapter's key
 * object.
 */
package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.File;

final class SignPagerAdapter extends PagerAdapter
{

    final SignViewActivity activity;
    /**
     * Set to the page count on each refresh.
     */
    private int pageIndex;

    SignPagerAdapter(SignViewActivity activity)
    {
        this.activity = activity;
        pageIndex = 0;
    }

    /**
     * Removes the page view that instantiateItem added; the layout stays in pageViews for reuse.
     */
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager)container).removeView((View)object);
    }

    public final int getCount()
    {
        // The count comes from pageViews, so it must match signImageFiles for the per-position
        // lookups to stay in range.
        return activity.pageViews.size();
    }

    public final int getItemPosition(Object object)
    {
        // Every page is rebuilt after notifyDataSetChanged, so deleted images disappear.
        return POSITION_NONE;
    }

    public final Object instantiateItem(ViewGroup container, int position)
    {
        LinearLayout pageLayout = (LinearLayout)activity.pageViews.get(position);
        // Clears the reused layout so a rebuilt page does not add a second ImageView.
        pageLayout.removeAllViews();
        ImageView imageView = new ImageView(activity);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);
        File files[] = activity.signImageFiles;
        String fileName = files[position].getName();

        Bitmap bitmap;

        try {
            // A missing or undecodable file returns null without adding any view to the container.
            if (!new File(activity.signImageDir + fileName).exists()) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A null preferred config lets the decoder choose the pixel format.
            options.inPreferredConfig = null;
            options.inPurgeable = true;
            options.inInputShareable = true;

            bitmap = BitmapFactory.decodeFile(activity.signImageDir + fileName, options);
            if (bitmap == null) {
                return null;
            }
        } catch (Exception e) {
            LogUtils.i("info", "异常：" + e);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // Enlarges the image 2.4 times before display; for example a 100x50 image becomes 240x120.
        matrix.postScale(2.4F, 2.4F);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        imageView.setImageBitmap(bitmap);
        pageLayout.addView(imageView);
        container.addView(activity.pageViews.get(position));
        // Returns the same layout object that was added, which isViewFromObject compares by
        // identity.
        return activity.pageViews.get(position);
    }


    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void notifyDataSetChanged() {
        pageIndex = getCount();
        super.notifyDataSetChanged();
    }
}
