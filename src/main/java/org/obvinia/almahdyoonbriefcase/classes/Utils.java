package org.obvinia.almahdyoonbriefcase.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.models.CalculTimes;
import org.obvinia.almahdyoonbriefcase.models.Worship;

/**
 * Static helpers shared by the screens and receivers: stored doubles, time formatting, the texts
 * of the worship categories and the Quran, and the locally computed Hijri date.
 */
public abstract class Utils {

    /**
     * Worship categories are 1 to 5; this keeps Quran ids, which start at 1001, apart from theirs.
     */
    public static final int QURAN_CATEGORY = 10;

    /**
     * A description equal to this marker is read from the asset file instead.
     */
    private static final String STRING_TOO_LARGE = "STRING_TOO_LARGE";

    private static final Locale ARABIC = new Locale("ar");

    public static String zeroBefore(int number) {
        // Pads 0 to 9 to two digits, e.g. 7 gives "07"; 10 and above are left as they are.
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * Keeps the double's bits in a long, the form getDouble reads.
     */
    public static SharedPreferences.Editor putDouble(SharedPreferences.Editor editor, String key, double value) {
        // Raw bits keep the double exactly, NaN included; a key written this way must not also be
        // written as another type.
        return editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    public static double getDouble(SharedPreferences preferences, String key, double defaultValue) {
        // The default goes through the same bit form, so a missing key yields defaultValue
        // unchanged.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    /**
     * The default zone's offset from UTC in hours at the calendar's moment, DST included.
     */
    public static double getTimeZone(Calendar calendar) {
        // E.g. 3.0 for a zone three hours ahead of UTC, 5.5 for UTC+5:30.
        return TimeZone.getDefault().getOffset(calendar.getTimeInMillis()) / 3600000.0;
    }

    // A time in decimal hours, rounded to the minute and brought within one day.
    private static int minutesOfDay(double time) {
        // E.g. 25.5 h is 1530 min, % 1440 gives 90 (01:30); -0.25 h is -15, lifted to 1425
        // (23:45); 5.9999 h rounds to 360 (06:00).
        int minutes = (int) Math.round(time * 60) % (24 * 60);
        return minutes < 0 ? minutes + 24 * 60 : minutes;
    }

    public static int getHour(double time) {
        return minutesOfDay(time) / 60;
    }

    public static int getMinute(double time) {
        return minutesOfDay(time) % 60;
    }

    /**
     * Imsak, fajr, sunrise, noon, asr, sunset, maghrib and midnight, in the order of praysTimes.
     */
    public static List<String> praysNames(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.pray_all_names));
    }

    public static List<String> praysTimes(CalculTimes calculTimes) {
        PrayTimes prayTimes = new PrayTimes(calculTimes);
        // The order must match pray_all_names, since screens pair names and times by index.
        double[] times = {prayTimes.getImsak(), prayTimes.getAlfajer(), prayTimes.getShorok(),
                prayTimes.getAlthoher(), prayTimes.getAlasser(), prayTimes.getGhorob(),
                prayTimes.getMaghreb(), prayTimes.getMidnight()};
        List<String> list = new ArrayList<>();
        for (double time : times) {
            // Zero-padded "HH:mm", so within one day the strings sort in time order.
            list.add(zeroBefore(getHour(time)) + ":" + zeroBefore(getMinute(time)));
        }
        return list;
    }

    public static String calendarToStringArabicDate(Calendar calendar) {
        // Arabic day and month names, 24-hour time.
        return new SimpleDateFormat("EEEE dd MMMM yyyy - HH:mm", ARABIC).format(calendar.getTime());
    }

    public static boolean gpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // False also when the system gives no location service.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when battery optimisation leaves this app alone, so its alarms fire on time.
     */
    public static boolean whiteListingApp(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False also when the system gives no power service.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void loadingAnim(View content, View loading) {
        content.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public static void displayAnim(View content, View loading) {
        loading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    public static void changeMenuItem(Context context, MenuItem item, boolean bookmarked) {
        item.setIcon(bookmarked ? R.drawable.ic_bookmark_black_24dp : R.drawable.ic_bookmark_border_black_24dp);
    }

    public static void snackbarStyle(Context context, Snackbar snackbar) {
        snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Drops the Arabic diacritics, the Quranic marks and the tatweel; letters, digits and the
     * verse brackets stay.
     */
    public static String getNormalizedString(String text) {
        // The ranges are Arabic marks, the harakat, superscript alef, the tatweel and the Quranic
        // annotation signs; e.g. "بِسْمِ" becomes "بسم".
        return text.replaceAll("[\\u0610-\\u061A\\u064B-\\u065F\\u0670\\u0640\\u06D6-\\u06ED]", "");
    }

    public static String getFileTextString(Context context, String fileName) {
        // Reads the whole asset; a missing or unreadable file yields "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters that a buffer boundary
            // splits intact.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The items of one category, 1 to 5, from its string-array of alternating titles and texts;
     * an item's id is the category times 100 plus its place.
     */
    public static ArrayList<Worship> getWorshipList(Context context, int idCategory) {
        int[] arrays = {R.array.a3mal_3ibadia, R.array.ad3ia, R.array.ziyarat, R.array.almonajat, R.array.prays};
        // An idCategory outside 1 to 5 throws ArrayIndexOutOfBoundsException; an odd last entry
        // without a text is skipped.
        String[] entries = context.getResources().getStringArray(arrays[idCategory - 1]);
        ArrayList<Worship> list = new ArrayList<>();
        for (int i = 0; i + 1 < entries.length; i += 2) {
            // i / 2 + 1 counts places from 1, so the third item of category 2 gets id 203.
            list.add(new Worship(idCategory * 100 + i / 2 + 1, idCategory, entries[i], entries[i + 1]));
        }
        return list;
    }

    public static ArrayList<Worship> getQuranList(Context context) {
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(R.array.quran_names);
        String[] verses = resources.getStringArray(R.array.al_ayat);
        ArrayList<Worship> list = new ArrayList<>();
        // The verses array must hold at least as many entries as names, paired by index.
        for (int i = 0; i < names.length; i++) {
            list.add(new Worship(QURAN_CATEGORY * 100 + i + 1, QURAN_CATEGORY, names[i], verses[i]));
        }
        return list;
    }

    public static String getDescriptionById(Context context, int id, int idCategory) {
        // Rebuilds the category's whole list from resources on each call.
        return getDescription(context, getWorshipList(context, idCategory), id);
    }

    public static String getDescriptionQuranById(Context context, int id) {
        return getDescription(context, getQuranList(context), id);
    }

    private static String getDescription(Context context, List<Worship> list, int id) {
        for (Worship worship : list) {
            if (worship.getId() == id) {
                String description = worship.getDescription();
                // The first matching id wins; an id that matches nothing falls through to "".
                return description.equals(STRING_TOO_LARGE) ? getFileTextString(context, "tamali.txt") : description;
            }
        }
        return "";
    }

    public static ArrayList<Worship> getBookmarkWorshipList(List<Worship> list, List<Integer> ids) {
        ArrayList<Worship> bookmarked = new ArrayList<>();
        for (Worship worship : list) {
            // Keeps the list's order, not the order of ids; ids with no item are skipped and
            // repeated ids add nothing.
            if (ids.contains(worship.getId())) {
                bookmarked.add(worship);
            }
        }
        return bookmarked;
    }

    /**
     * The locality of the place, or null when the geocoder knows none.
     */
    public static String getCurrentCity(Context context, LatLng latLng) {
        try {
            // A blocking lookup; it throws IOException when the geocoding backend can't be reached
            // and IllegalArgumentException on out-of-range coordinates.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The date while the service can't be reached, in its form "dayName dd month year": the last
     * fetched Hijri date moved on by the days since it was fetched and by the user's correction.
     * It marks the date as paused, so the home screen offers a reload; "" when none was fetched.
     */
    public static String getHijriDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
        // Set before any return, so even an empty or failed result leaves the date marked as
        // paused.
        preferences.edit().putBoolean("paused", true).apply();
        String hijriDate = preferences.getString("hijri_date", null);
        String gregorianDate = preferences.getString("gregorian_date", null);
        if (hijriDate == null || gregorianDate == null) {
            return "";
        }
        try {
            // The stored Gregorian date is taken as local midnight, so the count below is in local
            // calendar days.
            LocalDate fetched = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(gregorianDate)
                    .toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            // E.g. fetched three days ago with a correction of -1: the Hijri date moves on two
            // days.
            long days = ChronoUnit.DAYS.between(fetched, LocalDate.now()) + preferences.getInt(Constants.OFF_SET_DATE, 0);
            // hijri_date must be three numeric year-month-day fields; only a ParseException from
            // the Gregorian date is turned into "".
            String[] ymd = hijriDate.split("-");
            HijrahDate date = HijrahDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))
                    .plus(days, ChronoUnit.DAYS);
            return DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", ARABIC).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
