/*
 * Shows Ringtone entries as a single-choice list in a RecyclerView, marking one row with a check
 * image. The chosen position lives in selectedItem: onBindViewHolder compares each position
 * against it, and selectItem moves it and has RecyclerView rebind the old and new rows. A tap on a
 * row changes the selection and reports the ringtone to the RingtoneInteractionListener;
 * selectItemWithRawId changes it without reporting.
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
import com.telrario.petchatz.adapters.listeners.RingtoneInteractionListener;
import com.telrario.petchatz.models.Ringtone;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> {

    private Context context;
    private List<Ringtone> ringtones;
    private RingtoneInteractionListener interactionListener;

    /**
     * Starts at 0, so the first ringtone shows as checked until a tap or selectItemWithRawId moves
     * it.
     */
    private int selectedItem = 0;

    public RingtoneAdapter(Context context, List<Ringtone> ringtones, RingtoneInteractionListener interactionListener) {
        this.ringtones = ringtones;
        this.context = context;
        this.interactionListener = interactionListener;
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, int position) {

        Ringtone ringtone = ringtones.get(position);

        holder.txtRingtoneName.setTypeface(MuseoFonts.get(context, 300));
        holder.txtRingtoneName.setText(ringtone.getName());

        holder.grpRingtoneItem.setTag(position);

        // Both branches are needed because a recycled holder keeps the visibility set for its
        // previous row; INVISIBLE keeps the image's space in the layout.
        if (selectedItem == position) {
            holder.imgChecked.setVisibility(View.VISIBLE);
        } else {
            holder.imgChecked.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ringtone, parent, false);
        return new RingtoneViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    /**
     * Non-static, so the click handler can reach the adapter's ringtones, selectItem and
     * interactionListener.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout grpRingtoneItem;
        TextView txtRingtoneName;
        ImageView imgChecked;

        RingtoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition can be NO_POSITION (-1) during layout changes; such a tap
                    // is ignored, as the get call below would throw.
                    if (getLayoutPosition() == RecyclerView.NO_POSITION)
                        return;
                    selectItem(getLayoutPosition());
                    // selectedItem has just been set to the tapped position, so this is the tapped
                    // ringtone.
                    interactionListener.onRingtoneItemClicked(ringtones.get(selectedItem));
                }
            });
        }

    }

    /**
     * Moves the check to the first ringtone whose getRawFile equals rawId; with raw ids 10, 20, 20
     * and rawId 20, position 1 is chosen. With no match, the selection stays and nothing is
     * rebound.
     */
    public void selectItemWithRawId(int rawId) {

        boolean success = false;
        int newItem = 0;

        for (int r = 0; r < ringtones.size(); r++) {
            if (ringtones.get(r).getRawFile() == rawId) {
                success = true;
                newItem = r;
                break;
            }
        }

        if (success) {
            selectItem(newItem);
        }
    }

    private void selectItem(int newItem) {
        // Both positions are notified so each row rebinds against the new selectedItem; with
        // selectedItem 2 and newItem 5, row 2 hides its check and row 5 shows it.
        notifyItemChanged(selectedItem);
        selectedItem = newItem;
        notifyItemChanged(selectedItem);
    }
}
