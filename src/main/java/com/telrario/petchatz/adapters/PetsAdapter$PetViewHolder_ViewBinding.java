/*
 * Connects a PetsAdapter row holder to its views: the constructor finds the group, name text and
 * arrow image by id in the row and assigns them to the holder, and unbind sets those fields back
 * to null. ButterKnife.bind in the holder's constructor leads here, so the row layout must hold
 * all three ids.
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

public class PetsAdapter$PetViewHolder_ViewBinding implements Unbinder {
  private PetsAdapter.PetViewHolder target;

  @UiThread
  public PetsAdapter$PetViewHolder_ViewBinding(PetsAdapter.PetViewHolder target, View source) {
    this.target = target;

    target.grpMenuItem = Utils.findRequiredViewAsType(source, R.id.grp_menu_item, "field 'grpMenuItem'", RelativeLayout.class);
    target.txtPetName = Utils.findRequiredViewAsType(source, R.id.txt_menu_item, "field 'txtPetName'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetsAdapter.PetViewHolder target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpMenuItem = null;
    target.txtPetName = null;
    target.imgArrow = null;
  }
}
