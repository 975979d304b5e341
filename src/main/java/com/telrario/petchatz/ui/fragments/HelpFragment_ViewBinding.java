/*
 * Connects HelpFragment's three text fields to views in its layout and sends a click on each view
 * to the matching fragment handler; unbind undoes both steps. The views are looked up once, in the
 * constructor, so source must already contain all three ids. The three listener views are kept in
 * fields so that unbind can detach their listeners.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View webView;

  private View callView;

  private View emailView;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // Each row follows the same order: find the view, cast it into the fragment's field, keep it,
    // then attach the listener. The description string is what the error reports when the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.txt_help_web, "field 'txtHelpWeb' and method 'onHelpWebClicked'");
    target.txtHelpWeb = Utils.castView(view, R.id.txt_help_web, "field 'txtHelpWeb'", TextView.class);
    webView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap starts the intent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpWebClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_help_call, "field 'txtHelpCall' and method 'onHelpCallClicked'");
    target.txtHelpCall = Utils.castView(view, R.id.txt_help_call, "field 'txtHelpCall'", TextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_help_email, "field 'txtHelpEmail' and method 'onHelpEmailClicked'");
    target.txtHelpEmail = Utils.castView(view, R.id.txt_help_email, "field 'txtHelpEmail'", TextView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpEmailClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listeners capture target, so removing them below is what stops the views from
    // referring to the fragment. Nulling these fields stops the fragment from referring to the
    // views.
    target.txtHelpWeb = null;
    target.txtHelpCall = null;
    target.txtHelpEmail = null;

    webView.setOnClickListener(null);
    webView = null;
    callView.setOnClickListener(null);
    callView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
