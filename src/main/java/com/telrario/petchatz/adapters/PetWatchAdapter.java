/*
 * Shows a list of DetectionEvent entries as tappable rows in a RecyclerView and reports taps to a
 * PetWatchInteractionListener. onCreateViewHolder inflates row_menu_item, the holder gets its
 * views through ButterKnife, and onBindViewHolder fills in the title and attaches a click listener
 * for that position's event. The caller's list reference is read directly on every bind and count,
 * so after changing it the caller must notify the adapter before the next layout.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.PetWatchInteractionListener;
import com.telrario.petchatz.models.DetectionEvent;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class PetWatchAdapter extends RecyclerView.Adapter<PetWatchAdapter.PetWatchViewHolder> {

    private Context context;
    private List<DetectionEvent> events;
    private PetWatchInteractionListener listener;

    public PetWatchAdapter(Context context, List<DetectionEvent> events, PetWatchInteractionListener listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PetWatchViewHolder holder, int position) {

        // position lies within 0 to getItemCount()-1 as of the last notify; if the list shrank
        // without one, this get throws IndexOutOfBoundsException.
        DetectionEvent event = events.get(position);

        holder.txtPetWatchTitle.setTypeface(MuseoFonts.get(context, 300));
        holder.txtPetWatchTitle.setText(event.displayTitle);

        holder.grpMenuItem.setTag(position);
        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a recycled row reports the event it currently shows.
        holder.grpMenuItem.setOnClickListener(getOnClickListener(event));
    }

    @Override
    public PetWatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_item, parent, false);
        return new PetWatchViewHolder(itemView);
    }

    /**
     * The listener captures the event object rather than a position, so a tap reports the event
     * bound at that time even if the list shifts afterwards.
     */
    public View.OnClickListener getOnClickListener(final DetectionEvent event) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPetWatchItemClicked(event);
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public static class PetWatchViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout grpMenuItem;
        TextView txtPetWatchTitle;
        ImageView imgArrow;

        PetWatchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
