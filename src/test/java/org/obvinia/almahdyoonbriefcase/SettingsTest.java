/*
 * Drives SettingsActivity under Robolectric and checks what each settings dialog writes to the
 * "obvinia" shared preferences. Each test clicks a card or menu item and works the dialog it gets
 * from ShadowDialog.getLatestDialog() or the fragment manager. It then advances the main looper so
 * the undo snackbar either fires its action or times out. For the lead time and the adan switches,
 * values reach the preferences only after the snackbar ends without undo, so those tests idle five
 * seconds before reading them. setUp builds a fresh activity for each test.
 */
package org.obvinia.almahdyoonbriefcase;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.activities.SettingsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, its notice-times dialog and the adan test.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences preferences;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Tests seed and read this file directly, so the assertions assume the screens keep their
        // settings under this name.
        preferences = app.getSharedPreferences("obvinia", Context.MODE_PRIVATE);
        // Lets the shadow AlarmManager accept exact alarms, so changing the lead time can
        // reschedule the notices instead of being refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // setup() runs create, start and resume, so the cards are inflated and respond to
        // performClick.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward and runs every task due within that span; idle(0) runs
     * only tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The first idle lets the snackbar be shown, since its action view does not exist before that
     * and findViewById would give null. The five-second idle lets the undo and the dismissal
     * finish before preferences are read.
     */
    private void undo() {
        idle(0);
        View action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        action.performClick();
        idle(5);
    }

    /**
     * The item index is passed as position and as id, and performItemClick needs a row view, so
     * one is built from the dialog's adapter. idle(0) runs the work the click posts.
     */
    private void chooseLeadTime(int item) {
        activity.findViewById(R.id.cardViewSalat1).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle(0);
    }

    @Test
    public void leadTimeIsSavedAndAlarmsMovedUnlessUndone() {
        chooseLeadTime(2);
        undo();
        // After undo neither key exists at all, which shows nothing was written, not even a
        // default.
        assertFalse(preferences.contains("notificationPrayTime"));
        assertFalse(preferences.contains("notificationFajerTime"));

        chooseLeadTime(2);
        // the snackbar times out
        idle(5);
        // List item 2 stores 15 minutes; item 3 below stores 20.
        assertEquals(15, preferences.getInt("notificationPrayTime", 0));
        String notice = preferences.getString("notificationFajerTime", "");
        assertFalse(notice.isEmpty());

        chooseLeadTime(3);
        idle(5);
        assertEquals(20, preferences.getInt("notificationPrayTime", 0));
        assertFalse(notice.equals(preferences.getString("notificationFajerTime", "")));
    }

    /**
     * Returns the date dialog's seek bar, so callers can both read and move it.
     */
    private SeekBar openDateDialog() {
        activity.findViewById(R.id.cardViewDate1).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.seekBarDate);
    }

    /**
     * Clicks a button by id inside whichever dialog was shown last.
     */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void dateCorrectionSavesWhatTheBarShows() {
        SeekBar bar = openDateDialog();
        // The bar opens at 4 for no correction, and the stored offset is progress minus four: 6
        // gives 2, back to 4 gives 0. The default of 99 makes a missing key fail the assertion.
        assertEquals(4, bar.getProgress());
        bar.setProgress(6);
        assertEquals("إضافة يومين (+2)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewAdjustementDate)).getText().toString());
        press(R.id.buttonOk);
        assertEquals(2, preferences.getInt("offSetDate", 99));

        bar = openDateDialog();
        // Reopening shows the saved offset again as progress, so 2 comes back as 6.
        assertEquals(6, bar.getProgress());
        bar.setProgress(4);
        press(R.id.buttonOk);
        assertEquals(0, preferences.getInt("offSetDate", 99));

        // OK without moving the bar keeps the correction
        preferences.edit().putInt("offSetDate", -3).apply();
        openDateDialog();
        press(R.id.buttonOk);
        assertEquals(-3, preferences.getInt("offSetDate", 99));

        // Moving the bar to 8 and cancelling leaves -3 unchanged and closes the dialog.
        openDateDialog().setProgress(8);
        press(R.id.buttonCancel);
        assertEquals(-3, preferences.getInt("offSetDate", 99));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The three switches map to the fajr, noon and maghrib keys, in that order, as the assertions
     * below show.
     */
    private Switch[] openAdanDialog() {
        activity.findViewById(R.id.cardViewَAdan).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return new Switch[]{dialog.findViewById(R.id.switch1), dialog.findViewById(R.id.switch2), dialog.findViewById(R.id.switch3)};
    }

    @Test
    public void adanSwitchesStartFromTheStoredValuesAndAreSavedUnlessUndone() {
        // Only the noon key is seeded, so switch 1 opens checked while switch 0, whose key is
        // absent, opens unchecked.
        preferences.edit().putBoolean("adanSoundDoher", true).apply();
        Switch[] switches = openAdanDialog();
        assertFalse(switches[0].isChecked());
        assertTrue(switches[1].isChecked());
        switches[0].setChecked(true);
        switches[1].setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Undo after the positive button restores the previous state: fajr is still never written
        // and noon is still true.
        undo();
        assertFalse(preferences.contains("adanSoundFajer"));
        assertTrue(preferences.getBoolean("adanSoundDoher", false));

        switches = openAdanDialog();
        switches[0].setChecked(true);
        switches[2].setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Letting the snackbar time out commits all three switches.
        idle(5);
        assertTrue(preferences.getBoolean("adanSoundFajer", false));
        assertTrue(preferences.getBoolean("adanSoundDoher", false));
        assertTrue(preferences.getBoolean("adanSoundMaghreb", false));
    }

    @Test
    public void noticeTimesDialogShowsTheStoredTimes() {
        preferences.edit().putString("notificationDoherTime", "الظهر 11:55").apply();
        shadowOf(activity).clickMenuItem(R.id.notif_settings);
        // Runs the fragment transaction started by the menu click, so the fragment and its view
        // exist.
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NOTIFICATION_FRAGMENT");
        View view = dialog.getView();
        assertEquals("الظهر 11:55", ((TextView) view.findViewById(R.id.textViewNotifDoher)).getText().toString());
        // A time that was never stored shows as "--".
        assertEquals("--", ((TextView) view.findViewById(R.id.textViewAdanFajer)).getText().toString());

        view.findViewById(R.id.imageButtonClose).performClick();
        idle(0);
        // The close button removes the fragment, not just its view.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void lastCardOpensTheAdanTestWhichPlaysTheAdan() throws Exception {
        activity.findViewById(R.id.cardViewAdan1).performClick();
        // The last card starts TestActivity by explicit intent.
        assertEquals(TestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.adan),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The media info is registered before building, so the shadow player knows the raw adan
        // resource as a 60-second clip and can prepare and play it.
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
        // The player is read through reflection from the private field.
        java.lang.reflect.Field field = TestActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(test.get());
        assertTrue(player.isPlaying());
        test.pause().stop();
        // Pausing and stopping the screen releases the player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
