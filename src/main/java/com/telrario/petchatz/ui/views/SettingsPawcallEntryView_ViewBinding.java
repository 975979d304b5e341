/*
 * Binds the entry view's title, switch and three spinners by id from a source view into the
 * target's fields, and clears them again on unbind. The one-argument constructor uses the target
 * itself as the source.
 */
package com.telrario.petchatz.ui.views;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class SettingsPawcallEntryView_ViewBinding implements Unbinder {
  private SettingsPawcallEntryView target;

  public SettingsPawcallEntryView_ViewBinding(SettingsPawcallEntryView target) {
    this(target, target);
  }

  public SettingsPawcallEntryView_ViewBinding(SettingsPawcallEntryView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or if its view is not of the expected
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.enabled = Utils.findRequiredViewAsType(source, R.id.enabled, "field 'enabled'", Switch.class);
    target.hourSpinner = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourSpinner'", Spinner.class);
    target.minuteSpinner = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteSpinner'", Spinner.class);
    target.ampmSpinner = Utils.findRequiredViewAsType(source, R.id.ampm, "field 'ampmSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    SettingsPawcallEntryView target = this.target;
    // unbind works only once, and a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.enabled = null;
    target.hourSpinner = null;
    target.minuteSpinner = null;
    target.ampmSpinner = null;
  }
}
