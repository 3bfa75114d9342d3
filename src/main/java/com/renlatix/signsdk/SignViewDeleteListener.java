package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.ui.DialogMes;

import java.util.List;

final class SignViewDeleteListener implements View.OnClickListener {

    final SignViewActivity activity;

    SignViewDeleteListener(SignViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        List list = activity.pageViews;
        String prompt;
        // With no pages there is nothing to delete. Otherwise deletion waits for the dialog, which
        // is stored on the activity so either button can dismiss it.
        if (list.size() == 0) {
            prompt = "暂无签名图片";
            Utils.promptDialog(activity,prompt);
        } else {
            DialogMes.Builder builder = new DialogMes.Builder(activity);
            activity.dialog = builder.setTitle("删除").setMessage("是否确认删除该签名？").setPositiveButton("确定", new DeleteConfirmListener(this)).setNegativeButton("取消", new DeleteCancelListener(this)).create();
            activity.dialog.show();
        }
    }
}
