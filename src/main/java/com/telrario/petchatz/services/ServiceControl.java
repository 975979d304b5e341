/*
 * Callbacks that ServiceControlHandler invokes when the service replies to a client.
 */
package com.telrario.petchatz.services;

public interface ServiceControl {
    void onRegisteredToService();
    void onNetworkStateChange(int networkState);
}
