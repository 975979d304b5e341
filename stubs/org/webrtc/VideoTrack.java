// Plain stand-in for the WebRTC library's org.webrtc.VideoTrack (the real library is native).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    final List<VideoRenderer> renderers = new ArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }
}
