/*
 * Lists galleries as titled rows and handles taps according to each gallery's ready flag.
 * onBindViewHolder picks the look and the click handler per row. Ready galleries get a white
 * background and report a selection, and the others get light gray and ask the listener to show a
 * not-ready message. Both handlers pass the bound gallery to the same listener, which decides what
 * happens next.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.GalleryInteractionListener;
import com.telrario.petchatz.models.Gallery;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private List<Gallery> galleries;
    private Context context;
    private GalleryInteractionListener galleryInteractionListener;

    public GalleryAdapter(Context context, List<Gallery> galleries, GalleryInteractionListener galleryInteractionListener) {
        this.galleries = galleries;
        this.context = context;
        this.galleryInteractionListener = galleryInteractionListener;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        final Gallery gallery = galleries.get(position);

        holder.txtGalleryTitle.setTypeface(MuseoFonts.get(context, 300));
        holder.txtGalleryTitle.setText(gallery.title);

        holder.grpMenuItem.setTag(position);

        // Both branches set the background and the listener, because a recycled row can arrive
        // with the other state's color and handler.
        if (gallery.ready) {
            holder.grpMenuItem.setOnClickListener(getOnClickListener(gallery));
            holder.grpMenuItem.setBackgroundColor(Color.WHITE);
        } else {
            holder.grpMenuItem.setBackgroundColor(Color.LTGRAY);
            holder.grpMenuItem.setOnClickListener(getShowNotReadyMessage(gallery));
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_item, parent, false);

        return new GalleryViewHolder(itemView);
    }

    /**
     * The gallery is captured when the handler is created, so a tap reports the gallery bound at
     * that time.
     */
    public View.OnClickListener getOnClickListener(final Gallery gallery) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryInteractionListener.onGalleryItemClicked(gallery);
            }
        };
    }

    /**
     * Used for rows whose ready flag is false; the tap passes the gallery to onShowNotReadyMessage
     * instead of onGalleryItemClicked.
     */
    public View.OnClickListener getShowNotReadyMessage(final Gallery gallery) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryInteractionListener.onShowNotReadyMessage(gallery);
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    /**
     * Holds the row's views. ButterKnife fills the fields from the annotated ids when the holder
     * is made, and the adapter does not change the arrow image.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grp_menu_item)
        RelativeLayout grpMenuItem;
        @BindView(R.id.txt_menu_item)
        TextView txtGalleryTitle;
        @BindView(R.id.img_arrow)
        ImageView imgArrow;

        GalleryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
