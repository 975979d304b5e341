/*
 * Connects AddDeviceFragment to its inflated layout. The constructor finds the two text fields and
 * the submit button in the source view, casts them to their declared types and stores them in the
 * fragment, then routes button clicks to onButtonDeviceSubmitClicked. unbind reverses this and may
 * run only once; the fragment's view fields must not be used after it.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class AddDeviceFragment_ViewBinding implements Unbinder {
  private AddDeviceFragment target;

  /**
   * Keeps the submit button so unbind can remove its click listener after the fragment's own field
   * has been cleared.
   */
  private View view2131296310;

  @UiThread
  public AddDeviceFragment_ViewBinding(final AddDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.editDeviceName = Utils.findRequiredViewAsType(source, R.id.edit_device_name, "field 'editDeviceName'", EditText.class);
    target.editSyncCode = Utils.findRequiredViewAsType(source, R.id.edit_sync_code, "field 'editSyncCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_device_submit, "field 'btnDeviceSubmit' and method 'onButtonDeviceSubmitClicked'");
    target.btnDeviceSubmit = Utils.castView(view, R.id.btn_device_submit, "field 'btnDeviceSubmit'", Button.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDeviceSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceFragment target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDeviceName = null;
    target.editSyncCode = null;
    target.btnDeviceSubmit = null;

    view2131296310.setOnClickListener(null);
    view2131296310 = null;
  }
}
