/*
 * Runs when a prayer's reminder alarm fires. It builds an Arabic reminder text from the lead time,
 * the prayer name and the saved city, and posts it as a notification that opens MainActivity. It
 * then computes tomorrow's time for the same prayer and hands it to AlarmSettings.setNotifyAlarm,
 * which subtracts the lead time again, so each reminder re-arms itself.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.activities.MainActivity;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String TAG = "Utils";
    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {


        // This field is assigned fresh on every call and used only inside onReceive.
        preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
        double latitude = Utils.getDouble(preferences, Constants.LATITUDE, 32.027676);
        double longitude = Utils.getDouble(preferences, Constants.LONGITUDE, 44.333159);
        double timeZone = Utils.getDouble(preferences, Constants.TIMEZONE, 3);
        String prefix = "";

        String currentCity = Utils.getCurrentCity(context, new LatLng(latitude, longitude));
        // When Utils.getCurrentCity gives null, a generic phrase replaces the city name.
        currentCity = currentCity != null ? "مدينة " + currentCity : "مدينتكم";

        int additionalMinutes = preferences.getInt(Constants.NOTIFICATION_PRAY_TIME, 5);

        // Only 10, 15 and 20 have their own wording; any other value, including the default 5,
        // gets the five-minute phrase.
        switch (additionalMinutes) {
            case 10:
                prefix = "بعد عشر دقائق سيحين وقت ";
                break;

            case 15:
                prefix = "بعد خمسة عشر دقيقة سيحين وقت ";

                break;

            case 20:
                prefix = "بعد عشرون دقيقة سيحين وقت ";

                break;

            default:
                prefix = "بعد خمس دقائق سيحين وقت ";
                break;
        }


        int index = intent.getIntExtra("prayIndex", 0);
        // The index selects the prayer name from pray_names, so that array needs an entry for each
        // index from 0 to 2.
        String prayName = context.getResources().getStringArray(R.array.pray_names)[index];

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        String content = prefix + prayName + " حسب توقيت  " + currentCity;

        // Using the prayer index as the request code gives each prayer its own PendingIntent.
        PendingIntent resultIntent = PendingIntent.getActivity(context, index, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationHelper notificationHelper = new NotificationHelper(context);
        NotificationCompat.Builder nBuilder = notificationHelper.getNotificationChannel(resultIntent, prayName, content);
        // The notification id is fixed at 1, so a new reminder replaces one that is still showing.
        notificationHelper.getManager().notify(1, nBuilder.build());

        // Set next alarm notification
        Calendar calendar = Calendar.getInstance();
        double prayTime;
        LatLng latLng = new LatLng(latitude, longitude);
        // The date moves one day ahead, because today's reminder for this prayer has just fired.
        calendar.add(Calendar.DATE, 1);

        CalculTimes calculTimes = new CalculTimes(latLng, calendar, timeZone);
        PrayTimes prayTimes = new PrayTimes(calculTimes);

        // As in AlarmReceiver, the PrayTimes index is the alarm index plus one.
        prayTime = prayTimes.getPrayTimeByIndex(index + 1);

        calendar.set(Calendar.HOUR_OF_DAY, Utils.getHour(prayTime));
        calendar.set(Calendar.MINUTE, Utils.getMinute(prayTime));
        // setNotifyAlarm subtracts the lead time, giving the prayer time itself minus the lead.



        AlarmSettings.setNotifyAlarm(calendar, context, index);
    }

}
