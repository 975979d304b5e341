/*
 * Binds a client to the service over Android Messengers. The constructor wraps the given Handler
 * as the reply channel, and onServiceConnected wraps the service binder as the outgoing channel.
 * send stamps each outgoing Message with that reply channel. Sending works only between connect
 * and disconnect; outside that window send returns false.
 */
package com.telrario.petchatz.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class PetChatzServiceConnection implements ServiceConnection {
    private final static String TAG = "PetChatzServiceConn";

    /**
     * Used by PetChatzService to send messages back to us
     */
    private final Messenger incomingMessenger;
    /**
     * Null before onServiceConnected and after onServiceDisconnected; send checks it to decide
     * whether anything can go out.
     */
    private Messenger petChatzServiceMessenger;
    private final Listener listener;

    public PetChatzServiceConnection(Handler handler, Listener listener) {
        this.listener = listener;
        //Bind the handler to our incoming messenger
        incomingMessenger = new Messenger(handler);
    }

    /**
     * Connected to PetChatzService.  Messages can now be sent to it.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d(TAG, "onServiceConnected");
        petChatzServiceMessenger = new Messenger(binder);
        // The messenger is set before the listener runs, so the listener may call register or send
        // right away.
        listener.onPetChatzServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected");
        petChatzServiceMessenger = null;
        listener.onPetChatzServiceDisconnected();
    }

    public boolean register() {
        Log.d(TAG, "trying to register to PetChatzService");
        // Returns false when not connected; on success the service's REGISTER_CLIENT reply arrives
        // on the handler given to the constructor.
        return send(PetChatzServiceAbstract.REGISTER_CLIENT);
    }

    public void unregister() {
        send(PetChatzServiceAbstract.UNREGISTER_CLIENT);
    }

    ///////////////////////// Communication with PetChatzService /////////////////////////////////////

    private Message obtainMessage(int what) {
        final Message message = Message.obtain(null, what);
        // ServiceHandler registers msg.replyTo as the app to broadcast to and answers through it,
        // so every outgoing message must carry it.
        message.replyTo = incomingMessenger;
        return message;
    }

    public boolean send(int what) {
        return send(what, null);
    }

    public boolean send(int what, Bundle data) {
        if (petChatzServiceMessenger == null) {
            Log.w(TAG, "no messenger service");
            return false;
        }

        final Message message = obtainMessage(what);
        if (data != null) {
            message.setData(data);
        }

        //Send message to the service
        try {
            petChatzServiceMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "ERROR " + e.getMessage());
            return false;
        }

        return true;
    }

    public interface Listener {
        void onPetChatzServiceConnected();
        void onPetChatzServiceDisconnected();
    }
}
