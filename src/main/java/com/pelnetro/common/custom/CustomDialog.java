package com.pelnetro.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * The app's dialog: a title, a message and up to two buttons, or a layout of the caller's own (its buttons, where
 * it has them, use the ids of the plain layout).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private int layoutId = R.layout.dialog_custom;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean dismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        /** @param dismiss false keeps the dialog open after the positive button; its listener closes it */
        public Builder setDismiss(boolean dismiss) {
            this.dismiss = dismiss;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.curDialog);
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(view);
            show(view.findViewById(R.id.dialog_title), title);
            show(view.findViewById(R.id.dialog_message), message);
            button(dialog, view.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE, dismiss);
            button(dialog, view.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE, true);
            return dialog;
        }

        private static void show(View view, String text) {
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
                view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            }
        }

        private static void button(final CustomDialog dialog, View view, String text,
                                   final DialogInterface.OnClickListener listener, final int which,
                                   final boolean dismiss) {
            if (view == null) {
                return;
            }
            show(view, text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    if (dismiss) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
