/*
 * Shows the Pawcall schedule for one device: a time-zone spinner and seven day views indexed 0 to
 * 6. initUI reads the device from the fragment arguments, fills the spinner, and gives each day
 * view the device, this fragment as listener and its day index. User edits go to SettingsActivity
 * through onEntryChange and the spinner listener. Device-list refreshes reload the device and
 * redraw every day, or leave the screen if the device is gone.
 */
package com.telrario.petchatz.ui.fragments;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.SpinnerAdapter;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.PawcallSchedule;
import com.telrario.petchatz.models.SpinnerItem;
import com.telrario.petchatz.ui.activities.SettingsActivity;
import com.telrario.petchatz.ui.views.SettingsPawcallDayView;
import com.telrario.petchatz.utils.DeviceManager;
import com.telrario.petchatz.utils.SpinnerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Settings for Pawcall
 */
public class SettingsPawcallFragment extends BaseFragment implements DeviceManager.UpdateListener,
    SettingsPawcallDayView.Listener {
  static final String TAG = "PawcallSettings";
  /**
   * VIEWS
   */
  @BindView(R.id.spinner_timezone) Spinner spinnerTimezone;
  @BindView(R.id.dayview_day1) SettingsPawcallDayView day1;
  @BindView(R.id.dayview_day2) SettingsPawcallDayView day2;
  @BindView(R.id.dayview_day3) SettingsPawcallDayView day3;
  @BindView(R.id.dayview_day4) SettingsPawcallDayView day4;
  @BindView(R.id.dayview_day5) SettingsPawcallDayView day5;
  @BindView(R.id.dayview_day6) SettingsPawcallDayView day6;
  @BindView(R.id.dayview_day0) SettingsPawcallDayView day0;

  /**
   * The device being edited. It is replaced on each device-list update and becomes null once that
   * device has disappeared.
   */
  private Device currentDevice;

  public static SettingsPawcallFragment newInstance() {
    return new SettingsPawcallFragment();

  }

  @Override
  protected void initUI() {
    Log.d(TAG, "doing initUI");
    setToolbarTitle("Pawcall Settings");
    // The arguments must carry a Device under SELECTED_DEVICE. It is read before
    // populateTimezoneDropDown because that method reads the device's time zone.
    currentDevice = (Device) getArguments().getSerializable("SELECTED_DEVICE");

    populateTimezoneDropDown();

    // Each day view gets the device, this listener and an index. The index given to setDay matches
    // the schedule.day values routed in updateUIForSingleEntry.
    day0.setDevice(currentDevice);
    day0.setEventListener(this);
    day0.setDay(0);
    day1.setDevice(currentDevice);
    day1.setEventListener(this);
    day1.setDay(1);
    day2.setDevice(currentDevice);
    day2.setEventListener(this);
    day2.setDay(2);
    day3.setDevice(currentDevice);
    day3.setEventListener(this);
    day3.setDay(3);
    day4.setDevice(currentDevice);
    day4.setEventListener(this);
    day4.setDay(4);
    day5.setDevice(currentDevice);
    day5.setEventListener(this);
    day5.setDay(5);
    day6.setDevice(currentDevice);
    day6.setEventListener(this);
    day6.setDay(6);
  }

  /**
   * Routes one schedule entry to the day view whose index equals schedule.day; for example, day 3
   * goes to day3. Values outside 0 to 6 are only logged.
   */
  public void updateUIForSingleEntry(PawcallSchedule schedule){
    switch(schedule.day)
    {
      case 0:
        day0.updateSingleEntry(schedule);
        break;
      case 1:
        day1.updateSingleEntry(schedule);
        break;
      case 2:
        day2.updateSingleEntry(schedule);
        break;
      case 3:
        day3.updateSingleEntry(schedule);
        break;
      case 4:
        day4.updateSingleEntry(schedule);
        break;
      case 5:
        day5.updateSingleEntry(schedule);
        break;
      case 6:
        day6.updateSingleEntry(schedule);
        break;
      default:
        Log.d(TAG, "woops");
    }
  }
  /**
   * Re-selects the device's stored time zone and asks all seven day views to redraw their entries.
   * It does nothing when no device is set.
   */
  private void updatePawcallInfo() {
    if (currentDevice == null) {
      return;
    }
    SpinnerUtils.selectSpinnerItemByValue(spinnerTimezone, currentDevice.getSettings().getTimezone());

    day0.updateEntryUI();
    day1.updateEntryUI();
    day2.updateEntryUI();
    day3.updateEntryUI();
    day4.updateEntryUI();
    day5.updateEntryUI();
    day6.updateEntryUI();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_settings_pawcall;
  }

  private void populateTimezoneDropDown() {
    SpinnerAdapter timezoneAdapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,
        provideTimezones(), 300);
    timezoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerTimezone.setAdapter(timezoneAdapter);
    // The stored zone goes through TimeZone.getTimeZone(...).getID() so it matches the spinner
    // values. An ID that Java does not recognise becomes GMT.
    SpinnerUtils.selectSpinnerItemByValue(spinnerTimezone, TimeZone.getTimeZone(currentDevice.getSettings().getTimezone())
        .getID());
    spinnerTimezone.setOnItemSelectedListener(getSpinnerTimezoneListener());
  }

  /**
   * Builds one spinner item per ID from TimeZone.getAvailableIDs(), using the zone ID as both
   * label and value.
   */
  private List<SpinnerItem> provideTimezones() {
    String[] timezones = TimeZone.getAvailableIDs();
    List<SpinnerItem> list = new ArrayList<>();
    for (String timezone : timezones) {
      list.add(new SpinnerItem(TimeZone.getTimeZone(timezone).getID(), TimeZone.getTimeZone(timezone).getID
          ()));
    }
    return list;
  }

  // Callback when a spinner item is selected.
  public AdapterView.OnItemSelectedListener getSpinnerTimezoneListener() {
    return new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's tag holds the last handled position and must already be an Integer.
        // Selecting that same position again returns early, so only a real change reaches
        // setTimezone.
        if ((Integer) spinnerTimezone.getTag() == position) {
          return;
        }
        spinnerTimezone.setTag(position);
        SpinnerItem spinnerItem = (SpinnerItem) spinnerTimezone.getItemAtPosition(position);
        ((SettingsActivity) getActivity()).setTimezone(currentDevice.getUUID(), spinnerItem.getValue());
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    };
  }

  /**
   * Looks the device up again by id in the fresh list. A null result means the device was removed,
   * so the fragment pops itself off the back stack and shows a toast instead of refreshing.
   */
  @Override
  public void onDeviceListUpdate(DeviceManager deviceManager) {
    if (currentDevice != null) {
      currentDevice = deviceManager.getDeviceById(currentDevice.getId());
    }
    // refresh the page
    if (currentDevice != null) {
      updatePawcallInfo();
    }
    else {
      // Device was removed
      getActivity().getSupportFragmentManager().popBackStack();
      Toast.makeText(getContext(), R.string.txt_device_not_available, Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Forwards an edited day entry from a day view to SettingsActivity along with the device UUID.
   */
  @Override
  public void onEntryChange(PawcallSchedule schedule) {
    // Delegate updating it to the activity
    ((SettingsActivity) getActivity()).updatePawcallSchedule(currentDevice.getUUID(), schedule);
  }
}
