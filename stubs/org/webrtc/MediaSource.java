// Plain stand-in for the WebRTC library's org.webrtc.MediaSource (the real library is native).
package org.webrtc;

public class MediaSource {
    boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
