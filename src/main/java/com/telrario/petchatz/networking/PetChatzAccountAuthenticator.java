/*
 * Serves the app's account type to Android's AccountManager. When a caller adds an account, or
 * asks for a token and none is cached, it answers with an Intent for LoginActivity that carries
 * the AccountAuthenticatorResponse, so that screen can finish the request. A cached token is
 * handed back directly. Account removal is always allowed, and editProperties, confirmCredentials,
 * getAuthTokenLabel, updateCredentials and hasFeatures throw AssertionError.
 */
package com.telrario.petchatz.networking;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telrario.petchatz.ui.activities.LoginActivity;

public class PetChatzAccountAuthenticator extends AbstractAccountAuthenticator {

    private final String TAG = "PetChatzAuthenticator";
    private final Context context;
    /**
     * Besides naming the account type, this string is used as an Intent extra key in getAuthToken,
     * alongside AUTH_TYPE and ACCOUNT_NAME.
     */
    public static final String	ACCOUNT_TYPE = "com.telrario.petchatz";
    public static final String EULA_SIGNED = "com.telrario.petchatz.ui.activities.AuthenticationActivity.EULA_SIGNED";
    public static final String	AUTH_TYPE = "com.telrario.petchatz.ui.activities.AuthenticationActivity.AUTH_TYPE";
    public static final String	ACCOUNT_NAME = "com.telrario.petchatz.ui.activities.AuthenticationActivity.ACCOUNT_NAME";


    public PetChatzAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) {
        // A KEY_BOOLEAN_RESULT of true lets AccountManager remove any account of this type without
        // further checks.
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing properties is not supported
        throw new AssertionError("NOT IMPLEMENTED");
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, String[] requiredFeatures, final Bundle options) throws NetworkErrorException {
        Log.v(TAG, "addAccount was called, returning login activity");
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle bundle) throws NetworkErrorException {
        Log.e("PetChatzAuthenticator", "confirmCredentials");
        throw new AssertionError("MUST IMPLEMENT CONFIRM CREDENTIALS");
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

        Log.e("PetChatzAuthenticator", "getAuthToken for: " + account.name);

        // This is keyed based on the account type, auth type and account name.
        final AccountManager am = AccountManager.get(context);
        final String authToken = am.peekAuthToken(account, authTokenType);

        Log.e("PetChatzAuthenticator", "found auth token: " + !TextUtils.isEmpty(authToken));

        //If we have a token, provide it in the result bundle
        if (!TextUtils.isEmpty(authToken)) {
            Log.v(TAG, "TQB returning authtoken to AuthenticationActivity");
            // Account name, type and token together form the success bundle that AccountManager
            // passes back to the caller.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // Otherwise, we need them to log in again.
        Log.v(TAG, "TQB authToken was empty, returning intent to start login activity");
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // The account type, token type and account name go along so the login screen can sign the
        // same account in again.
        intent.putExtra(ACCOUNT_TYPE, account.type);
        intent.putExtra(AUTH_TYPE, authTokenType);
        intent.putExtra(ACCOUNT_NAME, account.name);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }


    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new AssertionError("NOT IMPLEMENTED");
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // We don't support getting updated credentials
        throw new AssertionError("NOT IMPLEMENTED");
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        throw new AssertionError("NOT IMPLEMENTED");
    }

}
