/*
 * Freehand signature canvas. Touch events build a smoothed Path for the current stroke, onDraw
 * shows it over an offscreen ARGB bitmap, and lifting the finger paints the stroke into that
 * bitmap. The bitmap and its Canvas are created in onSizeChanged, so drawing and save need layout
 * to have run, while clear does nothing before then. save can crop to the drawn area plus a
 * margin, scales against the larger screen side and writes a PNG; touched tells callers whether
 * any move happened since the last clear.
 */
package com.renlatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlatix.signsdk.SignFileContents;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LinePathView extends View {
    /**
     * Last point added to the path; moves under 3 px on both axes leave it unchanged, so small
     * jitter builds up until it crosses the threshold.
     */
    private float lastX;
    private float lastY;
    /**
     * One Paint serves the live stroke, the commit into the bitmap and the bitmap blit in onDraw,
     * so width and colour changes reach all three.
     */
    private Paint paint = null;
    /**
     * Holds only the stroke in progress; it is reset on ACTION_DOWN and again after ACTION_UP
     * copies it into the bitmap.
     */
    private Path path = null;
    //画布
    private Canvas canvas = null;
    //图片
    private Bitmap bitmap = null;
    /**
     * Set by any ACTION_MOVE, even one below the 3 px threshold, and cleared only by clear; a tap
     * without movement leaves it false.
     */
    private boolean touched = false;
    //默认画笔宽度
    private int paintWidth = 10;
    //默认画笔的颜色
    private int penColor = 0xff000000;
    //画布的背景颜色
    private int backgroundColor = 0x00000000;

    public LinePathView(Context context) {
        super(context);
        // Each constructor calls init, so paint and path exist before any size or touch callback.
        init(context);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Does nothing until onSizeChanged has made the canvas; CLEAR mode wipes every pixel to
     * transparent whatever colour is passed, and a stroke in progress keeps its path.
     */
    public void clear() {
        if (canvas != null) {
            touched = false;
            paint.setColor(penColor);
            canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
            paint.setColor(penColor);
            invalidate();
        }
    }

    /**
     * Builds the view's drawing cache, which holds what onDraw shows including an unfinished
     * stroke, makes a Bitmap from it, then turns the cache off again; with no cache the result is
     * null.
     */
    public Bitmap getBitMap() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap cache = getDrawingCache();
        Bitmap viewBitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        setDrawingCacheEnabled(false);
        return viewBitmap;
    }

    /**
     * Scales only the committed bitmap to 100 by 100, stretching it if the view is not square; an
     * unfinished stroke is left out.
     */
    public Bitmap getPaintBitmap() {
        return resizeImage(bitmap, 100, 100);
    }

    public int getPaintWidth() {
        return paintWidth;
    }

    public int getPenColor() {
        return penColor;
    }

    public boolean getTouched() {
        return touched;
    }

    /**
     * Being public, a later call swaps in a fresh Paint and an empty Path built from the current
     * width and colour, dropping any stroke in progress.
     */
    public void init(Context context) {
        paint = new Paint();
        //设置画笔抗锯齿
        paint.setAntiAlias(true);
        //设置画笔样式(画笔“空”心)
        paint.setStyle(Paint.Style.STROKE);
        //设置画笔的宽度
        paint.setStrokeWidth(paintWidth);
        //设置画笔的颜色
        paint.setColor(penColor);
        path = new Path();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将内存中的图片画到画布上
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The path is drawn after the bitmap, so the unfinished stroke appears above the committed
        // ones.
        canvas.drawPath(path, paint);
    }

    /**
     * Each size change replaces the bitmap with a blank one of the new size, so anything drawn
     * before is lost.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //手动创建一张图片
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            path.reset();
            float x = event.getX();
            float y = event.getY();
            lastX = x;
            lastY = y;
            path.moveTo(x, y);
            break;
            case MotionEvent.ACTION_UP:
            // Commits the stroke with the paint's settings at lift time, then empties the path so
            // onDraw stops drawing it separately.
            canvas.drawPath(path, paint);
            path.reset();
            break;
            case MotionEvent.ACTION_MOVE:
            touched = true;
            float x2 = event.getX();
            float y2 = event.getY();
            float previousX = lastX;
            float previousY = lastY;
            float dx = Math.abs(x2 - previousX);
            float dy = Math.abs(y2 - previousY);
            // The previous point is the control point and the midpoint is the end, so the curve
            // passes through midpoints. From (10,10), a move to (20,14) adds quadTo(10,10,15,12)
            // and sets last to (20,14); a move to (11,11) would be skipped.
            if (dx >= 3 || dy >= 3) {
                float cX = (x2 + previousX) / 2;
                float cY = (y2 + previousY) / 2;
                path.quadTo(previousX, previousY, cX, cY);
                lastX = x2;
                lastY = y2;
            }
            break;
            default:
            break;
        }
        //重绘
        invalidate();
        // Returning true consumes the gesture, so this view keeps receiving MOVE and UP after
        // DOWN.
        return true;
    }

    public Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are independent; 800 by 400 resized to 100 by 100 gives 0.125 and
        // 0.25.
        float scaleWidht = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void save(String filePath) throws IOException {
        save(filePath, false, 0);
    }

    /**
     * Works on the committed bitmap only. With clearBlank, four scans find the first row from the
     * top and bottom, and the first column from the left and right, whose ARGB value differs from
     * backgroundColor; partly transparent edge pixels count as drawn.
     */
    public void save(String filePath, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = this.bitmap;
        if (clearBlank) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            int top = 0;
            int left = 0;
            int right = 0;
            int bottom = 0;
            boolean isStop = false;
            int[] pixs = new int[width];
            int y = 0;
            int x;
            while (y < height) {
                bitmap.getPixels(pixs, 0, width, 0, y, width, 1);
                x = 0;
                while (x < width) {
                    if (pixs[x] != backgroundColor) {
                        top = y;
                        isStop = true;
                        break;
                    }
                    x++;
                }
                if (!isStop) {
                    y++;
                    continue;
                } else {
                    break;
                }
            }

            isStop = false;
            for (y = (height - 1); y >= 0; y--) {
                bitmap.getPixels(pixs, 0, width, 0, y, width, 1);
                for (x = 0; x < width; x++) {
                    if (pixs[x] != backgroundColor) {
                        bottom = y;
                        isStop = true;
                        break;
                    }
                }
                if (!isStop) continue;
                else break;
            }

            isStop = false;
            // Column scans reuse a buffer of height ints, read with stride 1 so one column fills
            // it.
            pixs = new int[height];
            for (x = 0; x < width; x++) {
                bitmap.getPixels(pixs, 0, 1, x, 0, 1, height);
                for (y = 0; y < height; y++) {
                    if (pixs[y] != backgroundColor) {
                        left = x;
                        isStop = true;
                        break;
                    }
                }
                if (!isStop) continue;
                else break;
            }

            isStop = false;
            for (x = (width - 1); x >= 0; x--) {
                bitmap.getPixels(pixs, 0, 1, x, 0, 1, height);
                for (y = 0; y < height; y++) {
                    if (pixs[y] != backgroundColor) {
                        right = x;
                        isStop = true;
                        break;
                    }
                }
                if (!isStop) continue;
                else break;
            }

            // A negative margin is treated as 0.
            if (blank < 0) blank = 0;

            // The margin is added, then clamped to the bitmap. For a 1000 by 600 bitmap with ink
            // from x 100 to 400 and y 50 to 300, and blank 20, the crop starts at (80,30) and is
            // 341 by 291.
            left = left - blank > 0 ? left - blank : 0;
            top = top - blank > 0 ? top - blank : 0;
            right = right + blank > width - 1 ? width - 1 : right + blank;
            bottom = bottom + blank > height - 1 ? height - 1 : bottom + blank;
            // If nothing is drawn every bound stays 0, and this crop keeps only the pixel at
            // the origin.
            bitmap = Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        }

        Matrix matrix = new Matrix();
        // Scales so the larger screen side maps to 500 px; at 1920 the factor is about 0.26, and a
        // 341 by 291 crop comes out near 89 by 76.
        int screenWidth = SignFileContents.screenWidth > SignFileContents.screenHeight ? SignFileContents.screenWidth : SignFileContents.screenHeight;
        float scale = 500f / screenWidth;
        matrix.postScale(scale, scale);
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        newbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        if (byteArray != null) {
            File file = new File(filePath);
            // An existing file is deleted first; the stream is closed in finally even if write
            // throws, and an IOException from opening or writing goes to the caller.
            if (file.exists()) file.delete();

            OutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(byteArray);
            } finally {
                outputStream.close();
            }
        }
    }

    public void setPaintWidth(int paintWidth) {
        // Zero or negative widths fall back to 10, the default.
        if (paintWidth <= 0) paintWidth = 10;

        this.paintWidth = paintWidth;
        paint.setStrokeWidth(paintWidth);
    }

    public void setPenColor(int penColor) {
        // Strokes already in the bitmap keep their colour; the stroke in progress takes the new
        // one, since it is drawn and committed with this paint.
        this.penColor = penColor;
        paint.setColor(penColor);
    }
}
