package com.pelnetro.licence.view.dialog;

import android.view.View;

/**
 * A click on a button of {@link ZDDialog}.
 */
public interface DialogClickListener {
    void onClick(View v);
}
