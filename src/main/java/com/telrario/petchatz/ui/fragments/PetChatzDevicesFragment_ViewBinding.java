/*
 * Binds PetChatzDevicesFragment's device list, add button and add label from source, and sends
 * add-button clicks to onAddDeviceButtonClicked. The constructor throws if any id is missing from
 * source. unbind nulls all three fields, then removes the button's listener and releases the
 * button. The button is the only view kept here, because only it carries a listener.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class PetChatzDevicesFragment_ViewBinding implements Unbinder {
  private PetChatzDevicesFragment target;

  private View addDeviceView;

  @UiThread
  public PetChatzDevicesFragment_ViewBinding(final PetChatzDevicesFragment target, View source) {
    this.target = target;

    View view;
    // The list and the label need no listener, so each is found and cast in one call. The button
    // is found first as a plain View so that it can take both the cast and the listener.
    target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btnAddDevice' and method 'onAddDeviceButtonClicked'");
    target.btnAddDevice = Utils.castView(view, R.id.btn_add_device, "field 'btnAddDevice'", RelativeLayout.class);
    addDeviceView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // opens AddDeviceFragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceButtonClicked();
      }
    });
    target.txtAddDevice = Utils.findRequiredViewAsType(source, R.id.txt_add_device, "field 'txtAddDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetChatzDevicesFragment target = this.target;
    // The field is nulled right after the check, so a second unbind throws instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevices = null;
    target.btnAddDevice = null;
    target.txtAddDevice = null;

    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}
