/*
 * Builds WebRTC ICE server lists for peer connections. A public static list is filled once when
 * the class loads. It holds each STUN address with no credentials, then each TURN address with a
 * fixed username and credential pair, and every caller shares and can change that same list.
 * fromJSONArray builds a new list on each call from server objects received as JSON.
 */
package com.telrario.petchatz.networking.peerConnections;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

public class Servers {

    private static final String[] STUN_SERVERS = {"stun:stun.l.google.com:19302"};
    private static final String[] TURN_SERVERS = {"turn:turn.relay.example"};

    public static List<PeerConnection.IceServer> defaultIceServers =
            new ArrayList<>();

    static {
        for(String server: Servers.STUN_SERVERS) {
            defaultIceServers.add(new PeerConnection.IceServer(server));
        }
        for(String server: Servers.TURN_SERVERS) {
            defaultIceServers.add(new PeerConnection.IceServer(server,"anon","anon"));
        }
    }

    @SuppressWarnings("unused")
    private Servers() {
        new IllegalAccessException();
    }

    /**
     * Entries without a "url" key are skipped, so an empty or url-less array gives an empty list.
     * An element that is not an object makes getJSONObject throw, and the whole conversion is
     * abandoned.
     */
    public static List<PeerConnection.IceServer> fromJSONArray (JSONArray serverArray) throws JSONException {
        List <PeerConnection.IceServer> iceServers = new ArrayList<>();
        for (int i =0 ; i < serverArray.length();i++) {
            JSONObject server = serverArray.getJSONObject(i);
            if(server.has("url")) {
                String urlString = server.getString("url");
                String username = server.has("username")? server.getString("username"):null;
                String credential =  server.has("credential")? server.getString("credential"):null;
                // The credential itself is masked so it never reaches the log
                Log.v("SERVERS", "creating server: " + urlString + "[" +username+"]:" + "[" +(credential != null ? "***" : null)+"]");
                // Credentials are attached only when both are present and non-empty. For example,
                // {"url":"turn:x","username":"u","credential":""} gives a server built from the
                // url alone.
                PeerConnection.IceServer iceServer = username != null && !username.isEmpty() && credential != null && !credential.isEmpty() ?
                        new PeerConnection.IceServer(urlString,username,credential):
                        new PeerConnection.IceServer(urlString);
                iceServers.add(iceServer);
            }
        }
        return iceServers;
    }

}
