/*
 * Wires ChangePasswordFragment to its layout. The three password fields and the submit button are
 * looked up in the source view, cast, and assigned to the fragment, and a debouncing click
 * listener forwards taps to onButtonPasswordSubmit. unbind is allowed once: it nulls all four view
 * fields and detaches the listener, and the fragment must not touch those fields afterwards.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Keeps the submit button so its listener can be removed in unbind after the fragment's field is
   * already null.
   */
  private View view2131296317;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.editCurrentPassword = Utils.findRequiredViewAsType(source, R.id.edit_current_pass, "field 'editCurrentPassword'", EditText.class);
    target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_pass, "field 'editNewPassword'", EditText.class);
    target.editNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_new_pass_again, "field 'editNewPasswordAgain'", EditText.class);
    // The button is found once as a plain View, then cast to a Button for the field, and the same
    // reference gets the click listener.
    view = Utils.findRequiredView(source, R.id.btn_password_submit, "field 'btnPasswordSubmit' and method 'onButtonPasswordSubmit'");
    target.btnPasswordSubmit = Utils.castView(view, R.id.btn_password_submit, "field 'btnPasswordSubmit'", Button.class);
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPasswordSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Guards against a second unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCurrentPassword = null;
    target.editNewPassword = null;
    target.editNewPasswordAgain = null;
    target.btnPasswordSubmit = null;

    // Removing the listener drops the button's reference to the fragment.
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
  }
}
