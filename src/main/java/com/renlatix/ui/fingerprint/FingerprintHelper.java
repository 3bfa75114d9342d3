package com.renlatix.ui.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/** Whether the device has a fingerprint reader. */
public class FingerprintHelper {
    private final FingerprintManager manager;

    public FingerprintHelper(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isDeviceSupport() {
        return manager != null && manager.isHardwareDetected();
    }
}
