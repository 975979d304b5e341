package com.telrario.petchatz.services;

/**
 * Connection type for all connections to the server is passed as the first
 * segment of the path portion of the Secure Web Sockets URI for the protocol.
 * I.e., ssl://&lt;host&gt;/<class>/<accessToken>
 */
public interface LoginConnectionType {


    /* External API commands, from App to Service */
    void authenticate(String username, String password);

    /**
     * Commands the app sends to the service. The handle methods below carry server replies back to
     * the app.
     */
    void registerUser(String username, String password);
    void registerUser2(String username);
    void restorePassword(String username);
    void updateAccessToken(String accessToken);
    /* External API commands, from Service to App */
    void handleRegisterUser(String accessToken);

    /**
     * LoginRouter reports eulaSigned as 1 when the reply has no readable legal data.
     */
    void handleAuthenticated(String accessToken, int eulaSigned);

    void handlePasswordRestored();
    void handleRegistrationMessage(String message);
    void handleServerError(String error);
    void handleServerError(int messageResId);

}
