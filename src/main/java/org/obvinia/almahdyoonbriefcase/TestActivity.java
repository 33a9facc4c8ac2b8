/*
 * Plays the adan from the app's raw resources while this screen is visible. The player is created
 * and started in onStart and released in onStop, so each return to the screen starts the sound
 * again from the beginning.
 */
package org.obvinia.almahdyoonbriefcase;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adan test: while shown it plays the sound the prayer alert uses.
 */
public class TestActivity extends AppCompatActivity {

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaPlayer = MediaPlayer.create(this, R.raw.adan);
        mediaPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayer.release();
        // Cleared so that nothing keeps the released player.
        mediaPlayer = null;
    }
}
