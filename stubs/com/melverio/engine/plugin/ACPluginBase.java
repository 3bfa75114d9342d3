/*
 * Stand-in for the hybrid engine's plug-in base: the page calls a plug-in as {@code <tag>.exec(method, arg)}, which
 * runs its {@link CorWeEngineAPI} method of that name with the argument; {@link #jsCallback} answers the page.
 */
package com.melverio.engine.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.melverio.engine.ui.browser.webview.EBrowserView;

import java.lang.reflect.Method;

public abstract class ACPluginBase {
    protected final Activity mContext;
    protected final EBrowserView mBrwView;

    public ACPluginBase(Activity context, EBrowserView view) {
        this.mContext = context;
        this.mBrwView = view;
    }

    /** Runs the plug-in's method of that name with the page's argument. */
    @JavascriptInterface
    public void exec(final String method, final String arg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method target = ACPluginBase.this.getClass().getMethod(method, String[].class);
                    if (target.isAnnotationPresent(CorWeEngineAPI.class)) {
                        target.invoke(ACPluginBase.this, (Object) new String[]{arg});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Calls the page's function with the operation, the type of the data and the data. */
    public void jsCallback(String function, int opCode, int dataType, int data) {
        mBrwView.loadUrl("javascript:try{" + function + "(" + opCode + "," + dataType + "," + data + ");}catch(e){}");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Frees what the plug-in holds when its page goes. */
    protected abstract boolean clean();
}
