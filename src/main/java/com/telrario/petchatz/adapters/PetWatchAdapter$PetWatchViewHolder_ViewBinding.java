/*
 * Wires a PetWatchAdapter row holder to its views: the constructor finds the row group, title text
 * and arrow image by id in the row and stores them in the holder's fields, and unbind clears those
 * fields again. ButterKnife.bind in the holder's constructor leads to this class, so the inflated
 * layout must contain all three ids.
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

public class PetWatchAdapter$PetWatchViewHolder_ViewBinding implements Unbinder {
  private PetWatchAdapter.PetWatchViewHolder target;

  @UiThread
  public PetWatchAdapter$PetWatchViewHolder_ViewBinding(PetWatchAdapter.PetWatchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the given field if the id is missing from source or
    // the view found has another type.
    target.grpMenuItem = Utils.findRequiredViewAsType(source, R.id.grp_menu_item, "field 'grpMenuItem'", RelativeLayout.class);
    target.txtPetWatchTitle = Utils.findRequiredViewAsType(source, R.id.txt_menu_item, "field 'txtPetWatchTitle'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetWatchAdapter.PetWatchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpMenuItem = null;
    target.txtPetWatchTitle = null;
    target.imgArrow = null;
  }
}
