package com.renlatix.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlatix.signsdk.Utils;

/**
 * The SDK's prompt dialog, built by its Builder from the renlatix_dialog_mes_layout layout.
 */
public class DialogMes extends Dialog {

    public DialogMes(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects texts, listeners and a type, then builds a DialogMes; a null button text hides that
     * button.
     */
    public static class Builder {

        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private String title;
        android.content.DialogInterface.OnClickListener positiveListener;
        android.content.DialogInterface.OnClickListener negativeListener;
        private String type;

        public DialogMes create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            DialogMes dialog = new DialogMes(context, Utils.getDrawableId(context, "renlatix_dialog", "style"));
            View layout = inflater.inflate(Utils.getDrawableId(context, "renlatix_dialog_mes_layout", "layout"), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(Utils.getDrawableId(context, "title", "id"))).setText(title);
            ((TextView) layout.findViewById(Utils.getDrawableId(context, "title", "id"))).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(android.R.drawable.ic_dialog_info), null, null, null);

            Button positiveButton = (Button) layout.findViewById(Utils.getDrawableId(context, "positiveButton", "id"));
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                // Text without a listener shows the button but attaches no click handler.
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new DialogPositiveListener(this, dialog));
                }
            } else {
                // The hidden button takes no space.
                positiveButton.setVisibility(View.GONE);
            }
            Button negativeButton = (Button) layout.findViewById(Utils.getDrawableId(context, "negativeButton", "id"));
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new DialogNegativeListener(this, dialog));
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            TextView textView = (TextView) layout.findViewById(Utils.getDrawableId(context, "message", "id"));
            // "left" left-aligns the text; "editHint" and "password" show the message as the edit
            // field's hint instead; any other type, null included, sets the text as laid out.
            if ("left".equals(type)) {
                textView.setGravity(Gravity.LEFT);
                textView.setText(message);
            } else if ("editHint".equals(type)) {
                textView.setVisibility(View.GONE);
                EditText editText = (EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"));
                editText.setVisibility(View.VISIBLE);
                editText.setHint(message);
            } else if ("password".equals(type)) {
                textView.setVisibility(View.GONE);
                EditText editText = (EditText) layout.findViewById(Utils.getDrawableId(context, "editMes", "id"));
                editText.setVisibility(View.VISIBLE);
                // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so typed
                // characters are masked.
                editText.setInputType(129);
                editText.setHint(message);
            } else {
                textView.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setMessage(int textId) {
            message = (String) context.getText(textId);
            return this;
        }

        public Builder setMessage(String text) {
            message = text;
            return this;
        }

        public Builder setNegativeButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            negativeText = (String) context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            positiveText = (String) context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setTitle(int textId) {
            title = (String) context.getText(textId);
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }

        /**
         * Recognised values are "left", "editHint" and "password"; anything else gives the plain
         * message.
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * The context also resolves resource texts in the int setters and inflates the layout.
         */
        public Builder(Context context) {
            this.context = context;
        }
    }
}
