/*
 * Shows the scent settings for one device: an on/off switch, a duration spinner and a link to buy
 * more scents. initUI styles the text, fills the spinner from a string array, reads the device
 * from the arguments and shows its stored values. Only after that does it attach the switch and
 * spinner listeners, which forward user changes to SettingsActivity. Device-list refreshes re-read
 * the device and redraw both controls, or close the screen if the device is gone.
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
 * Settings for scentz
 */
public class SettingsScentzFragment extends BaseFragment implements DeviceManager.UpdateListener {
  /**
   * This array entry is matched by its exact text. It is not a number, so it gets the spinner
   * value below instead of being parsed.
   */
  private static final String ALWAYS_ON = "Always on during Chat";
  private static final String ALWAYS_ON_VALUE = "-1";

  /**
   * VIEWS
   */
  @BindView(R.id.txt_scentz_duration) TextView txtScentzDuration;
  @BindView(R.id.txt_refills) TextView txtRefills;
  @BindView(R.id.txt_buy_more_scentz) TextView txtBuyMoreScentz;
  @BindView(R.id.switch_petchatz_scentz) Switch switchPetChatzScentz;
  @BindView(R.id.spinner_scentz_duration) Spinner spinnerScentzDuration;
  @BindView(R.id.txt_petchatz_scentz) TextView txtPetChatzScentz;

  private Device currentDevice;

  public static SettingsScentzFragment newInstance() {
    return new SettingsScentzFragment();

  }

  @Override
  protected void initUI() {
    setToolbarTitle(getString(R.string.txt_petchatz_scents));
    setupTextFont();

    // The spinner is filled before updateScentzInfo, so selecting the stored duration by value has
    // items to match.
    populateScentzDurationDropDown();

    currentDevice = (Device) getArguments().getSerializable("SELECTED_DEVICE");
    updateScentzInfo();

    switchPetChatzScentz.setOnCheckedChangeListener(getSwitchScentzListener());
    spinnerScentzDuration.setOnItemSelectedListener(getScentzLimitListener());
  }

  /**
   * Copies the enabled state and duration from the device into the controls. The duration int is
   * turned into a string to match spinner values, so 120 becomes "120".
   */
  private void updateScentzInfo() {
    switchPetChatzScentz.setChecked(currentDevice.getSettings().getScentzEnabled());
    SpinnerUtils.selectSpinnerItemByValue(spinnerScentzDuration, String.valueOf(currentDevice.getSettings()
        .getScentzDuration()));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_settings_scentz;
  }

  // Callback when switch is toggled.
  private CompoundButton.OnCheckedChangeListener getSwitchScentzListener() {
    // Calls the setScentzDuration overload that takes the boolean switch state, together with the
    // device UUID.
    return (button, isChecked) -> {
      // isPressed() is used so event will only be fired if the user
      // physically taps the switch (as opposed to if the state changes
      // due to updating from the network).
      if (button.isPressed()) {
        ((SettingsActivity) getActivity()).setScentzDuration(currentDevice.getUUID(), isChecked);
      }
    };
  }

  private AdapterView.OnItemSelectedListener getScentzLimitListener() {
    return new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Same tag guard as the time-zone spinner: the tag must hold an Integer, and a repeat of
        // the last handled position is ignored. A new position sends the item's value parsed as an
        // int, which is -1 for the always-on entry.
        if ((Integer) spinnerScentzDuration.getTag() == position) {
          return;
        }
        spinnerScentzDuration.setTag(position);
        SpinnerItem spinnerItem = (SpinnerItem) spinnerScentzDuration.getItemAtPosition(position);
        ((SettingsActivity) getActivity()).setScentzDuration(currentDevice.getUUID(), Integer.valueOf(spinnerItem.getValue()));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    };
  }


  /**
   * Configuring the view.
   */
  private void setupTextFont() {
    txtScentzDuration.setTypeface(MuseoFonts.get(getContext(), 300));
    txtRefills.setTypeface(MuseoFonts.get(getContext(), 300));
    txtBuyMoreScentz.setTypeface(MuseoFonts.get(getContext(), 300));
    txtPetChatzScentz.setTypeface(MuseoFonts.get(getContext(), 300));
  }

  private void populateScentzDurationDropDown() {
    SpinnerAdapter scentzDurationAdapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,
        provideTimeIntervals(), 300);
    scentzDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerScentzDuration.setAdapter(scentzDurationAdapter);
  }

  /**
   * Turns each entry of scentz_limit_array into a labelled item whose value is the original text.
   * Entries other than the always-on label must parse as whole seconds. For example, 30 gives 0
   * minutes and a seconds label for 30, while 120 gives 2 minutes and a plural minute label. 90
   * gives a 1 minute label because integer division drops the remainder, but its value stays "90".
   */
  private List<SpinnerItem> provideTimeIntervals() {
    List<String> values = Arrays.asList(getResources().getStringArray(R.array.scentz_limit_array));
    List<SpinnerItem> spinnerItems = new ArrayList<>();
    for (int i = 0; i < values.size(); i++) {
      if (values.get(i).equals(ALWAYS_ON)) {
        spinnerItems.add(new SpinnerItem(values.get(i), ALWAYS_ON_VALUE));
      }
      else {
        int scentzDurationInSeconds = Integer.parseInt(values.get(i));
        int minutes = scentzDurationInSeconds / 60;
        if (minutes < 1) {
          spinnerItems.add(new SpinnerItem(String.format(this.getString(R.string.txt_spinner_seconds),
              scentzDurationInSeconds), values.get(i)));
        }
        else {
          spinnerItems.add(new SpinnerItem(getResources().getQuantityString(R.plurals.txt_minute,
              minutes, minutes), values.get(i)));
        }
      }
    }
    return spinnerItems;
  }

  @OnClick(R.id.grp_buy_more_scentz) public void onGrpBuyMoreScentzClicked() {
    // Opens the shop address from the string resources in whatever app handles ACTION_VIEW for it.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_petchatz_shop)));
    startActivity(intent);
  }

  /**
   * Same refresh rule as the Pawcall screen: reload the device by id and redraw if it is found.
   * Otherwise pop the back stack and show a toast.
   */
  @Override
  public void onDeviceListUpdate(DeviceManager deviceManager) {
    if (currentDevice != null) {
      currentDevice = deviceManager.getDeviceById(currentDevice.getId());
    }
    // refresh the page
    if (currentDevice != null) {
      updateScentzInfo();
    }
    else {
      // Device was removed
      getActivity().getSupportFragmentManager().popBackStack();
      Toast.makeText(getContext(), R.string.txt_device_not_available, Toast.LENGTH_LONG)
          .show();
    }

  }
}
