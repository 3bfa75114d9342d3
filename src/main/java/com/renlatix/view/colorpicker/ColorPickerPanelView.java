package com.renlatix.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One colour swatch of the colour popup: its colour inside a border that shows whether it is pressed or selected. */
public class ColorPickerPanelView extends View {
    private final Paint paint = new Paint();
    private int color = 0xff000000;
    private int borderColor = 0xff6e6e6e;
    private int selColor = 0xff33b5e5;
    private int pressColor = 0xff33b5e5;
    private boolean sel;
    private boolean pressed;

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int border = Math.max(2, getWidth() / 12);
        paint.setColor(pressed ? pressColor : sel ? selColor : borderColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(color);
        canvas.drawRect(border, border, getWidth() - border, getHeight() - border, paint);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setSelColor(int selColor) {
        this.selColor = selColor;
    }

    public void setPressColor(int pressColor) {
        this.pressColor = pressColor;
    }

    public boolean getSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
        invalidate();
    }

    public void setPressState(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }
}
