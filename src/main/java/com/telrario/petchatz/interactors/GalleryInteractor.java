/*
 * Video operations addressed by a long id: delete, and rename to a given name.
 */
package com.telrario.petchatz.interactors;

public interface GalleryInteractor {
    void deleteVideo(long id);
    void renameVideo(long id, String name);
}
