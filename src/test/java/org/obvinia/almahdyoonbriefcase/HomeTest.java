/*
 * Exercises MainActivity and AboutActivity: the Hijri date shown and stored, the reload path when
 * the date service is down, the cards, drawer and toolbar menu that start other screens, and the
 * search toolbar with its results fragment. Tests share the app's "obvinia" preferences, read
 * through the field set in setUp, and turn the date service on or off through AppStart as each one
 * needs. Waits go through AppStart.waitFor, which runs the main looper until a view reaches the
 * expected state. tearDown takes the service down after the class.
 */
package org.obvinia.almahdyoonbriefcase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.activities.AboutActivity;
import org.obvinia.almahdyoonbriefcase.activities.CompassActivity;
import org.obvinia.almahdyoonbriefcase.activities.MainActivity;
import org.obvinia.almahdyoonbriefcase.activities.PrayTimeActivity;
import org.obvinia.almahdyoonbriefcase.activities.PrayersListActivity;
import org.obvinia.almahdyoonbriefcase.activities.SettingsActivity;
import org.obvinia.almahdyoonbriefcase.activities.WorshipActivity;
import org.obvinia.almahdyoonbriefcase.activities.WorshipsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's date, its navigation, search, and About.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Arabic full weekday, two-digit day, full month name and year, the format the date view is
     * expected to hold.
     */
    private static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", new Locale("ar"));

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preference file the activity writes its dates and flags to.
        preferences = app.getSharedPreferences("obvinia", Context.MODE_PRIVATE);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // Leaves the date service down after the class, whichever state the last test left it in.
        AppStart.dateService(false);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void dateComesFromTheServiceAndIsStored() throws Exception {
        AppStart.dateService(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppStart.waitFor(() -> text(main, R.id.textViewDate).length() > 0));

        // the stored time zone defaults to 3
        HijrahDate today = HijrahDate.from(LocalDate.now(ZoneOffset.ofHours(3)));
        assertEquals(FORM.format(today), text(main, R.id.textViewDate));
        String[] stored = preferences.getString("hijri_date", "").split("-");
        // The stored Hijri date is split on dashes and compared as a HijrahDate, so zero padding
        // in the stored text does not affect the check.
        assertEquals(today, HijrahDate.of(Integer.parseInt(stored[0]), Integer.parseInt(stored[1]), Integer.parseInt(stored[2])));
        // The Gregorian date is stored as today's yyyy-MM-dd in the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), preferences.getString("gregorian_date", ""));
        // A successful fetch leaves the reload button hidden.
        assertEquals(View.GONE, main.findViewById(R.id.bt_reload).getVisibility());
    }

    @Test
    public void serviceDownShowsTheLocalDateAndReloadFetchesAgain() throws Exception {
        AppStart.dateService(false);
        // Worked case: Hijri 1448-7-1 is stored against a Gregorian date two days back, so with
        // the service down the screen is expected to advance it by the two days that have passed
        // and show 1448-7-3.
        preferences.edit().putString("hijri_date", "1448-7-1")
                .putString("gregorian_date", LocalDate.now().minusDays(2).toString()).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppStart.waitFor(() -> text(main, R.id.textViewDate).length() > 0));
        assertEquals(FORM.format(HijrahDate.of(1448, 7, 3)), text(main, R.id.textViewDate));
        // The fallback date comes with a visible reload button and a visible waiting notice.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_reload).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewInLooking).getVisibility());

        AppStart.dateService(true);
        main.findViewById(R.id.bt_reload).performClick();
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.bt_reload).getVisibility() == View.GONE));
        assertEquals(View.GONE, main.findViewById(R.id.textViewInLooking).getVisibility());
        // Defaults to true here, so the check fails both when paused is still set and when the key
        // was never written.
        assertFalse(preferences.getBoolean("paused", true));
    }

    private static String opened(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started since the previous one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsDrawerAndMenuOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cards and screens are index-aligned: each card click must start the screen at the same
        // index.
        int[] cards = {R.id.cardViewSalat, R.id.cardViewWorships, R.id.cardViewPrays, R.id.cardViewCompass};
        Class<?>[] screens = {PrayTimeActivity.class, WorshipsActivity.class, PrayersListActivity.class, CompassActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), opened(main));
        }

        NavigationView navigation = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_salat, R.id.nav_worship, R.id.nav_pray, R.id.nav_compass, R.id.nav_settings};
        Class<?>[] drawerScreens = {PrayTimeActivity.class, WorshipsActivity.class, PrayersListActivity.class, CompassActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction fires the drawer's item handler without the drawer being
            // opened.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(drawerScreens[i].getName(), opened(main));
        }

        // clickMenuItem returns whether the options menu handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        assertEquals(SettingsActivity.class.getName(), opened(main));
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), opened(main));

        navigation.getMenu().performIdentifierAction(R.id.nav_close, 0);
        // The close item finishes MainActivity instead of starting another screen.
        assertTrue(main.isFinishing());
    }

    private static SearchView searchView(MainActivity main) {
        Toolbar searchToolbar = main.findViewById(R.id.searchToolbar);
        // The search field is the action view of the filter item on the separate search toolbar,
        // not on the main menu.
        return (SearchView) searchToolbar.getMenu().findItem(R.id.action_filter_search).getActionView();
    }

    @Test
    public void searchListsMatchingItemsAndOpensOneWithTheQuery() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing true submits the query as if the user pressed search.
        searchView(main).setQuery("إلهي", true);
        // The results list lives in a fragment that appears only after the looper runs, so the
        // view may be null until then.
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.searchRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.searchRecyclerView)).getAdapter() != null));
        RecyclerView results = main.findViewById(R.id.searchRecyclerView);
        // the supplication of relief and the two whispered prayers
        assertEquals(3, results.getAdapter().getItemCount());

        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition has nothing to return.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reading = shadowOf(main).getNextStartedActivity();
        assertEquals(WorshipActivity.class.getName(), reading.getComponent().getClassName());
        // The opened screen receives the query text under the searchString extra.
        assertEquals("إلهي", reading.getStringExtra("searchString"));

        // The close button is expected to remove the fragment tagged SEARCH_FRAGMENT.
        searchView(main).findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT") == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT"));
    }

    @Test
    public void searchWithoutMatchesOrWithAShortQuerySaysSo() throws Exception {
        // a query of three letters or fewer is not searched
        for (String query : new String[]{"زززز", "نور"}) {
            // A fresh activity per query keeps the first query's results from carrying into the
            // second.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            searchView(main).setQuery(query, true);
            // The query is the assertion message, so a failure names which of the two cases broke.
            assertTrue(query, AppStart.waitFor(() -> main.findViewById(R.id.textViewNoResults) != null
                    && main.findViewById(R.id.textViewNoResults).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, main.findViewById(R.id.searchRecyclerView).getVisibility());
        }
    }

    @Test
    public void aboutShowsTheAppsText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The About text must match the about_us string resource exactly.
        assertEquals(app.getString(R.string.about_us), ((TextView) about.findViewById(R.id.textViewAbout)).getText().toString());
    }
}
