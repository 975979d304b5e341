// Plain stand-in for the WebRTC library's org.webrtc.StatsObserver (the real library is native).
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
