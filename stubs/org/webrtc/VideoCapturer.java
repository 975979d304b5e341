// Plain stand-in for the WebRTC library's org.webrtc.VideoCapturer (the real library is native).
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
