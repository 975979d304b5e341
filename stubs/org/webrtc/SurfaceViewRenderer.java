// Plain stand-in for the WebRTC library's org.webrtc.SurfaceViewRenderer (the real library is native).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType;
    private boolean mirror;
    private boolean enableHardwareScaler;
    private boolean released;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the arguments; the real init starts an EGL render thread.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        this.released = false;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.enableHardwareScaler = enabled;
    }

    public void release() {
        this.released = true;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        // Drops the frame unseen; the real renderer draws it before releasing it.
        VideoRenderer.renderFrameDone(frame);
    }
}
