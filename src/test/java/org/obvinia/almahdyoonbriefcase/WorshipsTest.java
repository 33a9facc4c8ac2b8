/*
 * Exercises the worship categories in WorshipsActivity, the reading screen WorshipActivity and the
 * Quran list in PrayersListActivity. The reading checks cover full text, font size, share,
 * background colour, bookmark toggling and in-text search highlighting. Work that completes later
 * is awaited by polling conditions with AppStart.waitFor or by idling the main looper. Bookmarks
 * are added through the BookmarkDAO singleton and show up only after the activity goes through
 * pause and resume, or a full restart, so the tests drive those lifecycle steps themselves. Rows
 * are checked through view holders, which exist only after a list is explicitly measured and laid
 * out.
 */
package org.obvinia.almahdyoonbriefcase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.activities.PrayersListActivity;
import org.obvinia.almahdyoonbriefcase.activities.WorshipActivity;
import org.obvinia.almahdyoonbriefcase.activities.WorshipsActivity;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.database.BookmarkDAO;
import org.obvinia.almahdyoonbriefcase.models.Worship;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The worship categories, the reading screen and the Quran list.
 */
@RunWith(RobolectricTestRunner.class)
public class WorshipsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Robolectric does not lay views out on its own, so this pass at 1000 px wide and up to
        // 4000 tall makes the RecyclerView bind rows. Without it, findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The position must be among the bound rows; otherwise the holder is null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static View categoryPage(WorshipsActivity activity, int page) throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switches pages without animation, then idles a second so the page fragment is created
        // and resumed.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns the view of the first fragment found resumed, and fails the test if none is.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void categoriesShowPreviewsAndTheirBookmarkStrips() throws Exception {
        ActivityController<WorshipsActivity> controller = Robolectric.buildActivity(WorshipsActivity.class).setup();
        WorshipsActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] names = app.getResources().getStringArray(R.array.worships);
        // Five tabs, with titles taken from the worships array.
        assertEquals(5, tabs.getTabCount());
        assertEquals(names[1], tabs.getTabAt(1).getText().toString());

        View supplications = categoryPage(activity, 1);
        RecyclerView cards = laidOut(supplications, R.id.recyclerView);
        // Page 1 shows category 2, whose second card is id 202, so page n shows category n + 1.
        assertEquals(3, cards.getAdapter().getItemCount());
        // the STRING_TOO_LARGE item shows the first 200 characters of tamali.txt
        assertEquals(Utils.getFileTextString(app, "tamali.txt").substring(0, 200), rowText(cards, 1, R.id.descriptionTextView));
        // With no bookmarks the strip is hidden.
        assertEquals(View.GONE, supplications.findViewById(R.id.bookmarkRecyclerView).getVisibility());

        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking a card starts the reading screen with the item as the parcelable "worship"
        // extra.
        Worship opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("worship");
        assertEquals(202, opened.getId());
        // the item goes out as it was loaded, not cut to its preview
        assertEquals(Utils.getWorshipList(app, 2).get(1).getDescription(), opened.getDescription());

        BookmarkDAO.getInstance().addBookmark(app, 202);
        // A full stop and restart cycle makes the page reload its bookmarks.
        controller.pause().stop().restart().start().resume();
        View again = categoryPage(activity, 1);
        // Waits until the strip has an adapter before laying it out, since the adapter is set
        // later.
        AppStart.waitFor(() -> ((RecyclerView) again.findViewById(R.id.bookmarkRecyclerView)).getAdapter() != null);
        RecyclerView strip = laidOut(again, R.id.bookmarkRecyclerView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());
        // The strip row shows the title of the bookmarked item.
        assertEquals(opened.getTitle(), rowText(strip, 0, R.id.titleTextView));
    }

    private static WorshipActivity read(int id, int idCategory, String searchString) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorshipActivity.class)
                .putExtra("worship", new Worship(id, idCategory, "title", "preview"));
        if (searchString != null) {
            intent.putExtra("searchString", searchString);
        }
        WorshipActivity activity = Robolectric.buildActivity(WorshipActivity.class, intent).setup().get();
        // Idles so the text, and any search highlighting, is applied before the caller inspects
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static TextView detail(WorshipActivity activity) {
        return activity.findViewById(R.id.detailTextView);
    }

    @Test
    public void readingShowsTheFullTextAndItsTools() throws Exception {
        WorshipActivity activity = read(202, 2, null);
        String full = Utils.getFileTextString(activity, "tamali.txt");
        // The full body replaces the short preview that was passed in.
        assertEquals(full, detail(activity).getText().toString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_fonts_size));
        SeekBar bar = activity.findViewById(R.id.fontSizeBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(100);
        // getTextSize is in pixels, so dividing by scaledDensity gives sp: progress 100 gives 25
        // sp.
        assertEquals(25f, detail(activity).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser; the actual send intent is inside it as EXTRA_INTENT, and its
        // text is the title, a colon, a newline and the body.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("title:\n" + full, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_background);
        GridView colours = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Choosing grid item 2 stores "#f6eec9", paints the page with the same colour fully
        // opaque, and closes the dialog.
        colours.performItemClick(colours.getAdapter().getView(2, null, colours), 2, 2);
        assertEquals("#f6eec9", activity.getSharedPreferences("obvinia", Context.MODE_PRIVATE).getString("textBackground", ""));
        assertEquals(0xFFF6EEC9, ((ColorDrawable) activity.findViewById(R.id.activity_search_view_check).getBackground()).getColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The bookmark menu item toggles: the first click adds 202, the second removes it.
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertTrue(BookmarkDAO.getInstance().isBookmarked(activity, 202));
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertFalse(BookmarkDAO.getInstance().isBookmarked(activity, 202));
    }

    /**
     * Depth-first search of the view tree that returns the first GridView found, or null when
     * there is none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    private static BackgroundColorSpan[] spans(WorshipActivity activity) {
        CharSequence text = detail(activity).getText();
        // After clearing, the text may be plain rather than Spanned, which then counts as zero
        // highlights.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class) : new BackgroundColorSpan[0];
    }

    @Test
    public void searchInTheTextHighlightsEveryHitAndClearRestoresIt() throws Exception {
        WorshipActivity activity = read(202, 2, "يا رب");
        // Each of the four hits gets its own background span.
        assertEquals(4, spans(activity).length);
        // Clearing removes every highlight and restores the exact original text.
        activity.onClearClicked();
        assertEquals(0, spans(activity).length);
        assertEquals(Utils.getFileTextString(activity, "tamali.txt"), detail(activity).getText().toString());

        // three characters or fewer are not searched
        assertEquals(0, spans(read(202, 2, "يا ")).length);
    }

    @Test
    public void quranSearchHighlightsEachHitsVerse() throws Exception {
        // Quran text 1005 in category 10 highlights whole verses rather than just the matched
        // word.
        WorshipActivity activity = read(1005, 10, "الناس");
        String text = detail(activity).getText().toString();
        Spanned spanned = (Spanned) detail(activity).getText();
        BackgroundColorSpan[] verses = spans(activity);
        // الناس ends verses 1, 2, 3, 5 and 6
        assertEquals(5, verses.length);
        int[] starts = new int[verses.length];
        for (int i = 0; i < verses.length; i++) {
            starts[i] = spanned.getSpanStart(verses[i]);
        }
        Arrays.sort(starts);
        // A verse span starts where the previous verse's end marker starts, so verse 1 starts at 0
        // and verse 5, the fourth span, starts at marker 4.
        assertEquals(0, starts[0]);
        assertEquals(text.indexOf("\ufd3f4\ufd3e"), starts[3]);
        // Quran text is shown at 30 sp.
        assertEquals(30f, detail(activity).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void quranListSearchAndBookmarkStrip() throws Exception {
        ActivityController<PrayersListActivity> controller = Robolectric.buildActivity(PrayersListActivity.class).setup();
        PrayersListActivity activity = controller.get();
        // The list fills later, so the test waits for both the adapter and the hidden loading
        // layout.
        assertTrue(AppStart.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null
                && activity.findViewById(R.id.loadLayout).getVisibility() == View.GONE));
        assertEquals(app.getResources().getStringArray(R.array.quran_names).length,
                ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.bookmarkRecyclerView).getVisibility());

        BookmarkDAO.getInstance().addBookmark(app, 1003);
        controller.pause().resume();
        // For the Quran list, a pause and resume alone is enough to show the new bookmark.
        assertTrue(AppStart.waitFor(() -> activity.findViewById(R.id.bookmarkRecyclerView).getVisibility() == View.VISIBLE));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.bookmarkRecyclerView)).getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SEARCH_QURAN_FRAGMENT") != null);
        View search = activity.getSupportFragmentManager().findFragmentByTag("SEARCH_QURAN_FRAGMENT").getView();
        EditText query = search.findViewById(R.id.editTextSearch);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);

        // A two-letter query runs no search, so the results list never gets an adapter.
        query.setText("قل");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(results.getAdapter());

        query.setText("الصمد");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppStart.waitFor(() -> results.getAdapter() != null));
        // This query has exactly one matching result.
        assertEquals(1, results.getAdapter().getItemCount());

        // searched twice in a row, the second search starting while the first still runs
        for (int round = 0; round < 10; round++) {
            // A new adapter instance shows that a search finished. A count of one after two
            // overlapping searches shows that their results did not add up.
            RecyclerView.Adapter<?> before = results.getAdapter();
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppStart.waitFor(() -> results.getAdapter() != before));
            assertEquals(1, results.getAdapter().getItemCount());
        }

        query.setText("زززز");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows the no-results text.
        assertTrue(AppStart.waitFor(() -> search.findViewById(R.id.textViewNoResults).getVisibility() == View.VISIBLE));

        // The return button removes the search fragment from the manager.
        search.findViewById(R.id.bt_return).performClick();
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SEARCH_QURAN_FRAGMENT") == null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SEARCH_QURAN_FRAGMENT"));
    }
}
