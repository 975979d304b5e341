// Plain stand-in for the WebRTC library's org.webrtc.CameraVideoCapturer (the real library is native).
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
    }
}
