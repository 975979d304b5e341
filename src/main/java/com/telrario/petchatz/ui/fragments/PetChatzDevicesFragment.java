/*
 * Device list screen whose adapter is supplied from outside through setAdapter. initUI sets the
 * toolbar title, gives the RecyclerView a vertical LinearLayoutManager, attaches the adapter and
 * sets the add label's typeface. The add button opens AddDeviceFragment, and a device click
 * received through DevicesInteractionListener opens EditDeviceFragment. Both calls pass the same
 * three openFragment flags.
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
import com.telrario.petchatz.adapters.listeners.DevicesInteractionListener;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.utils.MuseoFonts;

public class PetChatzDevicesFragment extends BaseFragment implements DevicesInteractionListener {

    @BindView(R.id.rv_devices)
    RecyclerView rvDevices;

    @BindView(R.id.btn_add_device)
    RelativeLayout btnAddDevice;

    @BindView(R.id.txt_add_device)
    TextView txtAddDevice;

    /**
     * This class has no getter for the adapter, unlike the pets screen. initUI reads it once, so
     * it must be set before initUI runs for the list to show items.
     */
    private RecyclerView.Adapter adapter;

    public void setAdapter(RecyclerView.Adapter adapter) { this.adapter = adapter; }


    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.text_petchatz_units_screen_title));
        rvDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDevices.setAdapter(adapter);
        txtAddDevice.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    public static Fragment newInstance() { return new PetChatzDevicesFragment(); }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_petchatz_devices;
    }

    @OnClick (R.id.btn_add_device)
    public void onAddDeviceButtonClicked() {
        openFragment(AddDeviceFragment.newInstance(),true, true, true);
    }

    @Override
    public void onDeviceItemClicked(Device device) {
        // The same three openFragment flags as the add button; only the target fragment differs.
        openFragment(EditDeviceFragment.newInstance(),true, true, true);
    }
}
