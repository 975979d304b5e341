// Plain stand-in for the WebRTC library's org.webrtc.PeerConnection (the real library is native).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    /**
     * Only three states; the real enum also has NEW, CHECKING, COMPLETED and CLOSED.
     */
    public enum IceConnectionState {
        CONNECTED,
        DISCONNECTED,
        FAILED
    }

    /**
     * Only four callbacks; the real observer also reports signaling and gathering changes, removed
     * streams, data channels and renegotiation.
     */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    private final List<IceServer> iceServers;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription remoteDescription;
    private SessionDescription localDescription;
    private IceCandidate localCandidate;
    private IceConnectionState iceConnectionState;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    /**
     * Only an offer can be set, as this stand-in always answers. The remote stream it then reports
     * has one track for each audio and video section of the offer.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp == null || sdp.type != SessionDescription.Type.OFFER) {
            sdpObserver.onSetFailure("Only a remote offer can be set");
            return;
        }
        remoteDescription = sdp;
        MediaStream remoteStream = new MediaStream("remote");
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("m=audio")) {
                remoteStream.addTrack(new AudioTrack("remote-audio" + remoteStream.audioTracks.size()));
            } else if (line.startsWith("m=video")) {
                remoteStream.addTrack(new VideoTrack("remote-video" + remoteStream.videoTracks.size()));
            }
        }
        // Both callbacks run at once on the caller's thread, whereas the real library calls back
        // later from its signaling thread.
        sdpObserver.onSetSuccess();
        observer.onAddStream(remoteStream);
    }

    /**
     * The answer is the remote offer line by line, with each one-way section turned around.
     */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            sdpObserver.onCreateFailure("No remote offer to answer");
            return;
        }
        StringBuilder answer = new StringBuilder();
        for (String line : remoteDescription.description.split("\r?\n")) {
            if (line.equals("a=sendonly")) {
                line = "a=recvonly";
            } else if (line.equals("a=recvonly")) {
                line = "a=sendonly";
            }
            answer.append(line).append("\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer.toString()));
    }

    /**
     * Setting the local description starts gathering, which finds one host candidate for the
     * last media section.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        String mid = "";
        int index = -1;
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                index++;
            } else if (line.startsWith("a=mid:")) {
                mid = line.substring("a=mid:".length());
            }
        }
        localCandidate = new IceCandidate(mid, index, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host");
        // Reported before this method returns; real gathering reports candidates later.
        observer.onIceCandidate(localCandidate);
        checkConnected();
    }

    /**
     * Refused (false) before the remote description is set.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    /**
     * ICE connects once the local description is set and the remote side has given a candidate.
     */
    private void checkConnected() {
        if (iceConnectionState == null && localDescription != null && !remoteCandidates.isEmpty()) {
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
        }
    }

    /**
     * Reports the candidate pair and each local track (only the given one unless it is null).
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        double now = System.currentTimeMillis();
        List<StatsReport> reports = new ArrayList<>();
        // A fixed handful of values; real reports carry many more.
        reports.add(new StatsReport("Conn-0", "googCandidatePair", now, new StatsReport.Value[] {
                new StatsReport.Value("googActiveConnection", String.valueOf(iceConnectionState == IceConnectionState.CONNECTED)),
                new StatsReport.Value("googLocalAddress", address(localCandidate)),
                new StatsReport.Value("googRemoteAddress", remoteCandidates.isEmpty() ? "" : address(remoteCandidates.get(0))),
                new StatsReport.Value("iceServerCount", String.valueOf(iceServers.size()))
        }));
        List<MediaStreamTrack> tracks = new ArrayList<>();
        for (MediaStream stream : localStreams) {
            tracks.addAll(stream.audioTracks);
            tracks.addAll(stream.videoTracks);
        }
        for (MediaStreamTrack localTrack : tracks) {
            if (track == null || track == localTrack) {
                reports.add(new StatsReport("ssrc_" + localTrack.id, "ssrc", now, new StatsReport.Value[] {
                        new StatsReport.Value("googTrackId", localTrack.id),
                        new StatsReport.Value("mediaType", localTrack instanceof VideoTrack ? "video" : "audio"),
                        new StatsReport.Value("enabled", String.valueOf(localTrack.enabled))
                }));
            }
        }
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    /**
     * Only clears the lists, so later calls still work; the real dispose frees the native
     * connection, which must not be used afterwards.
     */
    public void dispose() {
        localStreams.clear();
        remoteCandidates.clear();
    }

    /**
     * "address:port" of a candidate line such as "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host".
     */
    private static String address(IceCandidate candidate) {
        if (candidate == null) {
            return "";
        }
        String[] parts = candidate.sdp.split(" ");
        return parts.length > 5 ? parts[4] + ":" + parts[5] : candidate.sdp;
    }
}
