/*
 * Wires a gallery row holder's layout, title text and arrow image from a row view, and unbind
 * later nulls them. A second unbind throws because the target reference is cleared first.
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

public class GalleryAdapter$GalleryViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.GalleryViewHolder target;

  @UiThread
  public GalleryAdapter$GalleryViewHolder_ViewBinding(GalleryAdapter.GalleryViewHolder target,
      View source) {
    this.target = target;

    // A missing id or wrong view type raises an exception naming the field, so the row layout must
    // carry all three ids.
    target.grpMenuItem = Utils.findRequiredViewAsType(source, R.id.grp_menu_item, "field 'grpMenuItem'", RelativeLayout.class);
    target.txtGalleryTitle = Utils.findRequiredViewAsType(source, R.id.txt_menu_item, "field 'txtGalleryTitle'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.GalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpMenuItem = null;
    target.txtGalleryTitle = null;
    target.imgArrow = null;
  }
}
