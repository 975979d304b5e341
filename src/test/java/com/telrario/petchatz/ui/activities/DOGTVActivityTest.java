package com.telrario.petchatz.ui.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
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
 * DOGTV against the stand-in server: signing in shows the account's devices, a tapped device is
 * switched on and stays so, and logging out returns to the sign-in form.
 */
@RunWith(RobolectricTestRunner.class)
public class DOGTVActivityTest {

    @Rule
    public final Phone phone = new Phone();

    private ActivityController<DOGTVActivity> controller;

    private DOGTVActivity open() {
        // The controller is kept so reopen can tear down this instance.
        controller = Robolectric.buildActivity(DOGTVActivity.class).setup();
        return controller.get();
    }

    /** Left and opened again, as from the drawer. */
    private DOGTVActivity reopen() {
        // A full teardown makes the next open a new activity, so nothing carries over in the old
        // one's views.
        controller.pause().stop().destroy();
        return open();
    }

    private static RecyclerView devices(DOGTVActivity activity) {
        return activity.findViewById(R.id.rv_dogtv_devices);
    }

    private static boolean showsOneDevice(DOGTVActivity activity) {
        // The list view can be absent, for example while the sign-in form is shown; then this is
        // false.
        return devices(activity) != null && devices(activity).getChildCount() == 1;
    }

    private static Switch playing(DOGTVActivity activity) {
        // Only the first row is read, and callers wait for exactly one row first.
        return devices(activity).getChildAt(0).findViewById(R.id.switch_dogtv_playing);
    }

    /** Opens DOGTV for an account with one device and signs in there. */
    private DOGTVActivity signIn(String email) throws Exception {
        phone.signedIn(email, true);
        Phone.server.addDevice(email, "Kitchen");
        DOGTVActivity activity = open();
        // The wait is on the sign-in form, since DOGTV asks for its own credentials separate from
        // the phone account's.
        phone.waitFor(() -> activity.findViewById(R.id.dogtv_email) != null);
        ((EditText) activity.findViewById(R.id.dogtv_email)).setText("tv@example.com");
        ((EditText) activity.findViewById(R.id.dogtv_password)).setText("Woof123");
        activity.findViewById(R.id.btn_dogtv_login).performClick();
        phone.waitFor(() -> showsOneDevice(activity));
        return activity;
    }

    @Test
    public void signedInDeviceIsEnabledAndStaysOn() throws Exception {
        DOGTVActivity activity = signIn("tina@example.com");
        TextView name = devices(activity).getChildAt(0).findViewById(R.id.txt_dogtv_device_name);
        assertEquals("Kitchen", name.getText().toString());
        // A tap on the row's switch goes to the row, which asks the server to turn the device on.
        View row = devices(activity).getChildAt(0);
        // The switch's centre from getX, which is relative to its parent: x 100 and width 60 give
        // 130. This matches row coordinates only while the switch sits directly in the row.
        float x = playing(activity).getX() + playing(activity).getWidth() / 2f;
        float y = playing(activity).getY() + playing(activity).getHeight() / 2f;
        // A down and an up at the same point, dispatched to the row, make one tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        phone.waitFor(() -> playing(activity).isChecked());

        // Opened again, the screen is still signed in and the server reports the device on.
        DOGTVActivity again = reopen();
        phone.waitFor(() -> showsOneDevice(again) && playing(again).isChecked());
    }

    @Test
    public void logoutReturnsToTheSignInForm() throws Exception {
        DOGTVActivity activity = signIn("lou@example.com");
        activity.findViewById(R.id.btn_dogtv_logout).performClick();
        // The form coming back shows the logout took effect on this screen.
        phone.waitFor(() -> activity.findViewById(R.id.dogtv_email) != null);

        // Opened again, the screen asks for a sign-in: the server forgot it.
        DOGTVActivity again = reopen();
        phone.waitFor(() -> again.findViewById(R.id.dogtv_email) != null);
    }
}
