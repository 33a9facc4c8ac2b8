/*
 * Runs when a prayer's exact alarm fires. It brings up PrayLauncherActivity for that prayer, then
 * schedules the same prayer's alarm for the next day. The location and time zone come from shared
 * preferences, the times from CalculTimes and PrayTimes, and the scheduling from
 * AlarmSettings.setAlarm, so each prayer alarm re-arms itself after it fires.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.activities.PrayLauncherActivity;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // AlarmSettings sets this to a value from 0 to 2; 0 is also the value used when the extra
        // is missing.
        int prayIndex = intent.getIntExtra("prayIndex", 0);

        // Open the pray launcher activity for the given pray index
        Intent prayIntent = new Intent(context.getApplicationContext(), PrayLauncherActivity.class);
        prayIntent.setAction(Intent.ACTION_MAIN);
        prayIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        prayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        prayIntent.putExtra("prayIndex", prayIndex);


        context.startActivity(prayIntent);

        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
        // When nothing has been saved yet, these are the same fallback coordinates and time zone
        // of 3 that the other receivers use.
        double latitude = Utils.getDouble(preferences, Constants.LATITUDE, 32.027676);
        double longitude = Utils.getDouble(preferences, Constants.LONGITUDE, 44.333159);
        double timeZone = Utils.getDouble(preferences, Constants.TIMEZONE, 3);
        double prayTime;

        Calendar calendar = Calendar.getInstance();
        LatLng latLng = new LatLng(latitude, longitude);
        // The date moves one day ahead before the times are computed, because this prayer's time
        // for today has just passed.
        calendar.add(Calendar.DATE, 1);

        CalculTimes calculTimes = new CalculTimes(latLng, calendar, timeZone);
        PrayTimes prayTimes = new PrayTimes(calculTimes);

        // PrayTimes indices are one higher than alarm indices, so alarm 0 reads PrayTimes index 1,
        // the same mapping as AlarmSettings.setPraysTimes.
        prayTime = prayTimes.getPrayTimeByIndex(prayIndex + 1);
        calendar.set(Calendar.HOUR_OF_DAY, Utils.getHour(prayTime));
        calendar.set(Calendar.MINUTE, Utils.getMinute(prayTime));



        // setAlarm uses request code prayIndex + 4, so it replaces this prayer's pending alarm
        // instead of adding a second one. The reminder alarm is left as it is.
        AlarmSettings.setAlarm(calendar, context, prayIndex);
    }
}
