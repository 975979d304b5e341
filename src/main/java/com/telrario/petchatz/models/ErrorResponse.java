package com.telrario.petchatz.models;

/**
 * An error reply from the server; the field name matches the "message" key so Gson can fill it.
 */
public class ErrorResponse {
    private String message;

    /**
     * Null when the reply has no "message" key, since Gson leaves the field unset.
     */
    public String getMessage() {
        return message;
    }
}
