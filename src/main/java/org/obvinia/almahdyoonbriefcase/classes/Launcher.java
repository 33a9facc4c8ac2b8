/*
 * Application class that runs once per process start. It turns on verbose OneSignal logging,
 * initialises OneSignal with the app id and asks for notification permission. It then arms a
 * repeating daily broadcast to DailyReceiver, which keeps the prayer alarms up to date.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDexApplication;

import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

import java.util.Calendar;

public class Launcher extends MultiDexApplication {

    public static final String TAG = "LauncherActivity";

    // replace the text below with your own ONESIGNAL_APP_ID
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);

        // OneSignal Initialization
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);

        // requestPermission will show the native Android notification permission prompt.
        OneSignal.getNotifications().requestPermission(true, Continue.with(result -> {
            if (result.isSuccess()) {
                boolean accepted = result.getData();
            }
        }));

        // This runs on every process start. Cancelling the old alarm inside setAlarmDaily keeps
        // restarts from stacking several daily alarms.
        setAlarmDaily(this);
    }

    private static void setAlarmDaily(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, DailyReceiver.class);

        Calendar calendar = Calendar.getInstance();
        // Only the hour is set, so the minutes and seconds stay as they are now. Launched at
        // 14:37, the trigger is 11:37 today, which has already passed, so AlarmManager delivers
        // the first broadcast right away and then once a day.
        calendar.set(Calendar.HOUR_OF_DAY, 11);

        if (alarmManager != null) {
            // Request code 1234 keeps this PendingIntent apart from the prayer ones, which use
            // codes 0 to 6.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    1234,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // clear alarms before new one
            alarmManager.cancel(pendingIntent);
            // From API 19, AlarmManager may deliver repeating alarms at inexact times.
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
            );
        }
    }
}
