/* Stand-in for the hybrid engine's page window: its page view, which a pull down refreshes. */
package com.melverio.engine.ui.browser.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.melverio.engine.ui.pullrefresh.OnRefreshWebViewListener;

public class WebWindow extends SwipeRefreshLayout {
    private final EBrowserView browserView;

    public WebWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        browserView = new EBrowserView(context);
        addView(browserView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EBrowserView getEBrowserView() {
        return browserView;
    }

    public void setOnRefreshWebViewListener(final OnRefreshWebViewListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /** The refresh has ended. */
    public void setRefreshSuccess() {
        setRefreshing(false);
    }
}
