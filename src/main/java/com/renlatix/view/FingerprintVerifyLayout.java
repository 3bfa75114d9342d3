package com.renlatix.view;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The sign-in dialog's in-layout fingerprint check (before Android P's system prompt): it asks the device's
 * fingerprint reader and shows what the reader answers.
 */
public class FingerprintVerifyLayout extends LinearLayout {
    /** Told how a fingerprint check ended. */
    public abstract static class FingerprintVerifyCallback {
        public abstract void onVerifySuccess();

        public abstract void onVerifyError(String error);

        public abstract void onVerifyFailed();
    }

    private final FingerprintManager manager;
    private final TextView message;
    private CancellationSignal cancellation;

    public FingerprintVerifyLayout(Context context) {
        this(context, null);
    }

    public FingerprintVerifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        addView(message);
        reset();
    }

    public boolean isDeviceSupport() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return isDeviceSupport() && manager.hasEnrolledFingerprints();
    }

    public boolean canVerifyFingerprint() {
        return hasEnrolledFingerprints();
    }

    /** The ids of the enrolled fingerprints, so that a change of them shows. */
    public int[] getEnrolledFingerprintsId(Context context) {
        try {
            List<?> fingerprints = (List<?>) FingerprintManager.class.getMethod("getEnrolledFingerprints").invoke(manager);
            int[] ids = new int[fingerprints.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = (Integer) fingerprints.get(i).getClass().getMethod("getBiometricId").invoke(fingerprints.get(i));
            }
            return ids;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new int[0];
        }
    }

    public void reset() {
        stopVerifying();
        message.setText("请验证指纹");
    }

    public void startVerifying(final FingerprintVerifyCallback callback) {
        stopVerifying();
        cancellation = new CancellationSignal();
        manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                message.setText(errString);
                callback.onVerifyError(String.valueOf(errString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                message.setText("指纹验证成功");
                callback.onVerifySuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                message.setText("指纹识别失败");
                callback.onVerifyFailed();
            }
        }, null);
    }

    public void stopVerifying() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }
}
