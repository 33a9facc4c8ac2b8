/*
 * Checks the Application's start and SplashActivity's sequence of device checks under Robolectric.
 * setUp calls AppStart.setDevice before each test so every check passes by default: GPS on,
 * battery optimisation ignored, location and notification permissions granted, a last known
 * location, exact alarms allowed. Individual tests then undo one condition and follow the prompt
 * or the layout the splash shows for it. Results are read from the app's "obvinia" preferences,
 * the shadow AlarmManager's scheduled alarms, and the intents each activity starts.
 */
package org.obvinia.almahdyoonbriefcase;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.activities.MainActivity;
import org.obvinia.almahdyoonbriefcase.activities.SplashActivity;
import org.obvinia.almahdyoonbriefcase.classes.DailyReceiver;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application's start and the splash screen's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("obvinia", Context.MODE_PRIVATE);
        // Sets the device state before any activity is built, since the splash reads it while it
        // starts up.
        AppStart.setDevice(app, 33.3152, 44.3661);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void applicationStartSchedulesTheDailyAlarm() {
        // The Application starts before the test body runs, so its alarm is found by the class its
        // PendingIntent targets.
        ShadowAlarmManager.ScheduledAlarm daily = alarms().stream()
                .filter(alarm -> DailyReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElseThrow(AssertionError::new);
        // The daily alarm repeats at AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
    }

    @Test
    public void grantedLocationIsStoredAlarmsSetOnceAndHomeOpens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppStart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it hands over to the home screen.
        assertTrue(splash.isFinishing());
        // The last known location from setDevice is stored as the latitude and longitude
        // preferences.
        assertEquals(33.3152, Utils.getDouble(preferences, "latitude", 0), 1e-9);
        assertEquals(44.3661, Utils.getDouble(preferences, "longitude", 0), 1e-9);
        assertTrue(preferences.getBoolean("isAlarmSet", false));
        // the daily alarm, the 3 prayers and their 3 notices
        assertEquals(7, alarms().size());

        // a second launch finds the alarms set and schedules nothing more
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for the second splash to start the home screen, so any alarms it would set are
        // already scheduled before the count is checked.
        assertTrue(AppStart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(7, alarms().size());
    }

    @Test
    public void nullLocationOpensHomeWithoutStoring() throws Exception {
        // With no last known location, nothing is stored and the alarms are not marked as set, yet
        // the home screen still opens.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppStart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertFalse(preferences.contains("latitude"));
        assertFalse(preferences.getBoolean("isAlarmSet", false));
    }

    @Test
    public void gpsOffShowsItsPromptAndIgnoringMovesToTheNextCheck() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both conditions fail at once, so the splash shows the GPS prompt first and the battery
        // prompt only after GPS is ignored.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.gpsLayout).getVisibility());

        splash.findViewById(R.id.buttonGPS).performClick();
        // The GPS button opens the system location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        splash.findViewById(R.id.buttonIgnoreGPS).performClick();
        // Ignoring GPS moves on to the battery optimisation prompt.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.whitelistLayout).getVisibility());
        splash.findViewById(R.id.buttonWhiteList).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedPermissionShowsTheContentLayoutWithItsChoices() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission request is made from a looper task, so the looper is run until one is
        // recorded.
        assertTrue(AppStart.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // The request result is fed in directly, using the activity's own request code, with the
        // permission denied.
        splash.onRequestPermissionsResult(SplashActivity.LOCATION_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, splash.findViewById(R.id.contentLayout).getVisibility());
        // On denial the content layout replaces the loading layout.
        assertEquals(View.GONE, splash.findViewById(R.id.loadLayout).getVisibility());

        splash.findViewById(R.id.buttonNeverShow).performClick();
        // The never-show button opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        splash.findViewById(R.id.buttonIgnore).performClick();
        // Ignoring the denial carries on to the home screen.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
