/*
 * Butter Knife binding for BaseDrawerActivity that first lets the parent binding fill the toolbar
 * views. It then looks up the drawer, navigation view, header title, menu list and sign-out
 * button. The button's clicks go to onBtnSignOutClicked. unbind clears the listener and fields and
 * then the parent's.
 */
package com.telrario.petchatz.ui.activities.base;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.views.MenuItemsView;

public class BaseDrawerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseDrawerActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View btnSignOutView;

  public BaseDrawerActivity_ViewBinding(BaseDrawerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseDrawerActivity_ViewBinding(final BaseDrawerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.grp_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.txtHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txt_header_title, "field 'txtHeaderTitle'", TextView.class);
    target.listMenuItems = Utils.findRequiredViewAsType(source, R.id.list_menu_items, "field 'listMenuItems'", MenuItemsView.class);
    // findRequiredView throws when R.id.btn_sign_out is absent, naming both the field and the
    // click method in the message.
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "field 'btnSignOut' and method 'onBtnSignOutClicked'");
    target.btnSignOut = Utils.castView(view, R.id.btn_sign_out, "field 'btnSignOut'", Button.class);
    btnSignOutView = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a double tap signs out once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSignOutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseDrawerActivity target = this.target;
    // This class keeps its own target, so it has its own already-cleared check separate from the
    // parent's.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.txtHeaderTitle = null;
    target.listMenuItems = null;
    target.btnSignOut = null;

    // Removing the listener stops a late click from reaching the activity after its fields are
    // null.
    btnSignOutView.setOnClickListener(null);
    btnSignOutView = null;

    // The parent is unbound last, which also clears the toolbar, title and spinner fields.
    super.unbind();
  }
}
