/*
 * Stand-in for the hybrid engine's page view: Android's WebView, with each plug-in of the engine's list handed to
 * the page under its tag; it tells its listener when a page has loaded.
 */
package com.melverio.engine.ui.browser.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melverio.engine.plugin.ACPluginBase;

public class EBrowserView extends WebView {
    /** The plug-ins the engine loads for each page (class names; each has a static "tag"). */
    private static final String[] PLUGINS = {"com.melverio.engine.plugin.PluginAc"};
    private OnEBrowserViewChangeListener listener;

    public interface OnEBrowserViewChangeListener {
        void onPageFinish();
    }

    public EBrowserView(Context context) {
        super(context);
    }

    public EBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinish();
                }
            }
        });
        for (String name : PLUGINS) {
            try {
                Class<?> type = Class.forName(name);
                Object plugin = type.getConstructors()[0].newInstance((Activity) getContext(), this);
                addJavascriptInterface((ACPluginBase) plugin, (String) type.getField("tag").get(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEBrowserViewChangeListener(OnEBrowserViewChangeListener listener) {
        this.listener = listener;
    }
}
