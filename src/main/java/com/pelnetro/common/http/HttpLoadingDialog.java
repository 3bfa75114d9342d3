package com.pelnetro.common.http;

import android.content.Context;
import android.app.Dialog;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * A small dialog with a spinning wheel and a message, shown while the app waits for something.
 */
public class HttpLoadingDialog extends Dialog {

    public HttpLoadingDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.common_http_loading_dialog);
        ((TextView) findViewById(R.id.common_http_loading_tv)).setText(message);
        setCanceledOnTouchOutside(false);
    }
}
