/*
 * Encodes a string into a QR code bitmap with ZXing and can paint a scaled icon over its center.
 * createImage asks getScaleLogo for an icon that fits within a fifth of the target size and
 * computes the offset that centers it. It then encodes the content and fills one ARGB pixel per
 * cell: icon pixels inside the centered box, black or white module colors elsewhere.
 */
package com.pelnetro.bigapp.component.accomponentitemidentitycode.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CodeUtils {

    /**
     * 生成二维码
     *
     * @param content    需要生成二维码的内容
     * @param widthPix   像素宽度
     * @param heightPix  像素高度
     * @param centerIcon 中心图标
     * @return
     */
    public static Bitmap createImage(String content, int widthPix, int heightPix, Bitmap centerIcon) {

        // Empty or null content yields null, as does a WriterException from the encoder.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            Bitmap logoImgBitmap = getScaleLogo(centerIcon, widthPix, heightPix);
            int logoImgWidth = widthPix / 2;
            int logoImgHeight = heightPix / 2;
            //构造logo
            int realLogoWidth = 0;
            int realLogoHeight = 0;
            // With no icon, both real sizes stay 0, so the box test in the loop never matches and
            // every pixel comes from the code.
            if (logoImgBitmap != null) {
                realLogoWidth = logoImgBitmap.getWidth();
                realLogoHeight = logoImgBitmap.getHeight();
                // Example: a 500x500 target with a 100x50 scaled icon gives offsets 200 and 225,
                // covering columns 200-299 and rows 225-274.
                logoImgWidth = (widthPix - realLogoWidth) / 2;
                logoImgHeight = (heightPix - realLogoHeight) / 2;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest error correction level, which keeps the code readable where
            // the icon hides modules; margin 0 drops the quiet zone.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // The buffer is row-major, so pixel (c, r) sits at index r * widthPix + c.
            int[] pixels = new int[widthPix * heightPix];
            for (int r = 0; r < heightPix; r++) {
                for (int c = 0; c < widthPix; c++) {
                    if (c >= logoImgWidth && c < logoImgWidth + realLogoWidth && r >= logoImgHeight && r < logoImgHeight + realLogoHeight) {
                        int pixel = logoImgBitmap.getPixel(c - logoImgWidth, r - logoImgHeight);
                        // Transparent icon pixels let the module underneath show through as black
                        // or white.
                        if (pixel == Color.TRANSPARENT) {
                            if (bitMatrix.get(c, r)) {
                                pixel = Color.BLACK;
                            } else {
                                pixel = Color.WHITE;
                            }
                        }
                        pixels[r * widthPix + c] = pixel;
                        continue;
                    }

                    if (bitMatrix.get(c, r)) {
                        pixels[r * widthPix + c] = Color.BLACK;
                    } else {
                        pixels[r * widthPix + c] = Color.WHITE;
                    }
                }
            }
            Bitmap codeBitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            codeBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return codeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;

    }

    private static Bitmap getScaleLogo(Bitmap centerIcon, int width, int height) {
        if (centerIcon == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Each factor maps the icon to a fifth of the target side, and taking the smaller keeps
        // the aspect ratio. For example, a 500x500 target with a 200x100 icon gives 0.5 and 1.0,
        // so 0.5 yields a 100x50 icon.
        float sx = width * 1.0f / 5 / centerIcon.getWidth();
        float sy = height * 1.0f / 5 / centerIcon.getHeight();
        float scale = Math.min(sx, sy);
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(centerIcon, 0, 0, centerIcon.getWidth(), centerIcon.getHeight(), matrix, true);
        return result;
    }

}
