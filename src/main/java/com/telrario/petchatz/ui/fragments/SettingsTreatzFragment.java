/*
 * Shows and edits a device's treat settings: a spinner for the daily treat limit, a switch for the
 * low-supply reminder, and a link that opens a purchase page. initUI fills the spinner and reads
 * the device passed in the arguments under "SELECTED_DEVICE". It then selects the spinner entry
 * matching the device's limit and sets the switch, and only after that attaches the listeners.
 * User edits go to the hosting SettingsActivity, keyed by the device UUID. onDeviceListUpdate
 * refreshes the spinner from the device manager, or closes the screen when the device is no longer
 * listed.
 */
package com.telrario.petchatz.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.SpinnerAdapter;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.SpinnerItem;
import com.telrario.petchatz.ui.activities.SettingsActivity;
import com.telrario.petchatz.utils.DeviceManager;
import com.telrario.petchatz.utils.MuseoFonts;
import com.telrario.petchatz.utils.SpinnerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Petchatzz Settings screen to configure Treatz related settings
 */

public class SettingsTreatzFragment extends BaseFragment implements DeviceManager.UpdateListener {

    /**
     * Sent as the daily limit, parsed to -1, when the entry whose label equals NO_LIMIT is chosen.
     * The label in the string array must match NO_LIMIT exactly for this mapping to apply.
     */
    private static final String NO_LIMIT_VALUE = "-1";
    private static final String NO_LIMIT = "No Limit";

    @BindView(R.id.txt_treatz_limit)
    TextView txtTreatzLimit;

    @BindView(R.id.txt_refills)
    TextView txtRefills;

    @BindView(R.id.txt_buy_more_treatz)
    TextView txtBuyMoreTreatz;

    @BindView(R.id.txt_treatz_supply_low)
    TextView txtTreatzSupplyLow;

    @BindView(R.id.txt_treatz_supply_title)
    TextView txtTreatzSupplyTitle;

    @BindView(R.id.switch_treatz_supply_low)
    Switch switchTreatzSupplyLow;

    @BindView(R.id.spinner_treatz_limit)
    Spinner spinnerTreatzLimit;


    /**
     * Device whose settings this screen shows. It is set from the arguments in initUI and
     * replaced, possibly by null, on each device list update.
     */
    private Device currentDevice;


    public SettingsTreatzFragment() {
    }

    /**
     * @return A new instance of the fragment SettingsTreatzFragment.
     */
    public static SettingsTreatzFragment newInstance() {
        return new SettingsTreatzFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_treatz;
    }

    @Override
    protected void initUI() {
        setToolbarTitle(getString(R.string.txt_petchatz_treatz));
        setupTextFont();
        populateTreatzLimitDropDown();
        // The arguments must hold a Device under this key, because the next line reads its
        // settings without a null check.
        this.currentDevice = (Device) getArguments().getSerializable("SELECTED_DEVICE");

        int treatzDailyLimit = currentDevice.getSettings().getTreatzDailyLimit();
        // Selects the entry whose value equals the stored limit as text. For example, a stored
        // limit of -1 becomes "-1" and selects the "No Limit" entry.
        SpinnerUtils.selectSpinnerItemByValue(this.spinnerTreatzLimit, String.valueOf(treatzDailyLimit));


        Boolean reminderTreatzEnabled = currentDevice.getSettings().getReminderTreatzEnabled();
        // A missing reminder setting is shown as enabled, so the switch starts checked unless the
        // device says otherwise.
        reminderTreatzEnabled = reminderTreatzEnabled != null ? reminderTreatzEnabled : true;
        this.switchTreatzSupplyLow.setChecked(reminderTreatzEnabled);

        // Listeners are attached only after the initial selection and check state are applied, so
        // the switch's setChecked above runs with no listener present.
        this.spinnerTreatzLimit.setOnItemSelectedListener(getTreatzLimitListener());
        this.switchTreatzSupplyLow.setOnCheckedChangeListener(getSwitchSupplyLowListener());

    }


