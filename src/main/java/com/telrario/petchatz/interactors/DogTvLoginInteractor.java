/*
 * Single callback that handles an authentication error at login.
 */
package com.telrario.petchatz.interactors;

public interface DogTvLoginInteractor {
    void handleAuthenticationError();
}
