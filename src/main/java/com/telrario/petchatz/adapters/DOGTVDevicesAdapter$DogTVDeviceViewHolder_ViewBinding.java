/*
 * Fills a device row holder's three view fields from a row view and later clears them. The
 * constructor does the lookups and unbind undoes them, so unbind works only once per instance.
 */
package com.telrario.petchatz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class DOGTVDevicesAdapter$DogTVDeviceViewHolder_ViewBinding implements Unbinder {
  private DOGTVDevicesAdapter.DogTVDeviceViewHolder target;

  @UiThread
  public DOGTVDevicesAdapter$DogTVDeviceViewHolder_ViewBinding(
      DOGTVDevicesAdapter.DogTVDeviceViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the given type, so a layout without these ids cannot be bound.
    target.dogTVDeviceItem = Utils.findRequiredViewAsType(source, R.id.grp_dogtv_device_item, "field 'dogTVDeviceItem'", RelativeLayout.class);
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txt_dogtv_device_name, "field 'txtDeviceName'", TextView.class);
    target.switchDOGTVPlaying = Utils.findRequiredViewAsType(source, R.id.switch_dogtv_playing, "field 'switchDOGTVPlaying'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DOGTVDevicesAdapter.DogTVDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dogTVDeviceItem = null;
    target.txtDeviceName = null;
    target.switchDOGTVPlaying = null;
  }
}
