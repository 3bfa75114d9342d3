package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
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

    /** What a service's guide does once the user goes on. */
    public interface OnServiceAccessListener {
        void success();
    }

    /**
     * Tells that the service is for the role's users (1 a person, 2 a legal person) and, where the user goes on,
     * hands on to the listener (which signs in as one).
     */
    public static void showRolesDialog(Activity activity, int role, final OnServiceAccessListener listener) {
        new CustomDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(role == 2 ? "该服务仅对法人用户开放，请使用法人账号登录" : "该服务仅对个人用户开放，请使用个人账号登录")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.success();
                    }
                })
                .create().show();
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
