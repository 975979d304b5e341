package com.telrario.petchatz.interactors;

import com.telrario.petchatz.models.DetectionEvent;

/**
 * Drives the detection event viewer: move to the next video, remove an event by id, or ask for
 * the events again.
 */
public interface PetWatchInteractor {
    void showNextVideo(DetectionEvent detectionEvent);
    void deleteDetectionEvent(int id);
    void getDetectionEvents();
}
