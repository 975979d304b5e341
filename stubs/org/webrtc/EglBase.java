// Plain stand-in for the WebRTC library's org.webrtc.EglBase (the real library is native).
package org.webrtc;

public class EglBase {

    public static class Context {
    }

    private final Context eglBaseContext = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return eglBaseContext;
    }

    /**
     * Does nothing here, unlike WebRTC, which frees the EGL resources.
     */
    public void release() {
    }
}
