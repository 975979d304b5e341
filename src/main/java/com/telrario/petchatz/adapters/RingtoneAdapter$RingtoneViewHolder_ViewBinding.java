/*
 * Binds the three views of a RingtoneAdapter row (the group, the name text and the check image)
 * into the holder's fields by id, and releases them in unbind. ButterKnife.bind in
 * RingtoneViewHolder's constructor reaches this constructor, so row_ringtone must supply all three
 * ids.
 */
package com.telrario.petchatz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class RingtoneAdapter$RingtoneViewHolder_ViewBinding implements Unbinder {
  private RingtoneAdapter.RingtoneViewHolder target;

  @UiThread
  public RingtoneAdapter$RingtoneViewHolder_ViewBinding(RingtoneAdapter.RingtoneViewHolder target,
      View source) {
    this.target = target;

    target.grpRingtoneItem = Utils.findRequiredViewAsType(source, R.id.grp_ringtone_item, "field 'grpRingtoneItem'", RelativeLayout.class);
    target.txtRingtoneName = Utils.findRequiredViewAsType(source, R.id.txt_ringtone_item, "field 'txtRingtoneName'", TextView.class);
    target.imgChecked = Utils.findRequiredViewAsType(source, R.id.img_checked, "field 'imgChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingtoneAdapter.RingtoneViewHolder target = this.target;
    // The first unbind nulls target, so a repeat call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpRingtoneItem = null;
    target.txtRingtoneName = null;
    target.imgChecked = null;
  }
}
