/*
 * Holds a single WebRTC peer connection as a singleton and drives it through a fixed order of
 * calls. The order is: build the factory, optionally replace the ICE servers, create the
 * connection with local media, set the remote offer, and create the answer. Each public call
 * queues its work on one executor, so the calls run in the order they were made, and most shared
 * state is read and written on that thread. The PCObserver and SDPObserver callbacks come from
 * WebRTC and are queued back onto the same executor before the listener is told. close disposes of
 * everything, including the factory, so a new session must start again from
 * createPeerConnectionFactory.
 */
package com.telrario.petchatz.networking.peerConnections;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * One WebRTC peer connection, on the answering side: the device sends the offer and this client
 * answers it. All work runs on one single-thread executor, so every PeerConnectionEvents callback
 * arrives on that thread, not on the main thread.
 */
public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    /**
     * These are the ids given to the local stream and to its video and audio tracks when they are
     * created.
     */
    private static final String LOCAL_STREAM_ID = "ARDAMS";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";

    /**
     * Created eagerly. The private constructor below keeps every caller on this one instance.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();
    /**
     * A single thread runs the queued tasks one at a time in submission order. A call made after
     * another is therefore handled after it, without locks.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One observer of each kind is shared by every WebRTC call. This lets one callback tell which
     * step it is answering only from the connection's state.
     */
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    private PeerConnectionParameters peerConnectionParameters;
    private PeerConnectionEvents events;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * Replaced by the list the server sends with its offer (setIceServerList).
     */
    private List<PeerConnection.IceServer> iceServers = Servers.defaultIceServers;
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private AudioSource audioSource;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    private SessionDescription localSdp;
    /**
     * Set by the first reported error. While it is set, the connection's tasks return early. Only
     * the task queued by createPeerConnectionFactory clears it.
     */
    private boolean isError;

    /**
     * Capture settings of the local camera.
     */
    public static class PeerConnectionParameters {
        /**
         * The fields are final with initializers, so every instance asks the camera for 640x480 at
         * 30 frames per second.
         */
        public final int videoWidth = 640;
        public final int videoHeight = 480;
        public final int videoFps = 30;
    }

    /**
     * Callbacks of the client; all of them run on the client's executor thread.
     */
    public interface PeerConnectionEvents {
        void onPeerConnectionFactoryReady();

        void onPeerConnectionReady();

        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);
    }

    private PeerConnectionClient() {
    }

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    public void createPeerConnectionFactory(final Context context,
                                            PeerConnectionParameters peerConnectionParameters,
                                            PeerConnectionEvents events) {
        // The parameters and listener are stored at once on the caller's thread, but the factory
        // itself is built later on the executor.
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag here is what lets a client that has reported an error be used
                // again for a new session.
                isError = false;
                // The Android globals must be initialized before a PeerConnectionFactory can be
                // constructed.
                PeerConnectionFactory.initializeAndroidGlobals(context, true);
                factory = new PeerConnectionFactory();
                PeerConnectionClient.this.events.onPeerConnectionFactoryReady();
            }
        });
    }

    /**
     * A list that cannot be read leaves the current servers in place.
     */
    public void setIceServerList(final JSONArray iceServerList) {
        // The swap runs on the executor. It therefore only affects a connection if this call is
        // made before createPeerConnection.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    iceServers = Servers.fromJSONArray(iceServerList);
                } catch (JSONException e) {
                    Log.e(TAG, "could not read ICE servers: " + e.getMessage());
                }
            }
        });
    }

    /**
     * A null capturer gives a connection with audio only.
     */
    public void createPeerConnection(final EglBase.Context renderEGLContext,
                                     VideoRenderer.Callbacks localRender,
                                     VideoRenderer.Callbacks remoteRender,
                                     VideoCapturer videoCapturer) {
        // Stored before queueing. The queued task and the later onAddStream read these fields on
        // the executor.
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        this.videoCapturer = videoCapturer;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                createPeerConnectionInternal(renderEGLContext);
            }
        });
    }

    private void createPeerConnectionInternal(EglBase.Context renderEGLContext) {
        // With no factory (never built, or disposed by close) or after an error, nothing is built
        // and onPeerConnectionReady is never sent.
        if (factory == null || isError) {
            Log.e(TAG, "peerConnectionFactory is not created");
            return;
        }
        // The render context is passed for both of the factory's hardware video options.
        factory.setVideoHwAccelerationOptions(renderEGLContext, renderEGLContext);
        // The connection uses the current ICE server list and empty constraints. pcObserver
        // receives its candidates, ICE state changes and the remote stream.
        peerConnection = factory.createPeerConnection(iceServers, new MediaConstraints(), pcObserver);

        MediaStream mediaStream = factory.createLocalMediaStream(LOCAL_STREAM_ID);
        if (videoCapturer != null) {
            videoSource = factory.createVideoSource(videoCapturer);
            // Capture starts before the track exists, with the fixed size and rate from the
            // parameters.
            videoCapturer.startCapture(peerConnectionParameters.videoWidth,
                    peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps);
            localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            // Frames from the local camera are drawn on localRender.
            localVideoTrack.addRenderer(new VideoRenderer(localRender));
            mediaStream.addTrack(localVideoTrack);
        }
        // Audio is added whether or not there is a capturer. With a null capturer the stream holds
        // just this one track.
        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        mediaStream.addTrack(localAudioTrack);
        // The stream is attached before any answer is created, so the answer describes this local
        // media.
        peerConnection.addStream(mediaStream);
        events.onPeerConnectionReady();
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Calls made before the connection exists, after close, or after an error are
                // dropped without notice.
                if (peerConnection == null || isError) {
                    return;
                }
                // Success arrives in onSetSuccess. At that point no local description exists yet,
                // so nothing is reported.
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    /**
     * The answer becomes the local description and then reaches onLocalDescription.
     */
    public void createAnswer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Must be called after setRemoteDescription. A failure goes to onCreateFailure and
                // then to reportError.
                peerConnection.createAnswer(sdpObserver, new MediaConstraints());
            }
        });
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // A candidate that arrives before the connection exists is discarded, not kept for
                // later.
                peerConnection.addIceCandidate(candidate);
            }
        });
    }

    /**
     * Turns the local audio and video tracks on or off together.
     */
    public void setLocalStreamEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The null checks cover the audio-only case and the time after close, when both
                // tracks are cleared.
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enable);
                }
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(enable);
                }
            }
        });
    }

    /**
     * Always ends in onPeerConnectionStatsReady, with null reports when there is no connection.
     */
    public void getStats() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null) {
                    events.onPeerConnectionStatsReady(null);
                    return;
                }
                // A null track asks for stats of the whole connection.
                peerConnection.getStats(new StatsObserver() {
                    @Override
                    public void onComplete(StatsReport[] reports) {
                        events.onPeerConnectionStatsReady(reports);
                    }
                }, null);
            }
        });
    }

    public void close() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued like every other call, so it runs only after all work that was requested
                // earlier.
                closeInternal();
            }
        });
    }

    private void closeInternal() {
        Log.d(TAG, "closing peer connection");
        // Disposal order: first the connection, then the audio source; the capturer is stopped
        // before it is disposed, then the video source; the factory goes last because every other
        // object came from it.
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // The checked interruption is rethrown unchecked on the executor thread, and the
                // steps after it do not run.
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        // Clearing the tracks makes later setLocalStreamEnabled calls do nothing.
        localAudioTrack = null;
        localVideoTrack = null;
        localRender = null;
        remoteRender = null;
        localSdp = null;
        // The listener is kept, so it still receives this callback and stays set for the next
        // createPeerConnectionFactory.
        events.onPeerConnectionClosed();
    }

    /**
     * Only the first error is reported; the client then does nothing more until a new factory is
     * created.
     */
    private void reportError(final String errorMessage) {
        // Every error is logged on the calling thread, including the ones that are not passed on.
        Log.e(TAG, "peerConnection error: " + errorMessage);
        // The flag is checked and set inside a task on the executor, alongside the other work.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    isError = true;
                    events.onPeerConnectionError(errorMessage);
                }
            }
        });
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidatesRemoved(candidates);
                }
            });
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IceConnectionState: " + newState);
                    // Other states, such as checking, completed or closed, are only logged.
                    if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                        events.onIceConnected();
                    } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                        events.onIceDisconnected();
                    } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                        // A failed ICE connection becomes an error, which stops later connection
                        // work until the factory is built again.
                        reportError("ICE connection failed.");
                    }
                }
            });
        }

        /**
         * The device's video is drawn on the remote renderer.
         */
        @Override
        public void onAddStream(final MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A stream without video is ignored. From a stream with several video tracks,
                    // only the first is drawn.
                    if (peerConnection == null || isError || stream.videoTracks.isEmpty()) {
                        return;
                    }
                    VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
                    remoteVideoTrack.setEnabled(true);
                    remoteVideoTrack.addRenderer(new VideoRenderer(remoteRender));
                }
            });
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription sdp) {
            // The answer is stored on the WebRTC callback thread before the task is queued, so
            // onSetSuccess can send it later.
            localSdp = sdp;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection != null && !isError) {
                        // Success of this call comes back through onSetSuccess, and failure
                        // through onSetFailure.
                        peerConnection.setLocalDescription(sdpObserver, sdp);
                    }
                }
            });
        }

        /**
         * Runs after the remote offer and after the local answer are set; only the second one is
         * reported.
         */
        @Override
        public void onSetSuccess() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Example: after the offer is set, getLocalDescription is still null and
                    // nothing is sent. After the answer is set, it is non-null and localSdp goes
                    // to the listener.
                    if (peerConnection != null && !isError && peerConnection.getLocalDescription() != null) {
                        events.onLocalDescription(localSdp);
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Both failure paths go through reportError, so only the first of them reaches the
            // listener.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }
}
