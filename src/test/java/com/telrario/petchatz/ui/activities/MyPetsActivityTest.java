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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pet added, renamed and removed on the My Pets screens; the stand-in keeps it, so the list shows
 * the change (after an edit or removal, the next time the screen is opened).
 */
@RunWith(RobolectricTestRunner.class)
public class MyPetsActivityTest {

    @Rule
    public final Phone phone = new Phone();

    private ActivityController<MyPetsActivity> screen;

    /** Opens My Pets (closing the one open before) and waits for the pet list. */
    private MyPetsActivity open() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        screen = Robolectric.buildActivity(MyPetsActivity.class).setup();
        phone.waitFor(() -> screen.get().findViewById(R.id.progress_loading).getVisibility() == View.GONE);
        return screen.get();
    }

    /** The name in the first row of the list, once there is one. */
    private String firstPet() throws Exception {
        phone.waitFor(() -> firstRow() != null);
        return ((TextView) firstRow().findViewById(R.id.txt_menu_item)).getText().toString();
    }

    private View firstRow() {
        RecyclerView pets = screen.get().findViewById(R.id.rv_pets);
        RecyclerView.ViewHolder row = pets == null ? null : pets.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    /** Waits until the pet screen has the breeds of the stand-in. */
    private void breedsShown(MyPetsActivity activity) throws Exception {
        phone.waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner_pet_breed)).getCount() > 1);
    }

    @Test
    public void petIsAddedEditedAndRemoved() throws Exception {
        phone.signedIn("pets@example.com", true);
        MyPetsActivity activity = open();
        activity.findViewById(R.id.btn_add_pet).performClick();
        phone.waitFor(() -> activity.findViewById(R.id.radio_dog) != null);
        ((EditText) activity.findViewById(R.id.edit_pet_name)).setText("Rex");
        activity.findViewById(R.id.radio_dog).performClick();
        breedsShown(activity);
        ((Spinner) activity.findViewById(R.id.spinner_pet_breed)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_pet_age)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinner_pet_weight)).setSelection(2);
        activity.findViewById(R.id.btn_submit_pet).performClick();
        assertEquals("Rex", firstPet());

        firstRow().performClick();
        breedsShown(activity);
        ((EditText) activity.findViewById(R.id.edit_pet_name)).setText("Max");
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
        MyPetsActivity reopened = open();
        assertEquals("Max", firstPet());

        firstRow().performClick();
        phone.waitFor(() -> reopened.findViewById(R.id.btn_delete_pet) != null);
        reopened.findViewById(R.id.btn_delete_pet).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.waitFor(() -> !sure.isShowing());
        RecyclerView pets = open().findViewById(R.id.rv_pets);
        assertEquals(0, pets.getAdapter().getItemCount());
    }
}
