/*
 * Fills RegisterActivity's view fields from its layout and routes register button clicks to
 * onBtnRegisterClicked; unbind clears those references again. The one-argument constructor
 * searches the activity's whole decor view. Each lookup throws if the id is missing or the view
 * has the wrong type, naming the field in its message.
 */
package com.telrario.petchatz.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View registerButtonView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editEmail2 = Utils.findRequiredViewAsType(source, R.id.edit_email2, "field 'editEmail2'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.edit_password2, "field 'editPassword2'", EditText.class);
    // Looked up as a plain View first because it serves both the field cast and the click
    // listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onBtnRegisterClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    registerButtonView = view;
    // The debouncing listener filters rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRegisterClicked();
      }
    });
    target.textRegisterError = Utils.findRequiredViewAsType(source, R.id.text_register_message, "field 'textRegisterError'", TextView.class);
    target.registerProgress = Utils.findRequiredViewAsType(source, R.id.register_progress, "field 'registerProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.editEmail2 = null;
    target.editPassword = null;
    target.editPassword2 = null;
    target.btnRegister = null;
    target.textRegisterError = null;
    target.registerProgress = null;

    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
