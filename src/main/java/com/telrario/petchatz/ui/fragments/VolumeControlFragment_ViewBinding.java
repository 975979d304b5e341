/*
 * Assigns VolumeControlFragment's two labels and two seek bars from views found by id under the
 * given root view, and clears them again in unbind. No listeners are attached here, so unbind only
 * nulls the fields.
 */
package com.telrario.petchatz.ui.fragments;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class VolumeControlFragment_ViewBinding implements Unbinder {
  private VolumeControlFragment target;

  public VolumeControlFragment_ViewBinding(VolumeControlFragment target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view is not of the requested type.
    target.txtSpeaker = Utils.findRequiredViewAsType(source, R.id.txt_speaker, "field 'txtSpeaker'", TextView.class);
    target.txtMicrophone = Utils.findRequiredViewAsType(source, R.id.txt_microphone, "field 'txtMicrophone'", TextView.class);
    target.seekSpeaker = Utils.findRequiredViewAsType(source, R.id.seek_speaker, "field 'seekSpeaker'", SeekBar.class);
    target.seekMicrophone = Utils.findRequiredViewAsType(source, R.id.seek_microphone, "field 'seekMicrophone'", SeekBar.class);
  }

  @Override
  public void unbind() {
    VolumeControlFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSpeaker = null;
    target.txtMicrophone = null;
    target.seekSpeaker = null;
    target.seekMicrophone = null;
  }
}
