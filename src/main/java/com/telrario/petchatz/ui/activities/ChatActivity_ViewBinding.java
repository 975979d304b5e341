/*
 * Connects ChatActivity's view fields to views found by id, and six buttons to its click handlers,
 * then undoes both in unbind. The constructor fills each field from the source view and fails if
 * any required view is missing or has the wrong type. Each clickable view is also kept in this
 * object so unbind can remove its listener. After unbinding, the activity's view fields are null,
 * and a second unbind throws.
 */
package com.telrario.petchatz.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

import org.webrtc.SurfaceViewRenderer;

/**
 * Butter Knife binding: looks up the chat views and wires the six chat buttons to their
 * ChatActivity handlers.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here marks the binding as already released.
   */
  private ChatActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View buttonPlayRingtoneView;

  private View buttonDispenseTreatView;

  private View buttonEndChatView;

  private View buttonStartChatView;

  private View buttonToggleRecordView;

  private View buttonHangUpView;

  /**
   * Views are looked up in the window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view has another type. The quoted text names the field
    // in that error message.
    target.chatProgressLogin = Utils.findRequiredViewAsType(source, R.id.chatProgressLogin, "field 'chatProgressLogin'", ProgressBar.class);
    target.textDeviceMode = Utils.findRequiredViewAsType(source, R.id.textDeviceMode, "field 'textDeviceMode'", TextView.class);
    target.textTreatsDailyRemaining = Utils.findRequiredViewAsType(source, R.id.textTreatsDailyRemaining, "field 'textTreatsDailyRemaining'", TextView.class);
    // The lookup and the cast are separate steps so the plain view can be kept for its listener.
    view = Utils.findRequiredView(source, R.id.buttonPlayRingtone, "field 'buttonPlayRingtone' and method 'onButtonPlayRingtone'");
    target.buttonPlayRingtone = Utils.castView(view, R.id.buttonPlayRingtone, "field 'buttonPlayRingtone'", ImageButton.class);
    buttonPlayRingtoneView = view;
    // The debouncing listener drops repeat clicks that follow too closely, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPlayRingtone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDispenseTreat, "field 'buttonDispenseTreat' and method 'onButtonDispenseTreat'");
    target.buttonDispenseTreat = Utils.castView(view, R.id.buttonDispenseTreat, "field 'buttonDispenseTreat'", ImageButton.class);
    buttonDispenseTreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDispenseTreat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonEndChat, "field 'buttonEndChat' and method 'onButtonEndChat'");
    target.buttonEndChat = Utils.castView(view, R.id.buttonEndChat, "field 'buttonEndChat'", ImageButton.class);
    buttonEndChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonEndChat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonStartChat, "field 'buttonStartChat' and method 'onButtonStartChat'");
    target.buttonStartChat = Utils.castView(view, R.id.buttonStartChat, "field 'buttonStartChat'", ImageButton.class);
    buttonStartChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonStartChat(p0);
      }
    });
    // The handler's name differs from the field's: clicks go to onButtonToggleRecording.
    view = Utils.findRequiredView(source, R.id.buttonToggleRecord, "field 'buttonToggleRecord' and method 'onButtonToggleRecording'");
    // Unlike the four buttons above, this one is cast to Button rather than ImageButton.
    target.buttonToggleRecord = Utils.castView(view, R.id.buttonToggleRecord, "field 'buttonToggleRecord'", Button.class);
    buttonToggleRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonToggleRecording(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonHangUp, "field 'buttonHangUp' and method 'onButtonHangUp'");
    // Also cast to Button. The handler receives the clicked view.
    target.buttonHangUp = Utils.castView(view, R.id.buttonHangUp, "field 'buttonHangUp'", Button.class);
    buttonHangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonHangUp(p0);
      }
    });
    // These views take no listener, so no reference to them is saved here.
    target.viewGroupSilentModeControls = Utils.findRequiredViewAsType(source, R.id.viewGroupSilentModeControls, "field 'viewGroupSilentModeControls'", ViewGroup.class);
    target.viewGroupChatModeControls = Utils.findRequiredViewAsType(source, R.id.viewGroupChatModeControls, "field 'viewGroupChatModeControls'", ViewGroup.class);
    target.localRenderer = Utils.findRequiredViewAsType(source, R.id.localRenderer, "field 'localRenderer'", SurfaceViewRenderer.class);
    target.remoteRenderer = Utils.findRequiredViewAsType(source, R.id.remoteRenderer, "field 'remoteRenderer'", SurfaceViewRenderer.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call is caught by the check above.
    this.target = null;

    // The fields are nulled so the activity holds no views once unbound.
    target.chatProgressLogin = null;
    target.textDeviceMode = null;
    target.textTreatsDailyRemaining = null;
    target.buttonPlayRingtone = null;
    target.buttonDispenseTreat = null;
    target.buttonEndChat = null;
    target.buttonStartChat = null;
    target.buttonToggleRecord = null;
    target.buttonHangUp = null;
    target.viewGroupSilentModeControls = null;
    target.viewGroupChatModeControls = null;
    target.localRenderer = null;
    target.remoteRenderer = null;

    // Removes the listeners so the buttons no longer point back at the activity.
    buttonPlayRingtoneView.setOnClickListener(null);
    // Each saved view is dropped only after its listener is removed.
    buttonPlayRingtoneView = null;
    buttonDispenseTreatView.setOnClickListener(null);
    buttonDispenseTreatView = null;
    buttonEndChatView.setOnClickListener(null);
    buttonEndChatView = null;
    buttonStartChatView.setOnClickListener(null);
    buttonStartChatView = null;
    buttonToggleRecordView.setOnClickListener(null);
    buttonToggleRecordView = null;
    buttonHangUpView.setOnClickListener(null);
    buttonHangUpView = null;
  }
}
