/*
 * Tests how the app starts with no account and how LoginActivity and RegisterActivity sign in
 * against the accounts held by Phone.server. The launcher's add-account request goes through
 * phone.addAccountFor and yields the sign-in intent. Results that come back asynchronously, as
 * toasts, field errors or a finishing activity, are awaited with phone.waitFor. A successful
 * sign-in or register is checked by reading the token stored under type "USER" from AccountManager
 * and comparing it with server.tokenOf for the same email.
 */
package com.telrario.petchatz.ui.activities;

import static com.telrario.petchatz.Phone.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telrario.petchatz.Phone;
import com.telrario.petchatz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the app and signing in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Phone phone = new Phone();

    /** The launcher with no account: the account framework opens the screen the authenticator names. */
    private Intent startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets main's request for an account go on, so the screen it names shows up as started by
        // main.
        phone.addAccountFor(main);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void launcherWithoutAccountOpensSignIn() throws Exception {
        Intent signIn = startApp();

        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // This extra is passed on to LoginActivity in the next test, where the token returned
        // through it is read from phone.accountAnswer.
        assertNotNull(signIn.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
    }

    @Test
    public void signInStoresTheAccountOrRefusesAWrongPassword() throws Exception {
        server.addAccount("sam@example.com", Phone.PASSWORD, true);
        // Built from startApp's intent so that the authenticator response is present for the final
        // check.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startApp()).setup().get();

        type(login, R.id.edit_email, "sam@example.com");
        // Wrong password first; the same screen must stay usable for the right one afterwards.
        type(login, R.id.edit_password, "Wrong123");
        login.findViewById(R.id.btn_sign_in).performClick();
        phone.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edit_password, Phone.PASSWORD);
        login.findViewById(R.id.btn_sign_in).performClick();
        // Finishing is the sign that the sign-in went through; the token is then checked in two
        // places.
        phone.waitFor(login::isFinishing);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        String token = accounts.peekAuthToken(new Account("sam@example.com", Phone.TYPE), "USER");
        // The stored session must be the server's current token for that email.
        assertEquals(server.tokenOf("sam@example.com"), token);
        // The token also reached the account framework through the authenticator response carried
        // by startApp's intent.
        assertEquals(token, phone.accountAnswer.getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void forgotPasswordTellsTheUserAMailIsOnItsWay() throws Exception {
        server.addAccount("kim@example.com", Phone.PASSWORD, true);
        // No intent here: the forgot-password path needs only the typed email.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.edit_email, "kim@example.com");
        login.findViewById(R.id.btn_forgot_password).performClick();

        String told = login.getString(R.string.login_password_restored);
        phone.waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerChecksTheFieldsAndStoresTheNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_email, "new@example.com");
        // The typed email is expected to travel in the started intent, since RegisterActivity's
        // own email field is never set below.
        login.findViewById(R.id.btn_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        EditText email2 = register.findViewById(R.id.edit_email2);
        // Differs from the first email in one letter, so registering must be refused with
        // error_email_not_equal shown on email2.
        email2.setText("neu@example.com");
        type(register, R.id.edit_password, "Secret456");
        type(register, R.id.edit_password2, "Secret456");
        register.findViewById(R.id.btn_register).performClick();
        phone.waitFor(() -> email2.getError() != null);
        assertEquals(register.getString(R.string.error_email_not_equal), email2.getError().toString());

        // The emails match now; the passwords typed before are kept, and the same screen is used
        // again.
        email2.setText("new@example.com");
        register.findViewById(R.id.btn_register).performClick();
        phone.waitFor(register::isFinishing);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Registering also signs in: the new account's stored token equals the one the server
        // holds.
        assertEquals(server.tokenOf("new@example.com"),
                accounts.peekAuthToken(new Account("new@example.com", Phone.TYPE), "USER"));
    }
}
