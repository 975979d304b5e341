/*
 * Callback for a tap on an entry, receiving its Device.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.Device;

public interface PetChatzInteractionListener {
    void onPetChatzItemClicked(Device device);
}
