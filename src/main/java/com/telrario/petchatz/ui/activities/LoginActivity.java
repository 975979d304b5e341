package com.telrario.petchatz.ui.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telrario.petchatz.R;
import com.telrario.petchatz.networking.PetChatz;
import com.telrario.petchatz.networking.PetChatzAccountAuthenticator;
import com.telrario.petchatz.ui.activities.base.LoginRouterActivity;

/**
 * Sign-in screen, opened by the account authenticator: it signs in with email and password and
 * stores the account with its "USER" token, answering the authenticator's response if given one.
 */
public class LoginActivity extends LoginRouterActivity
{
    /**
     * Request code for RegisterActivity, matched in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText editEmail;
    private EditText editPassword;
    /**
     * Null when the authenticator did not start this screen; the account then goes back only
     * through setResult.
     */
    private AccountAuthenticatorResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editEmail = (EditText) findViewById(R.id.edit_email);
        editPassword = (EditText) findViewById(R.id.edit_password);

        // Both are absent when the screen is opened for an unauthorized session.
        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        String accountName = getIntent().getStringExtra(PetChatzAccountAuthenticator.ACCOUNT_NAME);
        if (!TextUtils.isEmpty(accountName))
            editEmail.setText(accountName);
    }

    /**
     * Bound in the layout to the sign-in button.
     */
    public void onSignInClicked(View view)
    {
        // && stops at the first false, so the password is checked only after the email passes and
        // at most one error shows. The email is sent trimmed, the password exactly as typed.
        if (emailIsValid() && passwordIsValid())
            authenticate(editEmail.getText().toString().trim(), editPassword.getText().toString());
    }

    /**
     * Bound in the layout to the forgot-password button.
     */
    public void onForgotPasswordClicked(View view)
    {
        // Only the email is needed to restore a password; the password field is not checked.
        if (emailIsValid())
            restorePassword(editEmail.getText().toString().trim());
    }

    /**
     * Bound in the layout to the register button; the typed email goes along.
     */
    public void onRegisterClicked(View view)
    {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Sent as typed and trimmed, even when empty or not a valid address.
        intent.putExtra(PetChatzAccountAuthenticator.ACCOUNT_NAME, editEmail.getText().toString().trim());
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    private boolean emailIsValid()
    {
        // Trimmed as it is when sent, so trailing spaces do not fail the check.
        String email = editEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            editEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }
        return true;
    }

    private boolean passwordIsValid()
    {
        // Checked untrimmed, the same text that is sent.
        if (!PetChatz.isPasswordValid(editPassword.getText().toString()))
        {
            editPassword.setError(getString(R.string.error_invalid_password));
            return false;
        }
        return true;
    }

    @Override
    public void handleAuthenticated(String accessToken, int eulaSigned)
    {
        // The terms are asked for later, by the screens that get the user online.
        String email = editEmail.getText().toString().trim();
        // The account is named by the field's trimmed text, the same value used to sign in.
        Account account = new Account(email, PetChatzAccountAuthenticator.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(this);
        // Returns false for an account that is already stored; its token is renewed all the same.
        accountManager.addAccountExplicitly(account, null, null);
        // Stored under "USER", the token type the app asks the authenticator for.
        accountManager.setAuthToken(account, "USER", accessToken);

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, email);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, PetChatzAccountAuthenticator.ACCOUNT_TYPE);
        result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
        // These three keys are the ones AccountManager expects back from an authenticator's
        // screen.
        finishWithAccount(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity has stored the new account and hands back its name and token.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null)
            finishWithAccount(data.getExtras());
    }

    private void finishWithAccount(Bundle result)
    {
        // The authenticator's caller gets the account through the response; setResult covers a
        // caller that started this screen for a result.
        if (response != null)
            response.onResult(result);
        // The same bundle goes back as the result intent's extras.
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    @Override
    public void handlePasswordRestored()
    {
        Toast.makeText(this, R.string.login_password_restored, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleRegisterUser(String accessToken)
    {
        // Registering is RegisterActivity's; this screen sends no registration.
    }

    @Override
    public void handleRegistrationMessage(String message)
    {
        // Registering is RegisterActivity's; this screen sends no registration.
    }
}
