/*
 * Dismisses the colour popup when a touch on its content view lands outside that view's own
 * bounds.
 */
package com.renlatix.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements View.OnTouchListener{

    final PaintPopupWindow popupWindow;

    PopupOutsideTouchListener(PaintPopupWindow windows)
    {
        popupWindow = windows;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        int width = v.getWidth();
        int height = v.getHeight();
        Rect rt = new Rect(0,0,width,height);
        if (!rt.contains((int)event.getX(),(int)event.getY())) {
            popupWindow.dismiss();
        }
        // Returning false leaves the event for other handlers, even after a dismiss.
        return false;
    }
}
