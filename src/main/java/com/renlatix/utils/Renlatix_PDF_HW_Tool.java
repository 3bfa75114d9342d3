package com.renlatix.utils;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.FileOutputStream;

/** Draws a handwriting (signature) image onto a page of a PDF with OpenPDF. */
public class Renlatix_PDF_HW_Tool {
    /**
     * Writes the PDF inPath with the image drawn on page (from 0) to outPath. left, top, width and height are in
     * points from the page's top left corner, each multiplied by scale.
     * @return 0, or -1 where the PDF or the image can't be read or written
     */
    public static int delHWToPDF(String inPath, String outPath, String imagePath, float scale, int page,
                                 int left, int top, int width, int height) {
        try {
            PdfReader reader = new PdfReader(inPath);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(outPath);
                PdfStamper stamper = new PdfStamper(reader, out);
                Image image = Image.getInstance(imagePath);
                image.scaleAbsolute(width * scale, height * scale);
                float pageHeight = reader.getPageSize(page + 1).getHeight();
                image.setAbsolutePosition(left * scale, pageHeight - (top + height) * scale);
                stamper.getOverContent(page + 1).addImage(image);
                stamper.close();
                return 0;
            } finally {
                if (out != null) {
                    out.close();
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
