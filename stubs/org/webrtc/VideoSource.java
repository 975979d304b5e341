// Plain stand-in for the WebRTC library's org.webrtc.VideoSource (the real library is native).
package org.webrtc;

public class VideoSource extends MediaSource {
    final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }
}
