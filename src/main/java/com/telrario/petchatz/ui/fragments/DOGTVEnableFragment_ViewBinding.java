/*
 * Binds DOGTVEnableFragment's device list, logout label and logout container from the source view,
 * and makes a tap on the container call DOGTVLogout through a debouncing listener. unbind may run
 * only once; it clears the three fields and the listener.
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

public class DOGTVEnableFragment_ViewBinding implements Unbinder {
  private DOGTVEnableFragment target;

  /**
   * The logout container, kept only so that unbind can detach its listener.
   */
  private View view2131296312;

  @UiThread
  public DOGTVEnableFragment_ViewBinding(final DOGTVEnableFragment target, View source) {
    this.target = target;

    View view;
    target.rvDOGTVDevices = Utils.findRequiredViewAsType(source, R.id.rv_dogtv_devices, "field 'rvDOGTVDevices'", RecyclerView.class);
    // The logout control is a RelativeLayout rather than a Button, so the listener is set on the
    // layout itself and a tap anywhere on it triggers logout.
    view = Utils.findRequiredView(source, R.id.btn_dogtv_logout, "field 'btnDOGTVLogout' and method 'DOGTVLogout'");
    target.btnDOGTVLogout = Utils.castView(view, R.id.btn_dogtv_logout, "field 'btnDOGTVLogout'", RelativeLayout.class);
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DOGTVLogout();
      }
    });
    target.txtDOGTVLogout = Utils.findRequiredViewAsType(source, R.id.txt_dogtv_logout, "field 'txtDOGTVLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DOGTVEnableFragment target = this.target;
    // A repeated unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDOGTVDevices = null;
    target.btnDOGTVLogout = null;
    target.txtDOGTVLogout = null;

    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
