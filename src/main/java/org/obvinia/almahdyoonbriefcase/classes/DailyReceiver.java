/*
 * Recomputes and reschedules the three prayer alarms and their reminders whenever the daily alarm
 * set by Launcher fires, so the times follow the changing date. It uses the saved location and
 * time zone and sets IS_ALARM_SET afterwards.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class DailyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Unlike the boot and package receivers, this receiver does not check the action, so any
        // broadcast that reaches it reschedules the alarms.
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
        double latitude = Utils.getDouble(preferences, Constants.LATITUDE, 32.027676);
        double longitude = Utils.getDouble(preferences, Constants.LONGITUDE, 44.333159);
        double timeZone = Utils.getDouble(preferences, Constants.TIMEZONE, 3);


        LatLng latLng = new LatLng(latitude, longitude);
        Calendar calendar = Calendar.getInstance();
        new AlarmSettings(context, new CalculTimes(latLng, calendar, timeZone));
        preferences.edit().putBoolean(Constants.IS_ALARM_SET, true).apply();
    }

}
