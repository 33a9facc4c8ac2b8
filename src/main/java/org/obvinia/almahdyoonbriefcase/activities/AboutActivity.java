/*
 * Shows the about layout under a toolbar whose up arrow closes the screen.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.obvinia.almahdyoonbriefcase.R;

/**
 * The app's about text under a toolbar with up.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up only finishes this activity, which returns to whichever screen opened it.
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
