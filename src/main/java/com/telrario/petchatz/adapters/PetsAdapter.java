/*
 * Lists Pet objects as rows in a RecyclerView and passes a tapped pet to a
 * MyPetsInteractionListener. Rows come from row_menu_item via onCreateViewHolder, the holder gets
 * its views from ButterKnife, and onBindViewHolder writes the pet's name and a click listener tied
 * to that pet. Size and positions are read straight from the caller's list, so changes to it need
 * a notify call to reach the screen.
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
import com.telrario.petchatz.adapters.listeners.MyPetsInteractionListener;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class PetsAdapter extends RecyclerView.Adapter<PetsAdapter.PetViewHolder> {

    private Context context;
    private List<Pet> pets;
    private MyPetsInteractionListener myPetsInteractionListener;

    public PetsAdapter(Context context, List<Pet> pets, MyPetsInteractionListener myPetsInteractionListener) {
        this.pets = pets;
        this.context = context;
        this.myPetsInteractionListener = myPetsInteractionListener;
    }

    @Override
    public void onBindViewHolder(PetViewHolder holder, int position) {

        // If the list shrank without a notify call, a stale position makes this get throw
        // IndexOutOfBoundsException.
        Pet pet = pets.get(position);

        holder.txtPetName.setTypeface(MuseoFonts.get(context, 300));
        holder.txtPetName.setText(pet.getName());

        holder.grpMenuItem.setTag(position);
        // Replaced on each bind, so a recycled row never keeps the listener of the pet it showed
        // before.
        holder.grpMenuItem.setOnClickListener(getOnClickListener(pet));
    }

    @Override
    public PetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_item, parent, false);
        return new PetViewHolder(itemView);
    }

    /**
     * The click reports the pet object captured at bind time, not one looked up by position when
     * the tap happens.
     */
    public View.OnClickListener getOnClickListener(final Pet pet) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myPetsInteractionListener.onPetItemClicked(pet);
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return pets.size();
    }

    public static class PetViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout grpMenuItem;
        TextView txtPetName;
        ImageView imgArrow;

        PetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
