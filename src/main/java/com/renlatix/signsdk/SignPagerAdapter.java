package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.File;

/**
 * Pager that shows one saved signature image per page. Page i is taken from signImageFiles[i].
 */
final class SignPagerAdapter extends PagerAdapter
{

    final SignViewActivity activity;
    private int pageIndex;

    SignPagerAdapter(SignViewActivity activity)
    {
        this.activity = activity;
        pageIndex = 0;
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        ((ViewPager)viewgroup).removeView((View)obj);
    }

    public final int getCount()
    {
        return activity.pageViews.size();
    }

    public final int getItemPosition(Object obj)
    {
        // -2 is POSITION_NONE, so every page is rebuilt after notifyDataSetChanged and deleted
        // images disappear.
        return -2;
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        LinearLayout linearlayout = (LinearLayout)activity.pageViews.get(i);
        // The page layout is reused, so old image views are removed first to keep images from
        // stacking.
        linearlayout.removeAllViews();
        ImageView imageview = new ImageView(activity);
        // -2 is WRAP_CONTENT for both sides, and gravity 16 is CENTER_VERTICAL.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 16;
        imageview.setLayoutParams(layoutparams);
        File files[] = activity.signImageFiles;
        String fileName = files[i].getName();

        Bitmap bitmap;

        try {
            // The file is looked up again by name under signImageDir rather than through the File
            // object.
            if (!new File(activity.signImageDir + fileName).exists()) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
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
        imageview.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // This scales both axes by 2.4, so a 100x50 bitmap becomes 240x120.
        matrix.postScale(2.4F, 2.4F);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        imageview.setImageBitmap(bitmap);
        linearlayout.addView(imageview);
        viewgroup.addView((View) activity.pageViews.get(i));
        return activity.pageViews.get(i);
    }


    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public final void notifyDataSetChanged() {
        pageIndex = getCount();
        super.notifyDataSetChanged();
    }
}
