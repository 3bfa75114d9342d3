package com.pelnetro.licence.util.permissionUtil;

/**
 * The answer to a permission request of {@link PermissionManager}.
 */
public interface PermissionCallback {
    void onGranted(String... permission);

    /** Some permission was refused for good ("don't ask again"). */
    void onDenied(String... permission);

    void onCancel();

    /** Some permission was refused and may be asked again. */
    void onRationale(String... permissions);
}
