/*
 * Builds one ViewPager page per title in the worships string array, with tabs bound to the pager.
 * Each page gets the category's items and the current bookmarks. Because getItemPosition returns
 * POSITION_NONE, notifying the adapter in onRestart rebuilds every page with fresh bookmarks.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.database.BookmarkDAO;

/**
 * The five worship categories, one tab each, every page a WorshipFragment.
 */
public class WorshipsActivity extends AppCompatActivity {

    /**
     * Kept in a field so that onRestart can reach the adapter.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worships);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The title count sets the page count, so it must not exceed the five categories that
        // Utils.getWorshipList knows.
        String[] titles = getResources().getStringArray(R.array.worships);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Pages count from 0 and categories from 1, so position 2 shows category 3.
                int idCategory = position + 1;
                // Bookmarks are read from BookmarkDAO each time a page is built, never cached in
                // the adapter.
                return WorshipFragment.newInstance(Utils.getWorshipList(WorshipsActivity.this, idCategory),
                        BookmarkDAO.getInstance().getBookmarksWorship(WorshipsActivity.this), idCategory);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // Every page is built again on notifyDataSetChanged, with the bookmarks as they are.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the reading screen, where bookmarks may have been added or removed.
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
