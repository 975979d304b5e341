/*
 * Looks up a drawer row's container and text by id and stores them on the holder. unbind clears
 * them and throws on a repeat call, since the target is nulled first.
 */
package com.telrario.petchatz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class MenuItemsAdapter$MenuItemViewHolder_ViewBinding implements Unbinder {
  private MenuItemsAdapter.MenuItemViewHolder target;

  @UiThread
  public MenuItemsAdapter$MenuItemViewHolder_ViewBinding(MenuItemsAdapter.MenuItemViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws, naming the field, when the id is absent or the view has another type.
    target.grpMenuItem = Utils.findRequiredViewAsType(source, R.id.grp_menu_item, "field 'grpMenuItem'", RelativeLayout.class);
    target.txtMenuItem = Utils.findRequiredViewAsType(source, R.id.txt_menu_item, "field 'txtMenuItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuItemsAdapter.MenuItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpMenuItem = null;
    target.txtMenuItem = null;
  }
}
