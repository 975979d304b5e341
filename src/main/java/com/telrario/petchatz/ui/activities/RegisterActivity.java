package com.telrario.petchatz.ui.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.ErrorResponse;
import com.telrario.petchatz.networking.PetChatz;
import com.telrario.petchatz.ui.activities.base.LoginRouterActivity;
import com.telrario.petchatz.utils.MuseoFonts;

/**
 * Collects email and password twice, checks them locally, then registers through the service and
 * stores the returned token as a device account.
 */
public class RegisterActivity extends LoginRouterActivity
{
    private final String TAG = "RegisterActivity";


    EditText editEmail;
    EditText editEmail2;
    EditText editPassword;
    EditText editPassword2;
    TextView btnRegister;

    TextView textRegisterError;
    ProgressBar registerProgress;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        // Butterknife! yay!
        ButterKnife.bind(this);

        // accept account name if it's passed in
        Intent intent = getIntent();
        if (intent != null)
        {
            // Prefills the email with an account name handed over by the login screen, if one was
            // given.
            String accountName = intent.getStringExtra("com.telrario.petchatz.ui.activities.AuthenticationActivity.ACCOUNT_NAME");
            if (!TextUtils.isEmpty(accountName))
                editEmail.setText(accountName);
        }

        // load fonts
        editEmail.setTypeface(MuseoFonts.get(getApplication(), 300));
        editEmail2.setTypeface(MuseoFonts.get(getApplication(), 300));
        editPassword.setTypeface(MuseoFonts.get(getApplication(), 300));
        editPassword2.setTypeface(MuseoFonts.get(getApplication(), 300));
        btnRegister.setTypeface(MuseoFonts.get(getApplication(), 700));

        // initialize and hide progress bar
        registerProgress.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Log.d(TAG, "onDestroy");
    }


    /**
     * Bound as the register button's click handler by the generated view binding.
     */
    public void onBtnRegisterClicked()
    {
        // validate the email fields are the same, the password fields are the same,
        // if field's can be processed by the server, call registerUser

        // got all the values?
        if (!allFieldsAreFilledCorrectly())
            return;


        // got here? Then validate the fields on the server
        String username = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString();

        // Hidden again by handleServerError, handleRegistrationMessage or handleError.
        showProgress();

        // call service
        registerUser(username, password);
    }

    private void showProgress()
    {
        // Posted to the UI thread so the callbacks that arrive from the service can call it too.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                registerProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                registerProgress.setVisibility(View.GONE);
            }
        });
    }




    /**
     * Returns true if all fields are filled in and filled correctly, and false otherwise.
     * Catches the following errors:
     *      1. An empty email field
     *      2. Incorrect email format
     *      3. Emails do not match
     *      4. Password not valid
     *      5. Passwords do not match
     */
    private boolean allFieldsAreFilledCorrectly()
    {
        // reset errors
        editEmail.setError(null);
        editEmail2.setError(null);
        editPassword.setError(null);
        editPassword2.setError(null);

        // grab the fields
        String email1 = editEmail.getText().toString().trim();
        String email2 = editEmail2.getText().toString().trim();
        String password1 = editPassword.getText().toString().trim();
        String password2 = editPassword2.getText().toString().trim();

        // check if missing
        if (TextUtils.isEmpty(email1) || !Patterns.EMAIL_ADDRESS.matcher(email1).matches())
        {
            editEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }
        if (!email1.equals(email2))
        {
            editEmail.setError(getString(R.string.error_email_not_equal));
            editEmail2.setError(getString(R.string.error_email_not_equal));
            return false;
        }

        // check password strength
        if (!PetChatz.isPasswordValid(password1))
        {
            editPassword.setError(getString(R.string.error_invalid_password));
            return false;
        }
        if (!password1.equals(password2))
        {
            editPassword.setError(getString(R.string.error_password_not_equal));
            editPassword2.setError(getString(R.string.error_password_not_equal));
            return false;
        }

        return true;
    }


    @Override
    public void handleServerError(String error)
    {
        super.handleServerError(error);
        hideProgress();
    }

    @Override
    public void handleRegistrationMessage(String message)
    {
        // Finishing is left to the user's OK; the dialog cannot be cancelled, so the screen only
        // closes through that button.
        hideProgress();

        // Show the message string in a pop-up
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final RegisterActivity registerActivity = this;
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // go back to previous screen
                        try
                        {
                            registerActivity.finish();
                        }
                        catch(ClassCastException except)
                        {
                            Log.e(TAG, "error ending register activity: " + except.toString());
                        }
                    }
                });
        builder.setCancelable(false);

        // Create and show the AlertDialog
        builder.create().show();
    }


    @Override
    public void handleAuthenticated(String accessToken, int eulaSigned)
    {
        // Registration counts as done once authenticated, so the screen closes without a result.
        finish();
    }

    @Override
    public void handleRegisterUser(final String accessToken)
    {
        // All account work is done on the UI thread, since it reads the email field and finishes
        // the activity.
        Log.e(TAG, "handleAuthenticated");

        // on the UI thread, create an account and get out of here
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                AccountManager acctMgr = AccountManager.get(getBaseContext());

                // this is the account we'll be saving credentials to in the device's account manager
                Account account = new Account(editEmail.getText().toString().trim(),
                                                    "com.telrario.petchatz");

                /* Supplies the account name, account type and auth token,
                * which are stored in the returned bundle.
                */
                Intent res = new Intent();
                res.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.telrario.petchatz");
                res.putExtra(AccountManager.KEY_AUTHTOKEN, accessToken);


                // save to the device
                acctMgr.addAccountExplicitly(account, null, res.getExtras());
                acctMgr.setAuthToken(account, "USER", accessToken);

                // we're done. set the result and finish
                setResult(RESULT_OK, res);
                finish();
            }
        });
    }

    /**
     * This screen never requests a password reset, so a call here counts as a broken rule.
     */
    @Override
    public void handlePasswordRestored()
    {
        // we don't reset passwords!
        throw new AssertionError("Registration does not handle password resets");
    }

    public void handleError(final ErrorResponse errorResponse)
    {
        hideProgress();

        runOnUiThread(new Runnable()
        {
            public void run()
            {
                textRegisterError.setText(errorResponse.getMessage());
                textRegisterError.setTextColor(Color.RED);
            }
        });
    }
}
