/*
 * Shows Worship search results as cards with a title and a description, and opens WorshipActivity
 * for the card that is tapped. The list and the search string are kept as given.
 * onCreateViewHolder inflates the rows, onBindViewHolder fills them and attaches the click
 * handler, and getItemCount reports the list size. The search string is sent to the detail screen
 * together with the chosen item.
 */
package org.obvinia.almahdyoonbriefcase.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.obvinia.almahdyoonbriefcase.R;
import org.obvinia.almahdyoonbriefcase.activities.WorshipActivity;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private Context context;
    private List<Worship> searchList;
    private String searchString;


    public SearchAdapter(Context context, List<Worship> searchList, String searchString) {
        this.context = context;
        this.searchList = searchList;
        this.searchString = searchString;
    }

    @NonNull
    @Override
    public SearchAdapter.MyViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_row, viewGroup,
                false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // The item's id is set as the title view's tag; this adapter never reads it back.
        holder.titleTextView.setTag( searchList.get(i).getId());
        holder.titleTextView.setText( searchList.get(i).getTitle() );
        holder.descriptionTextView.setText( searchList.get(i).getDescription() );

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the card is clicked, not taken from i, because the row
                // may have moved since it was bound. putExtra only accepts the item if Worship is
                // Parcelable or Serializable. NEW_TASK lets the activity start from a non-activity
                // context, and CLEAR_TOP closes any activities stacked above an existing
                // WorshipActivity in the task.
                Intent intent = new Intent(context, WorshipActivity.class)
                .putExtra("worship", searchList.get(holder.getAdapterPosition()))
                .putExtra("searchString", searchString)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    /**
     * Looks up the card and its two text views once per inflated row, so binding never searches
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView titleTextView, descriptionTextView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);

        }
    }
}
