/*
 * Lists the Worship items of one category as cards that show a title and a preview of the
 * description, and opens WorshipActivity for the card that is tapped. onBindViewHolder builds the
 * preview: a marker description is replaced by text loaded through Utils, and the result is then
 * cut to at most 200 characters. The click handler reads the item at its current adapter position
 * and passes the whole item on.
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
import org.obvinia.almahdyoonbriefcase.classes.Utils;
import org.obvinia.almahdyoonbriefcase.models.Worship;

public class WorshipAdapter extends RecyclerView.Adapter<WorshipAdapter.MyViewHolder>{
    private Context context;
    private List<Worship> worshipList;
    private int idCategory;

    public WorshipAdapter(Context context, List<Worship> worshipList, int idCategory) {
        this.context = context;
        this.worshipList = worshipList;
        this.idCategory = idCategory;
    }

    @NonNull
    @Override
    public WorshipAdapter.MyViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.worship_row, viewGroup,
                false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final WorshipAdapter.MyViewHolder holder, int i) {

        holder.titleTextView.setText( worshipList.get(i).getTitle() );

        String description = worshipList.get(i).getDescription();

        // The exact text "STRING_TOO_LARGE" marks a description that is not held in the item
        // itself. The preview then comes from tamali.txt through Utils.getFileTextString.
        if (description.equals("STRING_TOO_LARGE"))
            description = Utils.getFileTextString(context, "tamali.txt");

        // keep only the first 200 characters as the preview; the item itself keeps its text
        description = description.substring(0, Math.min(description.length(), 200));

        holder.descriptionTextView.setText( description);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike in SearchAdapter, no search string and no task flags are added, so the
                // activity opens in the caller's own task.
                Intent intent = new Intent(context, WorshipActivity.class)
                .putExtra("worship", worshipList.get(holder.getAdapterPosition()) );
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return worshipList.size();
    }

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
