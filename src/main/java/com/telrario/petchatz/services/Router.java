package com.telrario.petchatz.services;

import android.os.Bundle;
import android.os.Messenger;

import java.net.URI;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;

/**
 * Router handles a specific connection endpoint.  For this specific connection endpoint:
 *      - A websocket connection can be made here
 *      - Messages can be sent to the web socket here
 *      - Messages received from the websocket can be handled here
 *      - Messages from the PetChatzService can be handled here
 *      - Messages can be broadcasted from here to attached apps
 */
public interface Router {

    //////////////////// Interface to lifecycle of the router ///////////////////////////////////
    void onWssOpen(WebSocketClient webSocketClient);
    /**
     * remote follows the WebSocketClient close callback and is true when the server closed the
     * connection.
     */
    void onWssClose(int code, String reason, boolean remote);
    void onWssError(Exception ex);
    /**
     * Used by RouteManager.removeAll just before the router is dropped; the router is not reused
     * afterwards.
     */
    void closeWebSocketFinal();
    void reOpenWebSocket();

    /////////////////// Notify this router whether or not we are online //////////////////
    void setOnline(boolean isOnline);
    boolean keepAlive();
    /**
     * Called for what 4 from ServiceHandler, when an app asks for the websocket to be started if
     * it is not already connected.
     */
    void checkWebSocket();

    //////////////////// Interface from Applications to this router //////////////////////////////
    /**
     * Add an application to the currently open router
     */
    void addAppMessenger(Messenger messenger);

    /**
     * Remove an application from receiving updates from the attached web app
     */
    void removeAppMessenger(Messenger messenger);

    /**
     * Send a message to this router
     * This is truly a messages from apps, but we are going to adapt to anyone trying to communicate
     */
    void fromApp(int what, Bundle data);

    /**
     * The PetChatzService handler that is bound to this router.
     * This is so that it can send updates to the app via the messenger
     */
    Messenger getServiceMessenger();

    /**
     * Broadcast a message from this router
     */
    void broadcastToApps(int what);

    /**
     * Broadcast a message to all applications with a callbackTo field
     */
    void broadcastToApps(int what, Bundle data);

    /**
     * Broadcast a message to a specific host
     */
    void broadcastToApps(int what, Bundle data, String message);

    //////////////////// Websocket Interface for this router ////////////////////////////////////
    void fromServer(String message);
    /**
     * Sends raw text to the websocket endpoint; fromServer is its incoming counterpart.
     */
    void toServer(String message);

    ///////////////////// get connection information for use in the router ///////////////////////
    int getConnectionType();

    URI getUri();

    SSLContext getSslContext();

    String getAccessToken();

    String getConnectionTypeString();

    String getEmail();

    /**
     * Used by RouteManager to refresh an existing router in place instead of creating a second
     * one.
     */
    void updateCredentials(String email, String accessToken);
}
