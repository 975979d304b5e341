// Plain stand-in for the WebRTC library's org.webrtc.Logging (the real library is native).
package org.webrtc;

import android.util.Log;

public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
