package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.config.CommonConfig;

/**
 * Opens the links of the app's content: a router address ("Component://method/...") goes to its component, a web
 * page (a full URL, or a path of the app's web pages) opens in the app's web screen, H5Activity, where the app
 * holds it.
 */
public class LinkUtils {
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "key_activity_title";
    private static final String WEB_SCREEN = "com.pelnetro.common.html.H5Activity";

    public static void handleAdLinks(Activity activity, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.matches("^[A-Za-z][A-Za-z0-9]*://(method|activity)/.*") && !link.startsWith("http")) {
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(link), new RouterCallback<Object>() {
                @Override
                public void callback(Result<Object> result) {
                }
            });
            return;
        }
        activity.startActivity(getOutLinkIntent(activity, CommonConfig.getH5Url(link), ""));
    }

    /**
     * The web screen showing the page, under the title (empty: the page's own); where the app holds no web screen,
     * the system's browser.
     */
    public static Intent getOutLinkIntent(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClassName(context, WEB_SCREEN);
        try {
            context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }
}
