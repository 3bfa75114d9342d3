package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a selector screen for pictures, built step by step:
 * {@code PhotoChooser.create(activity).setMode(...).setMaxSelectCount(9).show(requestCode)}. The chosen files'
 * paths come back to the activity's onActivityResult under {@link #KEY_RESULT_PATHS}.
 */
public class PhotoChooser {
    public static final String KEY_RESULT_PATHS = "key_result_paths";
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_MAX_SELECT_COUNT = "key_max_select_count";
    public static final String KEY_MAX_SINGLE_SIZE = "key_max_single_size";
    public static final String KEY_SHOW_CAMERA = "key_show_camera";

    public enum Mode {
        MULTIPLE_PHOTO
    }

    private final Activity activity;
    private Mode mode = Mode.MULTIPLE_PHOTO;
    private Class<? extends Activity> targetClass = PhotoChooserActivity.class;
    private long maxSingleSize;
    private int maxSelectCount = 9;
    private boolean showCamera = true;

    private PhotoChooser(Activity activity) {
        this.activity = activity;
    }

    public static PhotoChooser create(Activity activity) {
        return new PhotoChooser(activity);
    }

    public PhotoChooser setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public PhotoChooser setTargetClass(Class<? extends Activity> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    /** @param maxSingleSize the largest file, in bytes; 0 for any */
    public PhotoChooser setMaxSingleSize(long maxSingleSize) {
        this.maxSingleSize = maxSingleSize;
        return this;
    }

    public PhotoChooser setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return this;
    }

    public PhotoChooser showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void show(int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(KEY_MODE, mode.name());
        intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(KEY_MAX_SINGLE_SIZE, maxSingleSize);
        intent.putExtra(KEY_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
