/*
 * OK-button handler: it closes the popup, reports the chosen colour as confirmed and moves that
 * colour to the front of the recent colours.
 */
package com.renlatix.ui;

import android.view.View;

final class OkClickListener  implements View.OnClickListener{
    final PaintPopupWindow popupWindow;

    OkClickListener(PaintPopupWindow windows)
    {
        popupWindow = windows;
    }

    @Override
    public final void onClick(View v)
    {
        popupWindow.dismiss();
        //在这里把选的颜色反馈过去
        int nSel = popupWindow.getCurSel();
        // When no panel is selected, getCurSel gives -1 and the comparison colour in panel 10 is
        // reported instead.
        int nColor = popupWindow.getOldColor();
        if( 0 <= nSel && nSel < popupWindow.colorPanels.size()) {
            nColor = popupWindow.colorPanels.get(nSel).getColor();
        }

        if( popupWindow.colorChangeListener != null ) {
            popupWindow.colorChangeListener.onColorChangeSure(nColor, true);
        }
        // If the picker was used and slot 11 is still selected, that colour is already at the
        // front. Otherwise a match found from slot 11 on is moved to the front, or else the colour
        // is pushed in as new.
        if( popupWindow.firstChange == true || nSel != 11 ) {
            boolean findForTurnFirst = false;
            for(int i = 11; i < popupWindow.colorPanels.size(); i++ ) {
                if( nColor == popupWindow.colorPanels.get(i).getColor() ) {
                    findForTurnFirst = true;
                    popupWindow.turnRankToFirst(i, true);
                    break;
                }
            }
            if( findForTurnFirst == false ) {
                popupWindow.addRecentColor(nColor, true);
            }
        }
        // Prepares the flag for the next use of the picker.
        popupWindow.firstChange = true;
    }
}
