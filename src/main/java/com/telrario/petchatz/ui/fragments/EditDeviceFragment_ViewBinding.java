/*
 * Connects EditDeviceFragment to its inflated layout: the constructor finds the required
 * edit_device_name view, casts it to EditText and stores it in the fragment's field, and unbind
 * clears that field again.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class EditDeviceFragment_ViewBinding implements Unbinder {
  private EditDeviceFragment target;

  @UiThread
  public EditDeviceFragment_ViewBinding(EditDeviceFragment target, View source) {
    this.target = target;

    target.editDeviceName = Utils.findRequiredViewAsType(source, R.id.edit_device_name, "field 'editDeviceName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDeviceFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDeviceName = null;
  }
}
