/*
 * Touch handler for every colour swatch of the popup. It shows press feedback while the swatch is
 * held. On a release inside the swatch, it selects that swatch and reports its colour live. It
 * consumes every event.
 */
package com.renlatix.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.renlatix.view.colorpicker.ColorPickerPanelView;

final class ColorPanelTouchListener implements View.OnTouchListener{
    final PaintPopupWindow popupWindow;

    ColorPanelTouchListener(PaintPopupWindow windows)
    {
        popupWindow = windows;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        ColorPickerPanelView cpv = (ColorPickerPanelView)v;
        if( action == MotionEvent.ACTION_DOWN ) {
            cpv.setPressState(true);
        } else if( action == MotionEvent.ACTION_UP ) {
            cpv.setPressState(false);
            // Releasing a swatch that is already selected changes nothing and sends no callback.
            if( cpv.getSel() == true )
                return true;

            // The rectangle uses the view's own coordinates, matching event.getX/getY, so a finger
            // slid off the swatch before lifting does not select it.
            Rect rt = new Rect(0,0,v.getWidth(),v.getHeight());
            //判断是否在区域内产生点击
            if (rt.contains((int)event.getX(),(int)event.getY())) {
                cpv.setSel(true);
                if(popupWindow.colorChangeListener != null) {
                    popupWindow.colorChangeListener.onColorChange(cpv.getColor());
                }
            }
            // This also runs when the release fell outside, which leaves no swatch selected; after
            // a release inside, only the touched swatch stays selected.
            for(int j = 0; j < popupWindow.colorPanels.size(); j++) {
                if(popupWindow.colorPanels.get(j) != v) {
                    popupWindow.colorPanels.get(j).setSel(false);
                }
            }
        }
        return true;
    }
}
