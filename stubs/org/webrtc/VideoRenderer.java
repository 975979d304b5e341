// Plain stand-in for the WebRTC library's org.webrtc.VideoRenderer (the real library is native).
package org.webrtc;

public class VideoRenderer {

    public static class I420Frame {
    }

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public static void renderFrameDone(I420Frame frame) {
    }
}
