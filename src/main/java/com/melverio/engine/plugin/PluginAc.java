/*
 * Exposes four page navigation calls to the web view's script through the CorWeEngineAPI
 * annotation. Each answers by invoking a script callback named acNative.cb plus the action. Only
 * navigateTo opens another widget, through the engine singleton and the activity in mContext; the
 * others just show a toast.
 */
package com.melverio.engine.plugin;

import android.widget.Toast;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.google.gson.Gson;

public class PluginAc extends ACPluginBase {
    public static final String tag="acNative";
    public static final String function_navigateTo = tag + ".cbNavigateTo";
    public static final String function_switchTab = tag + ".cbSwitchTab";
    public static final String function_redirectTo = tag + ".cbRedirectTo";
    public static final String function_navigateBack = tag + ".cbNavigateBack";



    ACBrowserActivity mContext;

    public PluginAc(ACBrowserActivity context, EBrowserView inEBrowserView) {
        super(context, inEBrowserView);
        mContext=context;

    }

    @CorWeEngineAPI
    public boolean navigateTo(String[] jsonObjs){
        // Only the first argument is read. An empty array throws an index error, and text that is
        // not JSON makes Gson throw.
        NavigateParam navigateParam = new Gson().fromJson(jsonObjs[0], NavigateParam.class);

        AcWeEngine.getInstance().startWidget(mContext,navigateParam.url);
        // The callback fires right after startWidget returns, with the same fixed arguments the
        // other handlers use.
        jsCallback(function_navigateTo,0,2,1);
        return false;
    }
    @CorWeEngineAPI
    public boolean redirectTo(String[] args){
        Toast.makeText(mContext, "原生redirectTo被调用", Toast.LENGTH_SHORT).show();
        jsCallback(function_redirectTo,0,2,1);
        return false;
    }
    @CorWeEngineAPI
    public boolean switchTab(String[] args){
        Toast.makeText(mContext, "原生switchTab被调用", Toast.LENGTH_SHORT).show();
        jsCallback(function_switchTab,0,2,1);
        return false;
    }
    @CorWeEngineAPI
    public boolean navigateBack(String[] args){
        Toast.makeText(mContext, "原生navigateBack被调用", Toast.LENGTH_SHORT).show();
        jsCallback(function_navigateBack,0,2,1);
        return false;
    }

    @Override
    protected boolean clean() {
        return false;
    }

    /**
     * Gson fills url from the JSON field of the same name, and a missing field leaves it null.
     */
    public static class NavigateParam{
        public String url;



    }
}
