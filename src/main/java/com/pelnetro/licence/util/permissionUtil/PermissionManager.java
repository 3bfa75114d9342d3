package com.pelnetro.licence.util.permissionUtil;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless fragment that hands the answer to a
 * {@link PermissionCallback}.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private static final String TAG = "licence_permission";

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** @return whether the storage and camera permissions that the material screens use are granted */
    public static boolean hasPermissions(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).isEmpty();
    }

    private static List<String> granted(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = granted(activity, permissions);
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Requests the permissions once it is attached and removes itself with the answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (asked.length == 0) {
                callback.onCancel();
                return;
            }
            List<String> refused = new ArrayList<>();
            boolean askAgain = false;
            for (int i = 0; i < asked.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(asked[i]);
                    askAgain |= shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            if (refused.isEmpty()) {
                callback.onGranted(asked);
            } else if (askAgain) {
                callback.onRationale(refused.toArray(new String[0]));
            } else {
                callback.onDenied(refused.toArray(new String[0]));
            }
        }
    }
}
