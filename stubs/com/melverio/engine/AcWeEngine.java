/*
 * Stand-in for the hybrid-app engine that hosts mini-apps (a host program, not rebuilt): it installs a mini-app
 * from its folder under the app's assets into the engine's widget folder and opens its page in ACBrowserActivity.
 */
package com.melverio.engine;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;

import com.melverio.engine.config.AppJsonParse;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AcWeEngine {
    private static final AcWeEngine INSTANCE = new AcWeEngine();
    private String appId;

    public static AcWeEngine getInstance() {
        return INSTANCE;
    }

    /** The mini-app shown last. */
    public String getAppId() {
        return appId;
    }

    /**
     * Opens a mini-app: {@code widget} is its folder under assets ("miniapp", first page index.html) or one of its
     * pages ("miniapp/second.html").
     */
    public void startWidget(Context context, String widget) {
        String folder = widget;
        String page = "index.html";
        if (widget.endsWith(".html")) {
            folder = widget.contains("/") ? widget.substring(0, widget.lastIndexOf('/')) : "";
            page = widget.substring(widget.lastIndexOf('/') + 1);
        }
        appId = folder.substring(folder.lastIndexOf('/') + 1);
        File root = new File(Environment.getExternalStorageDirectory(), AppJsonParse.WGT_ROOT + appId);
        try {
            install(context.getAssets(), folder, root);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ACBrowserActivity.class);
        intent.putExtra(ACBrowserActivity.URL_KEY, "file://" + new File(root, page).getAbsolutePath());
        intent.putExtra(ACBrowserActivity.CURRENTAPPID_KEY, appId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void install(AssetManager assets, String folder, File root) throws IOException {
        root.mkdirs();
        for (String name : assets.list(folder)) {
            try (InputStream in = assets.open(folder + "/" + name);
                 OutputStream out = new FileOutputStream(new File(root, name))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
