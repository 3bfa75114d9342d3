package com.renlatix.signsdk;

/**
 * Dismiss listener for the second popup whose callback does nothing on close.
 */
final class SecondPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    SecondPopupDismissListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss() {
    }

    final SignActivity activity;
}
