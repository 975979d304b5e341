// Plain stand-in for the WebRTC library's org.webrtc.AudioTrack (the real library is native).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }
}
