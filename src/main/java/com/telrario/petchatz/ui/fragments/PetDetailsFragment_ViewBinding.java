/*
 * Connects the fragment's view fields to views found under a root view and wires click handlers,
 * then undoes both in unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target; the five clickable views are also kept in their own
 * fields so unbind can remove their listeners. Clicks on the two radios, the name field and both
 * buttons are forwarded to the fragment's matching handler methods. A second unbind throws because
 * target is cleared on the first.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class PetDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  private PetDetailsFragment target;

  private View view2131296475;

  private View view2131296476;

  private View view2131296377;

  private View view2131296322;

  private View view2131296309;

  /**
   * The description strings name the field and method being bound, for use in failure messages
   * when a required view is absent or of another type.
   */
  @UiThread
  public PetDetailsFragment_ViewBinding(final PetDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.radio_cat, "field 'radioCat' and method 'onCatChecked'");
    target.radioCat = Utils.castView(view, R.id.radio_cat, "field 'radioCat'", RadioButton.class);
    view2131296475 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCatChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_dog, "field 'radioDog' and method 'onDogChecked'");
    target.radioDog = Utils.castView(view, R.id.radio_dog, "field 'radioDog'", RadioButton.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDogChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_pet_name, "field 'editPetName' and method 'onEditPetNameClicked'");
    target.editPetName = Utils.castView(view, R.id.edit_pet_name, "field 'editPetName'", EditText.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPetNameClicked();
      }
    });
    // Spinners get no click handler, so only the field is assigned.
    target.spinnerPetBreed = Utils.findRequiredViewAsType(source, R.id.spinner_pet_breed, "field 'spinnerPetBreed'", Spinner.class);
    target.spinnerPetAge = Utils.findRequiredViewAsType(source, R.id.spinner_pet_age, "field 'spinnerPetAge'", Spinner.class);
    target.spinnerPetWeight = Utils.findRequiredViewAsType(source, R.id.spinner_pet_weight, "field 'spinnerPetWeight'", Spinner.class);
    target.spinnerPetGender = Utils.findRequiredViewAsType(source, R.id.spinner_pet_gender, "field 'spinnerPetGender'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_pet, "field 'btnSubmitPet' and method 'onButtonSubmitPetClicked'");
    target.btnSubmitPet = Utils.castView(view, R.id.btn_submit_pet, "field 'btnSubmitPet'", Button.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSubmitPetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_pet, "field 'btnDeletePet' and method 'onButtonDeletePetClicked'");
    target.btnDeletePet = Utils.castView(view, R.id.btn_delete_pet, "field 'btnDeletePet'", Button.class);
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDeletePetClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PetDetailsFragment target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view hierarchy.
    target.radioCat = null;
    target.radioDog = null;
    target.editPetName = null;
    target.spinnerPetBreed = null;
    target.spinnerPetAge = null;
    target.spinnerPetWeight = null;
    target.spinnerPetGender = null;
    target.btnSubmitPet = null;
    target.btnDeletePet = null;

    // Listeners are removed so the views no longer hold handlers that reference the fragment.
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
  }
}
