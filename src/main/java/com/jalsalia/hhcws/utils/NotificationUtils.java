/*
 * Posts and cancels system notifications. Both public show methods route into notify with a
 * different channel importance. notify creates the channel on first use, builds a notification
 * with the app icon, expandable text and a click intent, and posts it under the given id. Posting
 * again with the same id replaces the earlier notification, and clearNotification removes it by
 * that id.
 */
package com.jalsalia.hhcws.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * 系统通知：按渠道显示和清除。
 */
public class NotificationUtils {

    /**
     * 在渠道 channelId（名称 channelName，首次使用时创建）中显示一条通知，点击打开 pendingIntent，点击后自动清除。
     */
    public static void showNotification(Context context, int id, String channelId, String channelName,
                                        String title, String content, PendingIntent pendingIntent) {
        notify(context, id, channelId, channelName, title, content, pendingIntent, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * 推送消息通知，渠道为高重要性（横幅提示）。
     */
    public static void showPushNoti(Context context, int id, String channelId, String channelName,
                                    String title, String content, PendingIntent pendingIntent) {
        notify(context, id, channelId, channelName, title, content, pendingIntent, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void clearNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    private static void notify(Context context, int id, String channelId, String channelName, String title,
                               String content, PendingIntent pendingIntent, int importance) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // A channel is created only when missing, so its importance is fixed by whichever method
        // first used that channelId. A later call with another importance leaves the existing
        // channel as it is.
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // The small icon is the application's own icon. BigTextStyle shows long content in full
        // when expanded, and auto-cancel removes the notification once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
