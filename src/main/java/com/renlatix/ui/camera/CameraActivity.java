/*
 * Takes a photo through a JCameraView, optionally sends it through ImageCropActivity for an A4
 * crop, then JPEG-compresses it to about 2 MB or less into a uniquely named file and reports the
 * path through Utils.backActivity. The capture callback set in onCreate picks the route from
 * KEY_EXTRA_CROP_TO_A4. The crop route writes PATH_PHOTO on a worker thread, launches the cropper,
 * and resumes in onActivityResult by decoding PATH_PHOTO_CROPPED. Both routes end in
 * compressPhotoAndReturnResult, which relies on pd having been built in onCreate. The camera
 * preview is resumed only while the CAMERA permission is held.
 */
package com.renlatix.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.renlatix.signsdk.Global;
import com.renlatix.signsdk.Utils;
import com.renlatix.ui.camera.lisenter.JCameraLisenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CameraActivity extends Activity {

    /**
     * Scratch directory for the crop round trip; onCreate creates it with a single mkdir call.
     */
    private static final String PATH_FILE =  Global.DefaultSavePicPath + File.separator + "temp";
    /**
     * The names are fixed, so each capture overwrites the previous one.
     */
    static final String PATH_PHOTO = PATH_FILE + File.separator + "photo.jpg";
    static final String PATH_PHOTO_CROPPED = PATH_FILE + File.separator + "photoCropped.jpg";
    /**
     * Boolean intent extra; when it is absent it reads as false and the photo skips cropping.
     */
    public static final String KEY_EXTRA_CROP_TO_A4 = "CameraActivity.KEY_EXTRA_CROP_TO_A4";

    private JCameraView jCameraView;
    private boolean granted = false;
    /**
     * The trailing separator lets a file name be appended directly.
     */
    String path = Global.DefaultSavePicPath + File.separator + "cache" + File.separator;

    ProgressDialog pd;

    Activity mActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop result is handled; other request codes fall through and are ignored.
        switch (requestCode) {
            case ImageCropActivity.REQUEST_CODE:
                // A null result intent, as when the cropper is left without a result, is reported
                // with code "0003".
                if (data == null) {
                    Utils.backActivity(mActivity, "0003", "用户取消操作", Global.resultCode);
                    return;
                }
                String code = data.getStringExtra("code");
                if ("1000".equals(code)) {
                    // A "1000" code means the cropped file at PATH_PHOTO_CROPPED was written, so
                    // it is read back from disk here.
                    Bitmap bitmap = BitmapFactory.decodeFile(PATH_PHOTO_CROPPED);
                    compressPhotoAndReturnResult(bitmap);
                } else {
                    // Any other code passes the cropper's "info" extra on as the failure message.
                    Utils.backActivity(mActivity, "0001", data.getStringExtra("info"), Global.resultCode);
                }
                break;
        }
    }

    final void cropPhotoToA4(final Bitmap bitmap) {
        // The file write runs off the UI thread; runOnWorkerThread starts a new thread for each
        // call.
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Any earlier photo.jpg is removed first, and quality 100 gives the cropper
                    // the most detailed input JPEG allows.
                    File photo = new File(PATH_PHOTO);
                    if (photo.exists()) {
                        photo.delete();
                    }
                    photo.createNewFile();

                    FileOutputStream fileOutputStream = new FileOutputStream(photo);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } finally {
                        fileOutputStream.close();
                    }
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure the activity finishes itself; on success it stays open so
                // onActivityResult can receive the crop result.
                if (!success) {
                    Utils.backActivity(mActivity, "0001", "图片生成失败", Global.resultCode);

                    CameraActivity.this.finish();
                } else {
                    ImageCropActivity.start(mActivity, PATH_PHOTO, PATH_PHOTO_CROPPED, Global.WIDTH_A4, Global.HEIGHT_A4);
                }
            }
        });
    }

    final void compressPhotoAndReturnResult(final Bitmap bitmap) {
        //异步保存，返回图片路径
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }

                // A UUID with its dashes removed and upper-cased gives a 32-character hex name, so
                // repeated captures get distinct files.
                String photoPath = path + UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() + ".jpg";
                File file = new File(photoPath);
                FileOutputStream out = null;
                try {
                    try {
                        out = new FileOutputStream(file);
                        //压缩质量，最大保存至2M
                        int optionsNumber = getCompressQualityToSize(bitmap, 2);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, optionsNumber, out);
                        return photoPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only after an exception; null makes onPostExecute report the
                    // failure.
                    return null;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(String photo) {
                pd.dismiss();
                // isEmpty also covers the null returned on failure.
                if (TextUtils.isEmpty(photo)) {
                    Utils.backActivity(CameraActivity.this, "0001", "保存图片失败", Global.resultCode);
                } else {
                    Utils.backActivity(CameraActivity.this, "0000", photo, Global.resultCode);
                }
            }

            @Override
            protected void onPreExecute() {
                pd.setMessage("照片处理中...");
                pd.show();
            }
        }.execute();
    }

    /**
     * Lowers the quality from 100 in steps of 5 until the in-memory JPEG fits within maxSize
     * megabytes. Example: maxSize 2 gives a limit of 2,097,152 bytes; if quality 100 yields 3 MB
     * and 95 yields 1.9 MB, it returns 95. If no quality fits, the loop stops when quality reaches
     * 0 and returns 0, after at most 20 compressions. A null bitmap returns 100.
     */
    final int getCompressQualityToSize(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return 100;
        }
        // Starting at 105 makes the first pass try 100.
        int quality = 100 + 5;
        long defSize = maxSize * 1024 * 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starting above the limit forces at least one pass.
        long outSize = defSize + 1;
        while (outSize > defSize) {
            quality -= 5;
            if (quality <= 0) {
                break;
            }
            // Resetting reuses the buffer so each size counts a single encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            outSize = out.toByteArray().length;
        }
        return quality;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getDrawableId(this,"renlatix_custom_camera_layout","layout"));
        mActivity = this;

        File filePath = new File(PATH_FILE);
        if (!filePath.exists()) {
            filePath.mkdir();
        }

        jCameraView = (JCameraView) findViewById(Utils.getDrawableId(this,"jcameraview","id"));

        //仅拍照
        jCameraView.setFeatures(257);

        jCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                if (getIntent().getBooleanExtra(KEY_EXTRA_CROP_TO_A4, false)) {
                    cropPhotoToA4(bitmap);
                } else {
                    compressPhotoAndReturnResult(bitmap);
                }
            }

            @Override
            public void quit() {
                CameraActivity.this.finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }
        });

        // The dialog cannot be cancelled by the user; it is dismissed only in onPostExecute.
        pd = new ProgressDialog(this, Utils.getDrawableId(this,"renlatix_loading_dialog","style"));
        pd.setSecondaryProgress(0);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a stopped state, such as after the cropper, runs this before onStart
        // and onResume.
        jCameraView.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is checked again on each resume, so a permission granted later takes
        // effect without recreating the activity.
        granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if(granted){
            jCameraView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The immersive and layout flags require API 19, so older devices get only FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    protected void runOnWorkerThread(final Runnable r) {
        // A null runnable is ignored and no thread is started.
        if (r == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                r.run();
            }
        }.start();
    }
}
