/*
 * Wires a SettingsFragment to its inflated layout. The constructor finds the device spinner, seven
 * RelativeLayout rows and the add-device Button by id, stores them in the fragment's fields, and
 * gives each clickable view a debounced click listener that calls the matching fragment handler.
 * The clickable views are also kept here so that unbind can later detach their listeners. unbind
 * nulls every fragment field and listener, and it may run only once for each binding.
 */
package com.telrario.petchatz.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SettingsFragment target;

  /**
   * Each of these View fields keeps the clicked view itself. unbind needs it to remove the
   * listener after the fragment's own field has been cleared.
   */
  private View grpAlertsView;

  private View grpScentzView;

  private View grpTreatzView;

  private View grpRingtoneView;

  private View grpVolumeControlView;

  private View grpPawcallView;

  private View grpRenameView;

  private View btnAddDeviceView;

  /**
   * All binding happens in the constructor, so source must already contain every id below. If an
   * id is missing, the lookup throws an exception whose message names the field or method from the
   * description string.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.spinnerDevices = Utils.findRequiredViewAsType(source, R.id.spinner_devices, "field 'spinnerDevices'", Spinner.class);
    // One lookup serves both the field and the click handler. The view is cast to RelativeLayout
    // for the field, and the untyped reference is kept for listener cleanup.
    view = Utils.findRequiredView(source, R.id.grp_alerts, "field 'grpAlerts' and method 'onGrpAlertsClicked'");
    target.grpAlerts = Utils.castView(view, R.id.grp_alerts, "field 'grpAlerts'", android.widget.RelativeLayout.class);
    grpAlertsView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to doClick.
    // The same pattern repeats for each row below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpAlertsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_scentz, "field 'grpScentz' and method 'onGrpScentzClicked'");
    target.grpScentz = Utils.castView(view, R.id.grp_scentz, "field 'grpScentz'", android.widget.RelativeLayout.class);
    grpScentzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpScentzClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_treatz, "field 'grpTreatz' and method 'onGrpTreatzClicked'");
    target.grpTreatz = Utils.castView(view, R.id.grp_treatz, "field 'grpTreatz'", android.widget.RelativeLayout.class);
    grpTreatzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpTreatzClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_ringtone, "field 'grpRingtone' and method 'onGrpRingtoneClicked'");
    target.grpRingtone = Utils.castView(view, R.id.grp_ringtone, "field 'grpRingtone'", android.widget.RelativeLayout.class);
    grpRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpRingtoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_volume_control, "field 'grpVolumeControl' and method 'onGrpVolumeClicked'");
    target.grpVolumeControl = Utils.castView(view, R.id.grp_volume_control, "field 'grpVolumeControl'", android.widget.RelativeLayout.class);
    grpVolumeControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpVolumeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_pawcall, "field 'grpPawcall' and method 'onGrpPawcallClicked'");
    target.grpPawcall = Utils.castView(view, R.id.grp_pawcall, "field 'grpPawcall'", android.widget.RelativeLayout.class);
    grpPawcallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpPawcallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_rename, "field 'grpRename' and method 'onGrpRenameClicked'");
    target.grpRename = Utils.castView(view, R.id.grp_rename, "field 'grpRename'", android.widget.RelativeLayout.class);
    grpRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrpRenameClicked();
      }
    });
    // This view is cast to Button rather than RelativeLayout, so the layout must declare it as a
    // Button or a subclass of Button.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btnAddDevice' and method 'onBtnAddDeviceClick'");
    target.btnAddDevice = Utils.castView(view, R.id.btn_add_device, "field 'btnAddDevice'", Button.class);
    btnAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddDeviceClick();
      }
    });
  }

  /**
   * Takes the target into a local and nulls the field before resetting the fragment's fields.
   * Because of this order, a repeated call throws IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerDevices = null;
    target.grpAlerts = null;
    target.grpScentz = null;
    target.grpTreatz = null;
    target.grpRingtone = null;
    target.grpVolumeControl = null;
    target.grpPawcall = null;
    target.grpRename = null;
    target.btnAddDevice = null;

    // The fragment fields are already null here, so listeners are removed through the kept views.
    // This drops the anonymous listeners' references to the fragment.
    grpAlertsView.setOnClickListener(null);
    grpAlertsView = null;
    grpScentzView.setOnClickListener(null);
    grpScentzView = null;
    grpTreatzView.setOnClickListener(null);
    grpTreatzView = null;
    grpRingtoneView.setOnClickListener(null);
    grpRingtoneView = null;
    grpVolumeControlView.setOnClickListener(null);
    grpVolumeControlView = null;
    grpPawcallView.setOnClickListener(null);
    grpPawcallView = null;
    grpRenameView.setOnClickListener(null);
    grpRenameView = null;
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
  }
}
