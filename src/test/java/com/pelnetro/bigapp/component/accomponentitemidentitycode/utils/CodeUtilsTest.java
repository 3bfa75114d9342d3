package com.pelnetro.bigapp.component.accomponentitemidentitycode.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeUtilsTest {

    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void qrCodeDecodesToItsText() throws Exception {
        assertEquals("身份码-330102", decode(CodeUtils.createImage("身份码-330102", 300, 300, null)));
    }

    @Test
    public void qrCodeWithCentreIconStillDecodes() throws Exception {
        Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF2266CC);
        assertEquals("id:42", decode(CodeUtils.createImage("id:42", 300, 300, icon)));
    }

    @Test
    public void emptyContentGivesNoImage() {
        assertNull(CodeUtils.createImage("", 300, 300, null));
    }
}
