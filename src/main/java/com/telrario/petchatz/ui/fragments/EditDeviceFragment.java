/*
 * Lets the user rename a device. initUI reads the Device stored under the SELECTED_DEVICE
 * argument, shows its name in the toolbar and styles the name field. The done menu item validates
 * the new name, passes it with the device UUID to the hosting activity when that activity is a
 * DeviceInteractor, then pops the back stack and asks the activity for a fresh device list.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.DeviceInteractor;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.utils.MuseoFonts;

public class EditDeviceFragment extends BaseFragment {

    /**
     * Set in initUI from the fragment arguments; its UUID identifies which device the rename
     * applies to.
     */
    private Device currentDevice;

    @BindView(R.id.edit_device_name)
    EditText editDeviceName;

    public EditDeviceFragment() {
        // Required empty public constructor
    }

    public static EditDeviceFragment newInstance() {
        return new EditDeviceFragment();
    }

    @Override protected void initUI() {
        // Expects the argument bundle to hold a Serializable Device under the key SELECTED_DEVICE;
        // the toolbar starts with the device's current name.
        currentDevice = (Device) getArguments().getSerializable("SELECTED_DEVICE");
        setToolbarTitle(currentDevice.getName());

        setupTextFont();
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the done item
        // would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.device_edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item only reaches the superclass handler; for done, an invalid name stops here
        // with the field error set by the check.
        if (item.getItemId() == R.id.menu_item_done) {
            if (allFieldsAreFilledCorrectly() && getActivity() != null) {
                if (getActivity() instanceof DeviceInteractor) {
                    ((DeviceInteractor) getActivity()).renameDevice(currentDevice.getUUID(), editDeviceName.getText().toString());
                }
                // The toast is shown once validation passes, whether or not the activity accepted
                // the rename.
                Toast.makeText(getContext(), R.string.txt_device_updated, Toast.LENGTH_SHORT).show();
                // The screen is popped before the device list refresh is requested.
                getActivity().getSupportFragmentManager().popBackStack();
                ((DeviceInteractor) getActivity()).requestDeviceList();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupTextFont() {
        editDeviceName.setTypeface(MuseoFonts.get(getContext(), 300));
        editDeviceName.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
    }

    private boolean allFieldsAreFilledCorrectly() {
        // An empty name such as "" sets the required-field error and blocks saving; text of only
        // spaces such as " " is not empty and passes.
        if (TextUtils.isEmpty(editDeviceName.getText().toString())) {
            editDeviceName.setError(getString(R.string.error_field_required));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_device;
    }

}
