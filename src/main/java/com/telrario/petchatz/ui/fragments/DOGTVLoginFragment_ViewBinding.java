/*
 * Attaches DOGTVLoginFragment's email and password fields, login button and progress bar from the
 * source view, and forwards login taps to onDOGTVBtnPress through a debouncing listener. unbind
 * may be called once; after it all four fields are null, so handleAuthenticationError must not run
 * after unbind.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class DOGTVLoginFragment_ViewBinding implements Unbinder {
  private DOGTVLoginFragment target;

  /**
   * Keeps the login button so unbind can detach its listener after the fragment's field is nulled.
   */
  private View view2131296311;

  @UiThread
  public DOGTVLoginFragment_ViewBinding(final DOGTVLoginFragment target, View source) {
    this.target = target;

    View view;
    target.DOGTVEmail = Utils.findRequiredViewAsType(source, R.id.dogtv_email, "field 'DOGTVEmail'", EditText.class);
    target.DOGTVPassword = Utils.findRequiredViewAsType(source, R.id.dogtv_password, "field 'DOGTVPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_dogtv_login, "field 'btnDOGTVLogin' and method 'onDOGTVBtnPress'");
    target.btnDOGTVLogin = Utils.castView(view, R.id.btn_dogtv_login, "field 'btnDOGTVLogin'", Button.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDOGTVBtnPress();
      }
    });
    target.progressDogTV = Utils.findRequiredViewAsType(source, R.id.progress_dogtv, "field 'progressDogTV'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DOGTVLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.DOGTVEmail = null;
    target.DOGTVPassword = null;
    target.btnDOGTVLogin = null;
    target.progressDogTV = null;

    // Removing the listener drops the last link from the button back to the fragment.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
