/*
 * Each screen test signs in an account through the Phone rule, puts one video on the server, opens
 * GalleryActivity, and taps the listed video to reach its details. The tests then check renaming,
 * deleting, the storage-permission flow before a download, and full-screen playback that hands
 * back a position. titles reads the rows' texts to see each result. downloadReceivers counts the
 * application's receivers for completed downloads. A separate test writes a Gallery to a Parcel
 * and reads it back.
 */
package com.telrario.petchatz.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;
import com.telrario.petchatz.models.Gallery;
import com.telrario.petchatz.ui.fragments.GalleryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My videos against the stand-in server: renaming and deleting a video, and playing it full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Rule
    public final Phone phone = new Phone();

    /**
     * Set by openVideo, then read by titles and the tests.
     */
    private GalleryActivity activity;

    /** Opens My videos for an account holding one video and taps it. */
    private void openVideo(String email, String title) throws Exception {
        phone.signedIn(email, true);
        Phone.server.addVideo(email, title);
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Waiting for exactly this title means the list has loaded with the single video before
        // row 0 is tapped.
        phone.waitFor(() -> title.equals(titles()));
        ((RecyclerView) activity.findViewById(R.id.rv_gallery)).getChildAt(0).performClick();
        // The title field appearing means the details view has replaced the list.
        phone.waitFor(() -> activity.findViewById(R.id.edit_gallery_title) != null);
    }

    /** The titles the list shows, one a line; null while it is not shown. */
    private String titles() {
        RecyclerView list = activity.findViewById(R.id.rv_gallery);
        // Null while the list is gone, such as when details are shown, so a wait on titles simply
        // keeps polling.
        if (list == null)
            return null;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles are joined with a newline between rows and none after the last: rows Walk and
            // Nap give Walk, a newline, then Nap.
            text.append(i > 0 ? "\n" : "")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.txt_menu_item)).getText());
        }
        return text.toString();
    }

    @Test
    public void renamedVideoIsListedUnderItsNewName() throws Exception {
        openVideo("rita@example.com", "Walk");
        ((EditText) activity.findViewById(R.id.edit_gallery_title)).setText("Park walk");
        // The done item in the options menu submits the new title.
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);

        phone.waitFor(() -> "Park walk".equals(titles()));
    }

    @Test
    public void deletedVideoLeavesTheList() throws Exception {
        openVideo("dora@example.com", "Nap");
        // Delete asks for confirmation first; clicking the dialog's positive button confirms it.
        activity.findViewById(R.id.btn_gallery_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the video is gone, the list comes back with no rows.
        phone.waitFor(() -> "".equals(titles()));
    }

    @Test
    public void downloadAsksForStorageAndItsReceiverGoesWithTheScreen() throws Exception {
        openVideo("nia@example.com", "Ball");
        activity.findViewById(R.id.txt_gallery_download).performClick();
        // The first tap asks for storage permission, and refusing it must produce the denial
        // toast.
        phone.refuseLastPermissionRequest(activity);

        assertEquals("Permission Denied. Please allow to proceed!", ShadowToast.getTextOfLatestToast());

        // Granting the permission to the application lets the second tap go ahead without a new
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One polling round lets pending main-looper work run before the second tap.
        phone.waitFor(() -> true);
        activity.findViewById(R.id.txt_gallery_download).performClick();
        // The download that is now allowed registers exactly one receiver for
        // ACTION_DOWNLOAD_COMPLETE.
        assertEquals(1, downloadReceivers());
        activity.onBackPressed();
        // Leaving the screen must unregister that receiver, bringing the count back to zero.
        phone.waitFor(() -> downloadReceivers() == 0);
    }

    @Test
    public void videoNotReadyStaysSoWhenHandedOnInAParcel() {
        // A video whose status is processing must still have ready set to false after the round
        // trip.
        Gallery pending = new Gallery(3, "Nap", "https://media-host.example/nap.mp4", "processing");
        Parcel parcel = Parcel.obtain();
        pending.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets CREATOR read from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        assertFalse(Gallery.CREATOR.createFromParcel(parcel).ready);
    }

    private static long downloadReceivers() {
        // Counts every receiver registered on the application whose filter includes
        // ACTION_DOWNLOAD_COMPLETE, whichever component registered it.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    @Test
    public void fullScreenPlaysTheVideoAndHandsBackThePosition() throws Exception {
        // Turned sideways, the phone opens the tapped video full screen at once.
        RuntimeEnvironment.setQualifiers("+land");
        openVideo("fay@example.com", "Fetch");
        VideoView details = activity.findViewById(R.id.video_gallery);
        // In landscape the tap starts FullScreenVideoActivity for a result, and that intent is
        // used to build the activity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        FullScreenVideoActivity full = Robolectric.buildActivity(FullScreenVideoActivity.class, started).setup().get();
        VideoView video = full.findViewById(R.id.video_full_screen);
        // Both views must point at the same video URI.
        assertEquals(shadowOf(details).getVideoURIString(), shadowOf(video).getVideoURIString());

        // Seeked on and left with back, it hands the position back to the details screen.
        video.seekTo(4000);
        full.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        // The position of 4000 ms comes back under currentVideoTime. The default of -1 would show
        // that the extra was missing.
        assertEquals(4000, shadowOf(full).getResultIntent().getIntExtra("currentVideoTime", -1));

        // Still sideways, the details screen gets the result and leaves for the list.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        // Receiving the result while still in landscape ends with GalleryFragment back in the
        // content frame.
        phone.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.grp_content_frame) instanceof GalleryFragment);
    }
}
