/*
 * Tests SettingsActivity against one unit added on Phone.server for a fresh account. Before each
 * test the account signs in, the unit is added, the spinner is awaited until it holds two entries,
 * and the unit at position 1 is selected. Tests go into a setting with open, change a control,
 * then with reopen pop back, wait until the unit held by the spinner shows the change, and go in
 * again to check the control shows it too. A null spinner_devices tells a setting screen from the
 * settings list. Main looper idles are needed where a spinner selection or a dialog's list only
 * takes effect once the looper runs.
 */
package com.telrario.petchatz.ui.activities;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;
import com.telrario.petchatz.models.SpinnerItem;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.PawcallSchedule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings of a unit, changed through its screens and dialogs: each change goes to the stand-in and
 * comes back in the unit, so the screen opened again shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final Phone phone = new Phone();

    /**
     * Set anew before each test.
     */
    private SettingsActivity activity;

    @Before
    public void openSettingsOfAUnit() throws Exception {
        // nanoTime makes the email unique, so accounts left on the static server by other tests
        // cannot match it.
        String email = "unit" + System.nanoTime() + "@example.com";
        phone.signedIn(email, true);
        Phone.server.addDevice(email, "Kitchen");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A count of 2 means the unit has come; it sits at position 1, which is selected next.
        phone.waitFor(() -> units() != null && units().getCount() == 2);
        units().setSelection(1);
    }

    private Spinner units() {
        return activity.findViewById(R.id.spinner_devices);
    }

    /** The unit chosen in the spinner, as the screen holds it. */
    private Device unit() {
        // Read afresh on each call, so polling it sees a replaced Device once the spinner holds
        // it.
        return (Device) units().getSelectedItem();
    }

    /** Back to the unit's settings if need be, then into one of them. */
    private <T extends View> T open(int group, int view) throws Exception {
        // A null spinner means a setting screen is shown; popping the fragment back stack returns
        // to the settings list first.
        if (units() == null) {
            activity.getSupportFragmentManager().popBackStack();
            phone.waitFor(() -> units() != null);
        }
        activity.findViewById(group).performClick();
        phone.waitFor(() -> activity.findViewById(view) != null);
        return activity.findViewById(view);
    }

    /** Back once the unit has the change, and into the same setting again. */
    private <T extends View> T reopen(int group, int view, BooleanSupplier changed) throws Exception {
        activity.getSupportFragmentManager().popBackStack();
        // The wait needs both the list back and the change present in the unit the spinner holds.
        phone.waitFor(() -> units() != null && changed.getAsBoolean());
        return open(group, view);
    }

    @Test
    public void settingScreensChangeTheUnit() throws Exception {
        // The unit as first listed: its Pawcall schedules stay the unit's through other changes.
        Device kitchen = unit();
        Switch scentz = open(R.id.grp_scentz, R.id.switch_petchatz_scentz);
        scentz.setPressed(true);
        scentz.performClick();
        // One click has to turn Scentz off: the unit's flag goes false and the switch shown again
        // is unchecked.
        assertFalse(this.<Switch>reopen(R.id.grp_scentz, R.id.switch_petchatz_scentz,
                () -> !unit().getSettings().getScentzEnabled()).isChecked());

        this.<Spinner>open(R.id.grp_treatz, R.id.spinner_treatz_limit).setSelection(3);
        // Idling the main looper delivers the selection to the spinner's listener, which sends the
        // limit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, this.<Spinner>reopen(R.id.grp_treatz, R.id.spinner_treatz_limit,
                () -> unit().getSettings().getTreatzDailyLimit() == 3).getSelectedItemPosition());
        // reopen left the Treatz screen open, so the reminder switch is found without open().
        Switch reminder = activity.findViewById(R.id.switch_treatz_supply_low);
        reminder.setPressed(true);
        reminder.performClick();
        assertTrue(this.<Switch>reopen(R.id.grp_treatz, R.id.switch_treatz_supply_low,
                () -> unit().getSettings().getReminderTreatzEnabled()).isChecked());

        SeekBar speaker = open(R.id.grp_volume_control, R.id.seek_speaker);
        speaker.setProgress(40);
        // setProgress does not call onStopTrackingTouch, so the test calls it as the end of a
        // drag, and the volume is then sent.
        shadowOf(speaker).getOnSeekBarChangeListener().onStopTrackingTouch(speaker);
        assertEquals(40, this.<SeekBar>reopen(R.id.grp_volume_control, R.id.seek_speaker,
                () -> unit().getSettings().getSpeakerVolume() == 40).getProgress());

        // Opening Pawcall returns its timezone spinner; the rest of the screen is reached from its
        // root view.
        Spinner zone = open(R.id.grp_pawcall, R.id.spinner_timezone);
        // An entry's hour shows without its leading zero.
        Spinner hour = zone.getRootView().findViewById(R.id.hour);
        // Position 1 of the hour spinner is labelled "1", not "01".
        assertEquals("1", ((SpinnerItem) hour.getItemAtPosition(1)).getLabel());
        // Wednesday's second game entry on and off again, Monday's first call entry on.
        Switch wednesdayGame2 = entrySwitch(zone, R.id.dayview_day3, R.id.entryview_game2);
        // Day 3, mode 2, sub 2 is the entry this switch saves; tapped twice, it goes on and then
        // off. kitchen is the Device taken before any change, so the saved entries must show up in
        // that same object.
        tapSaved(kitchen, wednesdayGame2, 3, 2, 2);
        tapSaved(kitchen, wednesdayGame2, 3, 2, 2);
        // Monday's first call entry is day 1, mode 1, sub 1.
        tapSaved(kitchen, entrySwitch(zone, R.id.dayview_day1, R.id.entryview_call1), 1, 1, 1);
        zone.setSelection(0);
        // Idling sends the chosen timezone, the same way as the Treatz limit above.
        shadowOf(Looper.getMainLooper()).idle();
        String chosen = zone.getSelectedItem().toString();
        zone = reopen(R.id.grp_pawcall, R.id.spinner_timezone, () -> unit().getSettings().getTimezone().equals(chosen));
        assertEquals(chosen, zone.getSelectedItem().toString());
        // The Pawcall entries must outlast the timezone change: game2 off after two taps, call1
        // on.
        assertFalse(entrySwitch(zone, R.id.dayview_day3, R.id.entryview_game2).isChecked());
        assertTrue(entrySwitch(zone, R.id.dayview_day1, R.id.entryview_call1).isChecked());
    }

    /** The on/off switch of an entry of a day on the Pawcall screen that holds the view. */
    private static Switch entrySwitch(View view, int day, int entry) {
        // Day and entry views are looked up from the root, so any view on the Pawcall screen will
        // do as the first argument.
        return view.getRootView().findViewById(day).findViewById(entry).findViewById(R.id.enabled);
    }

    /** Taps a Pawcall entry's switch and waits until the unit's schedules hold the saved entry. */
    private void tapSaved(Device unit, Switch entry, int day, int mode, int sub) throws Exception {
        // The wait compares by identity, so it ends when the lookup gives a different object,
        // including null turning into an entry.
        PawcallSchedule before = unit.findPawcallScheduleEntry(day, mode, sub);
        entry.performClick();
        phone.waitFor(() -> unit.findPawcallScheduleEntry(day, mode, sub) != before);
    }

    @Test
    public void alertsAndRingtoneDialogsChangeTheUnit() throws Exception {
        activity.findViewById(R.id.grp_alerts).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        phone.waitFor(() -> unit().getSettings().getDetectionMotionEnabled());
        // Dismissed and opened again so the list is built from the unit's new settings.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.grp_alerts).performClick();
        // Idling lays out the dialog's list so its rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        ListView alerts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 0 is checked and row 1 is not, after only row 0 was chosen.
        assertTrue(((Checkable) alerts.getChildAt(0)).isChecked());
        assertFalse(((Checkable) alerts.getChildAt(1)).isChecked());

        activity.findViewById(R.id.grp_ringtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ringtones().getChildAt(1).performClick();
        // The second row sets "ringtone2.wav".
        phone.waitFor(() -> unit().getSettings().getRingtone().equals("ringtone2.wav"));
        activity.findViewById(R.id.grp_ringtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // img_checked marks the chosen ringtone; the others are INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, ringtones().getChildAt(1).findViewById(R.id.img_checked).getVisibility());
        assertEquals(View.INVISIBLE, ringtones().getChildAt(0).findViewById(R.id.img_checked).getVisibility());
    }

    private RecyclerView ringtones() {
        // The ringtone list is the first child of the dialog's custom view container.
        return (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void unitIsRenamedAndAdded() throws Exception {
        this.<EditText>open(R.id.grp_rename, R.id.edit_device_name).setText("Den");
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
        // The spinner's unit carries the new name once the settings list is back.
        phone.waitFor(() -> units() != null && unit().getName().equals("Den"));

        this.<EditText>open(R.id.btn_add_device, R.id.edit_sync_code).setText("1234");
        ((EditText) activity.findViewById(R.id.edit_device_name)).setText("Porch");
        activity.findViewById(R.id.btn_device_submit).performClick();
        // Three entries: the new unit is appended at position 2.
        phone.waitFor(() -> units() != null && units().getCount() == 3);
        assertEquals("Porch", ((Device) units().getItemAtPosition(2)).getName());
        // The selected view shows the unit's name followed by " Settings", and the selection stays
        // on the renamed unit after the add.
        assertEquals("Den Settings", ((TextView) units().getSelectedView()).getText().toString());
    }
}
