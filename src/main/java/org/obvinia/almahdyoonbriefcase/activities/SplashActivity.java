/*
 * Acts as a splash screen that gates entry to MainActivity behind a chain of checks: GPS must be
 * on, the app should be exempt from battery optimization, and fine location permission is
 * requested. The GPS and battery checks each show a panel that the user can resolve through system
 * settings or skip. Once both pass or are skipped, a background thread waits two seconds, gets the
 * permission, and reads the last known location. The location's latitude, longitude and time zone
 * are stored in the "obvinia" preferences, alarms are scheduled once through AlarmSettings, and
 * MainActivity is opened. Control re-enters through onStart, which is also called directly after a
 * skip or a successful whitelist, and through onRequestPermissionsResult and onActivityResult,
 * with instance flags recording what was skipped or granted.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.classes.AlarmSettings;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class SplashActivity extends AppCompatActivity {

    //vars
    public static final String TAG = "CompassActivity";
    /**
     * Matched in onRequestPermissionsResult; the other three request codes below are matched in
     * onActivityResult.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    public static final int REQUEST_PERMISSION_SETTING = 5678;
    private static final int CODE_GPS_SETTINGS = 2468;
    private static final int CODE_WHITE_LIST = 1357;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Set true by getLocationPermission when the permission is already held, or by
     * onRequestPermissionsResult when every result is granted.
     */
    private boolean mLocationPermissionsGranted = false;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private SharedPreferences preferences;
    /**
     * Several paths reach openNextActivity: the ignore button, a missing or failed location, and
     * setAlarm. This flag limits this instance to one launch of MainActivity.
     */
    private boolean isActivityStarted = false;
    /**
     * Set by the skip buttons so that onStart passes over that check. These are instance fields,
     * so a newly created activity checks again.
     */
    private boolean isGPSIgnored = false;
    private boolean isWhiteListIgnored = false;

    //Widgets
    private ConstraintLayout contentLayout;
    /**
     * Each check panel is paired with this layout in the Utils.loadingAnim and Utils.displayAnim
     * calls below.
     */
    private ConstraintLayout loadLayout;
    private ConstraintLayout gpsLayout;
    private ConstraintLayout whiteListLayout;
    private Button buttonLocation;
    private Button buttonNeverShow;
    private Button buttonGPS;
    private Button buttonWhiteList;
    private TextView textViewLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        contentLayout = findViewById(R.id.contentLayout);
        loadLayout = findViewById(R.id.loadLayout);
        gpsLayout = findViewById(R.id.gpsLayout);
        whiteListLayout = findViewById(R.id.whitelistLayout);
        buttonLocation = findViewById(R.id.buttonLocation);
        buttonNeverShow = findViewById(R.id.buttonNeverShow);
        buttonGPS = findViewById(R.id.buttonGPS);
        buttonWhiteList = findViewById(R.id.buttonWhiteList);
        textViewLocation = findViewById(R.id.textViewLocation);

        // The same preference file name is opened again in setAlarm and written in getLocation.
        preferences = getSharedPreferences("obvinia", MODE_PRIVATE);

        Log.d(TAG, "onCreate: ----------------------------- App Created");

        buttonLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationPermission();
            }
        });

        buttonNeverShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system page for this app, where a permission the user refused can be
                // granted by hand. The matching result is only logged; when the user returns, the
                // lifecycle onStart runs the checks again.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                intent.setData(Uri.fromParts("package", getPackageName(), null));

                intent.putExtra("StartedFromCondition", REQUEST_PERMISSION_SETTING);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            }
        });

        buttonGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before leaving for settings. onActivityResult brings
                // gpsLayout back if GPS is still off.
                Utils.loadingAnim(gpsLayout, loadLayout);
                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(i, CODE_GPS_SETTINGS);
            }
        });

        buttonWhiteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.loadingAnim(whiteListLayout, loadLayout);
                Intent i = new Intent();
                i.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // This settings action expects the target app as a "package:" URI.
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(i, CODE_WHITE_LIST);
            }
        });

        // Skips the location step entirely and goes straight to MainActivity, so no location is
        // stored and no alarm is set on this path.
        findViewById(R.id.buttonIgnore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNextActivity();
            }
        });

        findViewById(R.id.buttonIgnoreGPS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onStart is called directly to rerun the check chain. With this flag set, it
                // falls through to the whitelist check or the permission step.
                isGPSIgnored = true;
                Utils.loadingAnim(gpsLayout, loadLayout);
                onStart();
            }
        });

        findViewById(R.id.buttonWhiteListIgnore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isWhiteListIgnored = true;
                Utils.loadingAnim(whiteListLayout, loadLayout);
                onStart();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: called.");

        // Reset first so that a denial or an unknown request code never leaves a stale true value.
        mLocationPermissionsGranted = false;

        Log.d(TAG, "onRequestPermissionsResult: requestCode: " + requestCode);

        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:

                // An empty result array, as when the request is interrupted, neither shows
                // contentLayout nor fetches a location.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            mLocationPermissionsGranted = false;
                            Log.d(TAG, "onRequestPermissionsResult: permission failed");
                            // One denied entry is enough to stop and show contentLayout, where the
                            // user can retry.
                            Utils.displayAnim(contentLayout, loadLayout);
                            return;
                        }
                    }

                    Log.d(TAG, "onRequestPermissionsResult: permission granted");
                    mLocationPermissionsGranted = true;
                    // The location is fetched from here because the onStart thread tests the flag
                    // right after the asynchronous request. It only proceeds when the permission
                    // was already held.
                    getLocation();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_GPS_SETTINGS) {
            Log.d(TAG, "onRequestPermissionsResult: From GPS SETTINGS");
            // If GPS is still off, the GPS panel is shown again. If it is on, nothing happens
            // here, and the lifecycle onStart carries on.
            if (!Utils.gpsEnabled(this)) {
                Log.d(TAG, "onActivityResult: GPS Not Activated");
                Utils.displayAnim(gpsLayout, loadLayout);
            } else {
                Log.d(TAG, "onActivityResult: GPS Activated");
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTING) {
            Log.d(TAG, "onRequestPermissionsResult: From PERMISSION SETTINGS");
        } else if (requestCode == CODE_WHITE_LIST) {
            Log.d(TAG, "onActivityResult: From WhiteList Dialog");
            // If the app is not yet exempt, the panel is shown again. If it is exempt, onStart is
            // called directly, and isActivityStarted keeps MainActivity to a single launch even if
            // the checks run more than once.
            if (!Utils.whiteListingApp(this)) {
                Log.d(TAG, "onActivityResult: App Not WhiteListed");
                Utils.displayAnim(whiteListLayout, loadLayout);
            } else {
                Log.d(TAG, "onActivityResult: App WhiteListed");
                onStart();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The checks run in a fixed order. For example, with GPS off and not skipped, the GPS
        // panel is shown. With GPS on but the app not whitelisted and not skipped, the whitelist
        // panel is shown. Only when both are satisfied or skipped does the permission step start.
        if (!Utils.gpsEnabled(this) && !isGPSIgnored) {
            Utils.displayAnim(gpsLayout, loadLayout);
        } else if (!Utils.whiteListingApp(this) && !isWhiteListIgnored) {
            Utils.displayAnim(whiteListLayout, loadLayout);
        } else {
            Log.d(TAG, "onStart: ----------------------------- App started");

            // Keep the splash visible briefly, then ask for location access
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "onStart: ----------------------------- New Thread");
                        Thread.sleep(2000);
                        getLocationPermission();
                        // If a permission dialog was shown, the flag is still false at this point,
                        // and onRequestPermissionsResult fetches the location instead.
                        if (mLocationPermissionsGranted) {
                            Log.d(TAG, "onStart: ----------------------------- PermissionGranted");
                            getLocation();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: ----------------------------- >= Android M");

        String[] permissions = {
                FINE_LOCATION
        };

        // When the permission is already held, the flag is set with no dialog, so no result
        // callback follows.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionsGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    private void setAlarm(LatLng latLng) {
        Log.d(TAG, "setAlarm: ----------------------------- Started");
        SharedPreferences preferences = getSharedPreferences("obvinia", MODE_PRIVATE);
        // The stored flag means alarms are scheduled only the first time a location is obtained.
        // Later launches only refresh the stored coordinates and time zone.
        boolean isAlarmSet = preferences.getBoolean("isAlarmSet", false);
        if (!isAlarmSet) {
            Log.d(TAG, "setAlarm: ----------------------------- Setting Alarm");
            Calendar calendar = Calendar.getInstance();
            double timeZone = Utils.getTimeZone(calendar);
            // The prayer-time input combines the device's current calendar and its time zone
            // offset from Utils.getTimeZone with the given position.
            CalculTimes calculTimes = new CalculTimes(latLng, calendar, timeZone);
            new AlarmSettings(this, calculTimes);
            preferences.edit().putBoolean("isAlarmSet", true).apply();
            Log.d(TAG, "setAlarm: ----------------------------- Alarm Set");
        } else {
            Log.d(TAG, "setAlarm: ----------------------------- Alarm already set");
        }
        // MainActivity is opened whether or not the alarm was scheduled on this call.
        openNextActivity();
    }


    private void openNextActivity() {
        Log.d(TAG, "openNextActivity: ----------------------------- Started");
        // The flag is set right after startActivity, so a second caller finds it true and does
        // nothing.
        if (!isActivityStarted) {
            startActivity(new Intent(this, MainActivity.class));
            isActivityStarted = true;
            Log.d(TAG, "openNextActivity: ----------------------------- Next Activity started");
            // Finishing removes the splash from the back stack, so pressing back in MainActivity
            // does not return here.
            finish();
        }
    }

    private void getLocation() {
        Log.d(TAG, "getLocation: ----------------------------- Getting Location");

        mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(this);

        // Asks for the last known location, not a fresh one. A null result, when no fix is cached,
        // is handled below by moving on without storing anything.
        Task<Location> location = mFusedLocationProviderClient.getLastLocation();
        location.addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                Log.d(TAG, "onComplete: ----------------------------- Started");
                // A failed task still leads to MainActivity, just without storing coordinates or
                // setting alarms.
                if (task.isSuccessful()) {
                    Log.d(TAG, "onComplete: ----------------------------- Successful");

                    Location currentLocation = task.getResult();
                    if (currentLocation != null) {

                        Log.d(TAG, "onComplete: Latitude: " + currentLocation.getLatitude());
                        Log.d(TAG, "onComplete: Longitude: " + currentLocation.getLongitude());


                        // One editor is shared by the three puts, and each apply commits the
                        // values staged so far. Latitude, longitude and timeZone end up under the
                        // keys of the "obvinia" preferences.
                        SharedPreferences.Editor editor = preferences.edit();
                        Utils.putDouble(editor, "latitude", currentLocation.getLatitude()).apply();
                        Utils.putDouble(editor, "longitude", currentLocation.getLongitude()).apply();
                        Utils.putDouble(editor, "timeZone", Utils.getTimeZone(Calendar.getInstance())).apply();

                        // The same coordinates just stored are passed on to schedule the alarms,
                        // and setAlarm then opens MainActivity.
                        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        setAlarm(latLng);
                    } else {
                        openNextActivity();
                    }
                } else {
                    Log.d(TAG, "onComplete: ----------------------------- Not Successful");
                    Log.d(TAG, "onComplete: Cannot Get Location");
                    openNextActivity();
                }
            }
        });
    }
}
