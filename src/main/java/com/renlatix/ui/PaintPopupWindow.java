/*
 * Colour selection popup built from an inflated layout: a picker wheel plus 20 swatches kept in
 * colorPanels. Index 10 holds the comparison colour from setOldColor, indices 11 to 19 hold recent
 * colours with the newest first, and the earlier indices take presets from a resource array. The
 * package's listener classes work on this object's fields: swatch touches and picker changes
 * update the selection and notify colorChangeListener live, and OK or Cancel dismiss the popup and
 * report a final colour. firstChange decides whether picker output pushes a new recent entry or
 * overwrites slot 11.
 */
package com.renlatix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renlatix.signsdk.Utils;
import com.renlatix.view.colorpicker.ColorPickerPanelView;
import com.renlatix.view.colorpicker.ColorPickerView;

import java.util.ArrayList;

public class PaintPopupWindow extends PopupWindow {
    public Context mContext = null;
    /**
     * Swatches in display order, filled in the constructor; each position has a role: 10 is the
     * comparison colour and 11 the newest recent colour.
     */
    ArrayList<ColorPickerPanelView> colorPanels = new ArrayList<ColorPickerPanelView>();
    ColorChangeLister  colorChangeListener = null;
    /**
     * True until the picker wheel reports a colour; OK and Cancel set it back to true.
     */
    boolean firstChange = true;


    /**
     * 颜色选择器弹出框
     */
    @SuppressLint("InflateParams")
    public PaintPopupWindow(Context context, int w, int h, boolean focusable) {
        super(w, h);
        this.mContext = context;
        View menuView = LayoutInflater.from(context).inflate(Utils.getDrawableId(mContext, "renlatix_color_popup", "layout"),
                null, false);

        setContentView(menuView);
        setWidth(w);
        setHeight(h);
        setFocusable(focusable);
        setOutsideTouchable(true);

        ColorPickerView colorPickerView = (ColorPickerView) menuView.findViewById(Utils.getDrawableId(mContext, "color_picker_view", "id"));
        menuView.findViewById(Utils.getDrawableId(mContext, "color_layout", "id"));
        LinearLayout color_normal_layout1 = (LinearLayout)menuView.findViewById(Utils.getDrawableId(mContext, "color_normal_layout1", "id"));
        LinearLayout color_normal_layout2 = (LinearLayout)menuView.findViewById(Utils.getDrawableId(mContext, "color_normal_layout2", "id"));
        LinearLayout color_recent_layout1 = (LinearLayout)menuView.findViewById(Utils.getDrawableId(mContext, "color_recent_layout1", "id"));
        LinearLayout color_recent_layout2 = (LinearLayout)menuView.findViewById(Utils.getDrawableId(mContext, "color_recent_layout2", "id"));

        if(colorPanels.size() > 0 ) {
            colorPanels.clear();
        }
        int nPanelWidth = Utils.dip2px(mContext, 35);
        int nPanelHeight = Utils.dip2px(mContext, 30);
        // Each swatch sits in a weighted, centring wrapper; i/5 picks its row, so 0-4 and 5-9 fill
        // the two normal rows and 10-14 and 15-19 the two recent rows (e.g. i = 12 gives 2).
        for(int i = 0; i < 20; i++) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layout.setLayoutParams(layoutParams);
            layout.setGravity(Gravity.CENTER);
            ColorPickerPanelView panelView = new ColorPickerPanelView(context);
            LinearLayout.LayoutParams panightParams = new LinearLayout.LayoutParams(nPanelWidth, nPanelHeight);
            panelView.setLayoutParams(panightParams);
            layout.addView(panelView);
            panelView.setBorderColor(Utils.getColorId(mContext, "renlatix_color_popup_normal"));
            panelView.setSelColor(Utils.getColorId(mContext, "renlatix_color_popup_sel"));
            panelView.setPressColor(Utils.getColorId(mContext, "renlatix_color_popup_sel"));
            switch (i/5) {
                case 0:
                    color_normal_layout1.addView(layout);
                    break;
                case 1:
                    color_normal_layout2.addView(layout);
                    break;
                case 2:
                    color_recent_layout1.addView(layout);
                    break;
                case 3:
                    color_recent_layout2.addView(layout);
                    break;
                default:
                    break;
            }

            colorPanels.add(panelView);
            panelView.setOnTouchListener(new ColorPanelTouchListener(this));
        }

