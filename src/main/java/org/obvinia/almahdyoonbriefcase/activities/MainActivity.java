/*
 * Home screen. It shows a date line fetched through RetrofitCalls, four cards and drawer entries
 * that open the other screens, and a search bar that opens a SearchFragment over the layout
 * container. Each onStart requests the day's date. onSuccess stores the result in the "obvinia"
 * preferences, clears the "paused" flag and rebuilds the date text, while onError falls back to
 * Utils.getHijriDate. pausedState is where fullDateTexte reaches the view and where the reload
 * controls are shown or hidden from that flag. The search callbacks and onBackPressed share the
 * searchFragment field to know whether a search fragment is open.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.classes.RetrofitCalls;
import org.obvinia.almahdyoonbriefcase.classes.SearchBar;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class MainActivity extends AppCompatActivity implements SearchBar.SearchBarListener,
        SearchFragment.OnFragmentInteractionListener, NavigationView.OnNavigationItemSelectedListener, RetrofitCalls.OnResponseListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * toolbar is the normal action bar and searchToolbar the bar that SearchBar reveals over it.
     */
    private Toolbar toolbar, searchToolbar;
    /**
     * Menu item returned by SearchBar.setSearchToolbar; onOptionsItemSelected expands it when
     * search is chosen.
     */
    private MenuItem itemSearch;
    private ActionBarDrawerToggle toggle;
    private Context context;
    private List<Worship> worshipList;
    private ImageButton buttonReload;
    private Animation animationReloading;
    private RetrofitCalls retrofitCalls;
    private boolean isReloadingClicked = false;
    private TextView textViewDate;
    /**
     * Text pushed into textViewDate by pausedState. It starts empty, so the view is blank until
     * onSuccess or onError sets it.
     */
    private String fullDateTexte = "";
    private SearchBar searchBar;
    private SearchFragment searchFragment;
    /**
     * Assigned inside pausedState and read again by onError's log line.
     */
    private SharedPreferences preferences;
    private TextView textViewInLooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        textViewDate = findViewById(R.id.textViewDate);
        textViewInLooking = findViewById(R.id.textViewInLooking);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        searchToolbar = findViewById(R.id.searchToolbar);
        buttonReload = findViewById(R.id.bt_reload);
        animationReloading = AnimationUtils.loadAnimation(context, R.anim.rotation_infinite);
        retrofitCalls = new RetrofitCalls(this, "https://api-host.example/api/public/");
        // A reload click starts the endless rotation and asks for the date again; onSuccess and
        // onError both stop the rotation with clearAnimation.
        buttonReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isReloadingClicked = true;
                buttonReload.startAnimation(animationReloading);
                retrofitCalls.getDayDate(context);
            }
        });

        // Each card opens its screen with a scale-up transition that grows from the card's own
        // bounds.
        CardView cardViewSalat = findViewById(R.id.cardViewSalat);
        cardViewSalat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityWithAnimation(cardViewSalat, PrayTimeActivity.class);
            }
        });

        CardView cardViewWorship = findViewById(R.id.cardViewWorships);
        cardViewWorship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityWithAnimation(cardViewWorship, WorshipsActivity.class);
            }
        });

        CardView cardViewPrays = findViewById(R.id.cardViewPrays);
        cardViewPrays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityWithAnimation(cardViewPrays, PrayersListActivity.class);
            }
        });

        CardView cardViewCompass = findViewById(R.id.cardViewCompass);
        cardViewCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityWithAnimation(cardViewCompass, CompassActivity.class);
            }
        });

        /**  Search Toolbar */
        searchBar = new SearchBar(this, this, searchToolbar, toolbar);
        // The returned item is kept so the search action can expand it later.
        itemSearch = searchBar.setSearchToolbar();
        initDrawer();
    }

    /**
     * *****************  Lifecycle *******************
     */

    @Override
    protected void onStart() {
        super.onStart();
        // The date is requested on every start, not only on creation. pausedState then shows
        // whatever text is already held, which may be empty or left over until the response
        // arrives.
        retrofitCalls.getDayDate(this);
        pausedState();
    }

    /**
     * *****************  Animation views *******************
     */

    // open Another Activity
    private void openActivityWithAnimation(View view, Class activity) {
        // The scale-up starts at the view's top-left corner (0, 0) with the view's full width and
        // height, so the new screen appears to grow out of the tapped view.
        Intent intent = new Intent(this, activity);
        ActivityOptions options = ActivityOptions.
                makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        startActivity(intent, options.toBundle());
    }

    private void pausedState() {
        // Reads the "paused" flag from the shared "obvinia" file that onSuccess writes, with false
        // when the key is missing.
        preferences = context.getSharedPreferences("obvinia", MODE_PRIVATE);
        boolean paused = preferences.getBoolean("paused", false);
        // The date text is refreshed here on every call, so callers set fullDateTexte first and
        // then call this method.
        textViewDate.setText(fullDateTexte);
        if (paused) {
            //Paused
            buttonReload.setVisibility(View.VISIBLE);
            textViewInLooking.setVisibility(View.VISIBLE);
            Log.d("Utils", "********* pausedState: paused");
        } else {
            //Not paused
            buttonReload.setVisibility(View.GONE);
            textViewInLooking.setVisibility(View.GONE);
        }
    }

    private void initDrawer() {

        drawerLayout = findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // bringToFront raises the navigation view above its siblings in the drawer layout.
        navigationView.bringToFront();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;

        // The drawer width is set to the screen width in pixels, so the open drawer covers the
        // whole screen.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams)
                navigationView.getLayoutParams();
        params.width = deviceWidth;
        navigationView.setLayoutParams(params);
    }

    /**
     * ///////////////// Search Bar ///////////////////////
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search bar is revealed first and the action view is then expanded, so the search
            // field opens inside the revealed bar.
            searchBar.circleReveal(1, true, true);
            itemSearch.expandActionView();
            return true;
        } else if (id == R.id.action_setting) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            return true;

        } else if (id == R.id.action_about) {
            startActivity(new Intent(MainActivity.this, AboutActivity.class));
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    private void openFragment(String query) {
        // Any search fragment already open is popped first, so submitting again replaces the
        // result rather than stacking fragments.
        removeFragment();
        searchFragment = SearchFragment.newInstance(query);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first two animations play on add and removal; the last two play when the back stack
        // is popped.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // A back-stack entry is recorded so that back navigation, and removeFragment's pop, take
        // the fragment off again.
        transaction.addToBackStack(null);
        // The "SEARCH_FRAGMENT" tag must match the lookup in removeFragment.
        transaction.add(R.id.layoutContainer, searchFragment, "SEARCH_FRAGMENT").commit();
    }

    private void removeFragment() {
        //remove fragment, with the back-stack entry that added it
        Fragment fragmentToRemove = getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
        if (fragmentToRemove != null) {
            // popBackStack removes the top entry, which openFragment made when it added the search
            // fragment.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the field tells the search callbacks that no fragment is open any more.
        searchFragment = null;
    }

    @Override
    public void onClearClicked() {
        // The guard matters: with no fragment on the back stack, onBackPressed would close this
        // activity instead of closing a search.
        if (searchFragment != null) {
            onBackPressed();
        }
    }

    @Override
    public void onSubmitClicked(String query) {
        openFragment(query);
    }

    @Override
    public void onBackSearchClicked() {
        if (searchFragment != null) {
            onBackPressed();
        }
    }

    /**
     * ********************************* Fragment interaction ******************************
     */

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Any interaction reported by the fragment closes it through the back path.
        onBackPressed();
    }

    /**
     * ***********************************  Drawer Listener ************************************
     */

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The drawer is closed before the target screen starts.
        drawerLayout.closeDrawers();
        int id = menuItem.getItemId();
        if (id == R.id.nav_salat) {
            startActivity(new Intent(MainActivity.this, PrayTimeActivity.class));
        } else if (id == R.id.nav_worship) {
            startActivity(new Intent(MainActivity.this, WorshipsActivity.class));
        } else if (id == R.id.nav_pray) {
            startActivity(new Intent(MainActivity.this, PrayersListActivity.class));
        } else if (id == R.id.nav_compass) {
            startActivity(new Intent(MainActivity.this, CompassActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        } else if (id == R.id.nav_close) {
            // nav_close finishes this activity.
            finish();
        }
        // Returning false leaves the tapped entry unmarked as selected.
        return false;
    }

    /**
     * ********************* Retrofit Calls from RetrofitCalls Class ************************
     */

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        buttonReload.clearAnimation();
        // The response must contain the keys day, month, year, dayName and monthNumber; month and
        // dayName are read as text.
        int day = jsonObject.get("day").getAsInt();
        String month = jsonObject.get("month").getAsString();
        int year = jsonObject.get("year").getAsInt();
        String dayName = jsonObject.get("dayName").getAsString();
        int monthNumber = jsonObject.get("monthNumber").getAsInt();
        // The display line uses the month name, while the stored date uses monthNumber without
        // padding; day 5 of month 9 is stored ending in "-9-5".
        fullDateTexte = dayName + " " + Utils.zeroBefore(day) + " " + month + " " + year;
        String hijriDate = year + "-" + monthNumber + "-" + day;
        // The Gregorian date comes from the device clock in yyyy-MM-dd form and is saved next to
        // the Hijri date.
        String gregorianDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Log.d("Utils", "getHijriDate: hijriDate: " + hijriDate);
        Log.d("Utils", "getHijriDate: gregorianDate: " + gregorianDate);

        SharedPreferences.Editor editor = getSharedPreferences("obvinia", MODE_PRIVATE).edit();
        editor.putString("hijri_date", hijriDate);
        editor.putString("gregorian_date", gregorianDate);
        // A successful fetch always clears "paused", so the pausedState call below hides the
        // reload button and the looking text.
        editor.putBoolean("paused", false);
        editor.apply();
        // RetroFit get date Successfully
        pausedState();
        buttonReload.clearAnimation();
        Log.d("MainActivity", "onSuccess: response: " + dayName + " " + Utils.zeroBefore(day) + " " + month + " " + year);
    }

    @Override
    public void onError(String error) {
        // On failure the text comes from Utils.getHijriDate and "paused" is left as stored, so the
        // reload controls keep their saved visibility.
        fullDateTexte = Utils.getHijriDate(context);
        buttonReload.clearAnimation();
        Log.d("Utils", "**** onError: paused: " + preferences.getBoolean("paused", false));
        pausedState();
        // RetroFit get date error
    }
}
