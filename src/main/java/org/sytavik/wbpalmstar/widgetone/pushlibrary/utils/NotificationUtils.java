/*
 * Builds and posts one system notification for a push message; tapping it sends a broadcast rather
 * than launching an activity. showNotify reads the PushDataInfo from the given intent and puts its
 * data string into a broadcast that only this app's package receives. That broadcast is wrapped in
 * a PendingIntent and set as the notification's click action. On Android O and later the
 * notification goes on a shared low-importance channel, while older versions get a large icon
 * instead.
 */
package org.sytavik.wbpalmstar.widgetone.pushlibrary.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.Html;

import org.sytavik.wbpalmstar.widgetone.pushlibrary.R;
import org.sytavik.wbpalmstar.widgetone.pushlibrary.mqtt.PushDataInfo;

public class NotificationUtils {
    /**
     * 数据
     */
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Sent as the deviceType extra of the click broadcast.
     */
    private static final String APP_CAN_LOCAL = "local";
    /** The one channel that every push notification is posted on. */
    private static final String CHANNEL_ID = "push";

    /**
     * 显示通知
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     */
    public static void showNotify(Context context, String title, String content, Intent intent) {
        // 获取通知管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建构造器，现在使用的都是构造器
        Notification.Builder builder = new Notification.Builder(context);
        // 使用notify方法显示通知时，每个通知都要有唯一标识，所以要在这里创建标识
        int id = (int) (Math.random() * 10000 + 1);
        // The intent must carry a Serializable "pushDataInfo" extra; with no extras, getExtras()
        // returns null and this line throws NullPointerException.
        PushDataInfo pushDataInfo = (PushDataInfo) intent.getExtras().getSerializable("pushDataInfo");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent receiverIntent = new Intent("com.example.jpush.MESSAGE_RECEIVED_ACTION");
        // Limiting the broadcast to this package means only receivers inside the app get the
        // click.
        receiverIntent.setPackage(context.getPackageName());
        receiverIntent.putExtra("message", pushDataInfo.getPushDataString());

        receiverIntent.putExtra("deviceType", APP_CAN_LOCAL);
        receiverIntent.putExtra("isClick", true);
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // The random id (Math.random() in [0,1) times 10000 plus 1, truncated, so 1 to 10000) also
        // serves as the request code; PendingIntent matching ignores extras, so with flags 0 a
        // repeated code would hand back the earlier PendingIntent and its old message, while ids
        // such as 17 and 4203 give two separate ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, receiverIntent, pendingFlags);
        builder.setContentIntent(pendingIntent);
        // 实现通知时的提醒方式
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // The pattern alternates off and on times in milliseconds: start at once, vibrate 300,
        // pause 300, vibrate 300.
        builder.setVibrate(new long[]{0, 300, 300, 300});
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All notifications share the push channel, set to low importance; creating it again changes nothing.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = builder.setContentTitle(Html.fromHtml(title)).setAutoCancel(true).setTicker(Html.fromHtml(title)).setSmallIcon(R.drawable.mipush_logo).setContentText(Html.fromHtml(content)).setChannelId(CHANNEL_ID).getNotification();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The Icon overload of setLargeIcon exists only from API 23, so older versions
                // decode the resource into a Bitmap.
                builder.setLargeIcon(Icon.createWithResource(context, R.drawable.mipush_logo));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mipush_logo);
                builder.setLargeIcon(bitmap);
            }
            notification = builder.setContentTitle(Html.fromHtml(title)).setAutoCancel(true).setTicker(Html.fromHtml(title)).setSmallIcon(R.drawable.mipush_logo).setContentText(Html.fromHtml(content)).getNotification();
        }
        // Runs on the finished notification, with a count of 1, before notify posts it.
        BadgeUtil.setMIUICountNotification(notification, 1);
        // 显示通知
        notificationManager.notify(id, notification);
    }
}
