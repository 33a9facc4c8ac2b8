/*
 * Stand-in for OneSignal's push SDK, which needs Firebase, WorkManager, its own resources and its
 * servers. It keeps the settings it is given and answers the permission request from the device.
 */
package com.onesignal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.onesignal.debug.LogLevel;

import java.util.function.Consumer;

public final class OneSignal {

    private static final Debug DEBUG = new Debug();
    private static final Notifications NOTIFICATIONS = new Notifications();
    private static Context appContext;
    private static String appId;

    private OneSignal() {
    }

    public static Debug getDebug() {
        return DEBUG;
    }

    public static void initWithContext(Context context, String id) {
        appContext = context.getApplicationContext();
        // Only stored; the real SDK also starts registering the device with its servers here.
        appId = id;
    }

    public static Notifications getNotifications() {
        return NOTIFICATIONS;
    }

    public static final class Debug {
        private LogLevel logLevel;

        public void setLogLevel(LogLevel level) {
            // Only stored; nothing in this stub logs at any level.
            logLevel = level;
        }
    }

    public static final class Notifications {
        /**
         * Answers through the continuation whether the app holds POST_NOTIFICATIONS; no prompt is
         * shown here, that is the device's part.
         */
        public void requestPermission(boolean fallbackToSettings, Consumer<Continue.Result<Boolean>> continuation) {
            // fallbackToSettings is ignored, whereas the real SDK can send the user to the system
            // settings. Before initWithContext, the answer is a failure holding false.
            boolean granted = appContext != null && ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            continuation.accept(new Continue.Result<>(appContext != null, granted));
        }
    }
}
