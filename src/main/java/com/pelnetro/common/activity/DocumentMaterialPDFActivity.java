package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.common.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF that a page hands on: downloads it (or reads the local file) and shows each of its pages as a
 * picture, one under the other; the error view where it can't be had or read.
 */
public class DocumentMaterialPDFActivity extends CommonActivity {
    public static final String KEY_TITLE = "key_activity_title";
    public static final String KEY_URL = "KEY_DATA";

    public static void startAction(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, DocumentMaterialPDFActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_pdf);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        PDFBoxResourceLoader.init(getApplicationContext());
        showLoadingView();
        final String url = getIntent().getStringExtra(KEY_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> pages = null;
                try {
                    pages = render(download(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<Bitmap> shown = pages;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(shown);
                    }
                });
            }
        }).start();
    }

    private File download(String url) throws Exception {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        File file = new File(getCacheDir(), "document-" + Integer.toHexString(url.hashCode()) + ".pdf");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }

    private List<Bitmap> render(File file) throws Exception {
        List<Bitmap> pages = new ArrayList<>();
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                pages.add(renderer.renderImage(i));
            }
        }
        return pages;
    }

    private void show(List<Bitmap> pages) {
        if (isDestroyed()) {
            return;
        }
        hideLoadingView();
        if (pages == null) {
            showErrorView();
            return;
        }
        LinearLayout list = (LinearLayout) findViewById(R.id.common_pdf_pages_ll);
        for (Bitmap page : pages) {
            ImageView view = new ImageView(this);
            view.setAdjustViewBounds(true);
            view.setImageBitmap(page);
            list.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
