package com.renlatix.signsdk;

import android.view.Gravity;
import android.view.View;

/**
 * Shows the paint popup beside paintButton. initPaintPopup runs first, so paintPopup exists before
 * its width is read. The popup's top is placed at the button's screen y, with x equal to
 * screenHeight minus the toolbar width and the popup width.
 */
final class ShowPopupClickListener implements View.OnClickListener {

    ShowPopupClickListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.initPaintPopup();
        int location[] = new int[2];
        activity.paintButton.getLocationOnScreen(location);
        int width = activity.toolbarLayout.getWidth();
        int paintPopupWidth = activity.paintPopup.getWidth();
        // With screenHeight 1920, a toolbar 120 wide and a popup 400 wide, x is 1400.
        int xLocation = SignFileContents.screenHeight - width - paintPopupWidth;
        activity.paintPopup.showAtLocation(activity.paintButton, Gravity.NO_GRAVITY, xLocation, location[1]);
    }

    final SignActivity activity;
}
