package com.telrario.petchatz.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.telrario.petchatz.R;
import com.telrario.petchatz.networking.PetChatz;
import com.telrario.petchatz.networking.RouterWebSocket;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;

/**
 * Abstract implementation of a Router.
 *
 */
abstract class AbstractRouter implements Router {
    private final static String TAG = "AbstractRouter";

    /**
     * Guarded by this object's monitor, since add, remove and broadcast are synchronized. A
     * messenger whose send throws RemoteException is dropped during a broadcast.
     */
    private final List<Messenger> appMessengers = new LinkedList<>();
    private String accessToken;
    private final Messenger serviceMessenger;


    /**
     * While true, any close schedules a new socket one second later. It is cleared by a normal
     * close, an unauthorized close, an unreachable network or closeWebSocketFinal.
     */
    private boolean retryWebSocket = true;
    /**
     * Messages queued while the socket is connecting; onWssOpen flushes them in order. Queueing
     * and the flush hold the list's own lock, so no message is queued after the flush.
     */
    private ArrayList<String> pendingAPIMessages = new ArrayList<>();

    /**
     * Starts true; setOnline acts only when the value changes.
     */
    private boolean isOnline = true;
    private final SSLContext sslContext;
    public String email;
    public RouterWebSocket webSocket;


    AbstractRouter(String accessToken, SSLContext sslContext) {
        this.sslContext = sslContext;
        this.accessToken = accessToken;
        this.serviceMessenger = new Messenger(new ServiceHandler(this));


            // A socket is created as soon as the router is built, before any credentials update.
            webSocket = new RouterWebSocket(this);


    }

    /**
     * State values broadcast under code 3: 0 on open, 1 on unauthorized, 2 on abnormal close or
     * refusal, 3 when offline or unreachable.
     */
    private void broadcastNetworkState( final int state) {
        Bundle data = new Bundle();
        data.putInt("state",state);
        broadcastToApps(PetChatzServiceAbstract.NETWORK_STATE_CHANGE, data);
    }

    private void broadcastErrorMessage( int resourceMsg) {
        Bundle errorMessage = new Bundle();
        errorMessage.putInt("errorMsgResourceId", resourceMsg );
        broadcastToApps(PetChatzServiceAbstract.MESSAGE_ERROR_STATUS, errorMessage);
    }
    /**
     * A null bundle falls back to a fresh one. Otherwise "state" is written into the caller's
     * bundle, which is then sent as is.
     */
    private void broadcastNetworkState(final int state, Bundle extras) {
        if(extras==null) {
            broadcastNetworkState(state);
            return;
        }
        extras.putInt("state",state);
        broadcastToApps(PetChatzServiceAbstract.NETWORK_STATE_CHANGE, extras);
    }


    @Override
    public void onWssOpen(WebSocketClient client) {
        Log.v(TAG,"wssOpen");
        retryWebSocket = true;
        broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_READY);

