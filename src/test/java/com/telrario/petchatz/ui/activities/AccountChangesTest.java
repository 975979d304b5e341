/*
 * Drives the change-password and change-email screens for an account that the Phone rule signs in.
 * Each test types into the screen's fields, clicks submit, and polls until the screen finishes or
 * a toast appears. The password test then opens a second screen and submits the original password
 * again, which the server must now refuse.
 */
package com.telrario.petchatz.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's change password and change email screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangesTest {

    @Rule
    public final Phone phone = new Phone();

    /**
     * The view with this id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The new password goes into both new fields, so only the current-password check can decide
     * the outcome.
     */
    private static ChangePasswordActivity submitPasswords(ChangePasswordActivity activity, String current, String next) {
        type(activity, R.id.edit_current_pass, current);
        type(activity, R.id.edit_new_pass, next);
        type(activity, R.id.edit_new_pass_again, next);
        activity.findViewById(R.id.btn_password_submit).performClick();
        return activity;
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        phone.signedIn("pat@example.com", true);
        ActivityController<ChangePasswordActivity> first =
                Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        // Phone.PASSWORD is the password the account was signed in with, so this first change
        // passes the current-password check.
        submitPasswords(first.get(), Phone.PASSWORD, "Secret456");

        phone.waitFor(first.get()::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The first screen is taken all the way to destroyed, as when a user leaves it, before the
        // second one is built.
        first.pause().stop().destroy();

        // The server now holds the new password, so the old one is no longer the current one.
        ChangePasswordActivity second = submitPasswords(
                Robolectric.buildActivity(ChangePasswordActivity.class).setup().get(), Phone.PASSWORD, "Secret789");
        // The refusal shows only as a toast, so the wait polls the text of the latest toast.
        phone.waitFor(() -> "The old password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open.
        assertFalse(second.isFinishing());
    }

    @Test
    public void changedEmailIsConfirmed() throws Exception {
        phone.signedIn("eve@example.com", true);
        ChangeEmailActivity activity = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type(activity, R.id.edit_new_email, "eve.new@example.com");
        type(activity, R.id.edit_new_email_again, "eve.new@example.com");
        // Both new-email fields hold the same address. The screen finishes once the change is
        // accepted.
        activity.findViewById(R.id.btn_email_submit).performClick();

        phone.waitFor(activity::isFinishing);
        assertEquals("Email changed", ShadowToast.getTextOfLatestToast());
    }
}
