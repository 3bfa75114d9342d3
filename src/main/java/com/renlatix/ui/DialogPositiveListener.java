/*
 * Click handler that forwards a positive-button click to the builder's positiveListener, passing
 * the DialogMes and DialogInterface.BUTTON_POSITIVE.
 */
package com.renlatix.ui;

import android.content.DialogInterface;
import android.view.View;

final class DialogPositiveListener implements View.OnClickListener{
    /**
     * The listener is read from the builder at click time, so it may be set after this object is
     * made.
     */
    final DialogMes.Builder builder;
    final DialogMes dialog;


    DialogPositiveListener(DialogMes.Builder builder, DialogMes dialog)
    {
        this.builder = builder;
        this.dialog = dialog;}

    @Override
    public final void onClick(View v)
    {
        // The builder's positiveListener must be set.
        this.builder.positiveListener.onClick(this.dialog,  DialogInterface.BUTTON_POSITIVE);
    }
}
