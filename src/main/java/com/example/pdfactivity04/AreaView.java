/*
 * Draws a translucent green rectangle and lets the user drag it: a touch starting inside the
 * rectangle is claimed, each move shifts the rectangle by the finger's delta, and the view
 * redraws.
 */
package com.example.pdfactivity04;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AreaView extends View {

    /**
     * 选中区域的坐标
     */
    private Rect selectedArea;
    /**
     * 选中区域画笔
     */
    private Paint paint;

    private int lastX = 0;
    private int lastY = 0;

    public AreaView(Context context) {
        this(context, null);
    }

    public AreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化选中区域
        selectedArea = new Rect(0, 0, 300, 300);
        // 初始化画笔
        paint = new Paint();
        // 设置颜色为半透明绿色
        paint.setColor(0x5500FF00);
    }

    /**
     * Returns the live Rect, not a copy, so callers see every later drag.
     */
    public Rect getSelectedArea() {
        return selectedArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(selectedArea, paint);
    }

    // 按下点落在选中区域内时才处理，拖动时平移选中区域
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // Returning false for a touch outside the rectangle declines the gesture, so the
                // following move events are not delivered here and the rectangle stays put.
                if (!selectedArea.contains(lastX, lastY)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last position (100, 100) and finger now at (112, 95) shift the
                // rectangle right 12 and up 5; both edges move together, so the size is unchanged.
                int offsetX = (int) (event.getX() - lastX);
                int offsetY = (int) (event.getY() - lastY);

                selectedArea.left += offsetX;
                selectedArea.right += offsetX;
                selectedArea.top += offsetY;
                selectedArea.bottom += offsetY;

                lastX = (int) event.getX();
                lastY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return false;
        }
        return true;
    }
}
