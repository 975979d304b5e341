package com.telrario.petchatz.ui.activities.base;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrario.petchatz.models.BreedManager;
import com.telrario.petchatz.models.DetectionEvent;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.Gallery;
import com.telrario.petchatz.models.PawcallSchedule;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.services.ServiceControl;
import com.telrario.petchatz.services.ServiceControlHandler;
import com.telrario.petchatz.services.WebAppConnectionType;
import com.telrario.petchatz.utils.DeviceManager;
import com.telrario.petchatz.utils.UserPrivilegeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public abstract class WebAppRouterActivity extends AppServiceActivity implements WebAppConnectionType {
    private static final String TAG = "WebAppRouterActivity";

    /**
     * This handler turns the numeric service replies in msg.what into typed calls on the
     * connection interface. Each case reads the Bundle keys that its message kind carries.
     */
    private static final class WebAppRouterHandler extends ServiceControlHandler {
        private final WebAppConnectionType conn;
        private final UserPrivilegeManager userPrivilegeManager;

        private WebAppRouterHandler(ServiceControl serviceControl, WebAppConnectionType conn) {
            super(serviceControl);
            userPrivilegeManager = UserPrivilegeManager.getInstance();
            this.conn = conn;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            // The code is logged as eight hex digits; for example, 163847 appears as 0x00028007.
            Log.v(TAG, "Received from Service: " + String.format("0x%08x", msg.what));

            // Any exception from a malformed payload or a parse failure is caught and only
            // printed. The message is dropped and the listener gets no callback, so a bad message
            // never crashes the handler thread.
            try {
                switch (msg.what) {
                    // -1 is the error channel. A text message in "error" wins over
                    // "errorMsgResourceId"; when neither key is present, nothing is reported.
                    case -1:
                        if (data.containsKey("error"))
                            conn.handleServerError(data.getString("error"));
                        else if (data.containsKey("errorMsgResourceId"))
                            conn.handleServerError(data.getInt("errorMsgResourceId"));
                        return;

                    case 32830:
                        // cueing the parcel with the correct class loader
                        data.setClassLoader(PawcallSchedule.class.getClassLoader());
                        ArrayList<PawcallSchedule> schedules = data.getParcelableArrayList("schedule");

                        conn.handlePawcallSchedules(schedules);
                        return;
                    case 32831: {
                        data.setClassLoader(PawcallSchedule.class.getClassLoader());
                        conn.handleUpdatePawcallEntry((PawcallSchedule) data.getParcelable("entry"));
                        return;
                    }

                    case 32779:
                        conn.handleDeviceListUpdate(
                            Device.fromJSON(data.getString("device"))
                        );
                        return;
                    case 32839:
                        conn.handleStartSilentMode(
                            data.getString("stream_from"),
                            data.getString("method")
                        );
                        return;
                    case 32847:
                        conn.handleTreatsDailyRemaining(data.getInt("count"));
                        return;
                    case 32848:
                        conn.handleHangUp();
                        return;
                    case 163844:
                        conn.handlePasswordChanged();
                        return;
                    case 163845: {
                        conn.handleEmailChanged();
                        return;
                    }
                    case 163846: {
                        conn.handleLogout();
                        return;
                    }

                    case 163847:
                        // Privileges are stored before any conn callback runs, so handlers further
                        // down the login path already see the new privilege value.
                        userPrivilegeManager.setPrivileges(data.getInt("privileges"));

                        // This is a string comparison against the literal text "null", not a null
                        // check. If "where_hear" is missing entirely, getString returns null and
                        // the equals call throws; the catch below swallows it, so handleNeedLegal,
                        // handleOnline and the device list are all skipped for that message.
                        if (data.getString("where_hear").equals("null"))
                            conn.handleNeedWhereHear();
                        if (! data.getBoolean("legal"))
                            conn.handleNeedLegal();

                        conn.handleOnline();
                    // Fall-through is deliberate: after the 163847 login reply is handled, control
                    // drops into 163853 and then 163854, so a login reply that carries "devices"
                    // also delivers the device list. Adding a return or break after handleOnline
                    // would silently stop that.
                    case 163853:
                        // Messages without a "devices" key stop here; only 163854 goes on to read
                        // the list without checking for the key, and that path relies on the key
                        // being present.
                        if (!data.containsKey("devices"))
                            return;
                    case 163854:
                        // the device list is read without checking for the key here
                        conn.handleDeviceList(DeviceManager.parseJsonDevices(data.getString("devices")));
                        return;
                    case 163850:
                        conn.handleAddDevice();
                        return;
                    case 163860:
                        conn.handleBreedList(BreedManager.parse(data.getString("breeds")));
                        return;
                    case 163861:
                        // cueing the parcel with the correct class loader
                        data.setClassLoader(Pet.class.getClassLoader());
                        ArrayList<Pet> pets = data.getParcelableArrayList("pets");

                        conn.handlePetList(pets);
                        return;
                    case 163870:
                        conn.handleVideoList(Gallery.fromJSONArray(data.getString("videos")));
                        return;
                    case 163910: {
                        // The offer arrives as a JSON string with an "sdp" field. Only that field
                        // is used, and the type is always OFFER. "iceServers" must be a JSON array
                        // string, or the JSONException lands in the catch below.
                        JSONObject remoteOffer = new JSONObject(data.getString("offer"));
                        conn.handleConnectToDevice(
                            new SessionDescription(SessionDescription.Type.OFFER, remoteOffer.getString("sdp")),
                            new JSONArray(data.getString("iceServers"))
                        );
                        return;
                    }
                    case 163913:
                        conn.handleStartChat(data.getString("stream_to"));
                        return;
                    case 163914:
                        conn.handleSilentMode();
                        return;
                    case 163917:
                        conn.handleStartVideoRecord();
                        return;
                    case 163918:
                        conn.handleStopVideoRecord();
                        return;
                    // Both message codes report a treat count under the same "count" key and go to
                    // the same handler.
                    case 163921:
                    case 163923:
                        conn.handleGetTreatCount(data.getInt("count"));
                        return;
                    case 163932:
                        // The argument order follows the IceCandidate constructor: sdpMid, then
                        // the m-line index, then the candidate string.
                        conn.handleDeviceIceCandidate(new IceCandidate(
                            data.getString("sdpMid"),
                            data.getInt("sdpMLineIndex"),
                            data.getString("iceCandidate")
                        ));
                        return;
                    case 163952:
                        conn.handleDOGTVAuthResponse(data.getBoolean("authorized"));
                        return;
                    case 163970:
                        conn.handleWhereHearList(data.getStringArrayList("results"));
                        return;
                    case 163980:
                        conn.handleDetectionEvents(DetectionEvent.fromJSONArray(data.getString("detection_events")));
                        return;
                    // Codes not listed here are passed to the base handler, which may handle
                    // messages common to all connection types.
                    default:
                        super.handleMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity is both the ServiceControl and the connection callback target, so replies are
     * routed back into this same instance.
     */
    private final WebAppRouterHandler handler = new WebAppRouterHandler(this, this);

    @Override
    public void handleServerError(int resourceId) {
        // The resource id is resolved to text here, so both error paths end in the string
        // overload.
        handleServerError(getString(resourceId));
    }

    @Override
    public void handleServerError(String errorMsg) {
        Log.e(TAG, "server error: " + errorMsg);
        // A null message is only logged, with no toast.
        if (errorMsg != null)
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public ServiceControlHandler getHandler() {
        return handler;
    }

    @Override
    String getServiceAction() {
        // This action string chooses the web-app connection type when the base class binds to the
        // service.
        return "com.telrario.petchatz.services.ACTION_CONNECTION_TYPE_WEBAPP";
    }

    // outgoing messages

    @Override
    public void acceptTerms() {
        serviceConnection.send(98305);
    }

    @Override
    public void getDetectionEvents() {
        serviceConnection.send(98444);
    }

    @Override
    public void deleteDetectionEvent(int eventId) {
        Bundle data = new Bundle();
        data.putInt("eventId", eventId);

        serviceConnection.send(98445, data);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        Bundle data = new Bundle();
        data.putString("oldPassword", oldPassword);
        data.putString("newPassword", newPassword);

        serviceConnection.send(98308, data);
    }

    @Override
    public void changeEmail(String email) {
        Bundle data = new Bundle();
        data.putString("email", email);

        serviceConnection.send(98309, data);
    }

    @Override
    public void setWhereHear(String whereHear) {
        Bundle data = new Bundle();
        data.putString("where_hear", whereHear);

        serviceConnection.send(98435, data);
    }

    @Override
    public void logout() {
        serviceConnection.send(98310);
    }

    @Override
    public void requestDeviceList() {
        serviceConnection.send(98311);
    }

    @Override
    public void addDevice(String deviceName, int syncCode) {
        Bundle data = new Bundle();
        data.putString("device_name", deviceName);
        data.putInt("sync_code", syncCode);

        serviceConnection.send(98314, data);
    }

    @Override
    public void renameDevice(String uuid, String newDeviceName) {
        Bundle data = new Bundle();
        data.putString("device_id", uuid);
        data.putString("new_name", newDeviceName);

        serviceConnection.send(98316, data);
    }

    @Override
    public void removeDevice(String uuid) {
        Bundle data = new Bundle();
        data.putString("device_id", uuid);

        serviceConnection.send(98317, data);
    }

    @Override
    public void requestBreedList() {
        serviceConnection.send(98324);
    }

    @Override
    public void requestPetList() {
        serviceConnection.send(98325);
    }

    @Override
    public void requestPawcallSchedule(int id) {
        Bundle data = new Bundle();
        data.putInt("deviceId", id);

        serviceConnection.send(98366, data);
    }

    @Override
    public void updatePawcallSchedule(String deviceId, PawcallSchedule entry) {
        Bundle data = new Bundle();
        data.putParcelable("entry", entry);
        data.putString("device_id", deviceId);

        serviceConnection.send(98367, data);
    }

    @Override
    public void addPet(String name, int age, int weight, boolean male, long breedId) {
        Bundle data = new Bundle();
        data.putString("pet_name", name);
        data.putInt("pet_age", age);
        data.putInt("pet_weight", weight);
        // Sex travels as the text "Male" or "Female", not as a boolean.
        data.putString("pet_sex", male ? "Male" : "Female");
        data.putLong("pet_breed", breedId);

        serviceConnection.send(98326, data);
    }

    /**
     * updatePet sends the same keys as addPet plus "pet_id", under its own message code.
     */
    @Override
    public void updatePet(long petId, String name, int age, int weight, boolean male, long breedId) {
        Bundle data = new Bundle();
        data.putLong("pet_id", petId);
        data.putString("pet_name", name);
        data.putInt("pet_age", age);
        data.putInt("pet_weight", weight);
        data.putString("pet_sex", male ? "Male" : "Female");
        data.putLong("pet_breed", breedId);

        serviceConnection.send(98327, data);
    }

    @Override
    public void removePet(long petId) {
        Bundle data = new Bundle();
        data.putLong("pet_id", petId);

        serviceConnection.send(98328, data);
    }

    @Override
    public void requestVideoList() {
        serviceConnection.send(98334);
    }

    @Override
    public void renameVideo(long videoId, String newName) {
        Bundle data = new Bundle();
        data.putLong("video_id", videoId);
        data.putString("video_name", newName);

        serviceConnection.send(98335, data);
    }

    @Override
    public void deleteVideo(long videoId) {
        Bundle data = new Bundle();
        data.putLong("video_id", videoId);

        serviceConnection.send(98336, data);
    }

    /**
     * Boolean settings are sent as the int 1 or 0 under "value", together with the device "uuid".
     */
    @Override
    public void setDetectionMotion(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(98345, data);
    }

    @Override
    public void setDetectionAudio(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(98346, data);
    }

    @Override
    public void setReminderScentz(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(98349, data);
    }

    @Override
    public void setReminderTreatz(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(98351, data);
    }

    /**
     * Calling these int and boolean reorder, reminder and treat-count variants throws at run time.
     * Callers must use the overloads that do send a message.
     */
    @Override
    public void setReminderScentz(String deviceId, int value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setReminderTreatz(String deviceId, int value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setReorderScentz(String deviceId, int value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setReorderTreatz(String deviceId, int value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void getTreatCount(String deviceId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setReorderScentz(String deviceId, boolean value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setReorderTreatz(String deviceId, boolean value) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setScentzDuration(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(98357, data);
    }

    @Override
    public void setTreatzDailyLimit(String deviceId, boolean on) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * This int overload sends the sensitivity level under a different code (98347) from the on/off
     * toggle (98345).
     */
    @Override
    public void setDetectionMotion(String deviceId, int motionSensitivity) {
        Bundle data = new Bundle();
        data.putInt("value", motionSensitivity);
        data.putString("uuid", deviceId);

        serviceConnection.send(98347, data);
    }

    @Override
    public void setDetectionAudio(String deviceId, int audioSensitivity) {
        Bundle data = new Bundle();
        data.putInt("value", audioSensitivity);
        data.putString("uuid", deviceId);

        serviceConnection.send(98348, data);
    }

    @Override
    public void setScentzDuration(String deviceId, int duration) {
        Bundle data = new Bundle();
        data.putInt("value", duration);
        data.putString("uuid", deviceId);

        serviceConnection.send(98358, data);
    }

    @Override
    public void setTreatzDailyLimit(String deviceId, int treatCount) {
        Bundle data = new Bundle();
        // Unlike the other int settings, the treat limit is sent as a decimal string, so 5 goes
        // out as "5". Volume is sent the same way below.
        data.putString("value", String.valueOf(treatCount));
        data.putString("uuid", deviceId);

        serviceConnection.send(98360, data);
    }

    @Override
    public void setSpeakerVolume(String deviceId, int volume) {
        Bundle data = new Bundle();
        data.putString("value", String.valueOf(volume));
        data.putString("uuid", deviceId);

        serviceConnection.send(98361, data);
    }

    @Override
    public void setMicVolume(String deviceId, int volume) {
        Bundle data = new Bundle();
        data.putString("value", String.valueOf(volume));
        data.putString("uuid", deviceId);

        serviceConnection.send(98362, data);
    }

    @Override
    public void setRingtone(String deviceId, String ring) {
        Bundle data = new Bundle();
        data.putString("value", ring);
        data.putString("uuid", deviceId);

        serviceConnection.send(98363, data);
    }

    @Override
    public void setTimezone(String deviceId, String timezone) {
        Bundle data = new Bundle();
        data.putString("value", timezone);
        data.putString("uuid", deviceId);

        serviceConnection.send(98365, data);
    }

    @Override
    public void connectToDevice(String uuid, int sendAudio) {
        Bundle data = new Bundle();
        Log.i(TAG, "connectToDevice->deviceId = " + uuid);
        data.putString("method", "webrtc");
        data.putString("uuid", uuid);
        data.putInt("audio_enabled", sendAudio);

        serviceConnection.send(98374, data);
    }

    @Override
    public void silentMode() {
        Bundle data = new Bundle();
        data.putString("method", "webrtc");

        serviceConnection.send(98378, data);
    }

    @Override
    public void hangUp() {
        serviceConnection.send(98384);
    }

    @Override
    public void startChat(String deviceId) {
        Bundle data = new Bundle();
        data.putString("method", "webrtc");
        data.putString("uuid", deviceId);

        serviceConnection.send(98377, data);
    }

    @Override
    public void dispenseTreat() {
        serviceConnection.send(98379);
    }

    @Override
    public void dispenseScent() {
        serviceConnection.send(98386);
    }

    @Override
    public void playRingtone() {
        serviceConnection.send(98380);
    }

    @Override
    public void startVideoRecord(String name) {
        Bundle data = new Bundle();
        data.putString("title", name);

        serviceConnection.send(98381, data);
    }

    @Override
    public void stopVideoRecord() {
        serviceConnection.send(98382);
    }

    @Override
    public void dogtvLogin(String email, String password) {
        Bundle data = new Bundle();
        data.putString("email", email);
        data.putString("password", password);

        serviceConnection.send(98414, data);
    }

    @Override
    public void dogtvLogout() {
        serviceConnection.send(98415);
    }

    @Override
    public void dogtvEnable(String deviceId, int value) {
        Bundle data = new Bundle();
        data.putString("device_id", deviceId);
        data.putInt("value", value);

        serviceConnection.send(98417, data);
    }

    @Override
    public void dogtvCheckAuth() {
        serviceConnection.send(98416);
    }

    @Override
    public void sendUserIceCandidate(String deviceId, IceCandidate iceCandidate) {
        Bundle data = new Bundle();
        data.putString("uuid", deviceId);
        data.putString("sdpMid", iceCandidate.sdpMid);
        data.putInt("sdpMLineIndex", iceCandidate.sdpMLineIndex);
        data.putString("iceCandidate", iceCandidate.sdp);

        serviceConnection.send(98397, data);
    }

    @Override
    public void acceptDeviceOffer(String deviceId, SessionDescription offer) {
        Bundle data = new Bundle();
        // canonicalForm gives the lowercase SDP type name, such as "answer", which is the form the
        // receiving side parses.
        data.putString("type", offer.type.canonicalForm());
        data.putString("sdp", offer.description);
        data.putString("uuid", deviceId);

        serviceConnection.send(98395, data);
    }

    @Override
    public void sendChatStats(JSONObject stats) {
        Bundle data = new Bundle();
        // The stats are serialized to a JSON string, because a Bundle cannot carry a JSONObject
        // directly.
        data.putString("stats", stats.toString());

        serviceConnection.send(98424, data);

    }

    // Controller stubs

    @Override
    public void handlePasswordChanged() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handlePasswordChanged stub");
    }

    @Override
    public void handleEmailChanged() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleEmailChanged stub");
    }

    @Override
    public void handleOnline() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleOnline stub");
    }

    @Override
    public void handleLogout() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleLogout");
    }

    @Override
    public void handleDeviceList(DeviceManager devices) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleDeviceList stub");
    }

    @Override
    public void handleDeviceListUpdate(Device device) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleDeviceListUpdate stub");
    }

    @Override
    public void handleBreedList(BreedManager breedList) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]   handleBreedList stub");
    }

    @Override
    public void handlePetList(List<Pet> pets) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handlePetList stub");
    }

    @Override
    public void handleVideoList(List<Gallery> videos) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]   handleVideoList stub");
    }

    @Override
    public void handlePawcallSchedules(List<PawcallSchedule> schedules) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]   handlePawcallSchedules stub");
    }

    @Override
    public void handleUpdatePawcallEntry(PawcallSchedule entry) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleUpdatePawcallEntry stub");
    }

    @Override
    public void handleTreatsDailyRemaining(int count) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleTreatsDailyRemaining stub");
    }

    @Override
    public void handleGetTreatCount(int count) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleGetTreatCount stub");
    }

    @Override
    public void handleStartSilentMode(String stream_from, String method) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleStartSilentMode stub");
    }

    @Override
    public void handleStartChat(String stream) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleStartChat stub");
    }

    @Override
    public void handleSilentMode() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleSilentMode stub");
    }

    @Override
    public void handleStartVideoRecord() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleStartVideoRecord stub");
    }

    @Override
    public void handleStopVideoRecord() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleStopVideoRecord stub");
    }

    @Override
    public void handleHangUp() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleHangUp stub");
    }

    @Override
    public void handleDOGTVAuthResponse(Boolean isAuthorizedToDOGTV) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleDOGTVAuthResponse stub");
    }

    @Override
    public void handlePrivileges(int privileges) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handlePrivileges stub");
    }

    @Override
    public void handleDeviceIceCandidate(IceCandidate iceCandidate) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleDeviceIceCandidate stub");
    }

    @Override
    public void handleConnectToDevice(SessionDescription offer, JSONArray iceServers) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleConnectToDevice stub");
    }

    @Override
    public void handleAddDevice() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleAddDevice stub");
    }

    /**
     * Unlike the other defaults, this one acts: it asks the service for the where-heard choices
     * (98434), and the answer comes back as 163970.
     */
    @Override
    public void handleNeedWhereHear() {
        serviceConnection.send(98434);
    }

    @Override
    public void handleWhereHearList(ArrayList<String> whereHearList) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleWhereHearList stub");
    }

    /**
     * The default does nothing beyond logging. acceptTerms sends the acceptance whenever a
     * subclass calls it.
     */
    @Override
    public void handleNeedLegal() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleNeedLegal stub");
    }

    @Override
    public void handleDetectionEvents(List<DetectionEvent> detectionEvents) {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleDetectionEvents stub");
    }

}
