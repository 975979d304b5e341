/*
 * Wires ChangeEmailFragment to its layout. Both email fields and the submit button are looked up
 * in the source view and assigned to the fragment, and a debouncing click listener forwards taps
 * to onButtonEmailSubmit. unbind may run only once: it nulls the fragment's view fields and
 * detaches the listener, so the button no longer holds the fragment.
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

public class ChangeEmailFragment_ViewBinding implements Unbinder {
  private ChangeEmailFragment target;

  /**
   * Holds the submit button only so that unbind can clear its listener.
   */
  private View view2131296313;

  @UiThread
  public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
    this.target = target;

    View view;
    target.editNewEmail = Utils.findRequiredViewAsType(source, R.id.edit_new_email, "field 'editNewEmail'", EditText.class);
    target.editNewEmailAgain = Utils.findRequiredViewAsType(source, R.id.edit_new_email_again, "field 'editNewEmailAgain'", EditText.class);
    // findRequiredView fails when the id is missing from the layout, and the description names
    // both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.btn_email_submit, "field 'btnEmailSubmit' and method 'onButtonEmailSubmit'");
    target.btnEmailSubmit = Utils.castView(view, R.id.btn_email_submit, "field 'btnEmailSubmit'", Button.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonEmailSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewEmail = null;
    target.editNewEmailAgain = null;
    target.btnEmailSubmit = null;

    view2131296313.setOnClickListener(null);
    view2131296313 = null;
  }
}
