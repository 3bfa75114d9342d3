/* Stand-in for Tencent X5's chrome client: WebView hands it the events of Android's own WebView. */
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return false;
    }

    /** What the page's file input asks for (the app reads none of it). */
    public abstract static class FileChooserParams {
    }
}
