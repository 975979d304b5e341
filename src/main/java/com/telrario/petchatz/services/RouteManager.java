package com.telrario.petchatz.services;

import android.util.Log;

import com.telrario.petchatz.R;

import javax.net.ssl.SSLContext;

/**
 * This class manages the connection routes to the different web socket endpoints.
 * Presently, we do the following:
 *      * LoginRouter
 *          - used to connect to login and start registration (access token request)
 *      * WebAppRouter
 *          - used to turn into a WebAppRouter once a token has been obtained.
 *          - connect to different devices via token
 */
class RouteManager {
    public final String TAG = "RouteManager";

    private static RouteManager instance;

    /**
     * Returns null until the two-argument getInstance has run once.
     */
    public static RouteManager getInstance() {
        return instance;
    }

    /**
     * The arguments are used only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static RouteManager getInstance(Notifier notifier, SSLContext sslContext) {
        if (instance == null) {
            instance = new RouteManager(notifier, sslContext);
        }
        return instance;
    }

    /**
     * Notify user callback
     */
    interface Notifier {
        void notify(String alert, String message);
    }

    //The connection right now is either login or webapp.  So just keep handles on it until someone closes the window.
    private Router loginRouter;
    private Router webAppRouter;
    private final Notifier notifier;
    private final SSLContext sslContext;

    private RouteManager(Notifier notifier, SSLContext sslContext) {
        this.notifier = notifier;
        this.sslContext = sslContext;
    }

    /**
     * Only LOGIN_ROUTE can be created without credentials; any other type returns null here
     * instead of throwing.
     */
    public Router create(int connectionType) {
        if (connectionType == R.integer.LOGIN_ROUTE) {
            return create(connectionType, null, null);
        } else {
            return null;
        }
    }

    /**
     * Each route type may exist only once; a second create for the same type throws AssertionError
     * until removeAll clears it. WEBAPP_ROUTE needs a non-null email, while accessToken may be
     * null.
     */
    public Router create(int connectionType, String email, String accessToken) {
        Log.v(TAG, "Creating a new router");
        //Create the right connection type
        if (connectionType == R.integer.LOGIN_ROUTE) {
            Log.v(TAG, "Router is login");
            if (loginRouter != null) {
                throw new AssertionError("loginRouter already exists");
            }
            loginRouter = new LoginRouter(sslContext);
        } else if (connectionType == R.integer.WEBAPP_ROUTE) {
            Log.v(TAG, "Router is webapp");
            if (email == null) {
                throw new IllegalArgumentException("Email cannot be null for this connection type");
            }
            if (webAppRouter != null) {
                throw new AssertionError("webAppRouter is not null");
            }
            webAppRouter = new WebAppRouter(email, accessToken, sslContext, notifier);
        } else {
            throw new IllegalArgumentException("Connection type is invalid");
        }

        // The type was already checked above, so this final else cannot be reached.
        if (connectionType == R.integer.LOGIN_ROUTE) {
            return loginRouter;
        } else if (connectionType == R.integer.WEBAPP_ROUTE) {
            return webAppRouter;
        } else {
            throw new IllegalArgumentException("connection type is invalid");
        }
    }

    /**
     * LOGIN_ROUTE is rejected here. Any other type goes to create when no web app router exists,
     * and create throws for unknown types.
     */
    public void createOrUpdate(int connectionType, String email, String accessToken) {
        Log.i(TAG, "createOrUpdate connection: " + connectionType + " for email: " + email);
        if (connectionType == R.integer.LOGIN_ROUTE) {

            throw new IllegalArgumentException("Invalid connection type " + connectionType);
        } else {
            //check to see if we have one already.
            if (webAppRouter == null) {
                Log.i(TAG, "router was null, making a new one");
                //We dont have a router already, make a new one
                create(connectionType, email, accessToken);
            } else {
                Log.i(TAG, "updating access token to the router");
                webAppRouter.updateCredentials(email, accessToken);
            }
        }
    }

    /**
     * Trying to update the access token on an existing route
     * It may or may not be the right moment to hit this, it may only matter if we have a route, in which case
     * we would update it.
     */
    public void tryUpdateAccessToken(String email, String accessToken) {
        Log.i(TAG, "trying to update an existing connection for email: " + email);
        //only update if this is the right time.  This may be called at the wrong time
        Router route = webAppRouter;
        if (route != null) {
            Log.i(TAG, "updating access token to the router");
            route.updateCredentials(email, accessToken);
        } else {
            Log.i(TAG, "route is null, nothing to do");
        }
    }

    /**
     * Returns null for a valid type that has not been created yet; an unknown type throws.
     */
    public Router get(int connectionType) {
        if (connectionType == R.integer.LOGIN_ROUTE) {
            return loginRouter;
        } else if (connectionType == R.integer.WEBAPP_ROUTE) {
            return webAppRouter;
        } else {
            Log.e(TAG, "cannot return router for connection type: " + connectionType);
            throw new AssertionError("CONNECTION TYPE WAS WRONG");
        }
    }

    /**
     * Routers are closed before their fields are cleared, so a later create of the same type does
     * not hit the already-exists assertion.
     */
    public void removeAll() {
        if (loginRouter != null) {
            loginRouter.closeWebSocketFinal();
            loginRouter = null;
        }
        if (webAppRouter != null) {
            webAppRouter.closeWebSocketFinal();
            webAppRouter = null;
        }
    }

    /**
     * Pass the online state on to every existing router
     */
    public void setOnline(boolean isOnline) {
        if (loginRouter != null) {
            loginRouter.setOnline(isOnline);
        }
        if (webAppRouter != null) {
            webAppRouter.setOnline(isOnline);
        }

    }
}
