/*
 * Connects SettingsTreatzFragment's view fields and its buy-more click handler to views looked up
 * by id under a given root view, and undoes that in unbind. The constructor assigns every field
 * and attaches a debouncing click listener to the buy-more group. unbind clears all of this and
 * may run only once per binding.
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

public class SettingsTreatzFragment_ViewBinding implements Unbinder {
  private SettingsTreatzFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296401;

  public SettingsTreatzFragment_ViewBinding(final SettingsTreatzFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type, so the layout must
    // contain every bound id.
    target.txtTreatzLimit = Utils.findRequiredViewAsType(source, R.id.txt_treatz_limit, "field 'txtTreatzLimit'", TextView.class);
    target.txtRefills = Utils.findRequiredViewAsType(source, R.id.txt_refills, "field 'txtRefills'", TextView.class);
    target.txtBuyMoreTreatz = Utils.findRequiredViewAsType(source, R.id.txt_buy_more_treatz, "field 'txtBuyMoreTreatz'", TextView.class);
    target.txtTreatzSupplyLow = Utils.findRequiredViewAsType(source, R.id.txt_treatz_supply_low, "field 'txtTreatzSupplyLow'", TextView.class);
    target.txtTreatzSupplyTitle = Utils.findRequiredViewAsType(source, R.id.txt_treatz_supply_title, "field 'txtTreatzSupplyTitle'", TextView.class);
    target.switchTreatzSupplyLow = Utils.findRequiredViewAsType(source, R.id.switch_treatz_supply_low, "field 'switchTreatzSupplyLow'", Switch.class);
    target.spinnerTreatzLimit = Utils.findRequiredViewAsType(source, R.id.spinner_treatz_limit, "field 'spinnerTreatzLimit'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.grp_buy_more_treatz, "method 'onGrpBuyMoreTreatzClicked'");
    view2131296401 = view;
    // DebouncingOnClickListener drops clicks that follow too closely after a handled one before
    // calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpBuyMoreTreatzClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsTreatzFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTreatzLimit = null;
    target.txtRefills = null;
    target.txtBuyMoreTreatz = null;
    target.txtTreatzSupplyLow = null;
    target.txtTreatzSupplyTitle = null;
    target.switchTreatzSupplyLow = null;
    target.spinnerTreatzLimit = null;

    // Removing the listener stops the view from calling into the fragment after unbinding.
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
