/*
 * Runs the prayer features under Robolectric for a fixed place in Baghdad with zone +3, which
 * setUp writes to preferences before each test. Each test drives a screen or receiver directly and
 * then inspects shadows: the bound rows, the sensor listeners, the started activity, the scheduled
 * alarms, the media player and the posted notifications. Expected times are never hard-coded; they
 * are recomputed with PrayTimes or Utils.praysTimes for the same place, so the checks hold on any
 * run date. Alarm times are compared at minute precision because the expected calendars keep the
 * current seconds.
 */
package org.obvinia.almahdyoonbriefcase;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.activities.CompassActivity;
import org.obvinia.almahdyoonbriefcase.activities.MainActivity;
import org.obvinia.almahdyoonbriefcase.activities.PrayLauncherActivity;
import org.obvinia.almahdyoonbriefcase.activities.PrayTimeActivity;
import org.obvinia.almahdyoonbriefcase.classes.AlarmReceiver;
import org.obvinia.almahdyoonbriefcase.classes.AlarmSettings;
import org.obvinia.almahdyoonbriefcase.classes.BootCompletedReceiver;
import org.obvinia.almahdyoonbriefcase.classes.DailyReceiver;
import org.obvinia.almahdyoonbriefcase.classes.NotificationReceiver;
import org.obvinia.almahdyoonbriefcase.classes.PackageReplacedReceiver;
import org.obvinia.almahdyoonbriefcase.classes.PrayTimes;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Prayer times, the qibla compass, prayer alarms, early notices and re-scheduling.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * Baghdad, a place whose qibla bearing is near 200 degrees, which the compass test checks.
     */
    private static final double LATITUDE = 33.3152;
    private static final double LONGITUDE = 44.3661;

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("obvinia", Context.MODE_PRIVATE);
        // Each putDouble returns the editor, so the three writes chain into one apply; the zone 3
        // is stored as a double like the coordinates.
        Utils.putDouble(Utils.putDouble(Utils.putDouble(preferences.edit(), "latitude", LATITUDE), "longitude", LONGITUDE), "timeZone", 3).apply();
        // Lets exact alarms be scheduled; the last part of the scheduling test turns this off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * Keeps only the alarms whose pending intent targets the given receiver class, so prayer
     * alarms and notices can be counted apart.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms(Class<? extends BroadcastReceiver> receiver) {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(alarm -> receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
    }

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Adds one day to now, then sets the hour and minute; seconds and milliseconds stay those of
     * now, which is why the tests compare times divided by 60000.
     */
    private static Calendar tomorrow(double time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, Utils.getHour(time));
        calendar.set(Calendar.MINUTE, Utils.getMinute(time));
        return calendar;
    }

    /**
     * Tomorrow's times for the setUp place and zone, the values the receivers should schedule
     * next.
     */
    private static PrayTimes tomorrowsTimes() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return new PrayTimes(new CalculTimes(new LatLng(LATITUDE, LONGITUDE), day, 3));
    }

    @Test
    public void prayTimesScreenListsTodaysTimesInOrder() {
        // setup drives the activity through create, start and resume, so the list is filled.
        PrayTimeActivity activity = Robolectric.buildActivity(PrayTimeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out make the RecyclerView bind its rows; without that,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> expected = Utils.praysTimes(new CalculTimes(new LatLng(LATITUDE, LONGITUDE), Calendar.getInstance(), 3));
        // Eight rows, one per name in praysNames.
        assertEquals(8, list.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            TextView time = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textViewPrayTime);
            assertEquals(expected.get(i), time.getText().toString());
        }
        // fajr, sunrise, noon, asr, sunset, maghrib
        for (int i = 1; i < 6; i++) {
            // Zero-padded "HH:mm" strings sort like times, so "04:10" comes before "05:40"; the
            // loop compares each time with the next, from index 1 to index 6.
            assertTrue(expected.get(i).compareTo(expected.get(i + 1)) < 0);
        }
    }

    @Test
    public void compassShowsTheQiblaAndTurnsWithTheHeading() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Shadow sensors are added so that getDefaultSensor returns them and the activity can
        // register.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        // setup runs onResume, which registers the listener.
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        CompassActivity activity = controller.get();
        ImageView compass = activity.findViewById(R.id.compassImageView);
        // Baghdad to the Kaaba is a little west of south
        float bearing = compass.getRotation();
        // Before any sensor event arrives, the rotation is the bearing itself; the check allows a
        // tolerance of one degree.
        assertEquals(200, bearing, 1);
        // The label shows the rounded bearing, for example 200 for 199.6.
        assertTrue(((TextView) activity.findViewById(R.id.textViewCompass)).getText().toString().contains(String.valueOf(Math.round(bearing))));

        // Both registrations point to the activity, so it is the listener to look for.
        assertTrue(shadowOf(sensors).hasListener(activity));
        // lying flat, the magnetic north along the device's x axis: heading 270, i.e. facing west
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{30, 0, -40}).build());
        // The heading is -90, so the bearing less the heading is the bearing plus 90; for example,
        // 200 becomes 290, and subtracting 90 gives the bearing back.
        assertEquals(bearing, compass.getRotation() - 90, 0.5);

        // Pausing must remove the listener.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void alarmOpensThePrayerScreenAndSchedulesTomorrow() {
        // prayIndex 2 stands for maghrib, the prayer whose time tomorrow is expected below.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("prayIndex", 2));
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(PrayLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(2, launcher.getIntExtra("prayIndex", -1));

        // A single alarm for this receiver is expected: the same prayer, set again for the next
        // day.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(AlarmReceiver.class);
        assertEquals(1, scheduled.size());
        Calendar expected = tomorrow(tomorrowsTimes().getMaghreb());
        // Only the minutes are compared, because tomorrow() keeps the current seconds.
        assertEquals(expected.getTimeInMillis() / 60000, scheduled.get(0).triggerAtTime / 60000);
        assertEquals(2, shadowOf(scheduled.get(0).operation).getSavedIntent().getIntExtra("prayIndex", -1));
    }

    private PrayLauncherActivity adan(int prayIndex) {
        // Registers the adan resource with the shadow player as 1000 ms long with no preparation
        // delay, so playback ends one second after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.adan),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(PrayLauncherActivity.class, new Intent(app, PrayLauncherActivity.class)
                .putExtra("prayIndex", prayIndex)).setup().get();
    }

    /**
     * Reads the activity's private player by reflection, so the field name has to match the one in
     * PrayLauncherActivity.
     */
    private static MediaPlayer player(PrayLauncherActivity activity) throws Exception {
        java.lang.reflect.Field field = PrayLauncherActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    @Test
    public void prayerScreenPlaysTheAdanAtItsSettingAndClosesWhenItEnds() throws Exception {
        // The sound is on for noon and off for maghrib, giving one case for each setting.
        preferences.edit().putBoolean("adanSoundDoher", true).putBoolean("adanSoundMaghreb", false).apply();
        PrayLauncherActivity noon = adan(1);
        // Index 1 in pray_names is the noon prayer.
        assertEquals(app.getResources().getStringArray(R.array.pray_names)[1], ((TextView) noon.findViewById(R.id.prayTimeTextView)).getText().toString());
        assertEquals(8, ((RecyclerView) noon.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(player(noon).isPlaying());
        // With the sound setting on, the test expects a volume of 0.05.
        assertEquals(0.05f, shadowOf(player(noon)).getLeftVolume(), 1e-6);

        PrayLauncherActivity maghrib = adan(2);
        // With the sound setting off, the player still runs but at zero volume.
        assertEquals(0f, shadowOf(player(maghrib)).getLeftVolume(), 1e-6);
        // Idling for two seconds passes the 1000 ms length, so completion fires and the screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(maghrib.isFinishing());
    }

    @Test
    public void noticeNamesThePrayerAndLeadTimeAndSchedulesTomorrow() {
        // Lead time of 15 minutes before each prayer.
        preferences.edit().putInt("notificationPrayTime", 15).apply();
        // Index 1 gives a notice for the noon prayer.
        new NotificationReceiver().onReceive(app, new Intent().putExtra("prayIndex", 1));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        String noon = app.getResources().getStringArray(R.array.pray_names)[1];
        assertEquals(noon, shadowOf(posted.get(0)).getContentTitle().toString());
        // The text is expected to start with the phrase for a 15-minute lead followed by the
        // prayer's name.
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().startsWith("بعد خمسة عشر دقيقة سيحين وقت " + noon));
        // Tapping the notice opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(NotificationReceiver.class);
        assertEquals(1, scheduled.size());
        Calendar expected = tomorrow(tomorrowsTimes().getAlthoher());
        // The notice fires 15 minutes before tomorrow's noon, so 12:05 gives 11:50.
        expected.add(Calendar.MINUTE, -15);
        assertEquals(expected.getTimeInMillis() / 60000, scheduled.get(0).triggerAtTime / 60000);
    }

    @Test
    public void schedulingSetsEachPrayerWithItsNoticeEarlierWithinTheNextDay() {
        // A 10-minute lead, so each notice should sit 600000 ms before its prayer.
        preferences.edit().putInt("notificationPrayTime", 10).apply();
        long now = System.currentTimeMillis();
        // The constructor alone does the scheduling; the object itself is not kept.
        new AlarmSettings(app, new CalculTimes(new LatLng(LATITUDE, LONGITUDE), Calendar.getInstance(), 3));
        List<ShadowAlarmManager.ScheduledAlarm> prayers = alarms(AlarmReceiver.class);
        List<ShadowAlarmManager.ScheduledAlarm> notices = alarms(NotificationReceiver.class);
        // Three prayers, each with exactly one notice.
        assertEquals(3, prayers.size());
        assertEquals(3, notices.size());
        for (ShadowAlarmManager.ScheduledAlarm prayer : prayers) {
            int index = shadowOf(prayer.operation).getSavedIntent().getIntExtra("prayIndex", -1);
            ShadowAlarmManager.ScheduledAlarm notice = notices.stream()
                    .filter(alarm -> shadowOf(alarm.operation).getSavedIntent().getIntExtra("prayIndex", -1) == index)
                    .findFirst().orElseThrow(AssertionError::new);
            // An exact millisecond match: both times come from the same computed moment.
            assertEquals(prayer.triggerAtTime - 10 * 60000, notice.triggerAtTime);
            // a time already passed today is set for tomorrow
            assertTrue(prayer.triggerAtTime > now && prayer.triggerAtTime <= now + 24 * 3600000L);
            if (index == 0) {
                // For fajr (index 0), the scheduled moment is also stored as a formatted Arabic
                // date.
                assertEquals(Utils.calendarToStringArabicDate(at(prayer.triggerAtTime)), preferences.getString("adanFajerTime", ""));
            }
        }

        // without the exact-alarm permission no exact alarm is asked for (a device throws)
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        new AlarmSettings(app, new CalculTimes(new LatLng(LATITUDE, LONGITUDE), Calendar.getInstance(), 3));
        // With exact alarms disallowed, neither receiver gets an alarm.
        assertEquals(0, alarms(AlarmReceiver.class).size());
        assertEquals(0, alarms(NotificationReceiver.class).size());
    }

    @Test
    public void bootUpdateAndDailyAlarmScheduleThePrayersAgain() {
        // A time-change broadcast is not expected to schedule anything; only boot is.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(0, alarms(AlarmReceiver.class).size());
        // Boot schedules the full set of three prayers and three notices.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(3, alarms(AlarmReceiver.class).size());
        assertEquals(3, alarms(NotificationReceiver.class).size());

        // The flag is cleared so the check below shows that the update set it again; the two month
        // keys are set to show that the update removes them.
        preferences.edit().remove("isAlarmSet").putBoolean("is_30", true).putString("lastDayMonth", "30").apply();
        new PackageReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(preferences.getBoolean("isAlarmSet", false));
        assertFalse(preferences.contains("is_30") || preferences.contains("lastDayMonth"));

        preferences.edit().remove("isAlarmSet").apply();
        // The daily receiver sets the flag again, and the count stays at 3, so the alarms replace
        // the earlier ones rather than add to them.
        new DailyReceiver().onReceive(app, new Intent());
        assertTrue(preferences.getBoolean("isAlarmSet", false));
        assertEquals(3, alarms(AlarmReceiver.class).size());
    }
}
