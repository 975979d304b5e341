/*
 * Turns replies from the service into ServiceControl calls. A REGISTER_CLIENT reply confirms
 * registration, and NETWORK_STATE_CHANGE passes on the int stored under "state".
 */
package com.telrario.petchatz.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ServiceControlHandler extends Handler {
    private final String TAG = "ServiceControlHandler";
    private final ServiceControl serviceControl;

    public ServiceControlHandler(ServiceControl serviceControl) {
        this.serviceControl = serviceControl;
    }

    /**
     * //////////////////////////////// Handling messages that the service will send to ApplicationPetChatz /////////////////////////////////////
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        try {
            // Message codes other than these two fall through the switch and are ignored.
            switch (msg.what) {
                //registered to the service
                case PetChatzServiceAbstract.REGISTER_CLIENT:
                {
                    serviceControl.onRegisteredToService();
                    break;
                }
                //network state changed
                case PetChatzServiceAbstract.NETWORK_STATE_CHANGE:
                {
                    // Bundle.getInt returns 0 when "state" is absent.
                    int networkState = data.getInt("state");
                    serviceControl.onNetworkStateChange(networkState);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
