/*
 * Wraps the notification manager and one channel. The constructor registers the channel on Android
 * 8 and later, and getNotificationChannel returns a builder preset for that channel. The caller
 * posts the built notice through getManager.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.obvinia.almahdyoonbriefcase.R;

/**
 * Builds the early prayer notices on the app's own channel, creating the channel when needed.
 */
public class NotificationHelper {

    /**
     * Every notice built here uses this id, so the user's settings for the channel apply to all of
     * them.
     */
    private static final String CHANNEL_ID = "prayers";
    private static final String CHANNEL_NAME = "مواقيت الصلاة";

    private Context context;
    private NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating a channel again with the same id keeps the
        // importance the user has set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationManager getManager() {
        return manager;
    }

    /**
     * Returns a builder, not a channel. The caller still has to call build and then post the
     * result through getManager; setAutoCancel removes the notice once it is tapped.
     */
    public NotificationCompat.Builder getNotificationChannel(PendingIntent intent, String title, String content) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications_active_black_24dp)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true);
    }
}
