/*
 * Creates notification channels and posts notifications that open a given activity class when
 * tapped.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    /**
     * On releases before Android O this does nothing, because channels do not exist there.
     * Creating a channel that already exists with the same id is accepted by NotificationManager.
     */
    public static void createChannel(String id, String name, int importance, Context context) {
        // 要求Build最低为O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * @param channelId     通知渠道id
     * @param title         通知标题
     * @param content       通知内容
     * @param icon          通知图标的id
     * @param largeIcon     侧面大图标
     * @param showTimestamp 是否显示时间戳
     * @param notifyId      通知id
     *
     * 发送通知
     */
    public static void showNotification(final String channelId, final CharSequence title, final CharSequence content,
                                        final int icon, final Bitmap largeIcon, final boolean showTimestamp,
                                        final int notifyId, final Context context, Class<?> cls) {

        // Fetches the system NotificationManager and hands every argument on to postNotification.
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        postNotification(channelId, title, content, icon, largeIcon, showTimestamp, notifyId, context, manager, cls);
    }

    /**
     * @param channelId     通知渠道id
     * @param title         通知标题
     * @param content       通知内容
     * @param icon          通知图标的id
     * @param largeIcon     侧面大图标
     * @param showTimestamp 是否显示时间戳
     * @param notifyId      通知id
     * @param manager       通知管理器
     *
     * 发送通知
     */
    private static void postNotification(final String channelId, final CharSequence title,
                                         final CharSequence content, final int icon,
                                         final Bitmap largeIcon, final boolean showTimestamp, final int notifyId,
                                         final Context context, final NotificationManager manager, Class<?> cls) {
        // notifyId doubles as the request code, so different notification ids get separate
        // PendingIntents. FLAG_IMMUTABLE is needed from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, new Intent(context, cls),
                PendingIntent.FLAG_IMMUTABLE);
        // The timestamp is always set to now; showTimestamp only controls whether it is displayed.
        final Notification notification = new NotificationCompat.Builder(context, channelId).setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icon)
                .setLargeIcon(largeIcon)
                .setShowWhen(showTimestamp)
                .setContentIntent(pendingIntent)
                .build();

        // Posting again with the same notifyId replaces the earlier notification rather than
        // adding one.
        manager.notify(notifyId, notification);
    }
}
