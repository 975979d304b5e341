/*
 * Base activity for screens that talk to the PetChatz background service. onCreate builds a
 * PetChatzServiceConnection around the Handler the subclass supplies. Each onResume starts Bugsnag
 * and sends CHECK_WEBSOCKET over that connection. Subclasses call bindPetChatzService to start and
 * bind the service, optionally with the user's email and token. Once connected, the activity
 * registers with the service, and it undoes both steps in onDestroy. An UNAUTHORIZED network state
 * invalidates the cached tokens and opens LoginActivity.
 */
package com.telrario.petchatz.ui.activities.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telrario.petchatz.services.PetChatzServiceAbstract;
import com.telrario.petchatz.services.PetChatzServiceConnection;
import com.telrario.petchatz.services.ServiceControl;
import com.telrario.petchatz.ui.activities.LoginActivity;
import com.bugsnag.android.Bugsnag;

public abstract class AppServiceActivity extends AppCompatActivity implements PetChatzServiceConnection.Listener, ServiceControl
{
    private static final String TAG = "AppServiceActivity";

    public String email;
    protected PetChatzServiceConnection serviceConnection;
    /**
     * Set after bindService is called and cleared in unbindPetChatzService, so unbinding twice or
     * binding twice is skipped.
     */
    private boolean isServiceBound = false;
    /**
     * True only between a successful register() and the next unregister(), so unregister is never
     * sent without a matching register.
     */
    private boolean isRegistered = false;

    @Override
    public void onRegisteredToService()
    {
        Log.v(TAG, "[" + getClass().getSimpleName() + "] onRegisteredToService stub");
    }

    @Override
    public void onNetworkStateChange(int state)
    {
        Log.w(TAG, "[" + getClass().getSimpleName() + "] onConnectionOnlineChange to: " + state);
        // Only UNAUTHORIZED takes action; SERVER_UNAVAILABLE and NO_CONNECTION deliberately fall
        // through to a bare break, and every other value just logs.
        switch (state)
        {
            case PetChatzServiceAbstract.NETWORK_STATE_UNAUTHORIZED:
                handleUnauthorized();
                break;
            case PetChatzServiceAbstract.NETWORK_STATE_SERVER_UNAVAILABLE:
            case PetChatzServiceAbstract.NETWORK_STATE_NO_CONNECTION:
                break;
            default:
                Log.v(TAG, "network is available, nothing to do");
        }
    }

    // invalidates the auth tokens of all accounts and prompts the user to log in again
    private void handleUnauthorized()
    {
        AccountManager am = AccountManager.get(this);
        Account[] accounts = am.getAccountsByType("com.telrario.petchatz");
        for (int i = 0; i < accounts.length; i++) {
            Log.i(TAG,"INVALIDATING AUTHTOKEN FOR ACCOUNT: "+accounts[i].name);
            // peekAuthToken reads the cached "USER" token without prompting, so this clears what
            // is stored locally before login is shown again.
            am.invalidateAuthToken("com.telrario.petchatz", am.peekAuthToken(accounts[i],"USER"));
        }
        Log.v(TAG,"starting new login activity");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Called from onCreate, so the subclass must have its handler ready before this class's
     * onCreate runs.
     */
    abstract Handler getHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every later send, register and bind call uses this one connection, so it must exist
        // before onResume.
        serviceConnection = new PetChatzServiceConnection(getHandler(), this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Bugsnag.init(this);
        serviceConnection.send(PetChatzServiceAbstract.CHECK_WEBSOCKET);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbindPetChatzService();
    }

    protected void bindPetChatzService(String email, String accessToken)
    {
        // Once bound, later calls return here, so a different email or token passed later is
        // ignored until unbindPetChatzService runs.
        if (isServiceBound)
        {
            Log.w(TAG, "[" + getClass().getSimpleName() + "] PetChatz service is already bound");
            return;
        }

        Log.v(TAG, "[" + getClass().getSimpleName() + "] binding to PetChatz service");
        Intent intent = new Intent(getServiceAction());
        intent.setPackage("com.telrario.petchatz");
        // Extras are added after startService, so they travel only with the bindService intent
        // below.
        startService(intent);
        // The token is attached only together with an email; with a null email the bind intent
        // carries no extras.
        if (email != null)
        {
            this.email = email;
            Bundle args = new Bundle();
            args.putString("com.telrario.petchatz.services.EXTRA_USER_EMAIL", email);
            if (accessToken != null)
            {
                args.putString("com.telrario.petchatz.services.EXTRA_ACCESS_TOKEN", accessToken);
            }
            intent.putExtras(args);
        }
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    abstract String getServiceAction();

    public void unbindPetChatzService()
    {
        Log.v(TAG, "[" + getClass().getSimpleName() + "] unbindPetChatzService");

        // Unregistering comes before unbinding, while the connection to the service is still open.
        if (isRegistered)
        {
            serviceConnection.unregister();
            isRegistered = false;
        }

        if (isServiceBound)
        {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    @Override
    public void onPetChatzServiceConnected()
    {
        // A failed registration throws AssertionError instead of being retried.
        if (!serviceConnection.register())
        {
            throw new AssertionError(getClass().getSimpleName() + " Could not register with PetChatz service");
        }
        isRegistered = true;
        Log.v(TAG, "[" + getClass().getSimpleName() + "] PetChatz service connected");
    }

    @Override
    public void onPetChatzServiceDisconnected()
    {
        Log.v(TAG, "[" + getClass().getSimpleName() + "] PetChatz service disconnected");
    }
}
