/*
 * Java-WebSocket client that passes each event to a Router: open, close, error and every text
 * message go to the matching Router method. Creating one starts the connection, using the URI the
 * router supplies.
 */
package com.telrario.petchatz.networking;

import android.util.Log;

import com.telrario.petchatz.services.Router;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class RouterWebSocket extends WebSocketClient {

    private static final String TAG = "RouterWebSocket";
    private final Router router;
    /**
     * Cleared by both close methods before the socket shuts.
     */
    private boolean retry = true;

    public RouterWebSocket(Router router) {
        super(router.getUri());
        // The URI's query carries the access token, so only the host is logged
        Log.d(TAG, "Opening websocket to: " + router.getUri().getHost());
        // Set before connect() so that callbacks fired once the connection opens find the router.
        this.router = router;
        this.connect();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        router.onWssOpen(this);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        router.onWssClose(code, reason, remote);
    }

    @Override
    public void close() {
        retry = false;
        super.close();
    }

    @Override
    public void closeBlocking() {
        retry = false;
        try {
            Log.e(TAG, "trying to close blocking");
            super.closeBlocking();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            // The interrupt is kept for the caller.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onMessage(String message) {
        // Every incoming text frame is logged in full, then forwarded.
        Log.d(TAG, "Received: " + message);
        router.fromServer(message);
    }

    @Override
    public void onError(Exception e) {
        if (router == null) {
            this.close();
        } else {
            router.onWssError(e);
        }
    }

}
