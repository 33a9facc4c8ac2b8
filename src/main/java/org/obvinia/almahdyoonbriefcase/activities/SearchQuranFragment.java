/*
 * Search screen over the Quran list only. The user types into editTextSearch, and the keyboard's
 * search action with more than three characters calls makeSearch. makeSearch runs getSearchList on
 * a new thread and posts the result to the main looper, which swaps between the list and a
 * no-results label. The keyboard is shown in onStart, toggled after a search is submitted and
 * hidden in onDetach. worshipList is created once in onCreate and used as a scratch buffer by
 * every search, and the return button goes through the host activity's onBackPressed.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.adapters.SearchAdapter;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class SearchQuranFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private String mSearchText;
    private EditText editTextSearch;
    private List<Worship> worshipList;
    private List<Worship> searchList;
    private RecyclerView recyclerView;
    private TextView noResultTextView;
    private ConstraintLayout contentLayout, loadLayout;
    /**
     * Bound to the main looper so the search thread can hand results back to the views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onStart, so it is null until then; the editor listener checks for that.
     */
    private InputMethodManager imm;
    private ImageButton bt_return;
    private Context mContext;

    public SearchQuranFragment() {
    }

    public static SearchQuranFragment newInstance() {
        return new SearchQuranFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        worshipList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_quran, container, false);
        editTextSearch = view.findViewById(R.id.editTextSearch);
        recyclerView = view.findViewById(R.id.searchRecyclerView);
        noResultTextView = view.findViewById(R.id.textViewNoResults);
        contentLayout = view.findViewById(R.id.contentLayout);
        loadLayout = view.findViewById(R.id.loadLayout);
        bt_return = view.findViewById(R.id.bt_return);

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        // Removing the state list animator drops the app bar's default elevation changes so that
        // the fixed elevation of 8 set next stays in place.
        appBarLayout.setStateListAnimator(null);
        ViewCompat.setElevation(appBarLayout, 8f);

        noResultTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Puts focus in the field so that the keyboard opened in onStart types into it.
        editTextSearch.requestFocus();
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchText = editTextSearch.getText().toString();
                    // For example "abcd" (4 characters) starts a search, while "abc" falls through
                    // and returns false.
                    if (mSearchText.length() > 3) {
                        makeSearch();
                        if (imm != null) {
                            // Toggles the keyboard, which was opened in onStart, so it normally
                            // closes once results are loading.
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        return true;
                    }
                }
                // Returning false for other actions or for short text leaves the editor's default
                // handling in place.
                return false;
            }
        });

        bt_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's Back handling, which pops this fragment off the back stack.
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Forces the keyboard open as the screen appears, with focus already in
            // editTextSearch.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Each call starts its own thread; the loading state set here ends when the posted runnable
     * calls displayAnim.
     */
    private void makeSearch() {
        Utils.loadingAnim(contentLayout, loadLayout);
        Log.d("SearchFragment", "makeSearch: Loading ...");
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                searchList = getSearchList();
                final SearchAdapter adapter = new SearchAdapter(mContext, searchList, mSearchText);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchList.size() <= 0) {
                            noResultTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // Both visibilities are reset because an earlier search with no
                            // results may have hidden the list.
                            noResultTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(adapter);
                        }
                        Utils.displayAnim(contentLayout, loadLayout);
                        Log.d("SearchFragment", "makeSearch: Displaying ...");
                    }
                });
            }
        });
        searchThread.start();
    }

    /**
     * Matches normalized title or description against mSearchText as typed; the Quran list is
     * reloaded for every search. Synchronized, since a search submitted while another runs would
     * share worshipList with it.
     */
    private synchronized List<Worship> getSearchList() {
        List<Worship> searchList = new ArrayList<>();
        // Get Quran Data
        worshipList.addAll(Utils.getQuranList(mContext));
        for (Worship worship : worshipList) {
            String title = Utils.getNormalizedString(worship.getTitle());
            String description = Utils.getNormalizedString(worship.getDescription());
            if (description.contains(mSearchText) || title.contains(mSearchText)) {
                searchList.add(worship);
            }
        }
        // Without this clear, the next search would test the Quran list twice and return each
        // match twice.
        worshipList.clear();
        return searchList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the search thread, which may still run after this fragment is detached.
        mContext = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Hides the keyboard through the focused view's window token; this is skipped when the
        // keyboard was never looked up or nothing has focus.
        if (imm != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
