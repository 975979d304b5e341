/*
 * Callbacks for a gallery entry: a tap on it, or a not-ready notice for it.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.Gallery;

public interface GalleryInteractionListener {
    void onGalleryItemClicked(Gallery gallery);
    void onShowNotReadyMessage(Gallery gallery);
}
