/*
 * Runs after this app is updated. It reschedules the three prayer alarms and their reminders from
 * the saved location and time zone, sets IS_ALARM_SET, and then deletes four date-related
 * preference keys so that later reads of them get their defaults.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class PackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_MY_PACKAGE_REPLACED is sent only for an update of this app; any other action is
        // ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);

            double latitude = Utils.getDouble(preferences, Constants.LATITUDE, 32.027676);
            double longitude = Utils.getDouble(preferences, Constants.LONGITUDE, 44.333159);
            double timeZone = Utils.getDouble(preferences, Constants.TIMEZONE, 3);


            LatLng latLng = new LatLng(latitude, longitude);
            Calendar calendar = Calendar.getInstance();
            // The object is created only for the alarms its constructor schedules.
            new AlarmSettings(context, new CalculTimes(latLng, calendar, timeZone));
            preferences.edit().putBoolean(Constants.IS_ALARM_SET, true).apply();

            // remove preferences
            removePreferences(context);

        }
    }

    /**
     * Each key is removed in its own edit and apply. A key that was never saved is simply absent
     * afterwards too.
     */
    private void removePreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().remove(Constants.IS_ON_LOOKING_FOR_DATE).apply();
        preferences.edit().remove(Constants.LAST_DAY_MONTH).apply();
        preferences.edit().remove(Constants.STRING_29_DATE).apply();
        preferences.edit().remove(Constants.IS_30).apply();
    }

}
