// Plain stand-in for the WebRTC library's org.webrtc.MediaConstraints (the real library is native).
package org.webrtc;

public class MediaConstraints {
}
