package com.renlatix.signsdk;

/**
 * Dismiss listener for a popup whose callback does nothing when the popup closes.
 */
final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    PopupDismissListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss() {}

    final SignActivity activity;
}
