/*
 * Tests the PetWatch clip list and clip screen against events pushed to Phone.server, plus a
 * DetectionEvent round trip through a Parcel. The main test adds a unit and two motion events,
 * opens the screen after a recreate and reads the first two row titles. It then steps from the
 * first clip to the second with next, goes through the download's permission request and receiver,
 * and deletes the clip shown, expecting one row left. Download receivers are counted over the
 * application by ACTION_DOWNLOAD_COMPLETE: one after a download, none once the clip's screen is
 * gone.
 */
package com.telrario.petchatz.ui.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;
import com.telrario.petchatz.models.DetectionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Detection clips on the PetWatch screens: next goes from one clip to the following one, delete
 * removes the clip from the stand-in and the list, asked for again, no longer has it.
 */
@RunWith(RobolectricTestRunner.class)
public class PetWatchActivityTest {
    /**
     * One email for the signed-in account, its unit and its events.
     */
    private static final String EMAIL = "watch@example.com";

    @Rule
    public final Phone phone = new Phone();

    /** Opens PetWatch, turned once so that the screen is made again, and waits for its list. */
    private PetWatchActivity open() throws Exception {
        // The first instance is discarded; the spinner awaited is the recreated one's.
        PetWatchActivity activity = Robolectric.buildActivity(PetWatchActivity.class).setup().recreate().get();
        phone.waitFor(() -> activity.findViewById(R.id.progress_loading).getVisibility() == View.GONE);
        return activity;
    }

    /** The row at the position, once the list shows it. */
    private View row(PetWatchActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_petwatch);
        // The lookup runs again after the wait because waitFor's condition keeps no result.
        phone.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nextShowsTheFollowingClipAndDeleteRemovesIt() throws Exception {
        phone.signedIn(EMAIL, true);
        Phone.server.addDevice(EMAIL, "Kitchen");
        Phone.server.pushEvent(EMAIL, "motion_detected", "Motion in the kitchen");
        // Clips are titled to the second.
        Thread.sleep(1000);
        Phone.server.pushEvent(EMAIL, "motion_detected", "Motion in the kitchen");
        PetWatchActivity activity = open();
        // Titles are read before any click, so first is the clip the first row opens and second
        // the one next should show.
        String first = text(row(activity, 0), R.id.txt_menu_item);
        String second = text(row(activity, 1), R.id.txt_menu_item);

        row(activity, 0).performClick();
        phone.waitFor(() -> activity.findViewById(R.id.btn_next) != null);
        // The clip's title is not in a row, so it is read through the window's decor view.
        assertEquals(first, text(activity.getWindow().getDecorView(), R.id.txt_petwatch_display_title));
        activity.findViewById(R.id.btn_next).performClick();
        phone.waitFor(() -> activity.findViewById(R.id.btn_next) != null
                && second.equals(text(activity.getWindow().getDecorView(), R.id.txt_petwatch_display_title)));

        // Downloading without the storage permission asks for it; a refusal is told.
        activity.findViewById(R.id.txt_petwatch_download).performClick();
        // Answers the request the download click made with a refusal.
        phone.refuseLastPermissionRequest(activity);
        phone.waitFor(() -> "Permission Denied. Please allow to proceed!".equals(ShadowToast.getTextOfLatestToast()));
        // Allowed, it downloads; the download's receiver goes when the clip's screen does.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.txt_petwatch_download).performClick();
        // A download after the permission is granted registers exactly one receiver for
        // ACTION_DOWNLOAD_COMPLETE.
        assertEquals(1, downloadReceivers());
        phone.waitFor(() -> true);

        // Delete asks first; the dialog's positive button confirms it.
        activity.findViewById(R.id.btn_petwatch_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.waitFor(() -> activity.findViewById(R.id.rv_petwatch) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_petwatch)).getAdapter().getItemCount() == 1);
        // The remaining row has the first clip's title, so delete removed the second clip, the one
        // shown after next.
        assertEquals(first, text(row(activity, 0), R.id.txt_menu_item));
        // Leaving the clip's screen unregistered the download's receiver.
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void clipHandedOnInAParcelKeepsItsDateAndTitle() {
        // The date is an ISO-8601 string with milliseconds and Z; displayTitle is set after
        // construction, so the parcel must carry it as well.
        DetectionEvent event = new DetectionEvent(7, "unit", "clip.mp4", "2020-05-01T13:45:30.000Z");
        event.displayTitle = "Kitchen " + event.date;
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; without it createFromParcel would read past
        // the end.
        parcel.setDataPosition(0);
        DetectionEvent copy = DetectionEvent.CREATOR.createFromParcel(parcel);
        assertEquals(event.date, copy.date);
        assertEquals(event.displayTitle, copy.displayTitle);
    }

    private static long downloadReceivers() {
        // Counts over every receiver registered with the application, not only PetWatch's.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }
}
