/*
 * Shows a device list for DOGTV and a logout control, and forwards both actions to the hosting
 * DOGTVActivity. The list adapter comes from outside through setAdapter and is attached in initUI,
 * so it must be set before the view is built. A device click flips that device's DOGTV flag, sends
 * the new value with the device UUID, and runs initUI again.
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
import com.telrario.petchatz.ui.activities.DOGTVActivity;
import com.telrario.petchatz.utils.MuseoFonts;

public class DOGTVEnableFragment extends BaseFragment implements DevicesInteractionListener {

    @BindView(R.id.rv_dogtv_devices) RecyclerView rvDOGTVDevices;
    @BindView(R.id.txt_dogtv_logout) TextView txtDOGTVLogout;
    @BindView(R.id.btn_dogtv_logout) RelativeLayout btnDOGTVLogout;

    /**
     * If this is still null when initUI runs, the list gets no adapter and shows no rows.
     */
    private RecyclerView.Adapter adapter;

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dogtv_enable;
    }

    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.txt_dogtv_screen_title));
        rvDOGTVDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDOGTVDevices.setAdapter(adapter);
        txtDOGTVLogout.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    public static Fragment newInstance() {
        return new DOGTVEnableFragment();
    }

    @OnClick(R.id.btn_dogtv_logout)
    public void DOGTVLogout() {
        ((DOGTVActivity) getActivity()).dogtvLogout();
    }

    @Override
    public void onDeviceItemClicked(Device device) {
        ((DOGTVActivity) getActivity()).dogtvEnable(device.getUUID(), device.toggleDOGTV());
        // Rerunning initUI sets a new layout manager and reattaches the adapter, so the rows are
        // bound again after the toggle; the toolbar title and typeface are reapplied too.
        initUI();
    }
}
