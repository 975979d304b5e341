/*
 * Shows a list of detection events and steps through their clips one at a time. onCreate adds the
 * list fragment with an adapter built over the shared events list. onRegisteredToService requests
 * devices and events. Each handler stores its data, sets its flag and calls tryProcessEvents,
 * which waits until both have arrived, titles every event from its device name and date, then
 * refreshes the adapter on the UI thread. showNextVideo swaps the current clip for the next
 * event's details, or for a new list fragment after the last event.
 */
package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.PetWatchAdapter;
import com.telrario.petchatz.interactors.PetWatchInteractor;
import com.telrario.petchatz.models.DetectionEvent;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.PetWatchDetailsFragment;
import com.telrario.petchatz.ui.fragments.PetWatchFragment;
import com.telrario.petchatz.utils.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class PetWatchActivity extends BaseActivity implements PetWatchInteractor
{
    private final String TAG = "PetWatchActivity";


    private DeviceManager deviceManager;
    /**
     * Every adapter is built on this same list object, so handlers clear and refill it in place
     * rather than assigning a new list.
     */
    private List<DetectionEvent> events = new ArrayList<>();
    private PetWatchAdapter adapter;
    private int eventIndex = 0;

    /**
     * Both flags only ever go from false to true here, so once both are set, a later call of
     * either handler reruns processing with the other's last stored data.
     */
    private boolean devicesLoaded = false;
    private boolean eventsLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stays visible until tryProcessEvents has both data sets and hides it.
        if (progressLoading != null)
            progressLoading.setVisibility(View.VISIBLE);

        // Fragment Stuff
        if (savedInstanceState == null)
        {
            // Get the reference to the fragment manager
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Create the Fragment Instance
            PetWatchFragment fragment = new PetWatchFragment();

            // Now add the fragment to the activity
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Only on a fresh start; on a recreated screen the framework restores the fragment
            // itself and onAttachFragment supplies its adapter.
            fragmentTransaction.add(R.id.grp_content_frame, fragment);
            fragmentTransaction.commit();

            // make and add the adapter
            adapter = new PetWatchAdapter(this, events, fragment);
            // The commit is queued, so the adapter is set before the fragment is actually
            // attached, which is why onAttachFragment then finds a non-null adapter and leaves it
            // alone.
            fragment.setAdapter(adapter);
        }
        else
        {
            Log.d("tag", "there was a saved state");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // A list fragment that the framework restores for a recreated screen, perhaps under a
        // clip, has no adapter yet; it gets one here, as onCreate gives a new one.
        if (fragment instanceof PetWatchFragment && ((PetWatchFragment) fragment).getAdapter() == null)
        {
            // The null check keeps the fragment created in onCreate, which already holds an
            // adapter, from being given a second one.
            adapter = new PetWatchAdapter(this, events, (PetWatchFragment) fragment);
            ((PetWatchFragment) fragment).setAdapter(adapter);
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
        return getString(R.string.txt_petwatch_screen_title);
    }


    // Petchatz Service Lifecycle

    @Override
    public void onRegisteredToService()
    {
        super.onRegisteredToService();

        // request necessary data
        requestDeviceList();
        // The two replies can arrive in either order; tryProcessEvents does nothing until both
        // flags are set.
        getDetectionEvents();
    }


    // If both public PetWatchInteractor methods are called, process events

    private void tryProcessEvents()
    {
        Device device;

        // For example, if the device list arrives first, only devicesLoaded is true, so this just
        // logs; when the events arrive, both are true and the titles are built.
        if (devicesLoaded && eventsLoaded)
        {
            // find the name for each
            for(DetectionEvent event : events)
            {
                device = deviceManager.getDeviceByUuid(event.deviceId);
                // An event whose deviceId matches no known device falls back to a generic title
                // with its date.
                if (device == null)
                {
                    event.displayTitle = "PetChatz " + event.date;
                }
                else
                {
                    event.displayTitle = device.getName() + " " + event.date;
                }
            }

            // Posted with runOnUiThread so the progress view and the adapter are touched on the
            // main thread, whichever thread the handler ran on.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (progressLoading != null)
                        progressLoading.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                }
            });
        }
        else
        {
            Log.d(TAG, "something isn't loaded...");
        }
    }


    // PetWatchInteractor methods

    @Override
    public void handleDeviceList(DeviceManager deviceManager)
    {
        this.deviceManager = deviceManager;
        devicesLoaded = true;
        tryProcessEvents();
    }


    @Override
    public void handleDetectionEvents(List<DetectionEvent> events)
    {
        // update the list stored
        this.events.clear();
        // Copied into the shared list so the adapters holding it see the new contents after
        // notifyDataSetChanged.
        this.events.addAll(events);
        eventsLoaded = true;
        tryProcessEvents();
    }


    @Override
    public void showNextVideo(DetectionEvent currentEvent)
    {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;


        // get the index
        int currentIndex = events.indexOf(currentEvent);
        // indexOf matches by equals; for a missing event it returns -1, making nextIndex 0, so the
        // first clip is shown. With 3 events and the current one at index 2, nextIndex is 3, which
        // leads back to the list.
        int nextIndex = currentIndex + 1;


        fragmentManager = getSupportFragmentManager();
        // Removes the current clip's back stack entry, so the next screen replaces it rather than
        // piling up behind it.
        fragmentManager.popBackStack();
        if (nextIndex >= events.size())
        {
            Log.d(TAG, "reloading list fragment");
            // back to the list fragment
            PetWatchFragment fragment = new PetWatchFragment();

            // Now add the fragment to the activity
            fragmentTransaction = fragmentManager.beginTransaction();
            // A new list fragment with a new adapter over the same events, added without a back
            // stack entry.
            fragmentTransaction.replace(R.id.grp_content_frame, fragment);
            fragmentTransaction.commit();

            // make and add the adapter
            adapter = new PetWatchAdapter(this, events, fragment);
            fragment.setAdapter(adapter);
        }
        else
        {
            PetWatchDetailsFragment fragment = PetWatchDetailsFragment.newInstance(events.get(nextIndex));

            // Now add the fragment to the activity
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.grp_content_frame, fragment);
            // Recorded on the back stack so that pressing back, or the next call's pop, returns to
            // the screen beneath this clip.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
