/*
 * Base for login screens: it binds the service under the login action with no email or token and
 * sends register, password-restore and verify commands as Bundles. LoginRouterHandler turns the
 * service's reply codes into LoginConnectionType callbacks and passes other codes to
 * ServiceControlHandler. Server errors are shown as short toasts.
 */
package com.telrario.petchatz.ui.activities.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrario.petchatz.services.LoginConnectionType;
import com.telrario.petchatz.services.PetChatzServiceAbstract;
import com.telrario.petchatz.services.ServiceControl;
import com.telrario.petchatz.services.ServiceControlHandler;

public abstract class LoginRouterActivity extends AppServiceActivity implements LoginConnectionType
{
	private static final String TAG = "LoginRouterActivity";
	/**
	 * Built when the object is constructed, so it already exists when AppServiceActivity.onCreate
	 * calls getHandler().
	 */
	private final LoginRouterHandler handler = new LoginRouterHandler(this, this);

	@Override
	public void onResume()
	{
		super.onResume();
		// Called on every resume, but after the first bind the guard in bindPetChatzService makes
		// these calls return early.
		bindPetChatzService(null, null);
	}

	@Override
	public ServiceControlHandler getHandler()
	{
		return handler;
	}

	@Override
	public void onNetworkStateChange(int state)
	{
		// Overrides the base handling, so an UNAUTHORIZED state here only logs and does not clear
		// tokens or reopen login.
		Log.w(TAG, "internetConnection: " + state);
	}

	@Override
	public void registerUser(String email, String password)
	{
		Bundle data = new Bundle();
		data.putString("username", email);
		data.putString("password", password);
		serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_REGISTER_USER, data);
	}

	@Override
	public void registerUser2(String accessToken)
	{
		Bundle data = new Bundle();
		// The access token is sent under the "username" key.
		data.putString("username", accessToken);
		serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_REGISTER_USER_2, data);
	}

	@Override
	public void restorePassword(String email)
	{
		Bundle data = new Bundle();
		data.putString("email", email);
		serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_RESTORE_PASSWORD, data);
	}

	@Override
	public void authenticate(String email, String password)
	{
		Log.e (TAG,"authenticating: "+email);
		AccountManager am = AccountManager.get(this);
		Account[] accounts = am.getAccountsByType("com.telrario.petchatz");
		// Every stored account whose name differs from email is removed. For example, with
		// accounts a@x and b@x and email b@x, only a@x is removed. The verify command is then
		// sent.
		for (int i = 0; i < accounts.length; i++)
		{
			Log.e (TAG,"checking account: "+accounts[i].name);
			if (!accounts[i].name.equals(email)) {
				Log.e (TAG,"Removing account: "+accounts[i].name);
				// removeAccountExplicitly needs API 22; older versions use the asynchronous
				// removeAccount with no callback.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					am.removeAccountExplicitly(accounts[i]);
				} else {
					am.removeAccount(accounts[i],null,null);
				}
			}
		}

		Bundle data = new Bundle();
		data.putString("username", email);
		data.putString("password", password);
		serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_VERIFY_ACCOUNT, data);
	}

	@Override
	public void handlePasswordRestored()
	{
		Log.v(TAG, "handlePasswordRestored -> you may need to implement this");
	}

	@Override
	public void updateAccessToken(String token)
	{

	}

	@Override
	public void handleServerError(int msgResId)
	{
		// The resource id is turned into text here and shown through the String overload.
		handleServerError(getString(msgResId));
	}

	@Override
	public void handleServerError(String msg)
	{
		// A null message shows nothing, so the MESSAGE_ERROR_STATUS path can call this with no
		// "error" key without a toast.
		if (msg != null) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	String getServiceAction()
	{
		// Intent action used by bindPetChatzService to select the login connection of the service.
		return "com.telrario.petchatz.services.ACTION_CONNECTION_TYPE_LOGIN";
	}

	/**
	 * Static, so it holds no implicit reference to the activity; the activity is passed in
	 * explicitly as both ServiceControl and LoginConnectionType.
	 */
	private static final class LoginRouterHandler extends ServiceControlHandler
	{
		private final LoginConnectionType loginConn;

		private LoginRouterHandler(ServiceControl parent, LoginConnectionType loginConn)
		{
			super(parent);
			this.loginConn = loginConn;
		}

		@Override
		public void handleMessage(final Message msg)
		{
			// Codes not handled here go to the parent handler in the default branch.
			Bundle data = msg.getData();
			Log.v(TAG, "Received from Service: " + msg);
			try
			{
				switch (msg.what)
				{
					case PetChatzServiceAbstract.SERVER_RESPONSE_REGISTER_USER:
					{
						loginConn.handleRegisterUser(data.getString("access_token"));
						break;
					}
					case PetChatzServiceAbstract.SERVER_RESPONSE_VERIFY_ACCOUNT:
					{
						// The token is stored first and then reported with the EULA flag;
						// Bundle.getInt gives 0 when "eulaSigned" is missing.
						loginConn.updateAccessToken(data.getString("access_token"));
						loginConn.handleAuthenticated(data.getString("access_token"),
								data.getInt("eulaSigned"));
						break;
					}
					case PetChatzServiceAbstract.SERVER_RESPONSE_RESTORE_PASSWORD:
					{
						loginConn.handlePasswordRestored();
						break;
					}
					case PetChatzServiceAbstract.SERVER_RESPONSE_REGISTER_USER_2:
					{
						loginConn.handleRegistrationMessage(data.getString("message"));
						break;
					}
					case PetChatzServiceAbstract.MESSAGE_ERROR_STATUS:
					{
						// Starts null, so a reply without an "error" key still reaches
						// handleServerError, which then shows nothing.
						String errorMsg = null;
						if (data.containsKey("error"))
						{
							errorMsg = data.getString("error");
						}
						// The error is always reported once, even when null; a resource id is
						// reported as well.
						loginConn.handleServerError(errorMsg);
						if (data.containsKey("errorMsgResourceId"))
						{
							loginConn.handleServerError(data.getInt("errorMsgResourceId"));
						}
						break;
					}
					default:
						// Codes not listed above, such as common service states, are handled by
						// ServiceControlHandler.
						super.handleMessage(msg);
				}  // end switch
			}
			catch (Exception e) {
				// Any exception from the callbacks is printed and dropped, so one bad reply does
				// not stop the handler.
				e.printStackTrace();
			}
		}  // end handleMessage
	}  // end inner class LoginRouterHandler extends ServiceControlHandler
}  // end abstract class LoginRouterActivity extends ... implements LoginConnectionType
