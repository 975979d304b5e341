// Plain stand-in for the WebRTC library's org.webrtc.MediaStreamTrack (the real library is native).
package org.webrtc;

public class MediaStreamTrack {
    final String id;
    boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        // Always true here, whatever the native call would report in WebRTC.
        return true;
    }
}
