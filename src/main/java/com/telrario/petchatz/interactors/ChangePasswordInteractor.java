/*
 * Single callback that handles a changed password.
 */
package com.telrario.petchatz.interactors;

public interface ChangePasswordInteractor {
    void handlePasswordChanged();
}
