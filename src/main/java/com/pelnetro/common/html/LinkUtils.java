package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import com.google.gson.JsonObject;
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
    public static final String KEY_URL = "linkUrl";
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

    /** The query of the link as a JSON object of strings (empty where it has none). */
    public static JsonObject urlToJsonObject(String url) {
        JsonObject object = new JsonObject();
        int query = url == null ? -1 : url.indexOf('?');
        if (query < 0) {
            return object;
        }
        Uri uri = Uri.parse("x://x" + url.substring(query));
        for (String name : uri.getQueryParameterNames()) {
            object.addProperty(name, uri.getQueryParameter(name));
        }
        return object;
    }

    /**
     * The app's own screen that an inner link names ("className" of its query, the rest of the query as extras),
     * else the web screen for a web link; null where the link names neither.
     */
    public static Intent getInnerLinkIntent(Context context, JsonObject params, String url) {
        if (params.has("className")) {
            Intent intent = new Intent();
            intent.setClassName(context, params.get("className").getAsString());
            for (Map.Entry<String, com.google.gson.JsonElement> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue().getAsString());
            }
            return intent;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return getOutLinkIntent(context, url, "");
        }
        return null;
    }
}
