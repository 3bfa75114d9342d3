package com.melverio.engine.ui.pullrefresh;

/** Stand-in for the hybrid engine's listener of a page pulled down to refresh. */
public interface OnRefreshWebViewListener {
    void onRefresh();
}
