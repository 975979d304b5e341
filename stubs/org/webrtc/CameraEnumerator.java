// Plain stand-in for the WebRTC library's org.webrtc.CameraEnumerator (the real library is native).
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName,
                                       CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
