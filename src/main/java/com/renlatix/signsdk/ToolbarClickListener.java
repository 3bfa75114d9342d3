/*
 * View click handler that forwards each click to the activity's toolbarHandler; the clicked view
 * is not passed on.
 */
package com.renlatix.signsdk;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    ToolbarClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toolbarHandler.onClick();
    }
}
