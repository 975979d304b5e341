package com.telrario.petchatz.interactors;

import com.telrario.petchatz.models.DetectionEvent;

/**
 * Drives the detection event viewer: move to the next video, or remove an event by id.
 */
public interface PetWatchInteractor {
    void showNextVideo(DetectionEvent detectionEvent);
    void deleteDetectionEvent(int id);
}
