/*
 * Shows the Quran list in a vertical RecyclerView that does not scroll on its own, plus a
 * horizontal strip of bookmarked entries, and opens SearchQuranFragment from the search menu item.
 * onCreate binds the views and calls loadFragments. That method reads the bookmark ids and the
 * Quran list on a background thread, then builds the bookmark list on a second thread; each thread
 * attaches its adapter on the UI thread. onResume re-reads the bookmark ids and refills the
 * existing bookmarkList in place, but only after bookmarkAdapter exists. quranList,
 * listIdBookmark, bookmarkList and both adapters are fields written by the worker threads and read
 * on the UI thread.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.adapters.BookmarkWorshipAdapter;
import org.obvinia.almahdyoonbriefcase.adapters.WorshipAdapter;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.database.BookmarkDAO;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class PrayersListActivity extends AppCompatActivity implements SearchQuranFragment.OnFragmentInteractionListener {
    /**
     * Written once by loadFragments' worker thread and later read by onResume's thread to rebuild
     * the bookmark list.
     */
    private ArrayList<Worship> quranList;
    private WorshipAdapter adapter;
    private BookmarkWorshipAdapter bookmarkAdapter;
    /**
     * Created in loadFragments' bookmark thread; after that onResume only clears and refills it
     * and never reassigns it.
     */
    private List<Worship> bookmarkList;
    /**
     * Starts as an empty list so onResume's null check passes; it is then replaced by the worker
     * threads with ids read from BookmarkDAO.
     */
    private ArrayList<Integer> listIdBookmark;
    private SearchQuranFragment searchFragment;
    private RecyclerView recyclerView, bookmarkRecyclerView;
    TextView bookmarkTextView;
    ConstraintLayout contentLayout, loadLayout;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        bookmarkRecyclerView = findViewById(R.id.bookmarkRecyclerView);
        bookmarkTextView = findViewById(R.id.bookmarkTextView);
        contentLayout = findViewById(R.id.contentLayout);
        loadLayout = findViewById(R.id.loadLayout);
        listIdBookmark = new ArrayList<>();
        mContext = this;

        // Called last so that every view field used by the worker threads and the UI runnables is
        // already bound.
        loadFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bookmarkAdapter stays null until loadFragments' inner thread has built it, so a resume
        // that comes before that finishes skips the refresh and only logs.
        if (bookmarkAdapter != null && listIdBookmark != null) {
            Utils.loadingAnim(contentLayout, loadLayout);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Read off the UI thread, and this replaces the shared id list that
                    // loadFragments also fills.
                    listIdBookmark = BookmarkDAO.getInstance().getBookmarksWorship(mContext);
                    // Built from quranList and the freshly read ids before switching threads, so
                    // the UI runnable only copies a finished list.
                    final List<Worship> bookmarks = Utils.getBookmarkWorshipList(quranList, listIdBookmark);
                    Log.d("PraysActivity", "onResume listSize: " + listIdBookmark.size());
                    PrayersListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared and refilled in place rather than replaced, on
                            // the UI thread, because bookmarkAdapter was built around this same
                            // list object and only notifyDataSetChanged is called afterwards.
                            bookmarkList.clear();
                            bookmarkList.addAll(bookmarks);
                            bookmarkAdapter.notifyDataSetChanged();
                            // The strip and its label appear only when at least one bookmark
                            // remains; an empty result hides both again.
                            if (bookmarkList != null && bookmarkList.size() > 0) {
                                bookmarkRecyclerView.setVisibility(View.VISIBLE);
                                bookmarkTextView.setVisibility(View.VISIBLE);
                            } else {
                                bookmarkRecyclerView.setVisibility(View.GONE);
                                bookmarkTextView.setVisibility(View.GONE);
                            }
                            // Ends the loading state that this refresh started.
                            Utils.displayAnim(contentLayout, loadLayout);
                        }
                    });
                }
            });
            thread.start();
        } else {
            if (bookmarkAdapter == null)
                Log.d("PraysActivity", "onResume listSize Adapter is Null");
            if (listIdBookmark == null)
                Log.d("PraysActivity", "onResume listSize List is Null");
        }
    }

    /**
     * Runs the list loading off the UI thread while Utils.loadingAnim shows the loading layout;
     * Utils.displayAnim is called once the main list is attached.
     */
    private void loadFragments() {
        Utils.loadingAnim(contentLayout, loadLayout);
        Thread listThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Read before quranList so that both inputs of the bookmark thread are set before
                // it starts.
                listIdBookmark = BookmarkDAO.getInstance().getBookmarksWorship(mContext);

                quranList = Utils.getQuranList(mContext);
                adapter = new WorshipAdapter(mContext, quranList, Utils.QURAN_CATEGORY);
                Log.d("PraysActivity", "onCreate listSize: " + listIdBookmark.size());

                // Started only after quranList and listIdBookmark are assigned, because
                // getBookmarkWorshipList filters the first by the second.
                Thread bookmarkThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bookmarkList = Utils.getBookmarkWorshipList(quranList, listIdBookmark);
                        bookmarkAdapter = new BookmarkWorshipAdapter(mContext, bookmarkList, Utils.QURAN_CATEGORY);
                        PrayersListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The layout manager and adapter are attached even when no bookmark
                                // exists yet, so the strip shows one added later; when empty, the
                                // strip stays hidden.
                                bookmarkRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                bookmarkRecyclerView.setAdapter(bookmarkAdapter);
                                if (bookmarkList == null || bookmarkList.size() == 0) {
                                    bookmarkRecyclerView.setVisibility(View.GONE);
                                    bookmarkTextView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
                bookmarkThread.start();

                // This runnable and the bookmark thread's runnable may reach the UI thread in
                // either order; each touches only its own views, and the loading state ends here
                // whether or not the bookmarks are ready.
                PrayersListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // canScrollVertically returns false, so vertical scrolling is not handled
                        // by this RecyclerView itself.
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        Utils.displayAnim(contentLayout, loadLayout);
                    }
                });

            }
        });
        listThread.start();
    }

    /**
     * Pops any search fragment already shown before adding a new one, so repeated taps on the
     * search item do not stack copies.
     */
    private void openFragment() {
        removeFragment();
        searchFragment = SearchQuranFragment.newInstance();
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        // Back pops the fragment using the second pair of animations, slide_in_left and
        // slide_out_right.
        ft.addToBackStack(null);
        // The tag must match the one removeFragment looks up.
        ft.add(R.id.layoutContainer, searchFragment, "SEARCH_QURAN_FRAGMENT")
                .commit();
    }

    private void removeFragment() {
        Fragment oldFragment = getSupportFragmentManager()
                .findFragmentByTag("SEARCH_QURAN_FRAGMENT");
        if (oldFragment != null) {
            // Pops the top back stack entry; openFragment is the only place in this class that
            // adds one.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_quran, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow closes the activity instead of navigating up.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_search) {
            openFragment();
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // The fragment's callback is treated as a request to close the search, which takes the
        // same path as Back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after super has popped the fragment or finished the activity, so openFragment
        // always creates a fresh instance.
        searchFragment = null;
    }
}
