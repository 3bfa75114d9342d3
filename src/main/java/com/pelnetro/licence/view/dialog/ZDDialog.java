package com.pelnetro.licence.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.licence.R;

/**
 * The licence module's message dialog: an optional title, the content, and either one button or a left and a right
 * button. Each button closes the dialog after its listener.
 */
public class ZDDialog extends Dialog {

    private ZDDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.licence_zd_dialog);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String title;
        private String titleColor;
        private int titleSize = -1;
        private int titleGravity = -1;
        private String content;
        private String contentColor;
        private int contentGravity = -1;
        private String leftText;
        private String leftTextColor;
        private String rightText;
        private String rightTextColor;
        private DialogClickListener rightClickListener;
        private String buttonText;
        private int buttonColor = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(String color) {
            this.titleColor = color;
            return this;
        }

        /** @param size in sp; -1 keeps the layout's size */
        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentColor(String color) {
            this.contentColor = color;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setLeftTextColor(String color) {
            this.leftTextColor = color;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public Builder setRightTextColor(String color) {
            this.rightTextColor = color;
            return this;
        }

        public Builder setRightClickListener(DialogClickListener listener) {
            this.rightClickListener = listener;
            return this;
        }

        /** The one button's text; with it the dialog has no left and right buttons. */
        public Builder setButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        /** @param color the one button's background colour (a colour int); -1 keeps the layout's background */
        public Builder setButtonColor(int color) {
            this.buttonColor = color;
            return this;
        }

        public ZDDialog show() {
            ZDDialog dialog = new ZDDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            TextView titleView = dialog.findViewById(R.id.zd_title);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                color(titleView, titleColor);
                if (titleSize > 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                }
                if (titleGravity != -1) {
                    titleView.setGravity(titleGravity);
                }
            }
            TextView contentView = dialog.findViewById(R.id.zd_content);
            contentView.setText(content);
            color(contentView, contentColor);
            if (contentGravity != -1) {
                contentView.setGravity(contentGravity);
            }
            TextView left = dialog.findViewById(R.id.zd_left);
            TextView right = dialog.findViewById(R.id.zd_right);
            TextView button = dialog.findViewById(R.id.zd_button);
            if (buttonText != null) {
                left.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                button.setText(buttonText);
                if (buttonColor != -1) {
                    button.setBackgroundColor(buttonColor);
                }
                button.setOnClickListener(v -> dialog.dismiss());
            } else {
                button.setVisibility(View.GONE);
                left.setText(leftText);
                color(left, leftTextColor);
                left.setOnClickListener(v -> dialog.dismiss());
                right.setText(rightText);
                color(right, rightTextColor);
                right.setOnClickListener(v -> {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                    dialog.dismiss();
                });
            }
            dialog.show();
            return dialog;
        }

        private static void color(TextView view, String color) {
            if (!TextUtils.isEmpty(color)) {
                view.setTextColor(Color.parseColor(color));
            }
        }
    }
}
