/*
 * Builds and posts push notifications on a channel named by the caller, or "default". Each one
 * opens the caller's Intent when tapped and removes itself then. Both public show methods go
 * through builder, which creates the channel on Android O and later, and then through post, which
 * always uses the same notification id. The image variant first downloads a picture and adds it as
 * a big picture only when decoding succeeds. isAppInBackground and playNotificationSound stand
 * apart from posting.
 */
package com.mivalin.speedometer.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts push messages as system notifications that open the given intent when tapped, and plays
 * the default notification sound.
 */
public class NotificationHelper
{
    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static final String DEFAULT_CHANNEL_ID = "default";
    /**
     * One fixed id, so each new notification replaces the previous one while it is still shown.
     */
    private static final int NOTIFICATION_ID = 100;

    private Context context;

    public NotificationHelper(Context context)
    {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message, String channelId, Intent intent)
    {
        post(builder(title, message, channelId, intent));
    }

    /**
     * Downloads the image on the calling thread (FCM calls on a worker thread). When it can't be
     * had, the plain notification is posted instead.
     */
    public void showNotificationMessageWithImage(String title, String message, String channelId, Intent intent, String imageUrl)
    {
        NotificationCompat.Builder builder = builder(title, message, channelId, intent);
        // A null or malformed URL, a network failure, or bytes that do not decode all give null
        // here, and the plain notification is posted.
        Bitmap bitmap = getBitmapFromURL(imageUrl);
        if (bitmap != null)
        {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(message));
        }
        post(builder);
    }

    /**
     * True unless this process is the foreground or a visible one.
     */
    public static boolean isAppInBackground(Context context)
    {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info with the importance the system currently gives this process.
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public void playNotificationSound()
    {
        try
        {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getRingtone can return null; the exception that follows is caught and only logged,
            // so the caller never sees a failure.
            Ringtone ringtone = RingtoneManager.getRingtone(context, sound);
            ringtone.play();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Sound: " + e.getMessage());
        }
    }

    private NotificationCompat.Builder builder(String title, String message, String channelId, Intent intent)
    {
        // Both null and empty ids fall back to "default".
        if (TextUtils.isEmpty(channelId))
            channelId = DEFAULT_CHANNEL_ID;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O; creating an existing one again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The channel's visible name is the same as its id.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means that a later notification whose Intent
        // matches an earlier one reuses that PendingIntent, with its extras replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android O the channel's settings decide the sound, so setSound takes effect only on
        // older versions.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
    }

    private void post(NotificationCompat.Builder builder)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private Bitmap getBitmapFromURL(String imageUrl)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Returns null when the stream is not a decodable image, and the caller treats that
            // like a failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Image: " + e.getMessage());
            return null;
        }
    }
}
