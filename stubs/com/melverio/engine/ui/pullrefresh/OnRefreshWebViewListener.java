/* Stand-in for the hybrid engine's listener of a page pulled down to refresh. */
package com.melverio.engine.ui.pullrefresh;

public interface OnRefreshWebViewListener {
    void onRefresh();
}
