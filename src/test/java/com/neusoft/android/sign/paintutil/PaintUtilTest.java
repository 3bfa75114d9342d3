package com.neusoft.android.sign.paintutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.android.sign.painttoolbar.PaintBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaintUtilTest {

    private static void touch(View view, PaintBean bean, boolean erase, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        PaintUtil.dispatchTouchEvent(view, e, 0, 0, 0, 1f, erase, bean);
        e.recycle();
    }

    @Test
    public void strokeIsDrawnAndErased() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        PaintUtil.init();
        PaintUtil.initView(400, 400);
        PaintBean bean = new PaintBean();
        bean.setPaintColor(Color.BLUE);
        bean.setPaintWidth(3);

        assertFalse(PaintUtil.hasPaint(0));
        touch(view, bean, false, MotionEvent.ACTION_DOWN, 50, 50);
        for (int x = 60; x <= 200; x += 10) {
            touch(view, bean, false, MotionEvent.ACTION_MOVE, x, 50 + x / 4f);
        }
        touch(view, bean, false, MotionEvent.ACTION_UP, 200, 100);
        assertTrue(PaintUtil.hasPaint(0));

        touch(view, bean, true, MotionEvent.ACTION_DOWN, 120, 80);
        touch(view, bean, true, MotionEvent.ACTION_UP, 120, 80);
        assertFalse(PaintUtil.hasPaint(0));
        PaintUtil.onDestroy();
    }

    @Test
    public void aPathThatFillsItsRowKeepsItsPoints() {
        Stroke stroke = new Stroke();
        ArrayList<Integer> xs = new ArrayList<Integer>();
        ArrayList<Integer> ys = new ArrayList<Integer>();
        ArrayList<Float> widths = new ArrayList<Float>();
        for (int i = 0; i < 150; i++) {
            xs.add(1000 + i * 10);
            ys.add(2000 + i * 5);
            widths.add(3f);
        }
        stroke.add(xs, ys, widths, Color.BLUE);
        assertEquals(xs, stroke.getPathPointX(stroke.mSumStroke[0]));
        assertEquals(ys, stroke.getPathPointY(stroke.mSumStroke[0]));
        assertEquals(widths, stroke.getPathWidth(stroke.mSumStroke[0]));
    }
}
