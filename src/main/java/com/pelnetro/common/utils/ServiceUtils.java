package com.pelnetro.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.service.ServiceListDTO;

/**
 * Opens a service that the server lists: a component URI ("ComponentId://method/name?k=v" or
 * "ComponentId://activity/name?k=v") through the router, anything else as a web page of the app's server in the
 * app's web screen, under the service's name. Then tells the subscribers of
 * "AccomponentService" that the service was accessed, so that its reminder goes.
 */
public class ServiceUtils {
    private static String sourseModule;

    /** The component whose list the next service is opened from. */
    public static void setSourseModule(String module) {
        sourseModule = module;
    }

    public static void accessService(Activity activity, String url, String id, String name) {
        accessService(activity, url, id, name, "-1", null, 0);
    }

    public static void accessService(Activity activity, String url, String id, String name, String parentId,
                                     String remindStyleContent, int remindStyleType) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (isComponentUri(url)) {
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        } else {
            activity.startActivity(LinkUtils.getOutLinkIntent(activity, CommonConfig.getH5Url(url), name));
        }
        ServiceListDTO accessed = new ServiceListDTO();
        accessed.setId(id);
        accessed.setName(name);
        accessed.setUrl(url);
        accessed.setRemindStyleType(remindStyleType);
        accessed.setRemindStyleContent(remindStyleContent);
        SubjectTable.getInstance().getSubject("AccomponentService", "serviceAccess")
                .notify(new RouterCallback.Result<>(0, null, accessed));
        SubjectTable.getInstance().getSubject("AccomponentService", "serviceAccessNew")
                .notify(new RouterCallback.Result<>(0, null, id));
    }

    private static boolean isComponentUri(String url) {
        int scheme = url.indexOf("://");
        return scheme > 0 && !url.startsWith("http://") && !url.startsWith("https://");
    }

    /** The time of the last click that sent something, so that a second click within a second sends nothing. */
    public static class CacheTime {
        private static final CacheTime INSTANCE = new CacheTime();
        private long clickTime;

        public static CacheTime getInstance() {
            return INSTANCE;
        }

        public long getClickTime() {
            return clickTime;
        }

        public void setClickTime(long clickTime) {
            this.clickTime = clickTime;
        }
    }
}
