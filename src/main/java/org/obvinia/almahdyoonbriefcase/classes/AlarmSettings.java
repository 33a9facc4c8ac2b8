/*
 * Schedules exact alarms for three daily prayers, plus a reminder alarm a set number of minutes
 * before each one. The constructor computes today's hour and minute for each prayer through
 * PrayTimes and moves any time that has already passed to tomorrow. It then calls setAlarm and
 * setNotifyAlarm for each prayer. These two static methods are also called by the receivers to
 * re-arm a single prayer. Each method stores the scheduled time as text in shared preferences
 * under a key chosen by getTimeKey.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class AlarmSettings {

    private static final String TAG = "AlarmSettings";

    /**
     * Rows 0 to 2 hold one prayer each, with the hour in column 0 and the minute in column 1. They
     * are filled from PrayTimes indices 1 to 3.
     */
    private int[][] prayersTimes = new int[3][2];

    public AlarmSettings(Context context, CalculTimes calculTimes) {

        setPraysTimes(calculTimes); // fill 'prayerTimes' array with 3 prayers times.

        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        Calendar prayTime = Calendar.getInstance(TimeZone.getDefault());

        for (int i = 0; i < 3; i++) {
            // prayTime is reset to now on every pass, so a day shift made for one prayer never
            // carries over to the next.
            prayTime.setTimeInMillis(currentTime.getTimeInMillis());
            prayTime.set(Calendar.HOUR_OF_DAY, prayersTimes[i][0]);
            prayTime.set(Calendar.MINUTE, prayersTimes[i][1]);
            prayTime.set(Calendar.SECOND, 0);

            // For example, at 14:00 a prayer at 04:30 or 12:05 is set for tomorrow, while one at
            // 18:20 stays today. A time equal to now also counts as passed.
            if (prayTime.getTimeInMillis() <= currentTime.getTimeInMillis()) { // if the pray time passed so set it tomorrow
                prayTime.add(Calendar.DATE, 1);
            }



            // setAlarm has to run first, because setNotifyAlarm moves prayTime back by the lead
            // minutes in place, and the prayer alarm would shift with it.
            setAlarm(prayTime, context, i);
            setNotifyAlarm(prayTime, context, i);
        }
    }

    /**
     * Arms the broadcast to AlarmReceiver for prayer index 0 to 2 at the exact time in prayTime,
     * without changing the calendar.
     */
    static void setAlarm(Calendar prayTime, Context context, int index) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("prayIndex", index);

        // If the alarm service is unavailable, nothing is stored and nothing is scheduled.
        if (alarmManager != null) {
            // The intended time is saved before the exact-alarm check, so it is stored even when
            // that check below prevents the alarm.
            preferences
                    .edit()
                    .putString(getTimeKey(index, false), Utils.calendarToStringArabicDate(prayTime))
                    .apply();


            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code. Android
            // 12 and later require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    index + 4, // request code distinct from the notification alarm
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            alarmManager.cancel(pendingIntent);

            // As in setNotifyAlarm, from Android 12 exact alarms need permission; without it no
            // prayer alarm is set, but the old one is already cancelled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                // The alarm fires at the given wall-clock time and wakes the device, even in Doze.
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        prayTime.getTimeInMillis(),
                        pendingIntent
                );
            }

            Log.d(TAG, "setAlarm: pray " + index + ": " + Utils.calendarToStringArabicDate(prayTime));
        }
    }

    /**
     * Arms the NotificationReceiver broadcast for the prayer at index. It shifts the caller's
     * calendar back by the lead time in place.
     */
    static void setNotifyAlarm(Calendar tempPrayTime, Context context, int index) {
        final SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("prayIndex", index);

        // The lead time is stored as a positive number of minutes (5 when unset) and negated here.
        // A lead of 10 with a prayer at 12:30 gives 12:20.
        int minutes = preferences.getInt(Constants.NOTIFICATION_PRAY_TIME, 5) * -1;

        tempPrayTime.add(Calendar.MINUTE, minutes);

        if (alarmManager != null) {
            preferences
                    .edit()
                    .putString(getTimeKey(index, true), Utils.calendarToStringArabicDate(tempPrayTime))
                    .apply();


            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    index,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );


            alarmManager.cancel(pendingIntent);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        tempPrayTime.getTimeInMillis(),
                        pendingIntent);
                Log.d(TAG, "setNotifyAlarm Notif: " + index + ": " + Utils.calendarToStringArabicDate(tempPrayTime));
            }

        }
    }

    /**
     * Fills prayersTimes from PrayTimes indices 1, 2 and 3 for rows 0, 1 and 2, splitting each
     * time into hour and minute with Utils.
     */
    private void setPraysTimes(CalculTimes calculTimes) {
        PrayTimes prayTimes = new PrayTimes(calculTimes);

        prayersTimes[0][0] = Utils.getHour(prayTimes.getPrayTimeByIndex(1));
        prayersTimes[0][1] = Utils.getMinute(prayTimes.getPrayTimeByIndex(1));

        prayersTimes[1][0] = Utils.getHour(prayTimes.getPrayTimeByIndex(2));
        prayersTimes[1][1] = Utils.getMinute(prayTimes.getPrayTimeByIndex(2));

        prayersTimes[2][0] = Utils.getHour(prayTimes.getPrayTimeByIndex(3));
        prayersTimes[2][1] = Utils.getMinute(prayTimes.getPrayTimeByIndex(3));
    }

    /**
     * Index 1 maps to the DOHER keys and index 2 to the MAGHREB keys. Any other index, including
     * 0, maps to the FAJER keys. The flag chooses between the NOTIFICATION key and the ADAN key.
     */
    private static String getTimeKey(int prayIndex, boolean forNotification) {
        switch (prayIndex) {
            case 1:
                return forNotification ? Constants.NOTIFICATION_DOHER_TIME : Constants.ADAN_DOHER_TIME;
            case 2:
                return forNotification ? Constants.NOTIFICATION_MAGHREB_TIME : Constants.ADAN_MAGHREB_TIME;
            default:
                return forNotification ? Constants.NOTIFICATION_FAJER_TIME : Constants.ADAN_FAJER_TIME;
        }
    }
}
