/*
 * Tests that the launcher asks where the user heard of the app until an answer is chosen. A
 * signed-in account starts MainActivity, which must start WhereHearActivity. That intent builds
 * the screen, where the second row, "Pet store", is tapped and finishes it. A new launcher must
 * then start nothing, checked after the list has loaded, a short sleep and a looper idle.
 */
package com.telrario.petchatz.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Where the user heard of the app, asked of an account that has not said, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class WhereHearActivityTest {

    @Rule
    public final Phone phone = new Phone();

    @Test
    public void chosenAnswerIsNotAskedAgain() throws Exception {
        phone.signedIn("wes@example.com", true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The question is started after a server reply, so it is awaited with peek, which leaves
        // the intent for the get below.
        phone.waitFor(() -> shadowOf(first.get()).peekNextStartedActivity() != null);
        Intent asked = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(WhereHearActivity.class.getName(), asked.getComponent().getClassName());
        first.destroy();

        // Built from the launcher's own intent, with any extras it carries.
        ActivityController<WhereHearActivity> whereHear = Robolectric.buildActivity(WhereHearActivity.class, asked).setup();
        ListView list = whereHear.get().findViewById(R.id.where_hear_list_view);
        // populateItems makes the ListView's rows without a layout pass, so getChildAt can return
        // them.
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertEquals("Pet store", ((TextView) row.findViewById(R.id.txt_menu_item)).getText().toString());
        row.performClick();
        // Choosing finishes the screen at once, with no wait on the server.
        assertTrue(whereHear.get().isFinishing());
        whereHear.destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        phone.waitFor(() -> main.findViewById(R.id.progress_loading).getVisibility() == View.GONE);
        // A question would come one more reply later.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // After the extra wait for a late reply, no screen may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
