package com.pelnetro.common.html;

import com.tencent.smtt.sdk.WebView;

/** The page's interface of its own name; the page calls only what every interface holds. */
public class WebView4JSFuaction extends JavaScriptinterface {
    protected WebView mWebView;

    public WebView4JSFuaction(H5ActivityCommon activity, WebView webView) {
        super(activity);
        this.mWebView = webView;
    }
}
