/*
 * Shows the full text of one Worship item passed in the intent, loaded through Utils by id and
 * category. When the category is Utils.QURAN_CATEGORY it uses a Quran font, larger centred text
 * and a different size scale. The toolbar menu drives a sliding font-size SeekBar, sharing, a
 * SearchBar, bookmark toggling through BookmarkDAO, and a background colour picker. The chosen
 * colour is kept in SharedPreferences under textBackground and restored in onCreate. fullText
 * keeps the loaded text so a search can highlight a copy and onClearClicked can put the original
 * back. The bookmark flag is read in onStart and the rebuilt menu shows it; bookmarkClicked needs
 * the Menu saved by onCreateOptionsMenu.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.adapters.ColorAdapter;
import org.obvinia.almahdyoonbriefcase.classes.SearchBar;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.database.BookmarkDAO;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class WorshipActivity extends AppCompatActivity implements SearchBar.SearchBarListener{

    private SearchBar searchBar;
    private MenuItem itemSearch;
    private NestedScrollView textViewWrapper;
    private TextView detailTextView;
    private Toolbar toolbar, searchToolbar;
    /**
     * Saved by onCreateOptionsMenu; bookmarkClicked looks up the bookmark item in it, so the menu
     * must exist before a bookmark click.
     */
    private Menu menu;
    private SharedPreferences preferences;
    private CoordinatorLayout coordinatorLayout;
    private SeekBar fontSizeSeekBar;
    /**
     * fullText is the text as loaded, before any highlighting or normalising; sharing, clearing
     * and the Quran verse lookup all read it.
     */
    private String title, fullText;
    /**
     * isFontSizeShown lets the same menu action both show and hide the size bar; isBookmarked
     * mirrors BookmarkDAO and is refreshed in onStart.
     */
    private boolean isFontSizeShown = false, isBookmarked;
    /**
     * Held as a field so the colour grid's click handler can dismiss the dialog that
     * showAlertColorDialog opens.
     */
    private AlertDialog dialog;
    /**
     * idCategory decides how the text is loaded, which font scale the seek bar uses and how search
     * highlights.
     */
    private int worshipID, idCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worship);

        preferences = getSharedPreferences("obvinia", MODE_PRIVATE);

        coordinatorLayout = findViewById(R.id.activity_search_view_check);
        toolbar = findViewById(R.id.toolbar);
        searchToolbar = findViewById(R.id.searchToolbar);
        detailTextView = findViewById(R.id.detailTextView);
        textViewWrapper = findViewById(R.id.textViewWrapper);
        fontSizeSeekBar = findViewById(R.id.fontSizeBar);

        // The intent must carry a Worship under the worship key; its id and category pick the text
        // to load.
        Worship worship = getIntent().getParcelableExtra("worship");
        idCategory = worship.getIdCategory();

        // Defaults to white until a colour is picked; the colour dialog writes this same key.
        String savedBackgroundColor = preferences.getString("textBackground", "#ffffff");
        coordinatorLayout.setBackgroundColor(Color.parseColor(savedBackgroundColor));

        worshipID = worship.getId();
        title = worship.getTitle();

        toolbar.setTitle(title);

        String descriptionText;
        // Ordinary categories keep the layout's font; their seek bar later maps progress 0 to 100
        // onto 15 to 25 sp.
        if(idCategory != Utils.QURAN_CATEGORY){
            descriptionText = Utils.getDescriptionById(this, worshipID, idCategory);
            fontSizeSeekBar.setProgress((int) detailTextView.getTextSize());
            fontSizeSeekBar.incrementProgressBy(10);
            fontSizeSeekBar.setMax(100);
        }else{
            // Quran text uses the bundled font at 30 sp, centred; its seek bar later maps onto 20
            // to 40 sp.
            descriptionText = Utils.getDescriptionQuranById(this, worshipID);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "quran_regular.ttf");
            detailTextView.setTypeface(typeface);
            detailTextView.setTextSize(30);
            detailTextView.setGravity(Gravity.CENTER);

            fontSizeSeekBar.setProgress((int) (detailTextView.getTextSize()/2));
            fontSizeSeekBar.incrementProgressBy(20);
            fontSizeSeekBar.setMax(100);
        }

        detailTextView.setText(descriptionText);
        // Taken back from the view so fullText holds the displayed characters; the Quran search
        // sets its spans on a copy of it.
        fullText = detailTextView.getText().toString();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchBar = new SearchBar(this, this, searchToolbar, toolbar);
        // itemSearch is the menu item that the search action expands.
        itemSearch = searchBar.setSearchToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart so the bookmark state is refreshed when returning to this screen; the
        // menu is rebuilt, so onCreateOptionsMenu sets the icon from it.
        isBookmarked = BookmarkDAO.getInstance().isBookmarked(this, worshipID);
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the intent carries a searchString extra, the search runs on every resume, so the
        // text opens highlighted and scrolled to the first match.
        final String bookmarkSearchedText = getIntent().getStringExtra("searchString");
        if(bookmarkSearchedText != null){
            onSubmitClicked(bookmarkSearchedText);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        this.menu = menu;
        MenuItem itemBookmark = menu.findItem(R.id.action_bookmark);

        // Only the bookmarked case changes the icon; otherwise the inflated item is left as it is.
        if(isBookmarked){
            Utils.changeMenuItem(this, itemBookmark, true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_fonts_size){
            showFontSizeBar();
            return true;
        }
        if(id == R.id.action_share){
            // Shares the title followed by the plain loaded text, so search highlights are never
            // part of what is sent.
            String shareBody = title + ":\n" + fullText;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "نشر المحتوى عن طريق"));
            return true;
        }

        if (id == R.id.action_search) {
            searchBar.circleReveal(1, true, true);
            itemSearch.expandActionView();
            return true;
        }

        if(id == R.id.action_bookmark){
            bookmarkClicked(item.getItemId());
            return true;
        }

        if(id == R.id.action_background){
            showAlertColorDialog();
            return true;
        }

        // The toolbar up arrow enabled in onCreate finishes the activity, just like Back.
        if (id == android.R.id.home) {
            goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    private void goBack(){
        finish();
    }

    /**
     * Toggles the bookmark for worshipID. The icon, the snackbar and isBookmarked change only when
     * BookmarkDAO reports success. On failure a toast appears and the state stays as it was, so a
     * second tap retries the same action.
     */
    private void bookmarkClicked(int idItem){
        MenuItem itemBookmark = menu.findItem(idItem);

        if(isBookmarked){
            if(BookmarkDAO.getInstance().removeBookmark(getApplicationContext(), worshipID)){
                Utils.changeMenuItem(this, itemBookmark, false);

                Snackbar snackbar = Snackbar.make(coordinatorLayout, "تم ازالة هذا الموضوع من المفضلة", Snackbar.LENGTH_LONG);
                Utils.snackbarStyle(this, snackbar);
                snackbar.show();

                isBookmarked = false;
            }else{
                Toast.makeText(this, "حصل خطأ ما عند إزالة هذا الموضوع من المفضلة", Toast.LENGTH_SHORT).show();
            }
        }else{
            if(BookmarkDAO.getInstance().addBookmark(this, worshipID)){
                Utils.changeMenuItem(this, itemBookmark, true);

                Snackbar snackbar = Snackbar.make(coordinatorLayout, "تم حفظ هذا الموضوع بالمفضلة", Snackbar.LENGTH_SHORT);
                Utils.snackbarStyle(this, snackbar);
                snackbar.show();

                isBookmarked = true;

            }else{
                Toast.makeText(this, "حصل خطأ ما عند حفظ هذا الموضوع بالمفضلة", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggles the size bar. Showing fades it in and attaches the size listener; hiding slides it
     * down by its own height while fading, and sets it GONE only when that animation ends so the
     * fade stays visible.
     */
    private void showFontSizeBar(){
        if(!isFontSizeShown){
            fontSizeSeekBar.setVisibility(View.VISIBLE);
            fontSizeSeekBar.setAlpha(0.0f);
            // animate() returns the same animator each time, so setListener(null) removes the hide
            // listener, which would otherwise set the bar GONE at the end of this show animation.
            fontSizeSeekBar.animate().translationY(0).alpha(1).setListener(null);

            isFontSizeShown = true;

            fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int textSize;
                    if(idCategory != Utils.QURAN_CATEGORY){
                        // Integer division steps one sp per 10 units: progress 50 gives 5 + 15 =
                        // 20 sp, and 100 gives 25 sp.
                        textSize = (progress / 10) + 15;
                    }else{
                        // Quran steps one sp per 5 units: progress 50 gives 10 + 20 = 30 sp, the
                        // size set in onCreate, and 100 gives 40 sp.
                        textSize = (progress / 5) + 20;
                    }
                    detailTextView.setTextSize(textSize);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {}

                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }else{
            fontSizeSeekBar.animate().translationY(fontSizeSeekBar.getHeight()).alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            fontSizeSeekBar.setVisibility(View.GONE);
                        }
                    });

            // The flag flips at once, before the hide animation ends, so a quick second tap goes
            // straight to the show branch.
            isFontSizeShown = false;
        }
    }

    /**
     * Shows the eight preset colours as two rows of four. Tapping one recolours the background at
     * once, stores it under textBackground for later launches and closes the dialog.
     */
    private void showAlertColorDialog(){
        final GridView colorSelectGrid = new GridView(this);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The click listener reads dialog only when a cell is tapped, by which time show() below
        // has stored this dialog in it.
        dialog = null;

        final List<String> colorList = new ArrayList<>();
        colorList.add("#ffffff");
        colorList.add("#f6f4e6");
        colorList.add("#f6eec9");
        colorList.add("#edf7fa");
        colorList.add("#f1f1f6");
        colorList.add("#e4f9ff");
        colorList.add("#f5dea3");
        colorList.add("#fff1cf");

        ColorAdapter colorAdapter = new ColorAdapter(this, colorList);
        colorSelectGrid.setAdapter(colorAdapter);

        colorSelectGrid.setNumColumns(4);
        colorSelectGrid.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        colorSelectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coordinatorLayout.setBackgroundColor(Color.parseColor(colorList.get(position)));

                preferences.edit().putString("textBackground", colorList.get(position)).apply();
                dialog.dismiss();
            }
        });

        alertDialog.setView(colorSelectGrid);
        alertDialog.setTitle("إختر لون خلفية الكتابة");
        dialog = alertDialog.show();
    }

    @Override
    public void onClearClicked() {
        // Putting the loaded text back drops every highlight span and replaces the normalised text
        // that the non-Quran search displays.
        detailTextView.setText(fullText);
    }

    /**
     * Highlights query in the text. The work waits for a global layout pass so getLayout can map
     * character offsets to lines. Matching runs on the normalised text, and queries of three
     * characters or fewer, or with no match, change nothing.
     */
    @Override
    public void onSubmitClicked(final String query) {
        final String normalizedText = Utils.getNormalizedString(fullText);

        detailTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                if(query.length() > 3 && normalizedText.contains(query)){
                    int indexOf = normalizedText.indexOf(query);
                    int matchEnd = 0;

                    if(idCategory != Utils.QURAN_CATEGORY){
                        // Scrolls so the line holding the first match sits at the top of the
                        // scroll view.
                        int line = detailTextView.getLayout().getLineForOffset(indexOf);
                        textViewWrapper.scrollTo(0, detailTextView.getLayout().getLineTop(line));

                        // Non-Quran highlighting displays the normalised text itself, so each span
                        // covers exactly the matched characters.
                        SpannableString spannableString = new SpannableString(normalizedText);

                        // Marks every non-overlapping hit. For query abcd in xxabcdyyabcd, spans
                        // cover 2 to 6 and 8 to 12, then indexOf returns -1 and the loop stops.
                        while(indexOf != -1){
                            matchEnd = indexOf + query.length();
                            spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(WorshipActivity.this, R.color.iconColorTrans)), indexOf, matchEnd, 0);

                            indexOf = normalizedText.indexOf(query, matchEnd);
                        }

                        detailTextView.setText(spannableString);

                    }else{
                        // Quran highlighting keeps the loaded text and colours whole verses, each
                        // ending at its numbered marker.
                        SpannableString spannableString = new SpannableString(fullText);
                        ArrayList<Integer> quranLine = new ArrayList<>();

                        while(indexOf != -1){
                            matchEnd = indexOf + query.length();

                            // verse number sits between the ornate parentheses after the match
                            int first = normalizedText.indexOf("\ufd3f", matchEnd) + 1;
                            StringBuilder verseNumber = new StringBuilder();

                            int i = first;
                            char val = normalizedText.charAt(i);

                            // Collects the characters up to the closing marker as the verse
                            // number; this relies on a closing marker following every opening one.
                            while(val != '\ufd3e'){
                                verseNumber.append(val);
                                i++;
                                val = normalizedText.charAt(i);
                            }

                            int verseNumberInt = Integer.parseInt(verseNumber.toString());
                            // A verse runs from the previous verse's marker to its own. A hit in
                            // verse 3 is coloured from the marker holding 2 to the one holding 3,
                            // and verse 1 has no earlier marker, so its start falls back to 0.
                            int start = fullText.indexOf("\ufd3f" + (verseNumberInt - 1) + "\ufd3e");
                            int end = fullText.indexOf("\ufd3f" + verseNumberInt + "\ufd3e");

                            if(start == -1){ start = 0; }

                            // The first recorded start is the earliest hit, used below to scroll
                            // to it.
                            quranLine.add(start);

                            spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(WorshipActivity.this, R.color.iconColorTrans)), start, end, 0);
                            // The next search resumes after this verse's marker in the searched
                            // text, so several hits inside one verse highlight it only once.
                            indexOf = normalizedText.indexOf(query, i);
                        }

                        int line = detailTextView.getLayout().getLineForOffset(quranLine.get(0));
                        textViewWrapper.scrollTo(0, detailTextView.getLayout().getLineTop(line));

                        detailTextView.setText(spannableString);
                    }
                }

                // The older method name is used before API 16, where the newer one is absent.
                // Removing the listener after its first pass stops later layouts from re-running
                // the search.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    detailTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    detailTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onBackSearchClicked() { }
}