        // Presets are applied from index 0 in array order; panels beyond the array's length keep
        // their default colour.
        int[] colors = context.getResources().getIntArray(Utils.getDrawableId(mContext, "renlatix_normal_color", "array"));
        for(int i = 0; i < colors.length; i++) {
            colorPanels.get(i).setColor(colors[i]);
        }

        colorPickerView.setOnColorChangedListener(new ColorPickerChangeListener(this));

        menuView.setOnTouchListener(new PopupOutsideTouchListener(this));

        menuView.findViewById(Utils.getDrawableId(mContext, "colorCancel_btn", "id")).setOnClickListener(new CancelClickListener(this));
        menuView.findViewById(Utils.getDrawableId(mContext, "colorOK_btn", "id")).setOnClickListener(new OkClickListener(this));
    }

    //将颜色放置最前面
    public void addRecentColor(int nColor, boolean bSel) {
        // Shifts slots 11-18 up by one, which drops the colour in 19 and frees 11; e.g. A..I in
        // 11..19 become new, A..H.
        for(int i = colorPanels.size() - 1; i > 11; i--) {
            colorPanels.get(i).setColor(colorPanels.get(i - 1).getColor());
        }
        colorPanels.get(11).setColor(nColor);


        if( bSel == true ) {
            setCurSel(11);
        } else {
            int nSel = getCurSel();
            // Without bSel the selection follows its colour one slot on; a selection at 19 becomes
            // 20, which setCurSel treats as out of range and so clears every selection.
            if(nSel >= 11) {
                setCurSel(nSel + 1);
            }
        }
    }
    //放置到第一个
    public void turnRankToFirst(int nRank, boolean bSel) {
        // Only recent slots, from 11 to size-1, can be moved.
        if( nRank < 11 )
            return;
        if(nRank >= colorPanels.size() )
            return;
        int nColor = colorPanels.get(nRank).getColor();
        // Slots 11 to nRank-1 move up one place and the colour from nRank goes to 11; e.g. with
        // nRank 13, A, B, C in slots 11-13 become C, A, B.
        for(int i = nRank; i > 11; i--) {
            colorPanels.get(i).setColor(colorPanels.get(i - 1).getColor());
        }
        colorPanels.get(11).setColor(nColor);

        if( bSel == true ) {
            setCurSel(11);
        } else {
            int nSel = getCurSel();
            // Only a selection inside the shifted range moves along with its colour.
            if(nSel >= 11 && nSel <= nRank - 1) {
                setCurSel(nSel + 1);
            }
        }
    }

    //获取选中项
    public int getCurSel() {
        // Returns the first selected index, or -1 when nothing is selected.
        for(int i = 0; i < colorPanels.size(); i++) {
            ColorPickerPanelView cpv = colorPanels.get(i);
            if( cpv.getSel() == true ) {
                return i;
            }
        }
        return -1;
    }
    //颜色比较
    public int getOldColor() {
        // Needs at least 11 panels; the constructor creates 20.
        return colorPanels.get(10).getColor();
    }
    //设置颜色改变监听器
    public void setChangeColorLister ( ColorChangeLister lister ) {
        colorChangeListener = lister;
    }
    public void setCurSel(int nSel) {
        // An out-of-range index such as -1 or 20 clears every selection; otherwise exactly one
        // panel ends up selected.
        if(nSel >= colorPanels.size() || nSel < 0) {
            for(int i = 0; i < colorPanels.size(); i++ ) {
                ColorPickerPanelView cpv = colorPanels.get(i);
                cpv.setSel(false);
            }
            return;
        }
        for(int i = 0; i < colorPanels.size(); i++ ) {
            ColorPickerPanelView cpv = colorPanels.get(i);
            cpv.setSel(false);
        }
        colorPanels.get(nSel).setSel(true);
    }
    /** Told of each colour the user points at, and of the colour confirmed with OK. */
    public interface ColorChangeLister {
        void onColorChange(int color);

        /**
         * sure is true from the OK button and false from Cancel, which passes back the comparison
         * colour.
         */
        void onColorChangeSure(int color, boolean sure);
    }

    //设置对比色
    public void setOldColor(int nColor) {
        // Selecting panel 10 makes OK return this colour unless another swatch is chosen.
        if( 10 < colorPanels.size() ) {
            colorPanels.get(10).setColor(nColor);
            setCurSel(10);
        }
    }
}
