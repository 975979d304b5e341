// Plain stand-in for the WebRTC library's org.webrtc.Camera1Enumerator (the real library is native).
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String FRONT_CAMERA = "Camera 1, Facing front";

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        // One fixed name; the real class lists each camera on the device.
        return new String[] {FRONT_CAMERA};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT_CAMERA.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName,
                                              CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // Captures no frames, unlike the real capturer.
        return new CameraVideoCapturer() {
            private boolean capturing;

            @Override
            public void startCapture(int width, int height, int framerate) {
                capturing = true;
            }

            @Override
            public void stopCapture() {
                capturing = false;
            }

            @Override
            public void dispose() {
                capturing = false;
            }
        };
    }
}
