package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.PetsAdapter;
import com.telrario.petchatz.interactors.PetDetailsInteractor;
import com.telrario.petchatz.interactors.PetInteractor;
import com.telrario.petchatz.models.BreedManager;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.MyPetsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts MyPetsFragment and keeps the pet list that its PetsAdapter shows; breed data is passed on
 * to whatever fragment is current.
 */
public class MyPetsActivity extends BaseActivity implements
        PetInteractor
{
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced; a new
     * list would leave the adapter showing the old one.
     */
    private List<Pet> pets = new ArrayList<>();
    private PetsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The spinner stays up until the pet list arrives in handlePetList.
        showProgressLoading();

        // Fragment Stuff
        if (savedInstanceState == null)
        {
            // Get the reference to the fragment manager
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Create the Fragment Instance
            MyPetsFragment fragment = new MyPetsFragment();

            // Now add the fragment to the activity
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.grp_content_frame, fragment);
            fragmentTransaction.commit();

            // make and add the adapter
            adapter = new PetsAdapter(this, pets, fragment);
            fragment.setAdapter(adapter);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // A list fragment that the framework restores for a recreated screen, perhaps under the
        // details, has no adapter yet; it gets one here, as onCreate gives a new one.
        if (fragment instanceof MyPetsFragment && ((MyPetsFragment) fragment).getAdapter() == null)
        {
            adapter = new PetsAdapter(this, pets, (MyPetsFragment) fragment);
            ((MyPetsFragment) fragment).setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_base;
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.text_my_pets_screen_title);
    }


    @Override
    public void onRegisteredToService()
    {
        super.onRegisteredToService();

        // request necessary data to populate the UI
        requestBreedList();
        // Breed data goes to the fragment and pets to the adapter, so the two replies may arrive
        // in either order.
        requestPetList();
    }


    // Implement PetInteractor

    @Override
    public void handleBreedList(BreedManager manager)
    {
        // Only the fragment in the content frame gets the breed list; a fragment that does not
        // implement PetDetailsInteractor ignores it.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);

        // propagate to the fragment, if it's expecting this interaction
        if (current instanceof PetDetailsInteractor)
        {
            PetDetailsInteractor interactor = (PetDetailsInteractor) current;
            interactor.handleBreedList(manager);
        }
    }

    @Override
    public void handlePetList(List<Pet> petList)
    {
        // update our model
        pets.clear();
        // A null reply leaves an empty list rather than failing.
        if (petList != null)
            pets.addAll(petList);

        hideProgressLoading();
    }


    // progress

    public void showProgressLoading()
    {
        if (progressLoading != null)
            progressLoading.setVisibility(View.VISIBLE);
    }

    public void hideProgressLoading()
    {
        // The reply may come off the main thread, and views and the adapter must only be touched
        // on the UI thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (progressLoading != null)
                    progressLoading.setVisibility(View.GONE);

                // update the list
                adapter.notifyDataSetChanged();
            }
        });
    }
}
