/*
 * Callback for a tap on a pet entry, receiving that Pet.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.Pet;

public interface MyPetsInteractionListener {
    void onPetItemClicked(Pet pet);
}
