/*
 * Checks that the launcher asks for the terms only until the account accepts them. A launcher for
 * an account signed in with the flag false must start LicenseActivity. After the accept button is
 * clicked on a LicenseActivity the test builds itself, a new launcher must not start it. Started
 * screens are read from the Robolectric shadow once the loading spinner is gone.
 */
package com.telrario.petchatz.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms of use, asked of an account that has not accepted them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Rule
    public final Phone phone = new Phone();

    /** The launcher, once the unit list has come (the spinner is gone). */
    private ActivityController<MainActivity> startApp() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the server's reply, so started screens are read only after the launcher has
        // acted on it.
        phone.waitFor(() -> main.get().findViewById(R.id.progress_loading).getVisibility() == View.GONE);
        return main;
    }

    /** The screens the activity has opened so far. */
    private static List<String> opened(Activity activity) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity hands out and removes each started intent, so the loop drains
        // them in order until it returns null.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void acceptedTermsAreNotAskedAgain() throws Exception {
        // With false, the launcher is expected to ask for the terms, where the other tests pass
        // true.
        phone.signedIn("neo@example.com", false);
        ActivityController<MainActivity> first = startApp();
        assertTrue(opened(first.get()).contains(LicenseActivity.class.getName()));
        // The first launcher is destroyed before accepting, so its started screens stay apart from
        // the final check.
        first.destroy();

        ActivityController<LicenseActivity> license = Robolectric.buildActivity(LicenseActivity.class).setup();
        license.get().findViewById(R.id.btn_accept).performClick();
        // RESULT_OK comes from the accept click itself; the last check needs the acceptance to
        // outlast this destroyed activity.
        assertEquals(Activity.RESULT_OK, shadowOf(license.get()).getResultCode());
        license.destroy();

        // A new launcher for the same signed-in account must not start LicenseActivity again.
        assertFalse(opened(startApp().get()).contains(LicenseActivity.class.getName()));
    }
}
