/*
 * Runs a video chat with one remote device, chosen by a uuid taken from the launching intent, over
 * a WebRTC peer connection driven by a separate client and a signalling server reached through the
 * base activity. Setup is asynchronous: server registration leads to a device list request, and
 * the peer connection factory is created in onCreate; both handleDeviceList and
 * onPeerConnectionFactoryReady call tryConnectToDevice, and the server's reply in
 * handleConnectToDevice starts the peer connection. The remote offer, the local answer and early
 * remote ICE candidates are held in fields until onPeerConnectionReady can apply them in order.
 * Hanging up first gathers connection stats, then reports timing, codec and error data before the
 * activity finishes. Audio is routed to a wired headset, Bluetooth SCO or the speaker, and the
 * routing is redone whenever a headset or Bluetooth event arrives.
 */
package com.telrario.petchatz.ui.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.networking.peerConnections.PeerConnectionClient;
import com.telrario.petchatz.services.HeadsetManager;
import com.telrario.petchatz.ui.activities.base.AuthenticationActivity;
import com.telrario.petchatz.utils.DeviceManager;
import com.telrario.petchatz.utils.UserPrivilegeManager;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

/**
 * Activity to display various options to participate in chat
 */
public class ChatActivity extends AuthenticationActivity implements
        AudioManager.OnAudioFocusChangeListener,
        PeerConnectionClient.PeerConnectionEvents,
        HeadsetManager.HeadsetIntentListener {


    /**
     * Intent extra key read by getUuidFromIntent only when the intent carries no data URL.
     */
    public static final String EXTRA_DEVICE_UUID = "com.telrario.petchatz.EXTRA_DEVICE_UUID";
    private final static String TAG = "ChatActivity";
    /**
     * Dial and mail targets used by the unsupported hardware dialog built in onCreate.
     */
    private final String PETCHATZ_SUPPORT_TEL = "tel:5550100123";
    private final String PETCHATZ_SUPPORT_EMAIL = "mailto:support@helpdesk.example";
    /**
     * Applied in onResume: hides the status and navigation bars, and IMMERSIVE_STICKY lets a swipe
     * show them briefly before they hide again.
     */
    private static final int SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private PeerConnectionClient peerConnectionClient;
    private EglBase rootEglBase;
    /**
     * Handed to the peer connection instead of the views themselves, so onDestroy can detach the
     * views before they are released and later frames are dropped inside the proxy.
     */
    private ProxyRenderer localProxyRender = new ProxyRenderer();
    private ProxyRenderer remoteProxyRender = new ProxyRenderer();
    private String deviceUuid;
    private Device chatDevice;
    /**
     * Local answer and remote offer are both kept so the stats sent on hang up can include each
     * SDP; the offer is also needed later, when onPeerConnectionReady sets it as the remote
     * description.
     */
    private SessionDescription localAnswer;
    private SessionDescription petChatzOffer;
    @BindView(R.id.chatProgressLogin)
    ProgressBar chatProgressLogin;
    @BindView(R.id.textDeviceMode)
    TextView textDeviceMode;
    @BindView(R.id.textTreatsDailyRemaining)
    TextView textTreatsDailyRemaining;
    @BindView(R.id.buttonPlayRingtone)
    ImageButton buttonPlayRingtone;
    @BindView(R.id.buttonDispenseTreat)
    ImageButton buttonDispenseTreat;
    @BindView(R.id.buttonEndChat)
    ImageButton buttonEndChat;
    @BindView(R.id.buttonStartChat)
    ImageButton buttonStartChat;
    @BindView(R.id.buttonToggleRecord)
    Button buttonToggleRecord;
    @BindView(R.id.buttonHangUp)
    Button buttonHangUp;
    @BindView(R.id.viewGroupSilentModeControls)
    ViewGroup viewGroupSilentModeControls;
    @BindView(R.id.viewGroupChatModeControls)
    ViewGroup viewGroupChatModeControls;
    @BindView(R.id.localRenderer)
    SurfaceViewRenderer localRenderer;
    @BindView(R.id.remoteRenderer)
    SurfaceViewRenderer remoteRenderer;
    /**
     * Registered in onCreate for wired headset plug and Bluetooth ACL broadcasts; it calls
     * headSetAction back, and onDestroy unregisters it and clears the field.
     */
    private HeadsetManager headsetManager = new HeadsetManager(this);

    /**
     * Any headset or Bluetooth link change reruns the whole routing choice rather than switching
     * one route.
     */
    @Override
    public void headSetAction() {
        Log.v(TAG, "headset action received");
        this.routeAudio();
    }

    /**
     * Setup progress marker in the order the callbacks set it; it only drives the "ChatState"
     * entry in the hang up stats, showing how far setup got.
     */
    enum ChatState {
        activityLoaded,
        onCreateFinished,
        peerConnectionFactoryReady,
        sentConnectToDevice,
        gotRemoteSDP,
        peerConnectionReady,
        gotLocalSDP,
        CONNECTED
    }

    private ChatState chatState = ChatState.activityLoaded;
    /**
     * Each entry ends in a newline and the whole list is sent as one string under "error" in the
     * hang up stats.
     */
    private ArrayList<String> errors = new ArrayList<String>();
    /**
     * Three readiness flags plus a once-only guard: tryConnectToDevice needs the first and third,
     * and handleDeviceIceCandidate uses the second to choose between applying and buffering
     * candidates.
     */
    private boolean isConnectedToPetChatzServer = false;
    private boolean isPeerConnectionReady = false;
    private boolean isPeerConnectionFactoryReady = false;
    private boolean connectToDeviceCalled = false;
    private boolean isRecording = false;
    /**
     * Remembers which treat icon is shown, so handleGetTreatCount swaps the image only when the
     * count crosses the threshold.
     */
    private Boolean lowTreat = false;
    /**
     * Remote ICE candidates that arrive before the peer connection exists; onPeerConnectionReady
     * adds them after the remote description is set.
     */
    private List<IceCandidate> iceCandidates = new ArrayList<>();
    private CountDownTimer recordTimer;
    /**
     * Times in milliseconds: start_time is set when ICE connects, total_time is derived from it on
     * hang up, and chat_time adds up every Chat Mode stint, e.g. stints of 30 000 ms and 10 000 ms
     * give 40 000.
     */
    private long start_time = 0;
    private long chat_start_time = 0;
    private long total_time = 0;
    private long chat_time = 0;
    private int treats_dispensed = 0;
    private JSONObject availableCodecs;
    private Vibrator myVib;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Reruns routeAudio whenever a Bluetooth profile proxy connects or disconnects, so a SCO
     * device is picked up or dropped.
     */
    private BluetoothProfile.ServiceListener btProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.v(TAG, "bt connected");
            routeAudio();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.v(TAG, "bt disconnected");
            routeAudio();
        }
    };

    static {
        // Loads the native libraries in a static block so they are present before any WebRTC class
        // is used; a failure is only logged.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("boringssl.cr");
            System.loadLibrary("protobuf_lite.cr");
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "Failed to load native dependencies");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window title is removed and full screen set before setContentView, since window
        // features must be requested before content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setup the UI
        setContentView(R.layout.activity_chat);
        // get the device uuid from the intent
        getUuidFromIntent();
        // A null uuid means neither a data URL nor the extra named a device, so the activity stops
        // with an error instead of chatting with nothing.
        if (deviceUuid == null) {
            throw new AssertionError("Must specify device!");
        }
        myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Requests focus and routes audio once at start; later changes come through headSetAction
        // and btProfileListener.
        getAudioFocus();
        // The same receiver is registered once per action, each with its own filter.
        this.registerReceiver(this.headsetManager, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
        this.registerReceiver(this.headsetManager, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        this.registerReceiver(this.headsetManager, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
        this.registerReceiver(this.headsetManager, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));

        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);


        // Start Chat and Record stay hidden until onIceConnected shows them.
        buttonStartChat.setVisibility(View.INVISIBLE);
        buttonToggleRecord.setVisibility(View.INVISIBLE);

        // The codec JSON is kept because it is also sent under "codecInfo" in the hang up stats.
        availableCodecs = enumerateCodecs();
        // tell user their phone is incompatible
        if (!hasAvailableCodec(availableCodecs)) {
            Log.e("DBG", "TODO: inform user that phone is incompatible");
            // Each button ends by calling hangUp, so leaving the dialog always closes the activity
            // after stats are sent; the rest of onCreate still runs while the dialog is up.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Unsupported Hardware");
            alertDialog.setMessage("This phone is not supported at this time.  Please contact customer support to resolve this issue");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Call",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(PETCHATZ_SUPPORT_TEL));
                            startActivity(intent);
                            dialog.dismiss();
                            hangUp();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Email",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(PETCHATZ_SUPPORT_EMAIL));
                            startActivity(intent);
                            dialog.dismiss();
                            hangUp();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Dismiss",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            hangUp();
                        }
                    });
            alertDialog.show();
            Bugsnag.notify(new Exception("Unsupported Hardware"), Severity.WARNING);
        }
        // One EGL context is shared by both renderers and later by createPeerConnection in
        // handleConnectToDevice.
        rootEglBase = EglBase.create();

        localRenderer.init(rootEglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);


        remoteRenderer.init(rootEglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);


        // The local preview is drawn as an overlay above the full screen remote view.
        localRenderer.setZOrderMediaOverlay(true);
        localRenderer.setEnableHardwareScaler(true);

        remoteRenderer.setEnableHardwareScaler(false);
        remoteRenderer.setKeepScreenOn(true);

        // From here frames reaching the proxies go to the views, until onDestroy clears the
        // targets.
        localProxyRender.setTarget(localRenderer);
        remoteProxyRender.setTarget(remoteRenderer);

        // Factory creation is asynchronous; completion arrives in onPeerConnectionFactoryReady,
        // which may come before or after server registration.
        peerConnectionClient = PeerConnectionClient.getInstance();


        PeerConnectionClient.PeerConnectionParameters peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters();

        peerConnectionClient.createPeerConnectionFactory(getApplicationContext(), peerConnectionParameters, this);

        chatState = ChatState.onCreateFinished;
    }

    private void getUuidFromIntent() {
        String url = getIntent().getDataString();

        Log.w(TAG, "getUuidFromIntent->url = " + url);
        if (url != null) {
            Pattern pattern = Pattern.compile("device=([^&]+)");
            Matcher urlMatcher = pattern.matcher(url);
            if (urlMatcher.find()) {
                deviceUuid = urlMatcher.group(1);
            } else {
                throw new RuntimeException("Invalid chat URL");
            }
        } else {
            deviceUuid = getIntent().getStringExtra(EXTRA_DEVICE_UUID);
        }
        Log.w(TAG, "getUuidFromIntent->deviceUuid = " + deviceUuid);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so returning to the activity restores full screen.
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_VISIBILITY);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order matters: the proxies lose their targets before the client closes and the
        // renderers are released, and the EGL base goes last because renderers and client were
        // built on its context.
        Log.d(TAG, "onDestroy");
        super.onDestroy();


        Log.v(TAG, "releasing audio focus");
        releaseAudioFocus();

        // The receiver is unregistered once and the field nulled, so a second pass through here
        // skips it.
        if(this.headsetManager != null){
            this.unregisterReceiver(this.headsetManager);
            this.headsetManager = null;
        }

        Log.v(TAG, "removing targets from render callbacks");
        remoteProxyRender.setTarget(null);
        localProxyRender.setTarget(null);

        Log.v(TAG, "disposing of peerConnectionController");
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        Log.v(TAG, "releasing SurfaceViewRenderer objects");
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        if(remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }
        if (rootEglBase != null) {
            rootEglBase.release();
            rootEglBase = null;
        }
    }

    /**
     * Only logs; focus changes do not pause the chat or change routing.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Log.v(TAG, "AUDIOFOCUS_LOSS");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Log.v(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Log.v(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.v(TAG, "AUDIOFOCUS_GAIN");
        }
    }

    /**
     * Priority is wired headset, then Bluetooth SCO, then speaker. With wired headphones and a SCO
     * device both listed, wired wins and any running SCO is stopped. Below API 23 no device list
     * is read, so both flags stay false and the speaker is always used.
     */
    private void routeAudio() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean wired = false;
        boolean bluetooth = false;

        // wired jack and headset support starting at version 23 - M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                switch (type) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                        Log.v(TAG, "headset or headphones");
                        wired = true;
                        break;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        Log.v(TAG, "bluetooth sco");
                        bluetooth = true;
                        break;
                }
            }
        }

        //default use speakers
        if (wired) {
            Log.v(TAG, "android should route to headset");
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            audioManager.setSpeakerphoneOn(false);
        } else if (bluetooth) {
            Log.v(TAG, "using blutooth");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        } else {
            Log.v(TAG, "using speakerphone");
            audioManager.setSpeakerphoneOn(true);
        }
        // Communication mode is set after the route in every branch.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Volume keys then act on the music stream, the same stream focus is requested for in
        // getAudioFocus.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    /**
     * Routing happens only when focus is granted; on refusal the audio mode is left as it was.
     */
    private void getAudioFocus() {
        // Use to switch to speakerphone
        Log.v(TAG, "getting audio focus");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result;
        result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }
        this.routeAudio();
    }

    /**
     * Undoes routeAudio: stops SCO if on, returns to normal mode, turns off the speaker, then
     * gives focus back.
     */
    private void releaseAudioFocus() {
        Log.v(TAG,"releasing audio focus");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.abandonAudioFocus(this);
    }

    /**
     * chatDevice is null when the uuid is not in the list; tryConnectToDevice then still connects
     * for a user who is not a kennel user, and waits otherwise.
     */
    @Override
    public void handleDeviceList(DeviceManager dm) {
        chatDevice = dm.getDeviceByUuid(deviceUuid);
        tryConnectToDevice();
    }

    /**
     * Marks the server ready and asks for devices; the connection attempt follows in
     * handleDeviceList once the list arrives.
     */
    @Override
    public void onRegisteredToService() {
        super.onRegisteredToService();
        isConnectedToPetChatzServer = true;
        requestDeviceList();
    }


    /**
     * Runs from two callbacks, handleDeviceList and onPeerConnectionFactoryReady, which may come
     * in either order. It connects only when the server registration and the WebRTC factory are
     * both ready and, for a kennel user, the device list has given chatDevice; connectToDeviceCalled
     * makes sure it connects at most once.
     */
    private void tryConnectToDevice() {
        Log.d(TAG, "checking logic to connect to device");
        if (connectToDeviceCalled) {
            Log.d(TAG, "connectToDevice already called");
            return;
        }

        if (isConnectedToPetChatzServer && isPeerConnectionFactoryReady
                && (chatDevice != null || !UserPrivilegeManager.getInstance().isKennelUser())) {
            Log.d(TAG, "ready to connect to device");
            // Audio is on (1) for any user who is not a kennel user; for a kennel user it follows
            // the device setting of chatDevice, resolved from the device list.
            int audioEnabled = (!UserPrivilegeManager.getInstance().isKennelUser() || chatDevice.getSettings().getKennelAudioEnabled() == true) ? 1 : 0;
            connectToDeviceCalled = true;
            connectToDevice(deviceUuid, audioEnabled);
        } else {
            if (!isConnectedToPetChatzServer) {
                Log.w(TAG, "Not connected to PetChatz Server yet...");
            }

            if (!isPeerConnectionFactoryReady) {
                Log.w(TAG, "WebRTC PeerConnectionFactory is not ready yet");
            }
        }
    }


    @Override
    public void handleTreatsDailyRemaining(int count) {
        // A count of -1 clears the label instead of showing a number.
        textTreatsDailyRemaining.setText(count == -1 ? "" : String.valueOf(count));
    }

    @Override
    public void handleGetTreatCount(int count) {
        Log.v(TAG, "count is " + count + " lowTreat is " + (lowTreat ? "on" : "off"));
        // Threshold of 30 with swaps only on crossing: a count of 30 sets the low icon, 31
        // restores the normal one, and repeated counts on the same side change nothing.
        if (count <= 30 && !lowTreat) {
            // switch to the low treat icon
            Log.v(TAG, "going to lowTreat mode");
            lowTreat = true;
            buttonDispenseTreat.setImageResource(R.drawable.button_dispense_treat_low);
        } else if (count > 30 && lowTreat) {
            // switch back to the normal treat icon
            Log.v(TAG, "exiting low treat mode");
            lowTreat = false;
            buttonDispenseTreat.setImageResource(R.drawable.button_dispense_treat);

        }
    }

    @Override
    public void handleSilentMode() {
        Log.d(TAG, "Device went back into silent mode");
        //TODO: Handle Silent Mode information by updating the UI
    }

    @Override
    public void handleStartVideoRecord() {

        // Starts a 30 s countdown ticking each second; the label shows whole seconds left, since l
        // / 1000 truncates, e.g. 29 500 ms shows 29.
        isRecording = true;
        buttonToggleRecord.setActivated(true);
        buttonToggleRecord.setEnabled(true);
        recordTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                ChatActivity.this.buttonToggleRecord.setText("" + l / 1000);
            }

            // When the time runs out the phone asks for the stop itself; the UI resets later, in
            // handleStopVideoRecord, when the stop is confirmed.
            @Override
            public void onFinish() {
                ChatActivity.this.buttonToggleRecord.setText("" + 0);
                stopVideoRecord();
            }
        };
        recordTimer.start();
    }

    @Override
    public void handleStopVideoRecord() {
        // Re-enables the button disabled on press, cancels the countdown and puts the label back
        // to its full 30 s.
        isRecording = false;
        buttonToggleRecord.setActivated(false);
        buttonToggleRecord.setEnabled(true);
        recordTimer.cancel();
        buttonToggleRecord.setText("" + 30);
        //Toast showing video saved
        Toast.makeText(getApplicationContext(), R.string.video_saved, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void hangUp() {
        // Overrides the base hang up: the base call and finish happen later, in
        // onPeerConnectionStatsReady, once stats exist.
        Log.i(TAG, "HANGUP!!!");
        if (isRecording) {
            Log.d(TAG, "stopping the video record");
            // Stop the record countdown.
            recordTimer.cancel();
        }
        myVib.vibrate(50);
        // getStats answers asynchronously through onPeerConnectionStatsReady; with no client the
        // callback is called at once with null, which records a statsReportNull error.
        if (peerConnectionClient != null) {
            peerConnectionClient.getStats();
        } else {
            onPeerConnectionStatsReady(null);
        }
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
        // total_time stays 0 when ICE never connected. A chat still running when hanging up is
        // detected by the mode label reading "Chat Mode" and its open stint is added.
        if (start_time > 0) {
            total_time = System.currentTimeMillis() - start_time;
        }
        if ("Chat Mode".contentEquals(textDeviceMode.getText())) {
            chat_time += System.currentTimeMillis() - chat_start_time;
        }

        JSONObject statJson = new JSONObject();


        try {
            statJson.put("device_id", deviceUuid);
            statJson.put("total_time", total_time);
            statJson.put("chat_time", chat_time);
            statJson.put("treats_dispensed", treats_dispensed);
            statJson.put("device_type", "android");
            statJson.put("ChatState", chatState);
            statJson.put("codecInfo", availableCodecs);
            if (petChatzOffer != null) {
                statJson.put("remoteSDP", petChatzOffer.description);
            }
            if (localAnswer != null) {
                statJson.put("localSDP", localAnswer.description);
            }
            // Each report becomes an object of its name/value pairs keyed by the report id; a
            // JSONException stops filling, but whatever was built is still sent.
            if (reports != null) {
                for (StatsReport report : reports) {
                    JSONObject subJson = new JSONObject();
                    for (StatsReport.Value value : report.values) {
                        subJson.put(value.name, value.value);
                    }
                    statJson.put(report.id, subJson);
                }
            } else {
                errors.add("statsReportNull\n");
                Log.e(TAG, "stats report was null");
            }
            statJson.put("error", errors.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stats are sent before the base hang up and finish, so they go out while this activity's
        // state is intact.
        sendChatStats(statJson);
        super.hangUp();
        finish();


    }

    @OnClick(R.id.buttonHangUp)
    void onButtonHangUp(View v) {
        hangUp();
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @OnClick(R.id.buttonStartChat)
    void onButtonStartChat(View v) {
        // Marks the start of a chat stint for chat_time, swaps the control groups, and turns on
        // the local stream that onPeerConnectionReady left off, so the device gets no phone camera
        // or microphone outside Chat Mode.
        chat_start_time = System.currentTimeMillis();
        viewGroupSilentModeControls.setVisibility(View.GONE);
        viewGroupChatModeControls.setVisibility(View.VISIBLE);
        textDeviceMode.setText("Chat Mode");
        peerConnectionClient.setLocalStreamEnabled(true);
        localRenderer.setVisibility(View.VISIBLE);
        // send server new chat message
        startChat(deviceUuid);
    }

    @OnClick(R.id.buttonEndChat)
    void onButtonEndChat(View v) {
        // Closes the current chat stint, returns to the silent controls, tells the server, and
        // turns the local stream and preview back off.
        chat_time += System.currentTimeMillis() - chat_start_time;
        myVib.vibrate(50);
        // go into silent mode
        viewGroupChatModeControls.setVisibility(View.GONE);
        viewGroupSilentModeControls.setVisibility(View.VISIBLE);
        textDeviceMode.setText("Silent Mode");
        // tell server to go into listen mode.
        silentMode();
        peerConnectionClient.setLocalStreamEnabled(false);
        localRenderer.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.buttonDispenseTreat)
    void onButtonDispenseTreat(View v) {

        // request a treat
        myVib.vibrate(50);
        dispenseTreat();
        // Counted locally on every press for the stats, whatever the server does with the request.
        treats_dispensed++;
    }

    @OnClick(R.id.buttonPlayRingtone)
    void onButtonPlayRingtone(View v) {
        myVib.vibrate(50);
        // One button sends both the ringtone and the scent requests.
        playRingtone();
        dispenseScent();
    }

    @OnClick(R.id.buttonToggleRecord)
    void onButtonToggleRecording(View v) {
        Log.d(TAG, "Video record button pressed");
        // A kennel user on a device with recording turned off only sees a notice; nothing is sent
        // and the button stays enabled.
        if (UserPrivilegeManager.getInstance().isKennelUser()) {
            if (!chatDevice.getSettings().getKennelRecordEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.feature_disabled)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, null);
                AlertDialog alert = builder.create();
                // keep the dialog from taking focus while it is shown
                alert.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                alert.show();
                // keep immersive mode
                alert.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
                // make the dialog focusable again
                alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                return;
            }
        }

        // Disabled until the server confirms, through handleStartVideoRecord or
        // handleStopVideoRecord, which both re-enable it.
        buttonToggleRecord.setEnabled(false);
        if (isRecording) {
            Log.d(TAG, "stopping video recording");

            // Stop the recording.
            stopVideoRecord();
        } else {
            Log.d(TAG, "Starting video recording");
            // The recording is named after the device plus the current local time in
            // month/day/year hour:minute:second form.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            startVideoRecord(chatDevice.getName() + " " + currentDateandTime);
        }
    }


    /**
     * Uses the Camera1 API with texture capture on. A null result is recorded for the stats and is
     * still passed on to createPeerConnection.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;

        Logging.d(TAG, "Creating capturer using camera1 API.");
        videoCapturer = createCameraCapturer(new Camera1Enumerator(true));

        if (videoCapturer == null) {
            Log.e(TAG, "Failed to open camera");
            errors.add("Failed to open camera\n");
            return null;
        }
        return videoCapturer;
    }

    /**
     * Front facing cameras are tried first, then the rest; a camera whose capturer comes back null
     * is skipped, and null is returned only when every camera failed or none exist.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    @Override
    public void handleConnectToDevice(SessionDescription sdp, JSONArray iceServers) {
        Log.i(TAG, "Got remote description from PetChatz, creating peer connection");
        // The offer is only stored here; it is applied in onPeerConnectionReady. ICE servers are
        // set before createPeerConnection so the connection is built with them.
        chatState = ChatState.gotRemoteSDP;
        this.petChatzOffer = sdp;
        peerConnectionClient.setIceServerList(iceServers);
        VideoCapturer videoCapturer = createVideoCapturer();
        peerConnectionClient.createPeerConnection(rootEglBase.getEglBaseContext(),
                localProxyRender,
                remoteProxyRender,
                videoCapturer);
    }

    @Override
    public void handleDeviceIceCandidate(IceCandidate iceCandidate) {
        Log.i(TAG, "Received ICE Candidate from PetChatz");
        // Candidates can arrive before the peer connection exists; those are buffered and added in
        // onPeerConnectionReady.
        if (isPeerConnectionReady) {
            peerConnectionClient.addRemoteIceCandidate(iceCandidate);
        } else {
            Log.d(TAG, "adding candidate to temp list");
            iceCandidates.add(iceCandidate);
        }
    }

    @Override
    public void onPeerConnectionFactoryReady() {
        Log.i(TAG, "peerConnectionFactory is ready, trying to connect to device");
        // The flag must be set before tryConnectToDevice, which checks it.
        isPeerConnectionFactoryReady = true;
        chatState = ChatState.peerConnectionFactoryReady;
        tryConnectToDevice();
        chatState = ChatState.sentConnectToDevice;
    }

    @Override
    public void onPeerConnectionReady() {
        Log.i(TAG, "peerConnection is ready, trying to connect to device");
        // Order matters: the remote offer must be set before createAnswer, and buffered candidates
        // are added only after it. The local stream starts off, so the phone sends no media until
        // Start Chat.
        isPeerConnectionReady = true;
        chatState = ChatState.peerConnectionReady;
        peerConnectionClient.setRemoteDescription(this.petChatzOffer);
        peerConnectionClient.setLocalStreamEnabled(false);
        peerConnectionClient.createAnswer();
        for (int i = 0; i < iceCandidates.size(); i++) {
            peerConnectionClient.addRemoteIceCandidate(iceCandidates.get(i));
        }
    }

    @Override
    public void onLocalDescription(SessionDescription sd) {
        Log.i(TAG, "accepting devices offer with our answer");
        // The answer is kept for the hang up stats and sent to the server for the device.
        chatState = ChatState.gotLocalSDP;
        this.localAnswer = sd;
        acceptDeviceOffer(deviceUuid, sd);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.i(TAG, "sending local iceCandidate");
        // Each local candidate is forwarded as soon as it is found, not collected first.
        sendUserIceCandidate(deviceUuid, iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        Log.i(TAG, "TODO: implement onIceCandidatesRemoved");
    }

    @Override
    public void onIceConnected() {
        Log.i(TAG, "onIceConnected, removing progress bar");
        // View changes go through runOnUiThread so they run on the UI thread; start_time is the
        // base for total_time.
        start_time = System.currentTimeMillis();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                chatProgressLogin.setVisibility(View.GONE);
                buttonStartChat.setVisibility(View.VISIBLE);
                buttonToggleRecord.setVisibility(View.VISIBLE);
                chatState = ChatState.CONNECTED;
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        // A disconnect is only recorded for the stats; the chat is not ended.
        Log.e(TAG, "TODO: implement onIceDisconnected");
        errors.add("iceDisconnected\n");
    }

    @Override
    public void onPeerConnectionClosed() {
        Log.d(TAG, "TODO: implement onPeerConnectionClosed");
    }

    @Override
    public void onPeerConnectionError(String description) {
        Log.e(TAG, "GOT ERROR: " + description);
        // Errors are collected for the stats; the activity keeps running.
        errors.add("peerConnectionError " + description + "\n");

    }

    @Override
    public void handleServerError(String e) {
        // A server error closes the activity without going through hangUp, so no stats are sent.
        super.handleServerError(e);
        this.finish();
    }

    /**
     * Both methods are synchronized so setTarget(null) in onDestroy cannot interleave with
     * delivery of a frame. A dropped frame still goes through renderFrameDone so its buffer is
     * returned.
     */
    private class ProxyRenderer implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;

        synchronized public void renderFrame(VideoRenderer.I420Frame frame) {
            if (target == null) {
                Log.d(TAG, "Dropping frame in proxy because target is null.");
                VideoRenderer.renderFrameDone(frame);
                return;
            }

            target.renderFrame(frame);
        }

        synchronized public void setTarget(VideoRenderer.Callbacks target) {
            this.target = target;
        }
    }

    /**
     * The phone counts as compatible when any H.264 codec name contains "Exynos" or "qcom".
     * A missing videoCodecs object counts as incompatible.
     */
    private boolean hasAvailableCodec(JSONObject codecInfo) {
        Iterator<?> keys = null;
        // Without a "videoCodecs" object the check fails at once.
        try {
            keys = codecInfo.getJSONObject("videoCodecs").keys();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "error parsing json");
            return false;
        }

        boolean foundSupportedCodec = false;
        // Every key is scanned; one match, such as a name containing "qcom", is enough.
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (key.contains("Exynos") || key.contains("qcom")) {
                foundSupportedCodec = true;
            }
        }
        return foundSupportedCodec;
    }

    /**
     * Builds {"videoCodecs": {...}, "audioCodecs": {...}}, each keyed by codec name, for H.264
     * ("video/avc") and Opus ("audio/opus"); a put failure leaves that part out.
     */
    private JSONObject enumerateCodecs() {

        JSONObject codecs = new JSONObject();
        ArrayList<MediaCodecInfo> videoCodecs = this.getCodecsByType("video/avc");
        ArrayList<MediaCodecInfo> audioCodecs = this.getCodecsByType("audio/opus");
        try {
            codecs.put("videoCodecs", parseVideoCodecs(videoCodecs));
            codecs.put("audioCodecs", parseAudioCodecs(audioCodecs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return codecs;
    }

    /**
     * Keys are codec names, so two codecs with the same name keep only the later entry; one
     * failing codec does not stop the rest.
     */
    private JSONObject parseAudioCodecs(ArrayList<MediaCodecInfo> codecInfos) {
        JSONObject rtnJson = new JSONObject();
        for (int i = 0; i < codecInfos.size(); i++) {
            MediaCodecInfo mci = codecInfos.get(i);
            try {
                rtnJson.put(mci.getName(), parseAudioCodec(mci));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rtnJson;
    }

    /**
     * Only API 21 and up can read the bitrate range and sample rates; older versions get an
     * "error" entry instead. The rates are written as one bracketed, comma-joined string.
     */
    private JSONObject parseAudioCaps(MediaCodecInfo.AudioCapabilities audioCaps) {
        JSONObject audJson = new JSONObject();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audJson.put("bitrateRange", audioCaps.getBitrateRange().toString());
                int[] sampleRates = audioCaps.getSupportedSampleRates();
                StringBuilder sb = new StringBuilder("[");
                for (int i = 0; i < sampleRates.length; i++) {
                    sb.append(sampleRates[i] + ",");
                }
                sb.append("]");
                audJson.put("sampleRates", sb);
            } else {
                audJson.put("error", "android version to old to parse audio caps");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return audJson;
    }

    /**
     * Only the first supported type is described, and capabilities are read for that type.
     */
    private JSONObject parseAudioCodec(MediaCodecInfo mci) {
        JSONObject aci = new JSONObject();
        try {
            aci.put("type", mci.getSupportedTypes()[0]);
            MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType(mci.getSupportedTypes()[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                aci.put("defaultFormat", caps.getDefaultFormat().toString());
                aci.put("audioCaps", parseAudioCaps(caps.getAudioCapabilities()));
            } else {
                aci.put("error", "android version to old to parse caps");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aci;
    }

    private JSONObject parseVideoCodecs(ArrayList<MediaCodecInfo> codecInfos) {
        JSONObject rtnJson = new JSONObject();
        for (int i = 0; i < codecInfos.size(); i++) {
            MediaCodecInfo mci = codecInfos.get(i);
            try {
                rtnJson.put(mci.getName(), parseVideoCodec(mci));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rtnJson;
    }

    /**
     * Below API 21 the object stays empty; no error entry is written.
     */
    private JSONObject parseVidCaps(MediaCodecInfo.VideoCapabilities vidCaps) {
        JSONObject vidJson = new JSONObject();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                vidJson.put("bitrates", vidCaps.getBitrateRange());
                vidJson.put("width", vidCaps.getSupportedWidths().toString());
                vidJson.put("height", vidCaps.getSupportedHeights());
                vidJson.put("FPS", vidCaps.getSupportedFrameRates());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vidJson;
    }

    /**
     * Like parseAudioCodec but with video capabilities; older versions get an "error" entry.
     */
    private JSONObject parseVideoCodec(MediaCodecInfo mci) {
        JSONObject vci = new JSONObject();
        try {
            vci.put("type", mci.getSupportedTypes()[0]);
            MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType(mci.getSupportedTypes()[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vci.put("defaultFormat", caps.getDefaultFormat().toString());
                vci.put("vidCaps", parseVidCaps(caps.getVideoCapabilities()));
            } else {
                vci.put("error", "android version not high enough");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vci;
    }

    /**
     * Scans every codec the platform lists, encoders and decoders alike, and keeps those listing
     * the type among their supported types; a codec is added once for each matching entry.
     */
    private ArrayList<MediaCodecInfo> getCodecsByType(String type) {
        int numCodecs = MediaCodecList.getCodecCount();
        ArrayList<MediaCodecInfo> codecs = new ArrayList<MediaCodecInfo>();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equals(type)) {
                    Log.e(TAG, "codec: " + codecInfo.getName());
                    codecs.add(codecInfo);
                }
            }
        }
        return codecs;
    }
}
