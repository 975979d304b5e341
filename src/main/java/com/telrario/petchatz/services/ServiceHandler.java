package com.telrario.petchatz.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

/**
 * This is how Apps will talk to this service.  This handles messages coming to this service from attached apps
 */
public class ServiceHandler extends Handler {
    private static final String TAG = "ServiceHandler";
    private final Router router;

    public ServiceHandler(final Router router) {
        this.router = router;
    }

    /**
     *  //////////////////////////////// Handling messages that the GUI will send to the service /////////////////////////////////////
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();

        Log.v(TAG, "binding request message: (" + String.format("0x%08x", msg.what) + " from " + msg.replyTo +")");

        //Hand this off to any handling router if it's an app call out
        if ((msg.what & PetChatzServiceAbstract.API_MASK) != 0) {
            router.fromApp(msg.what, msg.getData());
            return;
        }

        // Reached only for non-app messages; a null router is reported with the connection_type
        // and email from the bundle.
        if (router == null) {
            throw new IllegalArgumentException(data.getString("connection_type") + " and " + data.getString("email") + " do not exist.");
        }

        switch (msg.what) {
            //An app is asking us to start the websocket if we aren't already connected
            case PetChatzServiceAbstract.CHECK_WEBSOCKET:
                router.checkWebSocket();
                break;

                //The application is registering itself to this connection endpoint - keep track of those to broadcast to - we need a list of applications
            case PetChatzServiceAbstract.REGISTER_CLIENT:
            {
                Log.i(TAG, "\tREGISTER_CLIENT");
                router.addAppMessenger(msg.replyTo);
                try {
                    // A what 1 reply confirms registration; the client handler then calls
                    // onRegisteredToService.
                    msg.replyTo.send(Message.obtain(null, PetChatzServiceAbstract.REGISTER_CLIENT));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            }
            //Message sent from client when client says it's terminating service binding
            case PetChatzServiceAbstract.UNREGISTER_CLIENT:
            {
                Log.i(TAG, "\tUNREGISTER_CLIENT");
                router.removeAppMessenger(msg.replyTo);
                break;
            }
            default:
            {
                // An unknown what throws on the handler's thread rather than being ignored.
                throw new AssertionError("What did you want me to do with this? " + msg.what);
            }
        }
    }
}
