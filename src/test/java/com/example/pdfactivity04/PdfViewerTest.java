package com.example.pdfactivity04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.neusoft.android.pdf.view.PagesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import cn.zzhkgqgov.zwfwapp.R;

/**
 * The PDF viewer screen: a file picked from its file list opens, pages on, and its search finds a word.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    /**
     * Shows the screen (draws its window) until its page label reads as expected and the page view has drawn its
     * page (the view takes no paging while a page is still being rendered), for up to thirty seconds.
     */
    private static String waitForPage(PDFActivity04 screen, String expected) throws Exception {
        TextView pageInfo = screen.findViewById(R.id.abc_btn_switch_to_on_mtrl_00012);
        View window = screen.getWindow().getDecorView();
        Field loading = PagesView.class.getDeclaredField("isLoadingImage");
        loading.setAccessible(true);
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            window.draw(new Canvas(shown));
            if (expected.contentEquals(pageInfo.getText()) && !loading.getBoolean(screen.pagesView)) {
                break;
            }
            Thread.sleep(50);
        }
        return pageInfo.getText().toString();
    }

    @Test
    public void opensTheFilePagesOnAndFindsAWordOnAnotherPage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        assertTrue(root.isDirectory() || root.mkdirs());
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(new File(root, "two-pages.pdf")));
        document.open();
        document.add(new Paragraph("Alpha stands on the first page"));
        document.newPage();
        document.add(new Paragraph("Omega stands on the second page"));
        document.close();

        PDFActivity04 screen = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        ListView files = screen.fileDialog.findViewById(R.id.ac_img_auth_level_ring_30);
        int position = 0;
        while (!"two-pages.pdf".equals(screen.imageItems.get(position).get("FilePath"))) {
            position++;
        }
        files.performItemClick(null, position, position);
        assertEquals("1/2", waitForPage(screen, "1/2"));

        screen.findViewById(R.id.abc_btn_default_mtrl_shape).performClick();
        assertEquals("2/2", waitForPage(screen, "2/2"));

        ((EditText) screen.findViewById(R.id.avd_show_password_1)).setText("alpha");
        screen.findViewById(R.id.abc_btn_borderless_material).performClick();
        screen.findViewById(R.id.avd_show_password_2).performClick();
        assertEquals("1/2", waitForPage(screen, "1/2"));
    }
}
