/*
 * Connects a device row holder to its container, name text, status text and status icon, all found
 * in a row view. unbind sets all four back to null and refuses a second call, because it nulls the
 * target before clearing the fields.
 */
package com.telrario.petchatz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class PetChatzListAdapter$PetChatzDeviceViewHolder_ViewBinding implements Unbinder {
  private PetChatzListAdapter.PetChatzDeviceViewHolder target;

  @UiThread
  public PetChatzListAdapter$PetChatzDeviceViewHolder_ViewBinding(
      PetChatzListAdapter.PetChatzDeviceViewHolder target, View source) {
    this.target = target;

    // Each of these calls throws with the quoted field name if the id is missing or the found view
    // has a different class, so binding fails at once instead of leaving a null field.
    target.grpDeviceItem = Utils.findRequiredViewAsType(source, R.id.grp_device_item, "field 'grpDeviceItem'", FrameLayout.class);
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txt_device_name, "field 'txtDeviceName'", TextView.class);
    target.txtInnerHTML = Utils.findRequiredViewAsType(source, R.id.txt_inner_html, "field 'txtInnerHTML'", TextView.class);
    target.imgDeviceStatus = Utils.findRequiredViewAsType(source, R.id.img_device_status, "field 'imgDeviceStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetChatzListAdapter.PetChatzDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpDeviceItem = null;
    target.txtDeviceName = null;
    target.txtInnerHTML = null;
    target.imgDeviceStatus = null;
  }
}