    private AdapterView.OnItemSelectedListener getTreatzLimitListener() {

        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's tag holds the last handled position, so a selection event for the
                // item already shown is ignored. The cast needs the tag to already be an Integer
                // when the first event arrives.
                if ((int) spinnerTreatzLimit.getTag() == position)
                    return;
                spinnerTreatzLimit.setTag(position);
                // Values are parsed with Integer.valueOf, so the no-limit entry's "-1" is sent to
                // the activity as -1.
                SpinnerItem selectedItem = (SpinnerItem) spinnerTreatzLimit.getItemAtPosition(position);
                ((SettingsActivity) getActivity()).setTreatzDailyLimit(currentDevice.getUUID(), Integer.valueOf(selectedItem.getValue()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    private void setupTextFont() {
        this.txtTreatzLimit.setTypeface(MuseoFonts.get(getContext(), 300));
        this.txtRefills.setTypeface(MuseoFonts.get(getContext(), 300));
        this.txtBuyMoreTreatz.setTypeface(MuseoFonts.get(getContext(), 300));
        this.txtTreatzSupplyLow.setTypeface(MuseoFonts.get(getContext(), 300));
        this.txtTreatzSupplyTitle.setTypeface(MuseoFonts.get(getContext(), 300));
    }

    private void populateTreatzLimitDropDown() {

        SpinnerAdapter treatzLimitAdapter = new SpinnerAdapter(this.getContext(), android.R.layout.simple_spinner_item, provideTreatzLimitsList(), 300);
        treatzLimitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerTreatzLimit.setAdapter(treatzLimitAdapter);
    }

    public CompoundButton.OnCheckedChangeListener getSwitchSupplyLowListener() {
        return (buttonView, isChecked) -> {
            // isPressed is false for check changes made in code, so only a user toggle is sent to
            // the activity.
            if (buttonView.isPressed())
                ((SettingsActivity) getActivity()).setReminderTreatz(currentDevice.getUUID(), isChecked);
        };

    }


    /**
     * Builds one SpinnerItem per entry of the treatz_limit_array resource, in resource order. The
     * entry equal to NO_LIMIT gets the explicit value NO_LIMIT_VALUE; every other entry uses the
     * label-only constructor.
     */
    private List<SpinnerItem> provideTreatzLimitsList() {

        List<String> treatzLimitSpinnerItemList = Arrays.asList(getResources().getStringArray(R.array.treatz_limit_array));
        List<SpinnerItem> treatzLimitDataList = new ArrayList<>();
        for (int i = 0; i < treatzLimitSpinnerItemList.size(); i++) {
            if (treatzLimitSpinnerItemList.get(i).equals(NO_LIMIT))
                treatzLimitDataList.add(new SpinnerItem(treatzLimitSpinnerItemList.get(i), NO_LIMIT_VALUE));
            else
                treatzLimitDataList.add(new SpinnerItem(treatzLimitSpinnerItemList.get(i)));
        }
        return treatzLimitDataList;
    }

    @OnClick(R.id.grp_buy_more_treatz)
    public void onGrpBuyMoreTreatzClicked() {

        // Opens the purchase address from the string resources with an ACTION_VIEW intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_petchatz_buy_more)));
        startActivity(intent);
    }

    @Override
    public void onDeviceListUpdate(DeviceManager deviceManager) {
        // Refetches the device by id so the spinner reflects its latest settings. If currentDevice
        // was already null, it stays null and the screen is closed below.
        if (this.currentDevice != null) {
            this.currentDevice = deviceManager.getDeviceById(currentDevice.getId());
        }
        if (this.currentDevice != null) {
            int treatzDailyLimit = currentDevice.getSettings().getTreatzDailyLimit();
            SpinnerUtils.selectSpinnerItemByValue(this.spinnerTreatzLimit, String.valueOf(treatzDailyLimit));
        } else {
            // A null lookup means the device left the list, so the fragment is popped from the
            // back stack and a toast reports that the device is unavailable.
            getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(getContext(), R.string.txt_device_not_available, Toast.LENGTH_LONG).show();
        }
    }
}