        // Removing through the iterator drains the queue while sending, so each pending message
        // goes out once, in queued order.
        synchronized (pendingAPIMessages) {
            for (Iterator<String> iterator = pendingAPIMessages.iterator(); iterator.hasNext(); ) {
                String msg = iterator.next();
                client.send(msg);
                iterator.remove();
            }
        }
    }


    @Override
    public void onWssClose(int code, String reason, boolean remote) {
        Log.d(TAG, "WebSocket closed with code: " + code +
                " for reason: " + reason);

        // 1006 and the plain -1 failures leave the flag as it was. A close after
        // closeWebSocketFinal therefore does not reconnect.
        if( code == CloseFrame.NORMAL) { // Normal Closure
            retryWebSocket = false;

        } else if(code == CloseFrame.ABNORMAL_CLOSE) { // Abnormal closure
            broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_SERVER_UNAVAILABLE);
        } else if( code == CloseFrame.PROTOCOL_ERROR) { // 1002: treated as unauthorized
            handleUnauthorized();
        } else if(code == CloseFrame.NEVER_CONNECTED) {
            // For code -1 only the reason text tells causes apart: "unauthorized" or
            // "Unauthorized" leads to the login path, and ENETUNREACH stops retries.
            if (reason.contains("unauthorized") || reason.contains("Unauthorized")) { // Unauthorized
                handleUnauthorized();
            } else if( reason.contains("ENETUNREACH") ) { // Network unreachable
                broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_NO_CONNECTION);
                retryWebSocket = false;
            } else {
                broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_SERVER_UNAVAILABLE);
            }
        } else {
            Log.e(TAG,"UNHANDLED WEBSOCKET CLOSURE, DEFAULTING TO REOPEN");
            retryWebSocket = true;
        }
        if (retryWebSocket) {
            // Runs on the main looper after 1000 ms and swaps in a new socket for the same router,
            // unless setOnline(false) or closeWebSocketFinal cleared the flag meanwhile.
            final Router me = this;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!retryWebSocket) {
                        return;
                    }
                    Log.e(TAG,"re opening websocket to: "+me.getUri());
                    webSocket = null;
                    webSocket = new RouterWebSocket(me);
                }
            }, 1000);
        }
    }

    /**
     * Stops retries so a rejected token is not reused. The email and token travel to the apps in
     * the state 1 bundle.
     */
    private void handleUnauthorized() {
        Log.d(TAG, "WebSocket unauthorized, going to login page");

        //broadcast this to the app
        // re-use this bundle for the network state message
        Bundle authFailed = new Bundle();
        authFailed.putString("email", this.getEmail());
        authFailed.putString("token", this.getAccessToken());
        broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_UNAUTHORIZED, authFailed);

        retryWebSocket = false;
    }

    @Override
    public void onWssError(Exception ex) {
        // Errors whose text contains "ssl == null" get no broadcast and no log.
        if (ex.toString().contains("ssl == null")) {
            // Errors from a websocket without an associated SSL context are ignored
            return;
        }
        if (ex.toString().contains("ECONNREFUSED")) {
            broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_SERVER_UNAVAILABLE);
        } else {
            Log.e(TAG, "WebSocketError: " + ex.toString());
        }
    }

    @Override
    public void closeWebSocketFinal() {
        // Cleared before closing so the resulting onWssClose schedules no reconnect.
        retryWebSocket = false;
        if(webSocket!=null) {
            webSocket.close();
        }
    }

    @Override
    public void reOpenWebSocket(){
        retryWebSocket = true;
        Log.i(TAG,"reopen websocket");
        // A missing or CLOSED socket is replaced at once. Any other state is closed here, and
        // onWssClose decides from the close code whether a new socket follows; an open socket
        // closes normally, after which it makes none, so that one is replaced here too.
        if(webSocket==null) {
            Log.i(TAG,"websocket was null, making a new one");
            webSocket = new RouterWebSocket(this);
            return;
        }
        Log.i(TAG,"websocket state is: "+webSocket.getReadyState());
        if(webSocket.getReadyState() == WebSocket.READYSTATE.CLOSED){
            Log.i(TAG,"forcing a new websocket");
            webSocket = null;
            webSocket = new RouterWebSocket(this);
        } else {
            Log.i(TAG,"closing the websocket");
            boolean wasOpen = webSocket.getReadyState() == WebSocket.READYSTATE.OPEN;
            webSocket.close();
            if (wasOpen) {
                webSocket = new RouterWebSocket(this);
            }
        }
    }

    @Override
    public void checkWebSocket() {
        if(webSocket==null) {
            reOpenWebSocket();
            return;
        }
        WebSocket.READYSTATE state = webSocket.getReadyState();
        // Reopens only when the socket is missing, closed or closing; connecting and open sockets
        // are left alone.
        if(state==WebSocket.READYSTATE.CLOSED || state==WebSocket.READYSTATE.CLOSING) {
            reOpenWebSocket();
        }
    }

    @Override
    public URI getUri() {
        try {
            return PetChatz.getUri(getConnectionTypeString(), getAccessToken());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A URISyntaxException is turned into an AssertionError, so a bad URI fails loudly
            // instead of returning null.
            throw new AssertionError("Impossible condition when constructing URI: " + this.getConnectionType() + ":" + getAccessToken());
        }
    }


    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public SSLContext getSslContext() {
        return sslContext;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }


    // If the token is different, kill the socket and re-establish it.
    // If it is the same, ignore it.
    @Override
    public void updateCredentials(String email, String accessToken) {
        // The email is always stored. The socket is reopened only when the token actually changes.
        this.email = email;
        if (! this.accessToken.equals(accessToken)) {
                Log.e(TAG,"updating credentials");
                this.accessToken = accessToken;
                reOpenWebSocket();
            }
    }


    /**
     * Send a message to your server.  Use to initiate call backs from the server
     * @param message message data
     */
    @Override
    public void toServer(String message) {

        // When offline nothing is queued: apps get state 3 and an error message, and the message
        // is dropped.
        if(!isOnline) {
            broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_NO_CONNECTION);
            broadcastErrorMessage(R.string.error_no_network_connection);
            return;
        }
        if( webSocket==null) {
            Log.w(TAG,"WebSocket is not available at the moment. Trying to open");
            reOpenWebSocket();
        }
        WebSocket.READYSTATE state = webSocket.getReadyState();
        Log.e(TAG,"WebSocket has state: "+state);
        if(state == WebSocket.READYSTATE.CLOSED || state ==  WebSocket.READYSTATE.CLOSING ) {
            Log.e(TAG,"REOPENIG WEBSOCKET");
            reOpenWebSocket();
        }
        // Read again because reOpenWebSocket may have replaced the socket. This second state
        // decides whether to queue, drop or send.
        state = webSocket.getReadyState();
        switch(state) {
            case NOT_YET_CONNECTED:
            case CONNECTING:
                synchronized (pendingAPIMessages) {
                    // The socket may have opened, and its queue been flushed, since the read.
                    if (webSocket.getReadyState() == WebSocket.READYSTATE.OPEN) {
                        webSocket.send(message);
                    } else {
                        pendingAPIMessages.add(message);
                    }
                }
                break;
            case CLOSED:
            case CLOSING:
                broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_SERVER_UNAVAILABLE);
                broadcastErrorMessage(R.string.error_websocket_unavailabe);
                Log.e(TAG,"missed sending message: " + message);
                break;
            default:
                Log.e(TAG,"sending message");
                webSocket.send(message);
                break;
        }
    }

    @Override
    public synchronized void addAppMessenger(Messenger messenger) {
        if (appMessengers.contains(messenger)) {
            throw new IllegalStateException("Double registration to service");
        }
        appMessengers.add(messenger);
        try {
            // A new messenger gets state 3 when offline and state 0 when the socket is open,
            // otherwise nothing. Registering the same messenger twice throws.
            Message setStatusMessage = Message.obtain(null, PetChatzServiceAbstract.NETWORK_STATE_CHANGE);
            Bundle state = new Bundle();

            if(!isOnline) {
               state.putInt("state", PetChatzServiceAbstract.NETWORK_STATE_NO_CONNECTION);
               setStatusMessage.setData(state);
               messenger.send(setStatusMessage);
            } else if(webSocket!=null  &&  webSocket.getReadyState() == WebSocket.READYSTATE.OPEN) {
               state.putInt("state", PetChatzServiceAbstract.NETWORK_STATE_READY);
               setStatusMessage.setData(state);
               messenger.send(setStatusMessage);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void removeAppMessenger(Messenger messenger) {
        if (appMessengers.contains(messenger)) {
            appMessengers.remove(messenger);
        }
    }

    /**
     * Broadcast the response from the server to apps represented by this Router
     *
     * @param errorCode Combination of Type and Name, as a negative number sent to the apps. E.g.,
     *                  -1 returned by a non-200 command response
     * @param extras    Information to send along to the App in the messenger's bundle
     */
    @Override
    public void broadcastToApps(int errorCode, Bundle extras, String message) {
        // Only negative codes are allowed. The text goes under "message" in the given bundle, so
        // the bundle must not be null.
        if(errorCode>=0) {
            throw new RuntimeException("Error code is incorrect.  Must be negative value not "+errorCode);
        }
        extras.putString("message", message);
        broadcastToApps(errorCode, extras);
    }

    /**
     * Broadcast the response from the server to apps represented by this Router
     *
     * @param errorCode Combination of Type and Name, as a negative number sent to the apps. E.g.,
     *                  -1 returned by a non-200 command response
     */
    @Override
    public void broadcastToApps(int errorCode) {
        broadcastToApps(errorCode, null);
    }

    /**
     * Broadcast a message to all of the Router's appMessengers
     *
     * @param what code of the message to broadcast
     * @param extras additional bundle information
     */
    @Override
    public synchronized void broadcastToApps(int what, Bundle extras) {
        // Create a Message with the provided code
        final Message message = Message.obtain(null, what);
        if (extras != null) {
            message.setData(extras);
        }

        // With no messengers the prepared Message is simply not sent.
        if (appMessengers.size()==0) {
            Log.w(TAG,"There are no messengers to use for API request "+String.format("0x%08x",what));
            return;
        }

        // Each messenger gets its own copy: a Message sent in-process is queued as it is, and
        // cannot be queued twice.
        for (Iterator<Messenger> iterator = appMessengers.iterator(); iterator.hasNext(); ) {
            Messenger messenger = iterator.next();
            try {
                // Send the Message to the App
                messenger.send(Message.obtain(message));
            } catch (RemoteException e) {
                e.printStackTrace();
                iterator.remove();
            }
        }
    }

    @Override
    public void setOnline(boolean online) {
        // Going online reopens the socket. Going offline closes it for good, then reports state 3.
        if(isOnline==online) {
            return;
        } else {
            isOnline = online;
            if(online) {
                reOpenWebSocket();
            } else {
                closeWebSocketFinal();
                broadcastNetworkState(PetChatzServiceAbstract.NETWORK_STATE_NO_CONNECTION);
            }
        }
    }

    @Override
    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }
}
