/*
 * Calls Utils and PrayTimes directly, without any screen, under Robolectric for resources and
 * SharedPreferences. It checks the prayer times computed for one place and day, the conversions of
 * decimal hours, Arabic text normalisation, and the ids and lookups of the text catalogue. It also
 * checks the Hijri date derived from the last fetched dates stored in preferences, together with
 * the date correction.
 */
package org.obvinia.almahdyoonbriefcase;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.classes.PrayTimes;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;
import org.obvinia.almahdyoonbriefcase.models.Worship;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on: prayer times, the texts and their ids, normalisation and
 * the locally computed date.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Expected date strings are formatted from HijrahDate values, so the output is weekday, day,
     * Hijri month name and year in Arabic.
     */
    private static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", new Locale("ar"));

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("obvinia", Context.MODE_PRIVATE);
    }

    /**
     * Turns "HH:MM" into minutes since midnight and assumes a two-digit hour with the colon at
     * index 2: "06:01" gives 361.
     */
    private static double minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    @Test
    public void prayTimesOfAKnownDayAndPlace() {
        Calendar equinox = Calendar.getInstance();
        // Calendar.set with year, month and day leaves the time of day as it was; only the date is
        // meant here.
        equinox.set(2024, Calendar.MARCH, 20);
        CalculTimes baghdad = new CalculTimes(new LatLng(33.3152, 44.3661), equinox, 3);
        List<String> times = Utils.praysTimes(baghdad);
        // published times for Baghdad that day: sunrise 06:01, noon 12:06, sunset 18:10
        assertEquals(minutes("06:01"), minutes(times.get(2)), 6);
        assertEquals(minutes("12:06"), minutes(times.get(3)), 6);
        assertEquals(minutes("18:10"), minutes(times.get(5)), 6);

        PrayTimes prayTimes = new PrayTimes(baghdad);
        double[] day = {prayTimes.getImsak(), prayTimes.getAlfajer(), prayTimes.getShorok(), prayTimes.getAlthoher(),
                prayTimes.getAlasser(), prayTimes.getGhorob(), prayTimes.getMaghreb(), prayTimes.getHomraMaghribia(), prayTimes.getMidnight()};
        // Each of the nine times must be strictly later than the one before, from imsak through
        // midnight.
        for (int i = 1; i < day.length; i++) {
            assertTrue(day[i - 1] < day[i]);
        }
        // the alarms' prayers: fajr, noon and maghrib
        assertEquals(prayTimes.getAlfajer(), prayTimes.getPrayTimeByIndex(1), 0);
        assertEquals(prayTimes.getAlthoher(), prayTimes.getPrayTimeByIndex(2), 0);
        assertEquals(prayTimes.getMaghreb(), prayTimes.getPrayTimeByIndex(3), 0);
    }

    @Test
    public void decimalHoursRoundToTheMinuteWithinOneDay() {
        // 5.999 h is 359.94 minutes, which rounds to 360, so the rounding carries into the hour
        // and gives 6:00.
        assertEquals(6, Utils.getHour(5.999));
        assertEquals(0, Utils.getMinute(5.999));
        // 24.5 h wraps past the day into 0:30.
        assertEquals(0, Utils.getHour(24.5));
        assertEquals(30, Utils.getMinute(24.5));
        assertEquals("05", Utils.zeroBefore(5));
        // A missing key gives back the default.
        assertEquals(12.5, Utils.getDouble(preferences, "missing", 12.5), 0);
    }

    @Test
    public void normalizingDropsDiacriticsAndKeepsLettersDigitsAndVerseMarks() {
        // Harakat are dropped, while letters, spaces, the digit and the U+FD3F and U+FD3E verse
        // brackets stay.
        assertEquals("قل هو الله أحد \ufd3f1\ufd3e", Utils.getNormalizedString("قُلْ هُوَ اللَّهُ أَحَدٌ \ufd3f1\ufd3e"));
        assertEquals("الرحمن", Utils.getNormalizedString("الرَّحْمَٰنِ"));
        // The tatweel is removed as well.
        assertEquals("صلاة", Utils.getNormalizedString("صـلاة"));
    }

    @Test
    public void textsHaveUniqueIdsBelowTheBookmarkLimitAndFullTexts() {
        Set<Integer> ids = new HashSet<>();
        List<Worship> all = new ArrayList<>();
        // Categories 1 to 5 must each hold at least two texts.
        for (int category = 1; category <= 5; category++) {
            List<Worship> list = Utils.getWorshipList(app, category);
            assertTrue(list.size() >= 2);
            all.addAll(list);
        }
        all.addAll(Utils.getQuranList(app));
        for (Worship worship : all) {
            // Set.add returns false for a repeat, so any id used twice across the categories and
            // the Quran fails here.
            assertTrue(ids.add(worship.getId()));
            assertTrue(worship.getId() < 3130);
        }
        assertEquals(app.getResources().getStringArray(R.array.quran_names)[2], Utils.getQuranList(app).get(2).getTitle());
        // Quran id 1003 reads the third entry of al_ayat. In category 2, 202 reads its text from
        // an asset file, while 201 reads the second entry of ad3ia.
        assertEquals(app.getResources().getStringArray(R.array.al_ayat)[2], Utils.getDescriptionQuranById(app, 1003));
        assertEquals(Utils.getFileTextString(app, "tamali.txt"), Utils.getDescriptionById(app, 202, 2));
        assertEquals(app.getResources().getStringArray(R.array.ad3ia)[1], Utils.getDescriptionById(app, 201, 2));
        List<Worship> supplications = Utils.getWorshipList(app, 2);
        // Filtering by bookmark ids skips 1003, which is not in the list, and keeps the list's own
        // order, so it gives items 0 and 2 rather than the id order 203, 201.
        assertEquals(Arrays.asList(supplications.get(0), supplications.get(2)),
                Utils.getBookmarkWorshipList(supplications, Arrays.asList(203, 1003, 201)));
    }

    private void fetched(String hijri, int daysAgo) {
        // Stores the Hijri date as unpadded year-month-day text and the Gregorian fetch day as an
        // ISO date daysAgo days back.
        preferences.edit().putString("hijri_date", hijri).putString("gregorian_date", LocalDate.now().minusDays(daysAgo).toString()).apply();
    }

    @Test
    public void localDateMovesOnFromTheLastFetchAcrossMonthsAndByTheCorrection() {
        // With nothing fetched, the result is an empty string and the paused flag is set.
        assertEquals("", Utils.getHijriDate(app));
        assertTrue(preferences.getBoolean("paused", false));

        // The month length comes from HijrahDate, so the rollover case holds whether month 7 has
        // 29 or 30 days.
        int lastDay = HijrahDate.of(1448, 7, 1).lengthOfMonth();
        fetched("1448-7-" + lastDay, 1);
        // Fetched on the last day of month 7 a day ago, today becomes the first of month 8.
        assertEquals(FORM.format(HijrahDate.of(1448, 8, 1)), Utils.getHijriDate(app));

        preferences.edit().putInt("offSetDate", -2).apply();
        fetched("1448-8-1", 0);
        // An offset of -2 applied to 1448-8-1 goes back two days across the month edge: with 30
        // days in month 7, it gives day 29 of month 7.
        assertEquals(FORM.format(HijrahDate.of(1448, 7, lastDay - 1)), Utils.getHijriDate(app));
    }
}
