/*
 * Wraps Android system services for chat alerts: a status-bar notification that opens
 * Chat2Activity, its cancellation, a one-shot sound under transient audio focus, and a brief
 * screen wake. popNotify and cancelAll share the fixed notification id, so each new notification
 * replaces the previous one and cancelAll removes exactly that one. Each method fetches its
 * service from the given Context and keeps no other state.
 */
package com.jalsalia.vchat2.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.app.Chat2Activity;

/**
 * 通知工具
 */
public class NotifyUtils {
    /**
     * Single id for every chat notification; this is what ties popNotify to cancelAll.
     */
    private static final int id = 6500;

    public static void popNotify(Context ctx, CharSequence msg) {
        NotificationManager notifyManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 99 before
        // creating this one; tapping the notification opens Chat2Activity.
        final PendingIntent cancelIntent = PendingIntent.getActivity(ctx, 99,
                new Intent(ctx, Chat2Activity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            PackageManager pm = ctx.getPackageManager();
            // The app's own icon and label become the small icon and title; if this lookup throws
            // NameNotFoundException, the stack trace is printed and no notification is posted.
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            Notification notification = new Notification.Builder(ctx).setTicker(msg)
                    .setSmallIcon(appInfo.icon).setContentIntent(cancelIntent)
                    .setContentTitle(pm.getApplicationLabel(appInfo)).setContentText(msg).build();
            notifyManager.notify(id, notification);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void cancelAll(Context ctx) {
        final NotificationManager nm = (NotificationManager) ctx.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    static public void sound(Context ctx) {
        final AudioManager am = (AudioManager) ctx
                .getSystemService(Context.AUDIO_SERVICE);
        // Plays only when transient focus is granted, letting other audio duck instead of
        // stopping; both listeners release the player and abandon focus so focus is handed back
        // when playback ends or fails.
        if (am.requestAudioFocus(null, AudioManager.USE_DEFAULT_STREAM_TYPE,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            MediaPlayer player = MediaPlayer.create(ctx, R.raw.chat2_sound);
            player.setLooping(false);

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    am.abandonAudioFocus(null);

                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    am.abandonAudioFocus(null);
                    return false;
                }
            });
            player.start();
        }
    }

    @SuppressWarnings("deprecation")
    static public void screenOn(Context ctx, String tag) {
        PowerManager pm = (PowerManager) ctx.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it
        // immediately lets the screen go off again by its normal timeout instead of being held on.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,
                tag);
        wakeLock.acquire();
        wakeLock.release();
    }
}
