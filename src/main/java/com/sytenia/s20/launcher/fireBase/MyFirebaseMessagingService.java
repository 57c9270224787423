/*
 * Handles incoming Firebase Cloud Messaging messages that carry both a notification part and a
 * non-empty data map, either showing a notification or storing a theme count depending on the data
 * and a user preference. When "count" is absent or empty and the "isPushNotiEnabled" preference is
 * on, sendNotification stores the "screen" data value in default shared preferences and targets
 * MainActivity. Otherwise a non-empty "count" is handed to LauncherPrefs.setThemeCount. Below
 * Android O, sendNotification posts the notification itself; on O and above it delegates to
 * showNotification, which first registers a high-importance channel.
 */
package com.sytenia.s20.launcher.fireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherPrefs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData().size();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A message that lacks either the notification part or any data entry is ignored entirely,
        // so a data-only message never updates the theme count.
        if (remoteMessage.getNotification() != null && remoteMessage.getData().size() > 0) {


            // A missing preference counts as enabled. With notifications switched off, a non-empty
            // count is still stored and only the display is skipped.
            if (pref.getBoolean("isPushNotiEnabled", true)) {
                // A non-empty count takes precedence over display: such a message updates the
                // count and shows nothing, even with notifications enabled.
                if (remoteMessage.getData().get("count") == null || remoteMessage.getData().get("count").isEmpty()) {
                    sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("screen"));
                } else {
                    if (remoteMessage.getData().get("count") != null && !remoteMessage.getData().get("count").isEmpty()) {
                        LauncherPrefs.setThemeCount(this, remoteMessage.getData().get("count"));
                    }
                }
            } else {
                if (remoteMessage.getData().get("count") != null && !remoteMessage.getData().get("count").isEmpty()) {
                    LauncherPrefs.setThemeCount(this, remoteMessage.getData().get("count"));
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody, String screen) {
        Intent intent;

        // The target screen goes into default shared preferences under "screen" rather than into
        // the intent, so each new message overwrites the value left by the previous one.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        intent = new Intent(this, MainActivity.class); //make intent
        editor.putString("screen", screen);
        editor.apply();
        // CLEAR_TOP makes a launch reach an existing MainActivity in the task by closing the
        // activities above it, instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // From Android O a notification needs a channel, so that path goes through
        // showNotification and everything below runs only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification(this, messageTitle, messageBody, intent);
            return;
        }
        // With request code 0 and notification id 0, each new message replaces the previous
        // notification. FLAG_ONE_SHOT lets the pending intent fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    public void showNotification(Context context, String messageTitle, String messageBody, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is derived from the app_name string; for example, a name "Launcher" gives
        // "Launcher_channel_01". Registering a channel with an existing id keeps a single channel,
        // so this can be repeated for every message.
        String CHANNEL_ID = getString(R.string.app_name) + "_channel_01";
        CharSequence name = getString(R.string.app_name);
        if (notificationManager != null) {
            // showNotification is public and keeps its own version check; when called from
            // sendNotification it is only reached on O or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody);
            // The pending intent is built through a task stack holding just this intent. Request
            // code 0 with FLAG_UPDATE_CURRENT reuses and updates the same pending intent for every
            // message.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            // A fixed id of 1 means each message replaces the notification already shown instead
            // of adding another. Unlike the pre-O path, no sound or big-text style is set here.
            int mNotificationId = 1;
            Notification notification = mBuilder.build();
            // Auto-cancel is set directly on the built notification's flags, so tapping it
            // dismisses it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(mNotificationId, notification);
        }
    }
}
