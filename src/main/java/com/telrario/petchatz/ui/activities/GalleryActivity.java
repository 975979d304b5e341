package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.GalleryAdapter;
import com.telrario.petchatz.interactors.GalleryInteractor;
import com.telrario.petchatz.models.Gallery;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts GalleryFragment and keeps the video list that its GalleryAdapter shows. Renames and
 * deletes get no reply the app reads, so the list is asked for again right after each.
 */
public class GalleryActivity extends BaseActivity implements GalleryInteractor
{
    private static final String TAG_GALLERY = "gallery";

    /**
     * Shared with the adapter, so it is refilled in place.
     */
    private final List<Gallery> videos = new ArrayList<>();
    private GalleryAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The spinner stays up until the video list arrives in handleVideoList.
        progressLoading.setVisibility(View.VISIBLE);

        // A recreated activity finds its restored list fragment, perhaps under the details.
        FragmentManager fragmentManager = getSupportFragmentManager();
        GalleryFragment fragment = (GalleryFragment) fragmentManager.findFragmentByTag(TAG_GALLERY);
        if (fragment == null)
        {
            fragment = new GalleryFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.grp_content_frame, fragment, TAG_GALLERY)
                    .commit();
        }
        // Done for a restored fragment as well as a new one, so either way the fragment is bound
        // to this activity's videos list.
        adapter = new GalleryAdapter(this, videos, fragment);
        fragment.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_base;
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.text_gallery_screen_title);
    }

    @Override
    public void onRegisteredToService()
    {
        super.onRegisteredToService();
        // Each time the service registration completes, the list is asked for again, so a
        // reconnect also reloads it.
        requestVideoList();
    }

    @Override
    public void handleVideoList(List<Gallery> videoList)
    {
        // Cleared and refilled rather than replaced, since the adapter holds this same list
        // object.
        videos.clear();
        videos.addAll(videoList);
        // An empty reply still hides the spinner and leaves an empty list on screen.
        progressLoading.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }


    // Implement GalleryInteractor

    @Override
    public void renameVideo(long id, String name)
    {
        super.renameVideo(id, name);
        // Asked for after super, so the request for the new list follows the rename request.
        requestVideoList();
    }

    @Override
    public void deleteVideo(long id)
    {
        super.deleteVideo(id);
        requestVideoList();
    }
}
