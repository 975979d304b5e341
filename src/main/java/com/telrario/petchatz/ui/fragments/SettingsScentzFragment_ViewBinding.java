/*
 * Connects a SettingsScentzFragment to its layout. The constructor stores the four text views, the
 * switch and the duration spinner in the fragment's fields. It also wires the buy-more row to
 * onGrpBuyMoreScentzClicked through a debounced listener. unbind nulls those fields, removes the
 * listener and may run only once.
 */
package com.telrario.petchatz.ui.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class SettingsScentzFragment_ViewBinding implements Unbinder {
  private SettingsScentzFragment target;

  /**
   * Kept only so unbind can remove the click listener, since the fragment has no field for this
   * row.
   */
  private View grpBuyMoreScentzView;

  public SettingsScentzFragment_ViewBinding(final SettingsScentzFragment target, View source) {
    this.target = target;

    View view;
    target.txtScentzDuration = Utils.findRequiredViewAsType(source, R.id.txt_scentz_duration, "field 'txtScentzDuration'", TextView.class);
    target.txtRefills = Utils.findRequiredViewAsType(source, R.id.txt_refills, "field 'txtRefills'", TextView.class);
    target.txtBuyMoreScentz = Utils.findRequiredViewAsType(source, R.id.txt_buy_more_scentz, "field 'txtBuyMoreScentz'", TextView.class);
    target.switchPetChatzScentz = Utils.findRequiredViewAsType(source, R.id.switch_petchatz_scentz, "field 'switchPetChatzScentz'", Switch.class);
    target.spinnerScentzDuration = Utils.findRequiredViewAsType(source, R.id.spinner_scentz_duration, "field 'spinnerScentzDuration'", Spinner.class);
    target.txtPetChatzScentz = Utils.findRequiredViewAsType(source, R.id.txt_petchatz_scentz, "field 'txtPetChatzScentz'", TextView.class);
    // This view is found only for its click handler, so the description names a method and no cast
    // is made.
    view = Utils.findRequiredView(source, R.id.grp_buy_more_scentz, "method 'onGrpBuyMoreScentzClicked'");
    grpBuyMoreScentzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpBuyMoreScentzClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsScentzFragment target = this.target;
    // Nulling the target first makes a second unbind throw. The listener is removed afterwards,
    // which drops its reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtScentzDuration = null;
    target.txtRefills = null;
    target.txtBuyMoreScentz = null;
    target.switchPetChatzScentz = null;
    target.spinnerScentzDuration = null;
    target.txtPetChatzScentz = null;

    grpBuyMoreScentzView.setOnClickListener(null);
    grpBuyMoreScentzView = null;
  }
}
