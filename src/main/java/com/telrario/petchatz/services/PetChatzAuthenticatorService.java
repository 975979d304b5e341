package com.telrario.petchatz.services;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telrario.petchatz.networking.PetChatzAccountAuthenticator;

/**
 * This service handles authentication requests by making a call to an 
 * instance of {@link PetChatzAccountAuthenticator}.
 */
public class PetChatzAuthenticatorService extends Service {
    /**
     * Each bind creates a new authenticator and returns its binder, through which the account
     * framework reaches it.
     */
    @Override
    public IBinder onBind( Intent intent ) {
        Log.d("PetChatzAuthenticator","onBind");
        AbstractAccountAuthenticator authenticator = new PetChatzAccountAuthenticator( this );
        return authenticator.getIBinder();
    }
}
