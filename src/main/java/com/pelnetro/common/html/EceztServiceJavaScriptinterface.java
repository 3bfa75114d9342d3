package com.pelnetro.common.html;

import com.tencent.smtt.sdk.WebView;

/** The page's interface of its own name; the page calls only what every interface holds. */
public class EceztServiceJavaScriptinterface extends JavaScriptinterface {
    protected WebView mWebView;

    public EceztServiceJavaScriptinterface(H5ActivityCommon activity, WebView webView) {
        super(activity);
        this.mWebView = webView;
    }
}
