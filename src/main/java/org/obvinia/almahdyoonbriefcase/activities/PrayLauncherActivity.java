/*
 * Screen launched for a prayer time. It shows the prayer's name, lights the screen and shows over
 * the lock screen, plays the adan sound, and lists today's prayer times. onCreate reads the three
 * per-prayer sound switches and the prayer index from the intent. onStart starts the adan at a low
 * or muted volume and computes today's times with CalculTimes from the stored location and time
 * zone. The activity finishes when the sound completes, and onStop releases the player, so each
 * new start plays the adan from the beginning.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class PrayLauncherActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<String> praysList;
    private List<String> timesList;
    private MediaPlayer mediaPlayer;
    /**
     * Per-prayer switches from preferences, each false when unset. They decide whether the adan
     * for index 0, 1 or 2 is heard or muted.
     */
    private boolean soundFajer, soundDoher, soundMaghreb;
    private SharedPreferences preferences;
    /**
     * Index from the "prayIndex" extra, 0 when absent. It picks both the title from the pray_names
     * array and the volume branch in startAdan.
     */
    private int prayIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salat_lancher);
        TextView prayTimeText = findViewById(R.id.prayTimeTextView);
        recyclerView = findViewById(R.id.recyclerView);
        preferences = getSharedPreferences("obvinia", MODE_PRIVATE);
        soundFajer = preferences.getBoolean("adanSoundFajer", false);
        soundDoher = preferences.getBoolean("adanSoundDoher", false);
        soundMaghreb = preferences.getBoolean("adanSoundMaghreb", false);

        prayIndex = getIntent().getIntExtra("prayIndex", 0);
        prayTimeText.setText(getResources().getStringArray(R.array.pray_names)[prayIndex]);
        Window window = getWindow();
        // These flags let the screen appear over the lock screen, wake the display and keep it on
        // while the adan plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
//        startAdan() function will manage the media player and adjust the volume according to
//        the adan sound settings of the current prayer:
        startAdan();
//        recycler view code start here:
        double latitude = Utils.getDouble(preferences, "latitude", 32.027676);   // latitude
        double longitude = Utils.getDouble(preferences, "longitude", 44.333159); // longitude
        double timeZone = Utils.getDouble(preferences, "timeZone", 3);
        LatLng latLng = new LatLng(latitude, longitude);
        // The times are computed for the current device date on each start, so the list follows
        // the day when the screen is shown.
        Calendar date = Calendar.getInstance();
        CalculTimes calculTimes = new CalculTimes(latLng, date, timeZone);

        praysList = Utils.praysNames(this);
        timesList = Utils.praysTimes(calculTimes);
        // The names and times lists are matched by position in the adapter.
        PraysAdapter adapter = new PraysAdapter(this, praysList, timesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayer();
    }

    private void startAdan() {
        // A new player is made only when none exists. onStop releases it and nulls the field, so a
        // later start plays from the beginning.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.adan);
            mediaPlayer.start();

            switch (prayIndex) {
                case 0:
                    if (soundFajer) {
                        // With the switch on the adan plays at 0.05 volume. With it off it still
                        // plays silently at 0.0, so the completion listener still fires and ends
                        // the screen. An index other than 0, 1 or 2 leaves the player's volume
                        // unchanged.
                        mediaPlayer.setVolume(0.05f, 0.05f);
                    } else {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                    break;
                case 1:
                    if (soundDoher) {
                        mediaPlayer.setVolume(0.05f, 0.05f);
                    } else {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                    break;
                case 2:
                    if (soundMaghreb) {
                        mediaPlayer.setVolume(0.05f, 0.05f);
                    } else {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                    break;
            }
        }

        // The listener is set on every start. When the adan ends, the activity finishes.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            // Releasing frees the media resources, and the null lets startAdan create a new player
            // next time.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static class PraysAdapter extends RecyclerView.Adapter<PraysAdapter.MyViewHolder> {
        private List<String> prayersList;
        private List<String> timesList;
        private Context context;

        /**
         * Constructor.
         *
         * @param context      of the parent activity.
         * @param prayersList  prayers names.
         * @param timesList the prayer times.
         */
        public PraysAdapter(Context context, List<String> prayersList, List<String> timesList) {
            // The lists are stored as given, not copied. timesList must hold at least as many
            // entries as prayersList, because positions index both lists.
            this.context = context;
            this.prayersList = prayersList;
            this.timesList = timesList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_pray_bottom_sheet, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
            myViewHolder.nameTextView.setText(prayersList.get(i));
            // Rows at positions 1, 3 and 6 show their time in the primary colour; every other row
            // uses grey_90.
            if (i == 1 || i == 3 || i == 6) {
                myViewHolder.timeTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                myViewHolder.timeTextView.setTextColor(context.getResources().getColor(R.color.grey_90));
            }
            myViewHolder.timeTextView.setText(timesList.get(i));
        }

        @Override
        public int getItemCount() {
            // The row count follows the names list only.
            return prayersList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameTextView;
            TextView timeTextView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTextView = itemView.findViewById(R.id.textViewPrayTimeName);
                timeTextView = itemView.findViewById(R.id.textViewPrayTime);
            }
        }

    }
}
