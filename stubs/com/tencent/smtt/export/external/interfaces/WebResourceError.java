/* Stand-in for Tencent X5's resource error: the error of Android's own WebView. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}
