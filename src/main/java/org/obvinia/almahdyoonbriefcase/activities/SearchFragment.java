/*
 * Runs a one-shot search for text passed through newInstance, across worship categories 1 to 5 and
 * the Quran list, and shows the matches in a RecyclerView or a no-results label. onCreate reads
 * the text from the arguments, and onCreateView starts a background thread that calls
 * getSearchList. That thread posts the result to the main looper through mHandler, and the posted
 * code sets the adapter or shows the label. The host context must implement
 * OnFragmentInteractionListener; onAttach throws otherwise.
 */
package org.obvinia.almahdyoonbriefcase.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.adapters.SearchAdapter;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class SearchFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String SEARCH_TEXT = "search_text";
    private OnFragmentInteractionListener mListener;
    private String mSearchText;
    private List<Worship> worshipList;
    private List<Worship> searchList;
    private RecyclerView recyclerView;
    private TextView noResultTextView;
    private ConstraintLayout contentLayout, loadLayout;
    /**
     * Bound to the main looper, so runnables posted from the search thread may touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public SearchFragment() {
    }

    /**
     * The text travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static SearchFragment newInstance(String searchText) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_TEXT, searchText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchText = getArguments().getString(SEARCH_TEXT);
            // worshipList is created only for search text longer than three characters; for
            // shorter or missing text it stays null and getSearchList finds nothing.
            if (mSearchText != null && mSearchText.length() > 3) {
                worshipList = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView = view.findViewById(R.id.searchRecyclerView);
        noResultTextView = view.findViewById(R.id.textViewNoResults);
        contentLayout = view.findViewById(R.id.contentLayout);
        loadLayout = view.findViewById(R.id.loadLayout);
        noResultTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Utils.loadingAnim(contentLayout, loadLayout);
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // getSearchList never returns null, so the size check in the posted runnable also
                // covers an empty result.
                searchList = getSearchList();
                final SearchAdapter adapter = new SearchAdapter(mContext, searchList, mSearchText);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no matches the adapter is not set, and the label replaces the list.
                        if (searchList.size() <= 0) {
                            noResultTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setAdapter(adapter);
                        }
                        Utils.displayAnim(contentLayout, loadLayout);
                    }
                });
            }
        });
        searchThread.start();
        return view;
    }

    /**
     * Forwards to the host; does nothing once onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Loads one list at a time into worshipList, tests it and clears it, so only one category is
     * held at once. An entry matches when its normalized title or description contains mSearchText
     * as passed in (String.contains, case-sensitive); the || adds an entry that matches in both
     * fields only once.
     */
    private List<Worship> getSearchList() {
        List<Worship> searchList = new ArrayList<>();
        if (worshipList == null) return searchList;
        // Categories 1 to 5 are passed to Utils.getWorshipList one by one.
        for (int i = 1; i <= 5; i++) {
            worshipList.addAll(Utils.getWorshipList(mContext, i));
            for (Worship worship : worshipList) {
                String title = Utils.getNormalizedString(worship.getTitle());
                String description = Utils.getNormalizedString(worship.getDescription());
                if (description.contains(mSearchText) || title.contains(mSearchText)) {
                    searchList.add(worship);
                }
            }
            // Without this clear, the items of category 1 would be matched again in each later
            // pass and added up to six times.
            worshipList.clear();
        }
        // Get Quran Data
        worshipList.addAll(Utils.getQuranList(mContext));
        for (Worship worship : worshipList) {
            String title = Utils.getNormalizedString(worship.getTitle());
            String description = Utils.getNormalizedString(worship.getDescription());
            if (description.contains(mSearchText) || title.contains(mSearchText)) {
                searchList.add(worship);
            }
        }
        // Leaves worshipList empty for any later call.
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

    /**
     * Clears the host reference so onButtonPressed stops forwarding after detachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
