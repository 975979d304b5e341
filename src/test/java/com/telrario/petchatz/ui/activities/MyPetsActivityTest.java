package com.telrario.petchatz.ui.activities;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * A pet added, renamed and removed on the My Pets screens; the stand-in keeps it, and the list asks
 * for it again after each change, so the list shows the change.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPetsActivityTest {

    @Rule
    public final Phone phone = new Phone();

    private MyPetsActivity activity;
    private ActivityController<MyPetsActivity> controller;

    /** Opens My Pets and waits for the pet list. */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(MyPetsActivity.class).setup();
        activity = controller.get();
        phone.waitFor(() -> activity.findViewById(R.id.progress_loading).getVisibility() == View.GONE);
    }

    /** Waits until the first row of the list shows the name. */
    private void firstPetIs(String name) throws Exception {
        // firstRow() is null while the list is absent or its first row not laid out; it is checked
        // before its text is read.
        phone.waitFor(() -> firstRow() != null
                && name.equals(((TextView) firstRow().findViewById(R.id.txt_menu_item)).getText().toString()));
    }

    private View firstRow() {
        RecyclerView pets = activity.findViewById(R.id.rv_pets);
        // No view holder until position 0 is laid out.
        RecyclerView.ViewHolder row = pets == null ? null : pets.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    /** Waits until the pet screen has the breeds of the stand-in. */
    private void breedsShown() throws Exception {
        // Above 1, not above 0: a single entry does not count as the breeds having come.
        phone.waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner_pet_breed)).getCount() > 1);
    }

    @Test
    public void petIsAddedEditedAndRemoved() throws Exception {
        phone.signedIn("pets@example.com", true);
        open();
        activity.findViewById(R.id.btn_add_pet).performClick();
        phone.waitFor(() -> activity.findViewById(R.id.radio_dog) != null);
        ((EditText) activity.findViewById(R.id.edit_pet_name)).setText("Rex");
        // The breeds are waited for only once the kind is chosen.
        activity.findViewById(R.id.radio_dog).performClick();
        breedsShown();
        ((Spinner) activity.findViewById(R.id.spinner_pet_breed)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_pet_age)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinner_pet_weight)).setSelection(2);
        activity.findViewById(R.id.btn_submit_pet).performClick();
        firstPetIs("Rex");

        firstRow().performClick();
        // Turned, the screen is made again with the list under the pet, and shows the edit there.
        activity = controller.recreate().get();
        // The recreated activity is a new object, so its breeds are waited for again.
        breedsShown();
        ((EditText) activity.findViewById(R.id.edit_pet_name)).setText("Max");
        // The edit is saved through the menu's done item, not a button.
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
        firstPetIs("Max");

        firstRow().performClick();
        phone.waitFor(() -> activity.findViewById(R.id.btn_delete_pet) != null);
        activity.findViewById(R.id.btn_delete_pet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A count of 0 shows the list was asked for again after the delete.
        phone.waitFor(() -> activity.findViewById(R.id.rv_pets) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_pets)).getAdapter().getItemCount() == 0);
    }
}
