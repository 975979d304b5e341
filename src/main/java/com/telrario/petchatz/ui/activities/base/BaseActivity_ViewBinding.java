/*
 * Butter Knife view binding that fills BaseActivity's toolbar, title and loading-spinner fields
 * from a view tree and nulls them again on unbind.
 */
package com.telrario.petchatz.ui.activities.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no source view given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The spinner is optional, so it stays null in layouts without R.id.progress_loading; toolbar
    // and title throw if missing.
    target.progressLoading = Utils.findOptionalViewAsType(source, R.id.progress_loading, "field 'progressLoading'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // target is cleared on the first unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.progressLoading = null;
  }
}
