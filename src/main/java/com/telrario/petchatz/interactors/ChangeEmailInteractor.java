/*
 * Single callback that handles a changed email address.
 */
package com.telrario.petchatz.interactors;

public interface ChangeEmailInteractor {
    void handleEmailChanged();
}
