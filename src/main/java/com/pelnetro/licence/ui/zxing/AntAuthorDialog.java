package com.pelnetro.licence.ui.zxing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog asking the holder to hand the licence to the authorisation service: a message, a cancel button and
 * the agree button.
 */
public class AntAuthorDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context).setTitle("授权");
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveText(String title) {
            builder.setPositiveButton(title, positiveListener);
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton("取消", listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Dialog build() {
            return builder.create();
        }
    }
}
