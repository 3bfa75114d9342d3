/*
 * The delete button asks for confirmation before removing the current signature image. If there
 * are no images, it shows a prompt instead.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.ui.DialogMes;

final class SignViewDeleteListener implements View.OnClickListener {

    final SignViewActivity activity;

    SignViewDeleteListener(SignViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.pageViews.size() == 0) {
            Utils.promptDialog(activity,"暂无签名图片");
        } else {
            DialogMes.Builder builder = new DialogMes.Builder(activity);
            // Stores the dialog on the activity, because DeleteConfirmListener and
            // DeleteCancelListener dismiss it through activity.dialog.
            activity.dialog = builder.setTitle("删除").setMessage("是否确认删除该签名？").setPositiveButton("确定", new DeleteConfirmListener(this)).setNegativeButton("取消", new DeleteCancelListener(this)).create();
            activity.dialog.show();
        }
    }
}
