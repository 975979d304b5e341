/*
 * Lists gallery items in a vertical RecyclerView, using an adapter that callers hand in through
 * setAdapter before initUI runs. Item clicks open GalleryDetailsFragment for the chosen Gallery,
 * and items that are not ready yet show a centred toast instead.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Toast;

import butterknife.BindView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.GalleryInteractionListener;
import com.telrario.petchatz.models.Gallery;

public class GalleryFragment extends BaseFragment implements GalleryInteractionListener {


    @BindView(R.id.rv_gallery)
    RecyclerView rvGallery;
    /**
     * Set from outside; initUI attaches whatever adapter is present at that moment, so a later
     * setAdapter does not reach the list.
     */
    private RecyclerView.Adapter adapter;

    public GalleryFragment() {
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override protected void initUI() {
        setToolbarTitle(getString(R.string.text_gallery_screen_title));
        rvGallery.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGallery.setAdapter(adapter);
    }

    public static Fragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void onGalleryItemClicked(Gallery selectedGallery) {
        // Each click creates a new details fragment that carries the selected Gallery as its
        // argument.
        openFragment(
                GalleryDetailsFragment.newInstance(selectedGallery), true, true, false);
    }

    @Override
    public void onShowNotReadyMessage(Gallery currentGallery) {
        // Uses the application context; the message does not depend on which item was tapped.
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.txt_file_not_ready, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
