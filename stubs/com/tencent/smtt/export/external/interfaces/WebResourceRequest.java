/* Stand-in for Tencent X5's resource request: the request of Android's own WebView. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    boolean isForMainFrame();
}
