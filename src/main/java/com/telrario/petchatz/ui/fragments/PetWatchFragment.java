/*
 * Lists detection events in a vertical RecyclerView whose adapter is supplied from outside through
 * setAdapter, which must happen before initUI attaches it. Tapping an item opens
 * PetWatchDetailsFragment for that event.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.PetWatchInteractionListener;
import com.telrario.petchatz.models.DetectionEvent;

public class PetWatchFragment extends BaseFragment implements PetWatchInteractionListener {

    @BindView(R.id.rv_petwatch)
    RecyclerView rvPetWatch;
    private RecyclerView.Adapter adapter;

    /**
     * Only stores the adapter; it reaches the list in initUI, so a call after that does not change
     * what is shown.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_petwatch;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.txt_petwatch_screen_title));
        rvPetWatch.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPetWatch.setAdapter(adapter);
    }

    public static Fragment newInstance() {
        return new PetWatchFragment();
    }

    @Override
    public void onPetWatchItemClicked(DetectionEvent event) {
        openFragment(PetWatchDetailsFragment.newInstance(event), true, true, false);
    }
}
