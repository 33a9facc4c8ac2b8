/*
 * Reads the stored place, computes the qibla bearing once and shows it both as text and as the
 * compass image's starting angle. While the screen is resumed, the activity listens to the
 * accelerometer and the magnetometer. Each time both readings are known, they give the device's
 * heading, and the image is turned by the bearing less that heading. Listening starts in onResume
 * and stops in onPause, so the sensors only run while the screen is shown.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.classes.Constants;
import org.obvinia.almahdyoonbriefcase.classes.Utils;

/**
 * Qibla compass: the bearing from the stored place to the Kaaba, and the compass image turned by
 * that bearing less the device's heading while the screen is shown.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Kaaba position in decimal degrees, the destination of every bearing this class computes.
     */
    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.8262;

    private SensorManager sensorManager;
    private ImageView compassImageView;
    /**
     * Set once in onCreate and reused for every sensor update.
     */
    private double qiblaBearing;
    /**
     * Latest accelerometer reading, null until the first one arrives.
     */
    private float[] gravity;
    /**
     * Latest magnetometer reading, null until the first one arrives.
     */
    private float[] geomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        SharedPreferences preferences = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
        // Falls back to fixed coordinates when no place has been stored, the same fallback
        // PrayTimeActivity uses.
        double latitude = Utils.getDouble(preferences, Constants.LATITUDE, 32.027676);
        double longitude = Utils.getDouble(preferences, Constants.LONGITUDE, 44.333159);
        qiblaBearing = getQiblaBearing(latitude, longitude);

        TextView textViewCompass = findViewById(R.id.textViewCompass);
        textViewCompass.setText(getString(R.string.itijah_al9ibla) + " " + Math.round(qiblaBearing) + "°");
        compassImageView = findViewById(R.id.compassImageView);
        // Before any sensor reading arrives, the image is turned as if the device faced north
        // (heading 0).
        compassImageView.setRotation((float) qiblaBearing);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * Initial great-circle bearing from the place to the Kaaba, in degrees from north, 0 to 360.
     */
    static double getQiblaBearing(double latitude, double longitude) {
        double fromLatitude = Math.toRadians(latitude);
        double toLatitude = Math.toRadians(KAABA_LATITUDE);
        // Longitude difference from the place to the Kaaba; it is positive when the Kaaba lies
        // east of the place.
        double deltaLongitude = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(deltaLongitude) * Math.cos(toLatitude);
        double x = Math.cos(fromLatitude) * Math.sin(toLatitude)
                - Math.sin(fromLatitude) * Math.cos(toLatitude) * Math.cos(deltaLongitude);
        // atan2 gives an angle from -180 to 180; adding 360 and taking the remainder moves it to 0
        // to 360, so -160 becomes 200.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors feed this one listener, and onSensorChanged tells their events apart by
        // sensor type.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener from both sensors at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the system may reuse the event's array for later
            // readings.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when it can't build a matrix from the two readings; the
        // image then keeps its last angle.
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // The azimuth is in radians from -π to π, 0 at magnetic north and growing clockwise,
            // so a device facing west gives -90.
            double heading = Math.toDegrees(orientation[0]);
            // With a bearing of 200 and a heading of -90, the image turns to 290.
            compassImageView.setRotation((float) (qiblaBearing - heading));
        }
    }

    /**
     * Accuracy changes are ignored, and every reading is used as it arrives.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
