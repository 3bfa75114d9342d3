package com.pelnetro.common.html;

import android.webkit.JavascriptInterface;

/** The base of the objects that the web screen hands its page: the calls every page may make. */
public class JavaScriptinterface {
    protected H5ActivityCommon mBaseActivity;

    public JavaScriptinterface(H5ActivityCommon activity) {
        this.mBaseActivity = activity;
    }

    /** Closes the web screen. */
    @JavascriptInterface
    public void close() {
        mBaseActivity.finish();
    }

    /** Shares the page: link, title, description, image, id and type, as far as given. */
    @JavascriptInterface
    public void share(final String linkUrl, final String title, final String description, final String imageUrl) {
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseActivity.shareNative(linkUrl, title, description, imageUrl);
            }
        });
    }
}
