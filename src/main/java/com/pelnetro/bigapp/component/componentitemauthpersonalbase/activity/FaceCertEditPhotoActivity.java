package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops a photo of the identity card: the photo at the path in "KEY_DATA", or, without one, a new photo taken
 * through the camera. Confirming writes the cropped photo over the file and hands its path back in "KEY_DATA".
 */
public class FaceCertEditPhotoActivity extends CommonActivity {
    /** Where the camera app writes, under the files that the manifest's provider shares. */
    public static final String AUTHORITY = "cn.zzhkgqgov.zwfwapp.authphoto";
    private static final int REQUEST_CAMERA = 1;

    private CropImageView cropImageView;
    private String photoPath;
    private boolean hasPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_face_cert_edit_photo);
        setCenterTitle(R.string.auth_edit_photo_title);
        cropImageView = (CropImageView) findViewById(R.id.edit_crop_iv);
        findViewById(R.id.edit_retake_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.edit_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            if (new File(photoPath).exists()) {
                showPhoto();
            }
            return;
        }
        photoPath = getIntent().getStringExtra("KEY_DATA");
        if (photoPath == null) {
            takePhoto();
        } else {
            showPhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private void takePhoto() {
        File dir = new File(getCacheDir(), "auth");
        dir.mkdirs();
        File photo = new File(dir, "idcard-" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                showPhoto();
            } else if (!hasPhoto) {
                finish();
            }
        }
    }

    private void showPhoto() {
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        if (bitmap == null) {
            ToastUtils.show(this, R.string.auth_photo_unreadable);
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        hasPhoto = true;
    }

    private void confirm() {
        if (!hasPhoto) {
            ToastUtils.show(this, R.string.auth_photo_unreadable);
            return;
        }
        Bitmap cropped = cropImageView.getCroppedImage();
        try (OutputStream out = new FileOutputStream(photoPath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.show(this, R.string.auth_photo_unreadable);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("KEY_DATA", photoPath));
        finish();
    }
}
