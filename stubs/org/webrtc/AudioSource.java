// Plain stand-in for the WebRTC library's org.webrtc.AudioSource (the real library is native).
package org.webrtc;

public class AudioSource extends MediaSource {
}
