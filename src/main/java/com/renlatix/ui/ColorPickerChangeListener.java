/*
 * Takes colours from the picker wheel, reports each one live and keeps them in recent slot 11. The
 * first change after the flag is reset pushes a new recent entry; later changes overwrite slot 11.
 */
package com.renlatix.ui;

import com.renlatix.view.colorpicker.ColorPickerView;

final class ColorPickerChangeListener  implements ColorPickerView.OnColorChangedListener{
    final PaintPopupWindow popupWindow;

    ColorPickerChangeListener(PaintPopupWindow windows)
    {
        popupWindow = windows;
    }

    @Override
    public final void onColorChanged(int c)
    {
        if( popupWindow.colorChangeListener != null ) {
            popupWindow.colorChangeListener.onColorChange(c);
        }
        if( popupWindow.firstChange == true ) {
            popupWindow.addRecentColor(c, true);
            popupWindow.firstChange = false;
            return;
        }

        // Guards against a panel list shorter than 12.
        if( 11 >= popupWindow.colorPanels.size() )
            return;

        popupWindow.colorPanels.get(11).setColor(c);
        popupWindow.setCurSel(11);
    }
}
