// Plain stand-in for the WebRTC library's org.webrtc.PeerConnectionFactory (the real library is native).
package org.webrtc;

import android.content.Context;

import java.util.List;

public class PeerConnectionFactory {
    private EglBase.Context localEglContext;
    private EglBase.Context remoteEglContext;
    private boolean disposed;

    /**
     * Does nothing; the real call sets up the native library and must come before any factory.
     */
    public static void initializeAndroidGlobals(Context context, boolean videoHwAcceleration) {
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
        this.localEglContext = localEglContext;
        this.remoteEglContext = remoteEglContext;
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
                                               MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(iceServers, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        // Ignores the source, unlike the real track built on it.
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public void dispose() {
        disposed = true;
    }
}
