/*
 * Turns Firebase Cloud Messaging events into output the user sees. onMessageReceived sends a
 * message's notification part to sendNotification, which acts only while the app is in the
 * foreground. It sends a non-empty data payload to handleData, which builds a view intent and
 * shows a system notification through NotificationHelper, with an image when one is given.
 * onNewToken saves the new token in shared preferences and announces it by a local broadcast.
 */
package com.mivalin.speedometer.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationHelper notificationHelper;

    private void showNotification(Context context, String title, String messageBody, String channelId, Intent intent)
    {
        // A new helper is built for every notification and replaces the one held in the field, so
        // the field holds only the latest.
        notificationHelper = new NotificationHelper(context);
        // The service is not an activity, so the activity started from the notification needs
        // NEW_TASK; CLEAR_TASK also drops any task that activity already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessage(title, messageBody, channelId, intent);
    }

    private void showNotificationWithAction(Context context, String title, String messageBody, String channelId, Intent intent, String img)
    {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessageWithImage(title, messageBody, channelId, intent, img);
    }

    /**
     * Needs the keys image, link, channel, title and message. A missing key, or any other
     * exception, is only logged, and no notification appears.
     */
    private void handleData(Map<String, String> data)
    {
        try
        {
            // Payload values are read by their key in the data map
            String title = data.get("title").toString();
            String messageBody = data.get("message").toString();
            String img = data.get("image").toString();
            String channelId = data.get("channel").toString();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tapping the notification views whatever URI the link holds.
            intent.setData(Uri.parse(data.get("link").toString()));
            // An empty image value gives a plain notification; any other value goes to the image
            // variant.
            if(TextUtils.isEmpty(img))
            {
                showNotification(getApplicationContext(), title, messageBody, channelId, intent);
            }
            else
            {
                showNotificationWithAction(getApplicationContext(), title, messageBody, channelId, intent, img);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void sendRegistrationToServer(final String token)
    {
        Log.e(TAG, "sendRegistrationToServer");
    }

    private void storeToken(String token)
    {
        // Mode 0 is the private mode, so only this app reads the stored regId; apply writes it in
        // the background without blocking.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ah_firebase", 0).edit();
        editor.putString("regId", token);
        editor.apply();
    }

    private void sendNotification(String messageBody)
    {

        // Listeners of the local pushNotification broadcast get the body and a sound plays; while
        // the app is in the background, nothing is done here.
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            Intent intent = new Intent("pushNotification");
            intent.putExtra("message", messageBody);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            new NotificationHelper(getApplicationContext()).playNotificationSound();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null)
        {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
        // This is checked separately from the notification part, so a message carrying both is
        // handled twice, once by each path.
        if (remoteMessage.getData().size() > 0)
        {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            handleData(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String s)
    {
        // The token is stored before it is broadcast, so a receiver of registrationComplete can
        // also read it back from preferences.
        super.onNewToken(s);
        storeToken(s);
        sendRegistrationToServer(s);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
