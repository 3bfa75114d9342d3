package com.pelnetro.licence.ui.license.publicity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A text watermark: the text, grey and slanted, repeated over the whole bounds.
 */
public class WaterMarkDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    /** @param textSize in sp */
    public WaterMarkDrawable(Context context, String text, int textSize) {
        this.text = text;
        paint.setColor(Color.parseColor("#33999999"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float step = paint.measureText(text) + paint.getTextSize() * 2;
        float line = paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(-30, bounds.centerX(), bounds.centerY());
        int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
        for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += line) {
            for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
