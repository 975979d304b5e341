/*
 * Binds MyPetsFragment's pet list, add button and add label from source, and sends add-button
 * clicks to onAddPetButtonClicked. unbind nulls the three fields and detaches the click listener.
 * Only the button view is kept in a field, because it is the only view with a listener to remove.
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

public class MyPetsFragment_ViewBinding implements Unbinder {
  private MyPetsFragment target;

  private View addPetView;

  @UiThread
  public MyPetsFragment_ViewBinding(final MyPetsFragment target, View source) {
    this.target = target;

    View view;
    // The list and the label have no click handler, so each is found and cast in one step. The
    // button is found first as a plain View so the same view can receive both the cast and the
    // listener.
    target.rvPets = Utils.findRequiredViewAsType(source, R.id.rv_pets, "field 'rvPets'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_pet, "field 'btnAddPet' and method 'onAddPetButtonClicked'");
    target.btnAddPet = Utils.castView(view, R.id.btn_add_pet, "field 'btnAddPet'", RelativeLayout.class);
    addPetView = view;
    // The listener captures target, so the button refers to the fragment until unbind clears the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPetButtonClicked();
      }
    });
    target.txtAddPet = Utils.findRequiredViewAsType(source, R.id.txt_add_pet, "field 'txtAddPet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPetsFragment target = this.target;
    // Reading target into a local and nulling the field before anything else makes a repeated
    // unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPets = null;
    target.btnAddPet = null;
    target.txtAddPet = null;

    addPetView.setOnClickListener(null);
    addPetView = null;
  }
}
