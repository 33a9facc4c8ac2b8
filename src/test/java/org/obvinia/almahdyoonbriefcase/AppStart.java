package org.obvinia.almahdyoonbriefcase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import hijri.HijriDateService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): brings the date stand-in up and runs the app under Robolectric as a device
 * does, the Application and then the launcher activity that the manifest names, through the
 * splash to the home screen, and prints what the home screen shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Running the class through JUnitCore lets the Robolectric runner build its sandbox, so this
     * starts like a test. The exit code is 0 only when every test passed.
     */
    public static void main(String[] args) throws Exception {
        // As on a device, so that Retrofit answers on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        // The service is up before the app starts, so the home screen's first request finds it.
        dateService(true);
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setDevice(app, 33.3152, 44.3661);

        // The launcher activity is read from the manifest rather than named here, so a change of
        // launcher in the manifest needs no change here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        System.out.println("Launched " + launch.getComponent().getShortClassName());

        // Robolectric records started activities instead of launching them. The splash starts home
        // only after the looper has run, so peek waits without taking the intent off the queue.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        // Home is built by hand from the intent the splash recorded, with that intent's extras.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        TextView date = home.findViewById(R.id.textViewDate);
        // The date arrives after a network answer that is handled on the main looper, so the
        // looper must keep running until the text appears.
        waitFor(() -> date.getText().length() > 0);
        System.out.println("Home screen date: " + date.getText());
        System.out.println("Reload button visible: " + (home.findViewById(R.id.bt_reload).getVisibility() == View.VISIBLE));
    }

    private static Process dateService;

    /**
     * Brings the date stand-in up, or takes it down.
     */
    public static void dateService(boolean up) throws IOException, InterruptedException {
        // A second up or a second down does nothing, so at most one process is ever held.
        if (up && dateService == null) {
            dateService = HijriDateService.fork(new File("target/hijri-trust.p12"));
        } else if (!up && dateService != null) {
            dateService.destroy();
            // This blocks until the process has exited, so a following up cannot overlap the old
            // process.
            dateService.waitFor();
            dateService = null;
        }
    }

    /**
     * Runs the main looper, as a device does, until the condition holds or ten seconds pass;
     * returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, about 10 s plus the idle time. A condition
        // that already holds returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This checks once more, so a condition that became true in the last round still counts.
        return condition.getAsBoolean();
    }

    /**
     * The device's part: GPS on, battery optimisation off for the app, location and notification
     * permissions granted, a last known location, exact alarms allowed.
     */
    public static void setDevice(Application app, double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // This is static, so it holds for every AlarmManager in the sandbox.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }
}
