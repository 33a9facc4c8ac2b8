/*
 * Shows the same Worship items, with the same binding as WorshipAdapter, but inflates each card
 * from the row layout used for the bookmark strip.
 */
package org.obvinia.almahdyoonbriefcase.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.models.Worship;

/**
 * The horizontal strip of bookmarked items: WorshipAdapter's cards in the smaller row layout.
 */
public class BookmarkWorshipAdapter extends WorshipAdapter {

    /**
     * The list and the category are handed on unchanged, so clicks and binding behave as in
     * WorshipAdapter.
     */
    public BookmarkWorshipAdapter(Context context, List<Worship> worshipList, int idCategory) {
        super(context, worshipList, idCategory);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout parameters, with attachToRoot false, because
        // RecyclerView attaches the view itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row, viewGroup, false));
    }
}
