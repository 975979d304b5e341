/*
 * Tests the units screen of a signed-in account: adding a unit and opening its chat, signing out,
 * a pushed event turning into a notification, and a stored token the server refuses. Each such
 * test signs in through the Phone rule, starts MainActivity and waits for progress_loading to be
 * GONE before acting. The shared controller lets a test recreate the activity it started. Server
 * state is read from the static Phone.server, and phone state from AccountManager under token type
 * "USER". One test only parses a Device, with a privilege level set on the UserPrivilegeManager
 * singleton and restored afterwards.
 */
package com.telrario.petchatz.ui.activities;

import static com.telrario.petchatz.Phone.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.PetChatzListAdapter;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.utils.UserPrivilegeManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The units screen of a signed-in user, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Phone phone = new Phone();

    /**
     * JUnit makes a new instance for each test, so these are read in that test's own Robolectric
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AccountManager accounts = AccountManager.get(app);

    /**
     * Kept so that addedUnitIsListedAndOpensItsChat can recreate the same activity startApp built.
     */
    private ActivityController<MainActivity> controller;

    /** The launcher, once the unit list has come (the spinner is gone). */
    private MainActivity startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        phone.waitFor(() -> main.findViewById(R.id.progress_loading).getVisibility() == View.GONE);
        return main;
    }

    @Test
    public void addedUnitIsListedAndOpensItsChat() throws Exception {
        phone.signedIn("ann@example.com", true);
        MainActivity first = startApp();

        first.findViewById(R.id.btn_add_device).performClick();
        // The add screen replaces the list; edit_sync_code appearing shows it is in place.
        phone.waitFor(() -> first.findViewById(R.id.edit_sync_code) != null);
        ((EditText) first.findViewById(R.id.edit_device_name)).setText("Kitchen");
        ((EditText) first.findViewById(R.id.edit_sync_code)).setText("1234");
        first.findViewById(R.id.btn_device_submit).performClick();
        // The list's view is made again when the add screen is left.
        phone.waitFor(() -> first.findViewById(R.id.rv_devices) != null
                && ((RecyclerView) first.findViewById(R.id.rv_devices)).getChildCount() == 1);

        // Turned, the screen is made again and still lists the unit.
        MainActivity main = controller.recreate().get();
        // After recreate the list is filled again asynchronously, so the row count is awaited
        // before row 0 is read.
        phone.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_devices)).getChildCount() == 1);
        RecyclerView list = main.findViewById(R.id.rv_devices);
        assertEquals("Kitchen", ((TextView) list.getChildAt(0).findViewById(R.id.txt_device_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.grp_device_item).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the unit as the UUID of the adapter's first item, through
        // EXTRA_DEVICE_UUID.
        assertEquals(((PetChatzListAdapter) list.getAdapter()).getItem(0).getUUID(),
                chat.getStringExtra(ChatActivity.EXTRA_DEVICE_UUID));
        // The session's token stays out of the phone's log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The session is never ended in this test, so tokenOf still gives the live token;
            // item.msg doubles as the failure message.
            assertFalse(item.msg, String.valueOf(item.msg).contains(server.tokenOf("ann@example.com")));
        }
    }

    @Test
    public void kennelUsersUnitWithoutSettingsIsRead() throws Exception {
        // Privilege level 1 is set before parsing a unit with no settings object; the finally puts
        // 0 back so the singleton does not carry into other tests.
        UserPrivilegeManager.getInstance().setPrivileges(1);
        try {
            assertEquals("online", Device.fromJSON("{\"id\":7,\"name\":\"Porch\",\"status\":\"online\"}").getStatus());
        } finally {
            UserPrivilegeManager.getInstance().setPrivileges(0);
        }
    }

    @Test
    public void signOutEndsTheSessionOnServerAndPhone() throws Exception {
        Account account = phone.signedIn("bob@example.com", true);
        MainActivity main = startApp();

        main.findViewById(R.id.btn_sign_out).performClick();

        // Sign-out is awaited on the phone side; the server side is checked once that is done.
        phone.waitFor(() -> accounts.peekAuthToken(account, "USER") == null);
        // tokenOf gives null once the server no longer holds a session for the email.
        assertNull(server.tokenOf("bob@example.com"));
    }

    @Test
    public void motionEventIsNotifiedUnderItsOwnId() throws Exception {
        phone.signedIn("eve@example.com", true);
        startApp();

        server.pushEvent("eve@example.com", "motion_detected", "Motion in the living room");

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Id 0 is the notification awaited and then read.
        phone.waitFor(() -> shadowOf(notifications).getNotification(0) != null);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Motion in the living room", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification leads back to MainActivity, read from the intent saved in its
        // PendingIntent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refusedSessionGoesBackToSignIn() throws Exception {
        Account account = new Account("old@example.com", Phone.TYPE);
        // Stored directly, with no password and a token the server does not know, instead of
        // through phone.signedIn.
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "USER", "expired-token");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // peek leaves the intent queued, so the get on the next line still returns it.
        phone.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refused token is also removed from the phone.
        assertNull(accounts.peekAuthToken(account, "USER"));
    }
}
