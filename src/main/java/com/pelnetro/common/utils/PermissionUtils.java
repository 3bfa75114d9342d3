package com.pelnetro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the user for permissions: the listener hears at once where they are granted, else when the user has
 * answered (the screen hands the answer on through {@link #onRequestPermissionsResult}).
 */
public class PermissionUtils {
    public static final String READ_CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    private static final Map<Integer, OnPermissionResultListener> waiting = new HashMap<>();
    private static int nextRequestCode = 0x5000;

    public abstract static class OnPermissionResultListener {
        public abstract void onSuccess(int requestCode, @NonNull String[] permissions);

        /** Some of the permissions were refused. */
        public void onCancel(int requestCode, @NonNull String[] permissions) {
        }
    }

    public static void requestPermission(Activity activity, String permission, OnPermissionResultListener listener) {
        requestMultiPermission(activity, new String[]{permission}, listener);
    }

    public static void requestMultiPermission(Activity activity, String[] permissions,
                                              OnPermissionResultListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        int requestCode = nextRequestCode++;
        if (missing.isEmpty()) {
            listener.onSuccess(requestCode, permissions);
            return;
        }
        waiting.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionResultListener listener = waiting.remove(requestCode);
        if (listener == null) {
            return;
        }
        if (grantResults.length == 0) {
            listener.onCancel(requestCode, permissions);
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onCancel(requestCode, permissions);
                return;
            }
        }
        listener.onSuccess(requestCode, permissions);
    }
}
