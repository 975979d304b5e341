/*
 * Connects a SettingsPawcallFragment to its layout by finding the time-zone spinner and the seven
 * SettingsPawcallDayView instances by id and storing them in the fragment's fields. unbind clears
 * those fields, and no listeners are attached here.
 */
package com.telrario.petchatz.ui.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.views.SettingsPawcallDayView;

public class SettingsPawcallFragment_ViewBinding implements Unbinder {
  private SettingsPawcallFragment target;

  /**
   * Every id must exist in source with the stated type, or the lookup throws with the quoted field
   * name in its message. day0 is bound last, but nothing depends on that order.
   */
  public SettingsPawcallFragment_ViewBinding(SettingsPawcallFragment target, View source) {
    this.target = target;

    target.spinnerTimezone = Utils.findRequiredViewAsType(source, R.id.spinner_timezone, "field 'spinnerTimezone'", Spinner.class);
    target.day1 = Utils.findRequiredViewAsType(source, R.id.dayview_day1, "field 'day1'", SettingsPawcallDayView.class);
    target.day2 = Utils.findRequiredViewAsType(source, R.id.dayview_day2, "field 'day2'", SettingsPawcallDayView.class);
    target.day3 = Utils.findRequiredViewAsType(source, R.id.dayview_day3, "field 'day3'", SettingsPawcallDayView.class);
    target.day4 = Utils.findRequiredViewAsType(source, R.id.dayview_day4, "field 'day4'", SettingsPawcallDayView.class);
    target.day5 = Utils.findRequiredViewAsType(source, R.id.dayview_day5, "field 'day5'", SettingsPawcallDayView.class);
    target.day6 = Utils.findRequiredViewAsType(source, R.id.dayview_day6, "field 'day6'", SettingsPawcallDayView.class);
    target.day0 = Utils.findRequiredViewAsType(source, R.id.dayview_day0, "field 'day0'", SettingsPawcallDayView.class);
  }

  @Override
  public void unbind() {
    SettingsPawcallFragment target = this.target;
    // The target is nulled before the fields, so calling unbind a second time throws rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerTimezone = null;
    target.day1 = null;
    target.day2 = null;
    target.day3 = null;
    target.day4 = null;
    target.day5 = null;
    target.day6 = null;
    target.day0 = null;
  }
}
