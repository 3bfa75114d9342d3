/*
 * When the default box is ticked, the current page's signature image becomes the global default
 * for later signing and a toast says so. Unticking clears that default.
 */
package com.renlatix.signsdk;

import android.view.View;
import android.widget.Toast;

final class DefaultSignCheckListener implements View.OnClickListener {

    final SignViewActivity activity;

    DefaultSignCheckListener(SignViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the box state after the click has toggled it. SignPageChangeListener re-ticks the box
     * on page change only when that page's file equals Global.DefaultSignPicPath.
     */
    public final void onClick(View view) {
        if (activity.defaultCheckBox.isChecked())
        {
            // Stores the absolute path because DeleteConfirmListener and SignPageChangeListener
            // compare against getAbsolutePath() results.
            Global.DefaultSignPicPath = activity.signImageFiles[activity.currentPage].getAbsolutePath();
            Global.bDefalut = true;
            Toast.makeText(activity.getApplicationContext(),"文件签名时，双击页面后将自动插入该签名",Toast.LENGTH_LONG).show();
        } else
        {
            Global.DefaultSignPicPath = "";
            Global.bDefalut = false;
        }
    }
}
