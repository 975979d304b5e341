/*
 * Runs MainActivity under Robolectric and prints the visible texts on its screen. It then builds
 * LoginActivity from the intent MainActivity started and prints that screen too. When both email
 * and password system properties are set, it makes sure the server has the account, types the
 * credentials into the login fields and clicks sign-in. It waits for the login screen to finish,
 * brings MainActivity back to the foreground and prints it once its loading view is gone. The
 * Phone rule supplies the server, the account registration and the polling waits.
 */
package com.telrario.petchatz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrario.petchatz.ui.activities.LoginActivity;
import com.telrario.petchatz.ui.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (see README): the stand-in API server and the app's launcher under Robolectric, with
 * Phone doing the phone's part. Prints what each screen that opens shows; given -Demail and
 * -Dpassword, signs in through LoginActivity's own fields and button. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public final Phone phone = new Phone();

    @Test
    public void start() throws Exception {
        String email = System.getProperty("email");
        String password = System.getProperty("password");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        show(main.get());
        phone.addAccountFor(main.get());
        // MainActivity is paused and stopped, as if the login screen covered it, so that restart()
        // later takes it through returning to the foreground.
        main.pause().stop();
        // LoginActivity is built from the exact intent MainActivity started, so every extra
        // MainActivity put there reaches it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        show(login);
        // If either property is missing, the run ends after the two screens are printed.
        if (email == null || password == null) {
            return;
        }
        // The account is added only when the server holds no token for this email, so an account
        // that already exists keeps its own password.
        if (Phone.server.tokenOf(email) == null) {
            Phone.server.addAccount(email, password, true);
        }
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in counts as done when the login screen calls finish; this polls until then.
        phone.waitFor(login::isFinishing);
        // restart, start and resume replay the way MainActivity returns once the login screen has
        // closed.
        main.restart().start().resume();
        final View progress = main.get().findViewById(R.id.progress_loading);
        // The last screen is printed only after the loading view is GONE, so it shows loaded
        // content rather than the progress state.
        phone.waitFor(() -> progress.getVisibility() == View.GONE);
        show(main.get());
    }

    /**
     * Prints the activity's simple class name, then the text of each visible view under the
     * window's decor view, in layout order.
     */
    private static void show(Activity activity) {
        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The descent stops at any TextView, including subclasses such as EditText and Button. An
        // empty text prints its hint instead. A null hint appends as [null].
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown.append(" [").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
