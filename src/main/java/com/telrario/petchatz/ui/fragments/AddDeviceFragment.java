/*
 * Collects a device name and a sync code, validates them, and passes them to the hosting activity
 * when that activity implements DeviceInteractor. Butter Knife fills the view fields before initUI
 * runs, and initUI sets the toolbar title and the typefaces. A submit click runs
 * allFieldsAreFilledCorrectly and, only if it succeeds, calls addDevice with the name text and the
 * code parsed as an Integer.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.DeviceInteractor;
import com.telrario.petchatz.utils.MuseoFonts;

public class AddDeviceFragment extends BaseFragment {

    /**
     * The sync code must have exactly this many characters: "123" and "12345" fail the length
     * check, while "0042" passes and is sent as 42 by Integer.valueOf.
     */
    private static final int SYNC_CODE_LENGTH = 4;

    @BindView(R.id.edit_device_name) EditText editDeviceName;
    @BindView(R.id.edit_sync_code) EditText editSyncCode;
    @BindView(R.id.btn_device_submit) Button btnDeviceSubmit;

    public static AddDeviceFragment newInstance() {
        return new AddDeviceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device;
    }

    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.txt_add_device));
        setupTextFont();
    }

    /**
     * Apply Museo fonts and hint colors to the input fields and button
     */
    private void setupTextFont() {
        editDeviceName.setTypeface(MuseoFonts.get(getContext(), 300));
        editDeviceName.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        editSyncCode.setTypeface(MuseoFonts.get(getContext(), 300));
        editSyncCode.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        btnDeviceSubmit.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    /**
     * Submit the new device when all fields are valid
     */
    @OnClick(R.id.btn_device_submit)
    public void onButtonDeviceSubmitClicked() {
        // Validation runs first because of short-circuit evaluation, so field errors still appear
        // when the host is not a DeviceInteractor; in that case nothing is sent.
        if (allFieldsAreFilledCorrectly() && getActivity() != null && getActivity() instanceof DeviceInteractor) {
            ((DeviceInteractor) getActivity()).addDevice(editDeviceName.getText().toString(),
                    Integer.valueOf(editSyncCode.getText().toString()));
        }
    }

    /**
     * Validate all the data of input fields
     * @return true if all the fields are filled by correct value
     */
    private boolean allFieldsAreFilledCorrectly() {
        String deviceName = editDeviceName.getText().toString();
        String syncCode = editSyncCode.getText().toString();

        // Check device name
        if (TextUtils.isEmpty(deviceName.trim())) {
            editDeviceName.setError(getString(R.string.error_field_required));
            return false;
        }

        // Check sync code
        if (TextUtils.isEmpty(syncCode)) {
            editSyncCode.setError(getString(R.string.error_field_required));
            return false;
        }

        // Check sync code length
        if (syncCode.length() != SYNC_CODE_LENGTH) {
            editSyncCode.setError(getString(R.string.error_sync_code_lenght));
            return false;
        }

        return true;
    }
}
