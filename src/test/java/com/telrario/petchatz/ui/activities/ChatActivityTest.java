/*
 * Opens ChatActivity the way a user does: it taps the only unit in MainActivity's list and builds
 * ChatActivity from the intent that was started. The first test walks it through connecting, chat
 * mode, a treat, silent mode, a recording and hang-up, checking views, toasts and what the server
 * recorded. The second test opens the chat with a unit id the account lacks and expects the chat
 * to close. Clicks go through tap, which waits one polling round after each click. Views are
 * looked up on the chat field, which each test sets before using it.
 */
package com.telrario.petchatz.ui.activities;

import static com.telrario.petchatz.Phone.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

/**
 * A chat with a unit opened from the units list, against the stand-in server and the WebRTC
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public final Phone phone = new Phone();

    /**
     * Set by each test before tap or view reads it.
     */
    private ChatActivity chat;

    private void tap(int id) throws InterruptedException {
        chat.findViewById(id).performClick();
        // Lets the tap's debouncing end before the next one.
        phone.waitFor(() -> true);
    }

    private View view(int id) {
        return chat.findViewById(id);
    }

    @Test
    public void chatConnectsSwitchesModesDispensesRecordsAndHangsUp() throws Exception {
        // The phone has a hardware H.264 codec, so the chat does not call it unsupported.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.qcom.video.decoder.avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // Kim's account gets one unit and a treat count of 31, the number the dispense check below
        // depends on.
        phone.signedIn("kim@example.com", true);
        server.addDevice("kim@example.com", "Rex");
        server.setTreatCount("kim@example.com", 31);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the list has bound exactly one row; before that, getChildAt(0) would return
        // null.
        phone.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_devices)).getChildCount() == 1);
        ((RecyclerView) main.findViewById(R.id.rv_devices)).getChildAt(0).findViewById(R.id.grp_device_item).performClick();
        // This intent carries the unit id that the stats check compares against at the end.
        Intent intent = shadowOf(main).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        // The login progress view going GONE is the point at which the start button is checked.
        phone.waitFor(() -> view(R.id.chatProgressLogin).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.buttonStartChat).getVisibility());
        // The app's own candidate reaches the server with the index of its media section.
        phone.waitFor(() -> !server.getUserCandidates("kim@example.com").isEmpty());
        // The first candidate the server recorded for kim must carry sdpMLineIndex 1.
        assertEquals(1, server.getUserCandidates("kim@example.com").get(0).get("sdpMLineIndex").getAsInt());

        tap(R.id.buttonStartChat);
        assertEquals("Chat Mode", ((TextView) view(R.id.textDeviceMode)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.viewGroupChatModeControls).getVisibility());

        // 31 treats left: the one dispensed leaves 30, the low mark.
        ImageButton treat = (ImageButton) view(R.id.buttonDispenseTreat);
        tap(R.id.buttonDispenseTreat);
        // The image is identified by the resource id its drawable was created from, which is what
        // the shadow exposes.
        phone.waitFor(() -> shadowOf(treat.getDrawable()).getCreatedFromResId() == R.drawable.button_dispense_treat_low);

        tap(R.id.buttonEndChat);
        assertEquals("Silent Mode", ((TextView) view(R.id.textDeviceMode)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.viewGroupSilentModeControls).getVisibility());
        // Ending the chat both shows the silent-mode controls and hides the chat-mode ones.
        assertEquals(View.GONE, view(R.id.viewGroupChatModeControls).getVisibility());

        tap(R.id.buttonToggleRecord);
        // The first tap starts recording, which shows as the button becoming activated. The second
        // tap stops it, and the saved toast follows.
        phone.waitFor(() -> view(R.id.buttonToggleRecord).isActivated());
        tap(R.id.buttonToggleRecord);
        phone.waitFor(() -> chat.getString(R.string.video_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view(R.id.buttonToggleRecord).isActivated());

        tap(R.id.buttonHangUp);
        // Hanging up must both finish the screen and put stats on the server. The wait needs both,
        // because the stats arrive on their own schedule.
        phone.waitFor(() -> chat.isFinishing() && !server.getChatStats("kim@example.com").isEmpty());
        JSONObject stats = new JSONObject(server.getChatStats("kim@example.com").get(0));
        assertEquals(intent.getStringExtra(ChatActivity.EXTRA_DEVICE_UUID), stats.getString("device_id"));
        // Matches the single treat dispensed above.
        assertEquals(1, stats.getInt("treats_dispensed"));
        assertEquals("CONNECTED", stats.getString("ChatState"));
        // Conn-0 holds the first connection's stats, and its googActiveConnection value is
        // compared as the string true.
        assertEquals("true", stats.getJSONObject("Conn-0").getString("googActiveConnection"));
    }

    @Test
    public void unitTheServerDoesNotKnowIsToldAndClosesTheChat() throws Exception {
        phone.signedIn("kim@example.com", true);
        // The units list was shown before (it starts Bugsnag); the unit has since left the account.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The intent carries only the unit id extra, naming a unit the server does not have.
        Intent intent = new Intent().putExtra(ChatActivity.EXTRA_DEVICE_UUID, "no-such-unit");
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        // The chat finishes by itself, and the latest toast gives the reason.
        phone.waitFor(() -> chat.isFinishing());
        assertEquals("Unknown device", ShadowToast.getTextOfLatestToast());
    }
}
