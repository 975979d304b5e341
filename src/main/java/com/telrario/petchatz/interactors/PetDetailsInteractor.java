/*
 * Single callback that receives a parsed BreedManager holding the breed lists.
 */
package com.telrario.petchatz.interactors;

import com.telrario.petchatz.models.BreedManager;

public interface PetDetailsInteractor {
    void handleBreedList(BreedManager manager);
}
