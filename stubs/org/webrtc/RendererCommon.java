// Plain stand-in for the WebRTC library's org.webrtc.RendererCommon (the real library is native).
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
    }

    public enum ScalingType {
        /**
         * WebRTC also has SCALE_ASPECT_FIT and SCALE_ASPECT_BALANCED, which this stub lacks.
         */
        SCALE_ASPECT_FILL
    }
}
