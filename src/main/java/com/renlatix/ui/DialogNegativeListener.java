/*
 * Click handler that forwards a negative-button click to the builder's negativeListener, passing
 * the DialogMes and DialogInterface.BUTTON_NEGATIVE.
 */
package com.renlatix.ui;

import android.content.DialogInterface;
import android.view.View;

final class DialogNegativeListener  implements View.OnClickListener{
    /**
     * The listener is read from the builder at click time, so it may be set after this object is
     * made.
     */
    final DialogMes.Builder builder;
    final DialogMes dialog;


    DialogNegativeListener(DialogMes.Builder builder, DialogMes dialog)
    {
        this.builder = builder;
        this.dialog = dialog;}


    @Override
    public final void onClick(View v)
    {
        // The builder's negativeListener must be set.
        builder.negativeListener.onClick(dialog,  DialogInterface.BUTTON_NEGATIVE);

    }
}
