package com.renlatix.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    @Test
    public void photoIsCroppedAndSaved() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File photo = new File(dir, "photo.png");
        File saved = new File(dir, "cropped.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCropActivity.start(caller, photo.getPath(), saved.getPath(), 595, 842);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();

        activity.findViewById(activity.getResources().getIdentifier("otherImg", "id", activity.getPackageName())).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1200, shadowOf(activity).getResultCode());
        assertEquals("裁剪成功", shadowOf(activity).getResultIntent().getStringExtra("info"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void missingPhotoIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        intent.putExtra("ImageCropActivity.KEY_EXTRA_CROP_PHOTO_PATH", "/nowhere/photo.png");
        intent.putExtra("ImageCropActivity.KEY_EXTRA_CROP_SAVE_PATH", "/nowhere/out.jpg");
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(1199, shadowOf(activity).getResultCode());
        assertEquals("裁剪图片不存在", shadowOf(activity).getResultIntent().getStringExtra("info"));
    }
}
