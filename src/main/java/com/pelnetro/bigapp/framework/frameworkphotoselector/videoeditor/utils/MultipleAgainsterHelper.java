package com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pelnetro.bigapp.framework.frameworkphotoselector.ImageItem;
import com.pelnetro.bigapp.framework.frameworkphotoselector.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The device's pictures by folder (bucket), and the selector's size limit. */
public class MultipleAgainsterHelper {

    /** @return the pictures of the folder at the index, newest first; none where there is no such folder */
    public static List<ImageItem> getDataList(Context context, int bucketIndex) {
        Map<String, List<ImageItem>> buckets = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.BUCKET_ID}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setImageId(cursor.getString(0));
                item.setImagePath(cursor.getString(1));
                item.setSize(cursor.getLong(2));
                String bucket = cursor.getString(3);
                if (!buckets.containsKey(bucket)) {
                    buckets.put(bucket, new ArrayList<ImageItem>());
                }
                buckets.get(bucket).add(item);
            }
            cursor.close();
        }
        List<List<ImageItem>> folders = new ArrayList<>(buckets.values());
        return bucketIndex >= 0 && bucketIndex < folders.size() ? folders.get(bucketIndex) : new ArrayList<ImageItem>();
    }

    /** @return whether the size passes the limit (0: none), said in a toast */
    public static boolean isOutOfSizeLimit(Activity activity, long maxSize, long size) {
        if (maxSize > 0 && size > maxSize) {
            Toast.makeText(activity, activity.getString(R.string.out_of_size_tips, maxSize / 1024 / 1024), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
