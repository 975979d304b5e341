/*
 * Binds the list fragment's RecyclerView by id, failing if it is missing or of another type, and
 * clears it in unbind, which may run only once before throwing IllegalStateException.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class PetWatchFragment_ViewBinding implements Unbinder {
  private PetWatchFragment target;

  @UiThread
  public PetWatchFragment_ViewBinding(PetWatchFragment target, View source) {
    this.target = target;

    target.rvPetWatch = Utils.findRequiredViewAsType(source, R.id.rv_petwatch, "field 'rvPetWatch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetWatchFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPetWatch = null;
  }
}
