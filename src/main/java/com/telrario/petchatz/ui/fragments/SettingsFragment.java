/*
 * Lets the user pick one of their units in a spinner and change its settings. The device list is
 * handed in through onDeviceListUpdate and shown by showDevices, which keeps the chosen unit
 * across refills by its id. Detail settings open in their own fragments with the chosen unit as
 * their argument. Alerts and ringtone are changed in dialogs and sent through SettingsActivity.
 */
package com.telrario.petchatz.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.DevicesSpinnerAdapter;
import com.telrario.petchatz.adapters.RingtoneAdapter;
import com.telrario.petchatz.adapters.listeners.RingtoneInteractionListener;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.Ringtone;
import com.telrario.petchatz.ui.activities.SettingsActivity;
import com.telrario.petchatz.utils.DeviceManager;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen: pick a unit in the spinner, then open one of its settings.
 */
public class SettingsFragment extends BaseFragment implements DeviceManager.UpdateListener,
        RingtoneInteractionListener {

    Spinner spinnerDevices;
    RelativeLayout grpAlerts;
    RelativeLayout grpScentz;
    RelativeLayout grpTreatz;
    RelativeLayout grpRingtone;
    RelativeLayout grpVolumeControl;
    RelativeLayout grpPawcall;
    RelativeLayout grpRename;
    Button btnAddDevice;

    /**
     * The activity's manager, which it keeps up to date as settings change.
     */
    private DeviceManager deviceManager;
    /**
     * Id of the unit last chosen, so a refilled spinner can select it again; -1 until one is
     * chosen.
     */
    private int selectedDeviceId = -1;
    /**
     * The unit the ringtone dialog was opened for, and the dialog itself; onRingtoneItemClicked
     * reads both later.
     */
    private Device ringtoneDevice;
    private AlertDialog ringtoneDialog;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.text_settings_screen_title));
        btnAddDevice.setTypeface(MuseoFonts.get(getContext(), 500));
        showDevices();
    }

    private void showDevices() {
        // A new adapter starts at its first entry, so the current choice is read before the
        // adapter is replaced and looked up again afterwards. With no manager yet, the spinner
        // gets an empty list.
        Device selected = (Device) spinnerDevices.getSelectedItem();
        if (selected != null) {
            selectedDeviceId = selected.getId();
        }
        List<Device> devices = deviceManager != null ? deviceManager.getDevices() : new ArrayList<Device>();
        DevicesSpinnerAdapter adapter = new DevicesSpinnerAdapter(getContext(), devices, android.R.layout.simple_spinner_item, 300);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDevices.setAdapter(adapter);
        // Example: if the chosen unit has id 7 and sits at index 2, position 3 is selected. If no
        // id matches, the adapter's first entry stays shown.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getId() == selectedDeviceId) {
                // the adapter puts its "select unit" entry first
                spinnerDevices.setSelection(i + 1);
            }
        }
    }

    @Override
    public void onDeviceListUpdate(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        // Before the views exist, only the manager is stored; initUI then shows it through
        // showDevices.
        if (spinnerDevices != null) {
            showDevices();
        }
    }

    /**
     * The unit chosen in the spinner, or null (with a hint) while "select unit" is shown.
     */
    private Device getSelectedDevice() {
        Device device = (Device) spinnerDevices.getSelectedItem();
        // The placeholder entry is recognised by its id of -1.
        if (device == null || device.getId() == -1) {
            Toast.makeText(getContext(), R.string.txt_select_device, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Recording a valid choice here means a later refill of the spinner keeps it.
        selectedDeviceId = device.getId();
        return device;
    }

    private void openDeviceFragment(Fragment fragment) {
        Device device = getSelectedDevice();
        if (device == null) {
            return;
        }
        // The unit is passed as a Serializable under "SELECTED_DEVICE". The fragment replaces this
        // screen on the back stack, so back returns here.
        Bundle args = new Bundle();
        args.putSerializable("SELECTED_DEVICE", device);
        fragment.setArguments(args);
        openFragment(fragment, true, true, true);
    }

    void onGrpScentzClicked() {
        openDeviceFragment(SettingsScentzFragment.newInstance());
    }

    void onGrpTreatzClicked() {
        openDeviceFragment(SettingsTreatzFragment.newInstance());
    }

    void onGrpVolumeClicked() {
        openDeviceFragment(VolumeControlFragment.newInstance());
    }

    void onGrpPawcallClicked() {
        openDeviceFragment(SettingsPawcallFragment.newInstance());
    }

    void onGrpRenameClicked() {
        openDeviceFragment(EditDeviceFragment.newInstance());
    }

    void onBtnAddDeviceClick() {
        // Adding a unit needs no chosen unit, so this skips getSelectedDevice.
        openFragment(AddDeviceFragment.newInstance(), true, true, true);
    }

    /**
     * Motion and sound detection, each sent as soon as it is checked or unchecked.
     */
    void onGrpAlertsClicked() {
        final Device device = getSelectedDevice();
        if (device == null) {
            return;
        }
        // Items and checks are in the same order, so in the listener which is 0 for motion and 1
        // for sound.
        String[] items = {getString(R.string.txt_motion_detection), getString(R.string.txt_sound_detection)};
        boolean[] checked = {device.getSettings().getDetectionMotionEnabled(), device.getSettings().getDetectionAudioEnabled()};
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.label_settings_alerts)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each toggle is sent at once for the unit captured when the dialog
                        // opened; the Done button only closes the dialog.
                        SettingsActivity activity = (SettingsActivity) getActivity();
                        if (which == 0) {
                            activity.setDetectionMotion(device.getUUID(), isChecked);
                        } else {
                            activity.setDetectionAudio(device.getUUID(), isChecked);
                        }
                    }
                })
                .setPositiveButton(R.string.menu_done, null)
                .show();
    }

    void onGrpRingtoneClicked() {
        ringtoneDevice = getSelectedDevice();
        if (ringtoneDevice == null) {
            return;
        }
        // Ringtones are numbered from 1 in the order of the names array: the first name is number
        // 1, the second number 2.
        String[] names = getResources().getStringArray(R.array.ringtone_names);
        List<Ringtone> ringtones = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ringtones.add(new Ringtone(names[i], i + 1));
        }
        RingtoneAdapter adapter = new RingtoneAdapter(getContext(), ringtones, this);
        // Preselects the entry whose file equals the unit's current ringtone. For example, with
        // "ringtone2.wav" set on the unit, the second name is selected.
        for (Ringtone ringtone : ringtones) {
            if (ringtoneFile(ringtone).equals(ringtoneDevice.getSettings().getRingtone())) {
                adapter.selectItemWithRawId(ringtone.getRawFile());
            }
        }
        // The list is built in code and becomes the dialog's view. Cancel closes the dialog
        // without sending anything.
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ringtoneDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.label_settings_ringtone)
                .setView(list)
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    /**
     * Ringtone number N is the unit's file ringtoneN.wav.
     */
    private static String ringtoneFile(Ringtone ringtone) {
        return "ringtone" + ringtone.getRawFile() + ".wav";
    }

    @Override
    public void onRingtoneItemClicked(Ringtone ringtone) {
        ((SettingsActivity) getActivity()).setRingtone(ringtoneDevice.getUUID(), ringtoneFile(ringtone));
        ringtoneDialog.dismiss();
    }
}
