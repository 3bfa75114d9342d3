package org.sytavik.wbpalmstar.widgetone.pushlibrary.utils;

import android.app.Notification;

import java.lang.reflect.Field;

/**
 * The launcher badge count of a notification. Only MIUI reads one from the notification, through its
 * extraNotification field; elsewhere nothing is set.
 */
public class BadgeUtil {

    public static void setMIUICountNotification(Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                    .invoke(extraNotification, count);
        } catch (Exception e) {
            // not MIUI
        }
    }
}
