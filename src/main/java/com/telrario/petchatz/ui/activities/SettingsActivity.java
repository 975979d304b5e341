package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.DeviceInteractor;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.PawcallSchedule;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.AddDeviceFragment;
import com.telrario.petchatz.ui.fragments.SettingsFragment;
import com.telrario.petchatz.ui.fragments.SettingsPawcallFragment;
import com.telrario.petchatz.utils.DeviceManager;

import java.util.List;

/**
 * Settings screen: shows a fragment once the device list arrives and passes device and Pawcall
 * schedule updates to it.
 */
public class SettingsActivity extends BaseActivity implements DeviceInteractor
{
    private final String TAG = "SettingsActivity";


    /**
     * Guards the deviceManager reference, which is replaced and read from several callbacks.
     */
    private final Object lock = new Object();

    // store the devices we're working with
    private DeviceManager deviceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // we don't show a fragment until we get device list data,
        // so go ahead and show UI loading
        if (progressLoading != null)
            progressLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_base;
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.text_settings_screen_title);
    }


    // Petchatz Service Lifecycle

    @Override
    public void onRegisteredToService()
    {
        super.onRegisteredToService();

        // A reply triggers one schedule request per device in handleDeviceList.
        requestDeviceList();
    }


    // Fragment Methods

    private void initFragment(Fragment f)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses add, not replace; it is only called when the frame is empty.
        fragmentTransaction.add(R.id.grp_content_frame, f);
        fragmentTransaction.commit();
    }


    // Implement DeviceInteractor

    @Override
    public void handleDeviceList(DeviceManager deviceManager)
    {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);


        // initialize the fragment if none
        if (current == null)
        {
            if (progressLoading != null)
                progressLoading.setVisibility(View.GONE);

            initFragment(SettingsFragment.newInstance());
        }

        // store the device manager so we can get pawcall schedule data
        synchronized (lock)
        {
            this.deviceManager = deviceManager;
        }

        // request necessary data to populate the UI
        for (Device d : deviceManager.getDevices())
        {
            requestPawcallSchedule(d.getId());
        }

        // propagate to the fragment, if it's expecting this interaction
        if (current instanceof DeviceManager.UpdateListener)
        {
            DeviceManager.UpdateListener listener = (DeviceManager.UpdateListener) current;
            listener.onDeviceListUpdate(deviceManager);
        }
    }


    @Override
    public void handleDeviceListUpdate(Device d)
    {
        // update the device list and then tell that to the current screen

        synchronized (lock)
        {
            // Assumes a device list has arrived; before that deviceManager is null.
            deviceManager.updateDevice(d);
        }

        Fragment current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
        // propagate to the fragment, if it's expecting this interaction
        if (current instanceof DeviceManager.UpdateListener)
        {
            DeviceManager.UpdateListener listener = (DeviceManager.UpdateListener) current;
            listener.onDeviceListUpdate(deviceManager);
        }
    }


    @Override
    public void handlePawcallSchedules(List<PawcallSchedule> pawcallSchedules)
    {
        Log.v(TAG, "handlePawcallSchedules");

        Device d;
        Fragment current;


        // propagate to the fragment, if it's expecting this interaction
        current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
        // Schedules that arrive before any fragment exists are dropped, not stored.
        if (current == null)
        {
            Log.w(TAG, "fragment was null");
            return;
        }
        // An empty list would throw here; all entries are taken to belong to the first entry's
        // device.
        Log.v(TAG, "First schedule is: " + pawcallSchedules.get(0).toString());

        // store each schedule, associated with the correct device
        Log.v(TAG, "finding device");
        synchronized(lock)
        {
            d = deviceManager.getDeviceById(pawcallSchedules.get(0).device);
        }
        Log.v(TAG, "got device");
        // Schedules for a device missing from the manager are skipped.
        if (d != null)
        {
            Log.v(TAG, "setting pawcall schedules for device");
            d.setPawcallSchedules(pawcallSchedules);
        }

        // if anyone is listening for a device refresh, notify
        if (current instanceof DeviceManager.UpdateListener)
        {
            DeviceManager.UpdateListener listener = (DeviceManager.UpdateListener) current;
            listener.onDeviceListUpdate(deviceManager);
        }
    }


    @Override
    public void handleUpdatePawcallEntry(PawcallSchedule schedule)
    {
        Fragment current;

        // the saved entry takes the old one's place in its device's schedules
        synchronized (lock)
        {
            Device d = deviceManager.getDeviceById(schedule.device);
            List<PawcallSchedule> entries = d != null ? d.getPawcallSchedules() : null;
            for (int i = 0; entries != null && i < entries.size(); i++)
            {
                if (schedule.equals(entries.get(i)))
                    entries.set(i, schedule);
            }
        }

        // propagate to the fragment, if it's expecting this interaction
        current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
        if (current instanceof SettingsPawcallFragment)
        {
            SettingsPawcallFragment frag = (SettingsPawcallFragment) current;

            Log.d(TAG, "updating a single entry");
            frag.updateUIForSingleEntry(schedule);
        }
    }


    @Override
    public void handleAddDevice()
    {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);

        // if the addFragment is the current fragment, pop it off the stack
        if (currentFragment instanceof AddDeviceFragment)
        {
            Toast.makeText(this, R.string.txt_device_added, Toast.LENGTH_SHORT).show();

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        }

        requestDeviceList();
    }
}
