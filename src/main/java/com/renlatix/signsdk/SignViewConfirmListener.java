/*
 * The confirm button returns the current page's signature image path to the caller with result
 * code 0. If there are no images, it shows a prompt instead.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class SignViewConfirmListener implements View.OnClickListener {

    final SignViewActivity activity;

    SignViewConfirmListener(SignViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Checks for an empty list first, because signImageFiles[currentPage] would have no entry
        // to read.
        if (activity.pageViews.size() == 0) {
            Utils.promptDialog(activity,"暂无签名图片");
        } else {
            SignViewActivity.editSignImageConfig();
            Intent intent = new Intent();
            // The returned path is signImageDir plus the file name, under the key "PATH".
            intent.putExtra("PATH", activity.signImageDir + activity.signImageFiles[activity.currentPage].getName());
            activity.setResult(0, intent);
            activity.finish();
        }
    }
}
