package com.telrario.petchatz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.PetChatzListAdapter;
import com.telrario.petchatz.adapters.listeners.PetChatzInteractionListener;
import com.telrario.petchatz.interactors.DeviceInteractor;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.ui.activities.base.BaseDrawerActivity;
import com.telrario.petchatz.ui.fragments.AddDeviceFragment;
import com.telrario.petchatz.ui.fragments.PetChatzDevicesFragment;
import com.telrario.petchatz.utils.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the user's PetChatz units; a tap on one opens its chat, and the list's
 * add button adds one.
 */
public class MainActivity extends BaseDrawerActivity implements PetChatzInteractionListener, DeviceInteractor
{
    /**
     * Shared with the adapter, so it is refilled in place.
     */
    private final List<Device> devices = new ArrayList<>();
    private PetChatzListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The spinner stays up until the device list arrives in handleDeviceList.
        if (progressLoading != null)
            progressLoading.setVisibility(View.VISIBLE);

        // Made on every create; the fragment gets it when it is added or when it is found
        // restored.
        adapter = new PetChatzListAdapter(this, devices, this);
        if (savedInstanceState == null)
        {
            PetChatzDevicesFragment fragment = new PetChatzDevicesFragment();
            fragment.setAdapter(adapter);
            getSupportFragmentManager().beginTransaction().add(R.id.grp_content_frame, fragment).commit();
        }
        else
        {
            // A recreated screen hands the adapter to the list fragment restored in the frame.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
            // Only a PetChatzDevicesFragment on top of the frame gets the adapter; instanceof is
            // false for null or for any other fragment there.
            if (restored instanceof PetChatzDevicesFragment)
                ((PetChatzDevicesFragment) restored).setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }

    @Override
    public void onRegisteredToService()
    {
        super.onRegisteredToService();
        requestDeviceList();
    }

    @Override
    public void handleDeviceList(DeviceManager deviceManager)
    {
        devices.clear();
        devices.addAll(deviceManager.getDevices());
        adapter.notifyDataSetChanged();

        if (progressLoading != null)
            progressLoading.setVisibility(View.GONE);
    }

    @Override
    public void handleAddDevice()
    {
        // Back from the add screen to the list, which is then asked for again.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
        // When the add screen is not on top, the list is still refreshed, but there is no toast
        // and nothing is popped.
        if (current instanceof AddDeviceFragment)
        {
            Toast.makeText(this, R.string.txt_device_added, Toast.LENGTH_SHORT).show();
            getSupportFragmentManager().popBackStack();
        }
        // Asked for in both cases, so the new device shows up in the list.
        requestDeviceList();
    }

    @Override
    public void handleWhereHearList(ArrayList<String> whereHearList)
    {
        Intent intent = new Intent(this, WhereHearActivity.class);
        // WhereHearActivity has to read the list under this same key.
        intent.putStringArrayListExtra("whereHearList", whereHearList);
        startActivity(intent);
    }

    @Override
    public void onPetChatzItemClicked(Device device)
    {
        Intent intent = new Intent(this, ChatActivity.class);
        // Only the uuid goes along, not the Device.
        intent.putExtra(ChatActivity.EXTRA_DEVICE_UUID, device.getUUID());
        startActivity(intent);
    }
}
