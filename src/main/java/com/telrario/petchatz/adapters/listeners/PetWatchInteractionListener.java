/*
 * Callback for a tap on an entry, receiving its DetectionEvent.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.DetectionEvent;

public interface PetWatchInteractionListener {
    void onPetWatchItemClicked(DetectionEvent detectionEvent);
}
