/*
 * Shows one category's Worship items in a list that never scrolls vertically. When any ids are
 * bookmarked it adds a horizontal list of the matching items. newInstance packs the items,
 * bookmark ids and category into the arguments, onCreate unpacks them and onCreateView builds both
 * lists. The bookmark list is filtered on a background thread, and its adapter is attached through
 * a handler on the main looper because views may only be touched there.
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
import org.obvinia.almahdyoonbriefcase.adapters.BookmarkWorshipAdapter;
import org.obvinia.almahdyoonbriefcase.adapters.WorshipAdapter;
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class WorshipFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private List<Integer> listIdBookmark;
    private List<Worship> worshipList, bookmarkList;
    private int idCategory;
    /**
     * Bound to the main looper in the constructor, so posted work runs on the UI thread.
     */
    private Handler mHandler;
    private ConstraintLayout contentLayout, loadLayout;

    public WorshipFragment() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Values passed as arguments survive the fragment being recreated by the system, unlike
     * constructor parameters.
     */
    public static WorshipFragment newInstance(ArrayList<Worship> worshipList, ArrayList<Integer> listIdBookmark, int idCategory) {
        WorshipFragment fragment = new WorshipFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("worshipList", worshipList);
        args.putIntegerArrayList("listIdBookmark", listIdBookmark);
        args.putInt("idCategory", idCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listIdBookmark = getArguments().getIntegerArrayList("listIdBookmark");
            worshipList = getArguments().getParcelableArrayList("worshipList");
            idCategory = getArguments().getInt("idCategory");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worship, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final RecyclerView bookmarkRecyclerView = view.findViewById(R.id.bookmarkRecyclerView);
        TextView bookmarkTextView = view.findViewById(R.id.bookmarkTextView);
        contentLayout = view.findViewById(R.id.contentLayout);
        loadLayout = view.findViewById(R.id.loadLayout);

        // loadingAnim and displayAnim wrap the synchronous setup below; the bookmark row may still
        // be filling in after displayAnim runs, since its thread is not awaited.
        Utils.loadingAnim(contentLayout, loadLayout);

        // With no bookmark ids the heading and row are hidden and no thread is started.
        if(listIdBookmark.size() == 0){
            bookmarkTextView.setVisibility(View.GONE);
            bookmarkRecyclerView.setVisibility(View.GONE);
        }else{
            bookmarkTextView.setVisibility(View.VISIBLE);
            bookmarkRecyclerView.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the filtering runs off the main thread; the layout manager and adapter
                    // are set in the posted runnable.
                    bookmarkList = Utils.getBookmarkWorshipList(worshipList, listIdBookmark);

                    final BookmarkWorshipAdapter bookmarkAdapter = new BookmarkWorshipAdapter(getContext(), bookmarkList, idCategory);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bookmarkRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            bookmarkRecyclerView.setAdapter(bookmarkAdapter);
                        }
                    });
                }
            }).start();
        }

        WorshipAdapter adapter = new WorshipAdapter(getContext(), worshipList, idCategory);
        // Vertical scrolling is switched off in the layout manager, so this list never scrolls
        // itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        Utils.displayAnim(contentLayout, loadLayout);

        return view;
    }

    /**
     * Forwards the Uri only when the host implements the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement the interface are accepted; mListener stays null and
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a host it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
