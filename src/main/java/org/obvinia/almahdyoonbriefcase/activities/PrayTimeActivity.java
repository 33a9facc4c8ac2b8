/*
 * Builds a CalculTimes for the stored place, today and the stored UTC offset, then lists the eight
 * computed times in a RecyclerView. Names and times come as two lists in the same order, and the
 * adapter pairs them by index.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.classes.Constants;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

/**
 * Today's prayer times for the stored place, with the receivers' fallbacks when none is stored.
 */
public class PrayTimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        SharedPreferences preferences = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
        // Stored as long bit patterns and decoded by Utils.getDouble, which uses the default when
        // the key is absent.
        double latitude = Utils.getDouble(preferences, Constants.LATITUDE, 32.027676);
        double longitude = Utils.getDouble(preferences, Constants.LONGITUDE, 44.333159);
        // The offset is in hours, and +3 is used when none is stored.
        double timeZone = Utils.getDouble(preferences, Constants.TIMEZONE, 3);
        // Calendar.getInstance gives the current moment, so the list is for the day on which the
        // screen is opened.
        CalculTimes calculTimes = new CalculTimes(new LatLng(latitude, longitude), Calendar.getInstance(), timeZone);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the adapter from the prayer alert screen, so both screens show the rows the same
        // way.
        recyclerView.setAdapter(new PrayLauncherActivity.PraysAdapter(this, Utils.praysNames(this), Utils.praysTimes(calculTimes)));
    }
}
