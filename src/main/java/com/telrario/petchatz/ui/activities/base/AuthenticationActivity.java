package com.telrario.petchatz.ui.activities.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telrario.petchatz.ui.activities.LicenseActivity;

/*
 *
 * This class encapsulates the PetChatz authentication relevant methods
 * It checks for an authenticated account. If none is found, it prompts with the
 * respective account activity
 * If exactly 1 is found, it gets a valid auth token through the
 * provided PetChatzAuthenticator method getAuthToken and passes it on.
 * If several accounts are found, the 1st one is used and the others are removed
 */
public class AuthenticationActivity extends WebAppRouterActivity {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final String TAG = "AuthenticationActivity";
	private static final int REQUEST_AUTHENTICATION = 0;
	private static final int REQUEST_SIGN_EULA = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}  // end onCreate

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to the screen checks the accounts and requests a
		// token again.
		getPetChatzAccount();
	}  // end onResume

	/**
	 * Handle logout event by clearing all app auth tokens and prompt user for login again.
	 */
	@Override
	public void handleLogout() {
		// clear all tokens
		AccountManager am = AccountManager.get(this);
		Account[] accounts = am.getAccountsByType("com.telrario.petchatz");
		for (int i = 0; i < accounts.length; i++) {
			am.invalidateAuthToken("com.telrario.petchatz", am.peekAuthToken(accounts[i],"USER"));
		}
		// and prompt user for login again
		getPetChatzAccount();
	}  // end handleLogout()


	/**
	 * Main method in this class. It checks if a PetChatz account is found and does or does not call
	 * the getAuthToken Callback
	 */
	private void getPetChatzAccount()
	{
		AccountManager accountManager = AccountManager.get(this);
		Account[] petChatzAccounts = accountManager.getAccountsByType("com.telrario.petchatz");

		if (petChatzAccounts.length == 0)
		{   // there are no petChatz authenticated accounts
			Log.v(TAG, "using PetChatzAuthenticator to add an account");

			// With no account, addAccount starts the sign-in flow; this is asynchronous and the
			// result reaches GetAccountAccessTokenCallback.
			accountManager.addAccount(
					"com.telrario.petchatz",
					"USER",
					null,
					null,
					this,
					new GetAccountAccessTokenCallback(),
					null /* Handler */);
		}
		else if (petChatzAccounts.length > 1)
		{
			// remove all but the first
			for (int i = 1; i < petChatzAccounts.length; ++i)
			{
				Log.e(TAG,"REMOVING ACCOUNT: "+petChatzAccounts[i].name);
				// removeAccountExplicitly needs API 22; older versions fall back to the
				// asynchronous removeAccount with no callback.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
				{
					accountManager.removeAccountExplicitly(petChatzAccounts[i]);
				}
				else
				{
					accountManager.removeAccount(petChatzAccounts[i], null, null);
				}
			}
		}
		// Reached also right after removing extra accounts, since petChatzAccounts still holds the
		// first one.
		if (petChatzAccounts.length > 0)
		{
			// if there's one or more accounts pick the first one and get its auth token
			Account acct = petChatzAccounts[0];
			Log.v(TAG, "getting token for: " + acct.name);

			accountManager.getAuthToken(
					acct, 						// Account retrieved using getAccountsByType
					"USER",            			// Auth scope
					null,                		// Authenticator-specific options
					this,                    	// Your activity
					new GetAccountAccessTokenCallback(),    // Callback called when a token is successfully acquired
					null /* handler */);
		}  // end handling for one or more
	}  // end getPetChatzAccount


	/**
	 * This inner class handle the callback with the
	 * success/failure of the requested auth token creation
	 * Callbacks must implement the AccountManagerCallback interface.
	 */
	private class GetAccountAccessTokenCallback implements AccountManagerCallback<Bundle> {

		public void run(AccountManagerFuture<Bundle> result) {
			Log.v(TAG, "in GetAccountAccessTokenCallback");
			String authtoken = null;
			String authAccount = null;
			try {
				Bundle bundle = result.getResult();
				// A returned intent means the authenticator needs user input, so no token is
				// available yet.
				Intent launch = (Intent) bundle.get(AccountManager.KEY_INTENT);
				if (launch != null) {
					Log.w(TAG, "authToken must have been invalid, starting loginActivity");
					// The result comes back in onActivityResult, which only logs it; a token is
					// fetched again on the next onResume.
					startActivityForResult(launch, REQUEST_AUTHENTICATION);
					return;
				}
				else  { // we got tokens
					authtoken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
					authAccount = bundle.getString("authAccount");
					Log.v(TAG, "getAuthToken returned a token for: " + authAccount);
					// Binding is ignored if the service is already bound, so a new token from a
					// later callback does not reach it.
					bindPetChatzService(authAccount, authtoken);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}  // end run to implement AccountManagerCallback
	}  // end GetAccountAccessTokenCallback class


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for the screen's fragments (full-screen video) are handed on to them here.
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "[" + getClass().getSimpleName() + "] onActivityResult.  requestCode = " + requestCode);
		switch (requestCode)
		{
			case REQUEST_AUTHENTICATION:
				Log.v(TAG,"onActivityResult -> authenticated");
				break;
			case REQUEST_SIGN_EULA:
				Log.v(TAG, "Handling EULA request response");
				// Any result other than OK opens the license screen again, so the user cannot
				// leave it without accepting.
				if (resultCode != Activity.RESULT_OK) {
					startEulaActivity();
				}
				break;
		}
		return;
	}  // end onActivityResult

	@Override
	public void handleNeedLegal() {
		startEulaActivity();
	}

	private void startEulaActivity() {
		Intent intent = new Intent(this, LicenseActivity.class);
		startActivityForResult(intent, REQUEST_SIGN_EULA);
	}  // end startEulaActivity()

}  // end class AuthenticationActivity extends WebAppRouterActivity
