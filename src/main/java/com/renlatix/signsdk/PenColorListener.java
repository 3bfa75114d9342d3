/*
 * Applies a colour picked in the paint popup to the pen. Live changes and confirmed choices both
 * call setPenColor, and the confirm flag is ignored.
 */
package com.renlatix.signsdk;

import com.renlatix.ui.PaintPopupWindow;

final class PenColorListener implements PaintPopupWindow.ColorChangeLister
{

    PenColorListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onColorChange(int color)
    {
        activity.signView.setPenColor(color);
    }

    public final void onColorChangeSure(int color, boolean flag)
    {
        activity.signView.setPenColor(color);
    }

    final SignActivity activity;
}
