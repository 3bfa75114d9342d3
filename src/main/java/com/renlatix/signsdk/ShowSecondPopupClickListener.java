package com.renlatix.signsdk;

import android.view.Gravity;
import android.view.View;

final class ShowSecondPopupClickListener implements View.OnClickListener {

    ShowSecondPopupClickListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.initSecondPopup();
        int location[] = new int[2];
        activity.kuanButton.getLocationOnScreen(location);
        int width = activity.toolbarLayout.getWidth();
        int paintPopupWidth = activity.widthPopup.getWidth();
        int xLocation = SignFileContents.screenHeight - width - paintPopupWidth;
        // With no gravity x and y count from the top-left, so the popup's top meets kuanButton's top.
        activity.widthPopup.showAtLocation(activity.kuanButton, Gravity.NO_GRAVITY, xLocation, location[1]);
    }

    final SignActivity activity;
}
