package com.renlatix.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renlatix.ui.camera.lisenter.JCameraLisenter;

import java.io.IOException;

/**
 * The camera screen's view over the Android camera API: the back camera's preview, a button that takes a photo
 * and hands it to the listener, and a button that quits. Only photos are taken (features 257: capture only).
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView preview;
    private Camera camera;
    private JCameraLisenter lisenter;
    private boolean previewStopped;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button capture = new Button(context);
        capture.setText("拍照");
        capture.setOnClickListener(v -> capture());
        addView(capture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        Button quit = new Button(context);
        quit.setText("返回");
        quit.setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.quit();
            }
        });
        addView(quit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** Photos only, whatever the features asked. */
    public void setFeatures(int features) {
    }

    public void setJCameraLisenter(JCameraLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /** Takes a photo and hands it to the listener. */
    public void capture() {
        if (camera == null || previewStopped) {
            return;
        }
        previewStopped = true;
        camera.takePicture(null, null, (data, taken) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null && lisenter != null) {
                lisenter.captureSuccess(bitmap);
            }
        });
    }

    /** Opens the camera and shows its preview. */
    public void onResume() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
                return;
            }
        }
        startPreview(preview.getHolder());
    }

    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Drops a photo taken and shows the preview again. */
    public void cancel() {
        if (camera != null) {
            startPreview(preview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewStopped = false;
        } catch (IOException e) {
            camera.stopPreview();
            previewStopped = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            previewStopped = true;
        }
    }
}
