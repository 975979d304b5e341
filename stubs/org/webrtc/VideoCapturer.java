// Plain stand-in for the WebRTC library's org.webrtc.VideoCapturer (the real library is native).
package org.webrtc;

public interface VideoCapturer {
}
