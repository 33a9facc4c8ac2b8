/*
 * Shows a settings screen whose cards open dialogs that read and write a private SharedPreferences
 * store: a notification-time choice, a day correction for dates, and three on/off sound switches,
 * plus a card that launches TestActivity. The notification choice and the sound switches are
 * written only after the confirming Snackbar closes without its action being pressed, so that
 * action works as an undo. Saving a new notification choice also builds AlarmSettings from a
 * CalculTimes made with the stored location and time zone. The options menu can lay
 * NotificationFragment over the screen or close it.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.TestActivity;
import org.obvinia.almahdyoonbriefcase.classes.AlarmSettings;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Tag used by every Log call in this class.
     */
    public static final String TAG = "SettingsActivity";
    private SharedPreferences preferences;
    /**
     * Index picked in the notification-time dialog but not yet saved; setAlarm compares it with
     * oldSelected to decide whether to save.
     */
    private int selected;
    /**
     * Index last read from storage through getSelected; it preselects the dialog item and is the
     * value the Snackbar action restores.
     */
    private int oldSelected;

    /**
     * Day correction the date bar currently shows, shared by the bar listener and the OK button of
     * the same dialog.
     */
    private int daysSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This one store, named "obvinia", backs every read and write in this class.
        preferences = getSharedPreferences("obvinia", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("الإعدادات");
        // Loaded before any listener runs so the first dialog opens on the saved choice.
        oldSelected = getSelected();

        findViewById(R.id.cardViewSalat1).setOnClickListener(v -> {
            new AlertDialog.Builder(SettingsActivity.this)
                    .setTitle(R.string.pick_notif_time_title)
                    .setSingleChoiceItems(R.array.notif_times_array, oldSelected, (dialog, which) -> {
                        // The choice is only held here; storage is touched later, in setAlarm.
                        selected = which;
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), "تم حفظ الاعدادات بنجاح", Snackbar.LENGTH_LONG);
                        Utils.snackbarStyle(this, snackbar);
                        // Pressing the action puts selected back to the saved index, and the
                        // Snackbar then closes with DISMISS_EVENT_ACTION, so the callback below
                        // skips saving.
                        snackbar.setAction("إلغاء", view -> selected = oldSelected)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);

                                // A timeout, a swipe or being replaced by another Snackbar all
                                // count as acceptance and lead to setAlarm.
                                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                    setAlarm();
                                    Log.d(TAG, "onDismissed: Not a click");
                                    // Reloaded after setAlarm so the next dialog opens on the
                                    // value just stored.
                                    oldSelected = getSelected();
                                }

                            }
                        }).show();
                        // The list dialog closes at once; the save waits for the Snackbar to go
                        // away.
                        dialog.dismiss();
                    }).show();



        });
        findViewById(R.id.cardViewDate1).setOnClickListener(v -> {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_settings_date, null, false);
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(dialogView);
            dialog.setTitle("تصحيح التاريخ");

            // The stored value is a day correction, kept as it is in daysSelected. The bar runs
            // 0..8, with 4 as the midpoint meaning no change, so a stored offset of -2 starts the
            // bar at progress 2.
            daysSelected = preferences.getInt("offSetDate", 0);

            TextView textView = dialogView.findViewById(R.id.textViewAdjustementDate);
            SeekBar seekBar =  dialogView.findViewById(R.id.seekBarDate);
            Button buttonOk = dialogView.findViewById(R.id.buttonOk);
            Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

            buttonOk.setOnClickListener(okView -> {
                // OK saves the correction the bar shows, 0 included.
                preferences.edit().putInt("offSetDate", daysSelected).apply();
                Log.d(TAG, "onClick: preferences OFF_SET_DATE: " + daysSelected);
                dialog.dismiss();
            });
            buttonCancel.setOnClickListener(cancelView -> dialog.dismiss());

            // Maps the stored offset back to bar progress by adding the midpoint 4.
            seekBar.setProgress(daysSelected + 4);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same as progress minus 4, so progress 6 gives +2 and progress 1 gives -3.
                    daysSelected = -(4 - progress);
                    Log.d(TAG, "onProgressChanged: daysSelected: " + daysSelected);
                    // Progress 4 has no case below, so it keeps this "no change" text.
                    String text = "بدون تغيير";
                    switch (progress) {
                        case 0:
                            text = "نقص أربعة أيام (-4)";
                            break;
                        case 1:
                            text = "نقص ثلاثة أيام (-3)";
                            break;
                        case 2:
                            text = "نقص يومين (-2)";
                            break;
                        case 3:
                            text = "نقص يوم واحد (-1)";
                            break;
                        case 5:
                            text = "إضافة يوم واحد (+1)";
                            break;
                        case 6:
                            text = "إضافة يومين (+2)";
                            break;
                        case 7:
                            text = "إضافة ثلاثة أيام (+3)";
                            break;
                        case 8:
                            text = "إضافة أربعة أيام (+4)";
                            break;
                    }
                    textView.setText(text);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            dialog.show();

        });

        findViewById(R.id.cardViewَAdan).setOnClickListener(v -> {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sound_adan, null, false);
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(dialogView);
            dialog.setTitle("ضبط صوت الآذان");

            // Each switch starts from its stored value, off when the key is absent.
            boolean adanFajer = preferences.getBoolean("adanSoundFajer", false);
            boolean adanDoher = preferences.getBoolean("adanSoundDoher", false);
            boolean adanMaghreb = preferences.getBoolean("adanSoundMaghreb", false);

            Switch switchFajer = dialogView.findViewById(R.id.switch1);
            Switch switchDoher = dialogView.findViewById(R.id.switch2);
            Switch switchMaghreb = dialogView.findViewById(R.id.switch3);

            switchFajer.setChecked(adanFajer);
            switchDoher.setChecked(adanDoher);
            switchMaghreb.setChecked(adanMaghreb);

            // The switch states are read only when the Snackbar closes, not at the moment Save is
            // pressed.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "حفظ", (dialog1, which) -> {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), "تم حفظ الاعدادات بنجاح", Snackbar.LENGTH_LONG);
                Utils.snackbarStyle(this, snackbar);
                // The action does nothing itself; pressing it only makes the dismiss event
                // DISMISS_EVENT_ACTION, which skips the writes below.
                snackbar.setAction("إلغاء", view -> {

                }).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);

                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            // Each key is written with its own edit and apply.
                            preferences.edit().putBoolean("adanSoundFajer", switchFajer.isChecked()).apply();
                            preferences.edit().putBoolean("adanSoundDoher", switchDoher.isChecked()).apply();
                            preferences.edit().putBoolean("adanSoundMaghreb", switchMaghreb.isChecked()).apply();
                        }

                    }
                }).show();
                dialog.dismiss();
            });

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "إلغاء", (dialog1, which) -> {
                dialog.dismiss();
            });
            dialog.show();
        });

        // Opens TestActivity with a plain intent carrying no extras.
        findViewById(R.id.cardViewAdan1).setOnClickListener(v -> startActivity(new Intent(this, TestActivity.class)));


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setAlarm() {
        // Nothing is saved or rebuilt when the picked index equals the one already stored.
        if (selected != oldSelected) {
            putSelected(selected);
            // The literal coordinates and time zone are the fallbacks handed to Utils.getDouble
            // for keys that may be absent.
            double latitude = Utils.getDouble(preferences, "latitude", 32.027676);
            double longitude = Utils.getDouble(preferences, "longitude", 44.333159);
            double timeZone = Utils.getDouble(preferences, "timeZone", 3.0);
            LatLng currentLocation = new LatLng(latitude, longitude);
            Calendar currentDate = Calendar.getInstance();
            // The new AlarmSettings instance is not kept in a field or variable.
            new AlarmSettings(this, new CalculTimes(currentLocation, currentDate, timeZone));
            // Marks in storage that this path has run, after the AlarmSettings object is built.
            preferences.edit().putBoolean("isAlarmSet", true).apply();
            Log.d(TAG, "AlarmSettings onStop: AlarmSet");
            // selected is set back to the index from before this save; the dismiss callback then
            // reloads oldSelected from storage.
            selected = oldSelected;
        }

    }

    private int getSelected() {
        // Turns the stored multiple of 5 into a list index by integer division: the default 5
        // gives 0, 15 gives 2, and 12 gives 1.
        return preferences.getInt("notificationPrayTime", 5) / 5 - 1;

    }

    private void putSelected(int selected) {
        // Inverse of getSelected: index 0 stores 5 and index 2 stores 15.
        preferences.edit().putInt("notificationPrayTime", (selected + 1) * 5).apply();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Every item returns true below, even an id matched by neither branch.
        if (itemId == R.id.notif_settings) {
            openFragment();
        } else if (itemId == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void openFragment() {
        NotificationFragment fragment = NotificationFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Putting the transaction on the back stack lets Back remove the fragment instead of
        // leaving the activity.
        transaction.addToBackStack(null);
        // Added over the whole content view rather than replacing it, so the settings layout stays
        // underneath.
        transaction.add(android.R.id.content, fragment, "NOTIFICATION_FRAGMENT").commit();
    }
}
