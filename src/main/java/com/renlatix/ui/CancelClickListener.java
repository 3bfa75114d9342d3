/*
 * Cancel-button handler for the colour popup: it closes the popup and reports the comparison
 * colour in panel 10 as not confirmed.
 */
package com.renlatix.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
    final PaintPopupWindow popupWindow;

    CancelClickListener(PaintPopupWindow windows)
    {
        popupWindow = windows;
    }

    @Override
    public final void onClick(View v)
    {
        popupWindow.dismiss();
        // Resetting lets the next picker drag push a new recent entry again.
        popupWindow.firstChange = true;
        if( popupWindow.colorChangeListener != null ) {
            popupWindow.colorChangeListener.onColorChangeSure(popupWindow.getOldColor(), false);
        }
    }
}
