/*
 * Pet list screen. A caller supplies an adapter through setAdapter. initUI then sets the toolbar
 * title, gives the RecyclerView a vertical LinearLayoutManager, attaches that adapter and sets the
 * add label's typeface. A pet click and the add button both open PetDetailsFragment, and both use
 * the same three openFragment flags.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.MyPetsInteractionListener;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.utils.MuseoFonts;

public class MyPetsFragment extends BaseFragment implements MyPetsInteractionListener {

    @BindView(R.id.rv_pets)
    RecyclerView rvPets;

    @BindView(R.id.btn_add_pet)
    RelativeLayout btnAddPet;

    @BindView(R.id.txt_add_pet)
    TextView txtAddPet;

    /**
     * Only initUI reads this, and the fragment never creates an adapter itself. setAdapter must
     * therefore come before initUI, or the list gets whatever is held at that moment, null
     * included.
     */
    private RecyclerView.Adapter adapter;

    public void setAdapter(RecyclerView.Adapter adapter) { this.adapter = adapter; }

    public RecyclerView.Adapter getAdapter() { return this.adapter; }

    /**
     * Reached through MyPetsInteractionListener. Opens the details screen for the pet that was
     * clicked.
     */
    @Override
    public void onPetItemClicked(Pet pet) {
        openFragment(PetDetailsFragment.newInstance(pet),true, true, true);
    }
    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.text_my_pets_screen_title));
        rvPets.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPets.setAdapter(adapter);
        txtAddPet.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    public static Fragment newInstance() { return new MyPetsFragment(); }

    @Override
    protected int getLayoutId() { return R.layout.fragment_pets; }

    @OnClick (R.id.btn_add_pet)
    public void onAddPetButtonClicked() {
        // Passing null instead of a pet is the only difference from a pet click.
        openFragment(PetDetailsFragment.newInstance(null),true, true, true);
    }
}
