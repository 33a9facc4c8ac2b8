package org.obvinia.almahdyoonbriefcase.classes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

import org.obvinia.almahdyoonbriefcase.R;

/**
 * Drives a second toolbar that overlays the main one with a circular reveal while searching.
 */
public class SearchBar {

    private Menu searchMenu;

    public interface SearchBarListener {

        void onSubmitClicked(String query);

        void onClearClicked();

        void onBackSearchClicked();

    }
    private SearchBarListener searchBarListener;
    private Context context;
    private Toolbar toolbar;
    private Toolbar searchToolbar;

    public SearchBar(Context context , SearchBarListener searchBarListener, Toolbar searchToolbar,Toolbar toolbar) {
        this.searchBarListener = searchBarListener;
        this.context=context;
        this.searchToolbar=searchToolbar;
        this.toolbar=toolbar;
    }

    /**
     * Must run before initSearchView, which reads searchMenu; this method calls it itself. It
     * returns null when no search toolbar was supplied.
     */
    public MenuItem setSearchToolbar() {

       if (searchToolbar != null) {

            searchToolbar.inflateMenu(R.menu.menu_search);
            searchMenu = searchToolbar.getMenu();
            searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back on the search toolbar hides it; this is the same path the collapse
                    // listener takes.
                    circleReveal(1, true, false);
                }
            });

            // Find the search menu handle, in order to change its events
            MenuItem searchItem = searchMenu.findItem(R.id.action_filter_search);

            // Handle the normal search view (when collapsed, has only one icon, on expanded it will have back icon and txtsearch bar)
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                // Called when the action bar search text has collapsed back to normal text style
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    circleReveal(1, true, false);
                    searchBarListener.onBackSearchClicked();
                    // Returning true lets the item collapse.
                    return true;
                }
                // Called when the action bar search text has expanded to larger txtsearch mode (edit mode)
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });

            initSearchView();
            return searchItem;
        }
       else
       {
            Log.d("toolbar","setSearchToolbar: NULL");
            return null;
       }

    }

    public void initSearchView() {


        final SearchView searchView = (SearchView) searchMenu.findItem(R.id.action_filter_search).getActionView();
        // Submission comes from the keyboard action, handled by the query listener below.
        searchView.setSubmitButtonEnabled(false);


        // Clear the query when the close button (cross icon) is clicked
        ImageView upBtn = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        upBtn.setImageResource(R.drawable.ic_close_black_24dp);
        upBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Remove query's current text
                searchView.setQuery("", false);
                searchBarListener.onClearClicked();
                // Keep the search view expanded and focused
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });

        // Set the hint and text colours of the search field
        EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setHint(context.getResources().getString(R.string.search));
        txtSearch.setHintTextColor(Color.GRAY);
        txtSearch.setTextColor(context.getResources().getColor(R.color.grey_90));
        try {
            // Sets a private TextView field through reflection; if the field is absent or access
            // is refused, the exception is logged and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(txtSearch, R.drawable.search_cursor); //Use a custom cursor drawable
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handle txtsearch query submit event (on keyboard button clicked)
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                searchBarListener.onSubmitClicked(newText);
                searchView.clearFocus();
                // Returning true consumes the submit so the SearchView takes no default action;
                // clearing focus hides the keyboard.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }

            private void callSearch(String query) {
            }
        });
    }

    /**
     * Reveal centre x is the width less 48 per action icon beyond 24, and less 36 more for search.
     * The centre y is half the height. main=true expands from radius 0, false shrinks to 0.
     */
    public void circleReveal(int posFromRight, boolean isSearch, boolean main) { // main = true to show the search bar

        final View myView = searchToolbar;

        int width = myView.getWidth();
        if (posFromRight > 0)
          width -= (posFromRight * 48) - 24;

        if (isSearch)
            width -= 30 + 6;

        int cy = myView.getHeight() / 2;
        Animator anim;
        if (main) // show search bar
        {

            // The main toolbar is hidden at once when showing, but only restored after the hide
            // animation ends.
            toolbar.setVisibility(View.GONE);

            anim = ViewAnimationUtils.createCircularReveal(myView, width, cy, 0, width);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(myView, width, cy, width, 0);
        }
        anim.setDuration(200);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!main) {
                    super.onAnimationEnd(animation);
                    toolbar.setVisibility(View.VISIBLE);
                    myView.setVisibility(View.GONE);
                }
            }
        });

        // make the view visible and start the animation
        if (main)
            myView.setVisibility(View.VISIBLE);
        anim.start();

    }
}
