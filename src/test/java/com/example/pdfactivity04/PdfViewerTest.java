package com.example.pdfactivity04;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import cn.zzhkgqgov.zwfwapp.R;

/**
 * The PDF viewer screen: a file picked from its file list opens, pages on and its search finds a word; an image put
 * on a page is saved into the file; the selected image is deleted.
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

    /** Picks the file from the screen's list of the storage folder. */
    private static void pick(ListView list, java.util.List<java.util.HashMap<String, Object>> items, String name) {
        int position = 0;
        while (!name.equals(items.get(position).get("FilePath"))) {
            position++;
        }
        list.performItemClick(null, position, position);
    }

    private static File storage() {
        File root = Environment.getExternalStorageDirectory();
        assertTrue(root.isDirectory() || root.mkdirs());
        return root;
    }

    @Test
    public void opensTheFilePagesOnAndFindsAWordOnAnotherPage() throws Exception {
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(new File(storage(), "two-pages.pdf")));
        document.open();
        document.add(new Paragraph("Alpha stands on the first page"));
        document.newPage();
        document.add(new Paragraph("Omega stands on the second page"));
        document.close();

        PDFActivity04 screen = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        pick(screen.fileDialog.findViewById(R.id.ac_img_auth_level_ring_30), screen.imageItems, "two-pages.pdf");
        assertEquals("1/2", waitForPage(screen, "1/2"));

        screen.findViewById(R.id.abc_btn_default_mtrl_shape).performClick();
        assertEquals("2/2", waitForPage(screen, "2/2"));

        ((EditText) screen.findViewById(R.id.avd_show_password_1)).setText("alpha");
        screen.findViewById(R.id.abc_btn_borderless_material).performClick();
        screen.findViewById(R.id.avd_show_password_2).performClick();
        assertEquals("1/2", waitForPage(screen, "1/2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesAnInsertedImageIntoTheFile() throws Exception {
        File root = storage();
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(new File(root, "plain.pdf")));
        document.open();
        writer.getDirectContent().rectangle(400, 100, 50, 50);
        writer.getDirectContent().fill();
        document.close();
        Bitmap seal = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        seal.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(root, "seal.png"))) {
            seal.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PDFActivity04 screen = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        pick(screen.fileDialog.findViewById(R.id.ac_img_auth_level_ring_30), screen.imageItems, "plain.pdf");
        assertEquals("1/1", waitForPage(screen, "1/1"));
        screen.findViewById(R.id.abc_list_divider_mtrl_alpha).performClick();
        assertEquals("绿色区域有0个PDF图片", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.abc_ratingbar_indicator_material).performClick();
        pick(screen.imagePathDialog.findViewById(R.id.ac_img_auth_level_ring_30), screen.fileItems, "seal.png");
        ((EditText) screen.pathDialog.findViewById(R.id.abc_text_select_handle_right_mtrl_dark)).setText("60");
        ((EditText) screen.pathDialog.findViewById(R.id.abc_text_select_handle_right_mtrl_light)).setText("60");
        screen.pathDialog.findViewById(R.id.abc_tab_indicator_mtrl_alpha).performClick();
        screen.findViewById(R.id.abc_edit_text_material).performClick();
        for (int i = 0; i < 200 && !screen.pdfHelper.isSignFile(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.pdfHelper.isSignFile());
        assertEquals("1/1", waitForPage(screen, "1/1"));
        screen.findViewById(R.id.abc_list_divider_mtrl_alpha).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), !"绿色区域有0个PDF图片".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletesTheSelectedImageWhateverWasClickedAfterIt() throws Exception {
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(new File(storage(), "one-page.pdf")));
        document.open();
        document.add(new Paragraph("A page with images put on it"));
        document.close();
        PDFActivity04 screen = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        pick(screen.fileDialog.findViewById(R.id.ac_img_auth_level_ring_30), screen.imageItems, "one-page.pdf");
        assertEquals("1/1", waitForPage(screen, "1/1"));
        screen.pagesView.setTouchMode(1);
        Bitmap seal = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        screen.pagesView.putImage("seal1", seal, 0, 100, 100, 60, 60, false, "", "", false);
        screen.pagesView.putImage("seal2", seal, 0, 300, 100, 60, 60, false, "", "", false);
        ObjectClickListener clicks = new ObjectClickListener(screen);
        View delete = screen.findViewById(R.id.abc_ratingbar_small_material);

        // an image clicked, then a mark: the image stays selected
        clicks.onClick(new String[] {"seal1"});
        clicks.onClick(new String[] {"mark"});
        delete.performClick();
        assertArrayEquals(new int[4], screen.pagesView.getImageInfoFromKey("seal1"));
        assertArrayEquals(new String[] {"mark"}, screen.fontNames);

        // an image clicked, then the page beside it, then the select mode, which shows the delete button
        clicks.onClick(new String[] {"seal2"});
        clicks.onOutClick();
        screen.findViewById(R.id.abc_list_pressed_holo_light).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertArrayEquals(new int[4], screen.pagesView.getImageInfoFromKey("seal2"));
    }
}
