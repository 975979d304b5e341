/*
 * Connects an activity to the background service over the web-app connection. Outgoing requests
 * are packed into Bundles under fixed keys and passed to serviceConnection with a WEBAPP_COMMAND
 * code. Replies come back as Messages to the nested handler, which unpacks each one by its what
 * code and calls the matching handle method on the activity. The activity is given to the handler
 * twice: once as the ServiceControl the superclass needs, and once as the WebAppConnectionType
 * that receives the callbacks. getHandler gives that one handler to the base class. Apart from
 * handleServerError and handleNeedWhereHear, the handle methods here only log, so concrete
 * subclasses override the ones they react to.
 */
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
import com.telrario.petchatz.services.PetChatzServiceAbstract;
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

/**
 * Implements both halves of WebAppConnectionType, the command senders and the reply callbacks, so
 * one object both issues requests and receives their answers.
 */
public abstract class WebAppRouterActivity extends AppServiceActivity implements WebAppConnectionType {
    /**
     * The handler's logs and every default callback log share this tag; the defaults add the
     * runtime subclass name so log lines from different screens can be told apart.
     */
    private static final String TAG = "WebAppRouterActivity";

    /**
     * Turns one service Message into calls on conn. It is a static nested class, so it reaches the
     * activity only through the conn and ServiceControl references it was built with.
     */
    private static final class WebAppRouterHandler extends ServiceControlHandler {
        private final WebAppConnectionType conn;
        /**
         * Fetched once from the process-wide singleton; USER_ONLINE replies write the privilege
         * value into it before any callback runs.
         */
        private final UserPrivilegeManager userPrivilegeManager;

        private WebAppRouterHandler(ServiceControl serviceControl, WebAppConnectionType conn) {
            super(serviceControl);
            userPrivilegeManager = UserPrivilegeManager.getInstance();
            this.conn = conn;
        }

        @Override
        public void handleMessage(Message msg) {
            // If the sender attached no Bundle, getData gives an empty one, so the lookups below
            // return null, 0 or false instead of failing on a missing Bundle.
            Bundle data = msg.getData();

            // Prints the code as eight zero-padded hex digits, so a what of 258 logs as
            // 0x00000102.
            Log.v(TAG, "Received from Service: " + String.format("0x%08x", msg.what));

            // Any exception thrown while unpacking, parsing JSON or inside a callback is caught
            // below. The message is then dropped after a stack trace: the handler keeps running,
            // but the callback for that message never fires.
            try {
                switch (msg.what) {
                    // A text error takes priority over a resource id. If the Bundle holds neither
                    // key, nothing is shown and the message is consumed.
                    case PetChatzServiceAbstract.MESSAGE_ERROR_STATUS:
                        if (data.containsKey("error"))
                            conn.handleServerError(data.getString("error"));
                        else if (data.containsKey("errorMsgResourceId"))
                            conn.handleServerError(data.getInt("errorMsgResourceId"));
                        return;

                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_PAWCALL_SCHEDULE:
                        // cueing the parcel with the correct class loader
                        data.setClassLoader(PawcallSchedule.class.getClassLoader());
                        // getParcelableArrayList gives null when the key is absent, and that null
                        // is passed to the callback unchanged.
                        ArrayList<PawcallSchedule> schedules = data.getParcelableArrayList("schedule");

                        conn.handlePawcallSchedules(schedules);
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_UPDATE_PAWCALL_SCHEDULE: {
                        // Without this class loader the Bundle may fail to rebuild the custom
                        // Parcelable. That failure would land in the catch and drop the message.
                        data.setClassLoader(PawcallSchedule.class.getClassLoader());
                        conn.handleUpdatePawcallEntry((PawcallSchedule) data.getParcelable("entry"));
                        return;
                    }

                    case PetChatzServiceAbstract.SERVER_COMMAND_UPDATE_DEVICE_LIST:
                        // Carries one changed device as JSON text under "device", unlike
                        // UPDATE_DEVICES, which carries the whole list under "devices".
                        conn.handleDeviceListUpdate(
                            Device.fromJSON(data.getString("device"))
                        );
                        return;
                    case PetChatzServiceAbstract.SERVER_COMMAND_START_SILENT_MODE:
                        // Both strings are passed through unchecked; a missing key becomes null.
                        conn.handleStartSilentMode(
                            data.getString("stream_from"),
                            data.getString("method")
                        );
                        return;
                    case PetChatzServiceAbstract.SERVER_COMMAND_TREATS_DAILY_REMAINING:
                        // getInt gives 0 when "count" is absent, so a missing count looks the same
                        // as none left.
                        conn.handleTreatsDailyRemaining(data.getInt("count"));
                        return;
                    case PetChatzServiceAbstract.SERVER_COMMAND_HANG_UP:
                        conn.handleHangUp();
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_CHANGE_PASSWORD:
                        conn.handlePasswordChanged();
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_CHANGE_EMAIL: {
                        conn.handleEmailChanged();
                        return;
                    }
                    case PetChatzServiceAbstract.SERVER_RESPONSE_LOGOUT: {
                        conn.handleLogout();
                        return;
                    }

                    case PetChatzServiceAbstract.SERVER_RESPONSE_USER_ONLINE:
                        // Privileges are stored first so that the callbacks below, and any later
                        // reader of the singleton, already see the new value.
                        userPrivilegeManager.setPrivileges(data.getInt("privileges"));

                        // Compares against the literal text null, not a Java null. A reply that
                        // lacks "where_hear" makes equals throw, and the catch ends handling
                        // before handleOnline.
                        if (data.getString("where_hear").equals("null"))
                            conn.handleNeedWhereHear();
                        // getBoolean gives false for a missing key, so a reply without "legal"
                        // still triggers handleNeedLegal.
                        if (! data.getBoolean("legal"))
                            conn.handleNeedLegal();

                        // Runs after the where-heard and legal checks, so those prompts are
                        // requested before the online callback.
                        conn.handleOnline();
                    // Fall-through is deliberate: after the USER_ONLINE login reply is handled,
                    // control drops into REMOVE_DEVICE and then UPDATE_DEVICES, so a login reply
                    // that carries "devices" also delivers the device list. Adding a return or
                    // break after handleOnline would silently stop that.
                    case PetChatzServiceAbstract.SERVER_RESPONSE_REMOVE_DEVICE:
                        // Messages without a "devices" key stop here; only UPDATE_DEVICES goes on
                        // to read the list without checking for the key, and that path relies on
                        // the key being present.
                        if (!data.containsKey("devices"))
                            return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_UPDATE_DEVICES:
                        // the device list is read without checking for the key here
                        conn.handleDeviceList(DeviceManager.parseJsonDevices(data.getString("devices")));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_ADD_DEVICE:
                        conn.handleAddDevice();
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_BREED_LIST:
                        // The breed list arrives as text under "breeds" and is parsed by
                        // BreedManager.parse before delivery.
                        conn.handleBreedList(BreedManager.parse(data.getString("breeds")));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_PET_LIST:
                        // cueing the parcel with the correct class loader
                        data.setClassLoader(Pet.class.getClassLoader());
                        // As with schedules, a missing "pets" key yields a null list passed
                        // straight to handlePetList.
                        ArrayList<Pet> pets = data.getParcelableArrayList("pets");

                        conn.handlePetList(pets);
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_VIDEO_LIST:
                        // The gallery arrives as JSON array text and is parsed into Gallery items.
                        conn.handleVideoList(Gallery.fromJSONArray(data.getString("videos")));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_CONNECT_TO_DEVICE: {
                        // "offer" holds a JSON object as text; only its "sdp" field is read.
                        JSONObject remoteOffer = new JSONObject(data.getString("offer"));
                        conn.handleConnectToDevice(
                            new SessionDescription(SessionDescription.Type.OFFER, remoteOffer.getString("sdp")),
                            new JSONArray(data.getString("iceServers"))
                        );
                        return;
                    }
                    case PetChatzServiceAbstract.SERVER_RESPONSE_START_CHAT:
                        conn.handleStartChat(data.getString("stream_to"));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_SILENT_MODE:
                        conn.handleSilentMode();
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_START_VIDEO_RECORD:
                        conn.handleStartVideoRecord();
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_STOP_VIDEO_RECORD:
                        conn.handleStopVideoRecord();
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_TREAT_COUNT:
                    // Both codes carry the new count under "count", so they share one callback.
                    case PetChatzServiceAbstract.SERVER_RESPONSE_DISPENSE:
                        conn.handleGetTreatCount(data.getInt("count"));
                        return;
                    case PetChatzServiceAbstract.SERVER_COMMAND_ADD_DEVICE_ICE_CANDIDATE:
                        // Reads the same three keys that sendUserIceCandidate writes, and passes
                        // them in IceCandidate's constructor order: sdpMid, line index, candidate
                        // text.
                        conn.handleDeviceIceCandidate(new IceCandidate(
                            data.getString("sdpMid"),
                            data.getInt("sdpMLineIndex"),
                            data.getString("iceCandidate")
                        ));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_DOGTV_CHECK_AUTH:
                        // The primitive boolean is autoboxed into the Boolean parameter; a missing
                        // key arrives as false.
                        conn.handleDOGTVAuthResponse(data.getBoolean("authorized"));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_WHERE_HEAR_LIST:
                        // Reply to the request that handleNeedWhereHear sends.
                        conn.handleWhereHearList(data.getStringArrayList("results"));
                        return;
                    case PetChatzServiceAbstract.SERVER_RESPONSE_GET_DETECTION_EVENTS:
                        conn.handleDetectionEvents(DetectionEvent.fromJSONArray(data.getString("detection_events")));
                        return;
                    default:
                        // Codes not listed here go to ServiceControlHandler, which decides what to
                        // do with them.
                        super.handleMessage(msg);
                }

            } catch (Exception e) {
                // The stack trace is the only trace of a dropped message; the callback is never
                // retried.
                e.printStackTrace();
            }
        }
    }

    /**
     * Built once per activity, with the activity acting as both the service control and the
     * callback target.
     */
    private final WebAppRouterHandler handler = new WebAppRouterHandler(this, this);

    @Override
    public void handleServerError(int resourceId) {
        // Resolves the resource id to text so that both error forms share the same log and toast
        // path.
        handleServerError(getString(resourceId));
    }

    @Override
    public void handleServerError(String errorMsg) {
        // Always logged. A null message logs as the text null but shows no toast.
        Log.e(TAG, "server error: " + errorMsg);
        if (errorMsg != null)
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public ServiceControlHandler getHandler() {
        // The base class takes its incoming-message handler from here, so every reply reaches the
        // switch above.
        return handler;
    }

    @Override
    String getServiceAction() {
        // The fixed action name this activity reports to the base class for the web-app
        // connection.
        return "com.telrario.petchatz.services.ACTION_CONNECTION_TYPE_WEBAPP";
    }

    // outgoing messages

    @Override
    public void acceptTerms() {
        // Commands with no payload use the one-argument send.
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_ACCEPT_TERMS);
    }

    @Override
    public void getDetectionEvents() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_DETECTION_EVENTS);
    }

    @Override
    public void deleteDetectionEvent(int eventId) {
        Bundle data = new Bundle();
        // The id goes under "eventId" in camel case, unlike the snake-case keys most other
        // commands use.
        data.putInt("eventId", eventId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DELETE_DETECTION_EVENT, data);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        Bundle data = new Bundle();
        // Both passwords go in one Bundle; the handler maps the CHANGE_PASSWORD response to
        // handlePasswordChanged.
        data.putString("oldPassword", oldPassword);
        data.putString("newPassword", newPassword);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_CHANGE_PASSWORD, data);
    }

    @Override
    public void changeEmail(String email) {
        Bundle data = new Bundle();
        data.putString("email", email);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_CHANGE_EMAIL, data);
    }

    @Override
    public void setWhereHear(String whereHear) {
        Bundle data = new Bundle();
        // Uses the same "where_hear" key that the USER_ONLINE reply is checked for.
        data.putString("where_hear", whereHear);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_SET_WHERE_HEAR, data);
    }

    @Override
    public void logout() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_LOGOUT);
    }

    @Override
    public void requestDeviceList() {
        // Sends the USER_ONLINE command. Through the fall-through in the handler, its reply
        // delivers the device list and also reruns the where-heard and legal checks and
        // handleOnline.
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_USER_ONLINE);
    }

    @Override
    public void addDevice(String deviceName, int syncCode) {
        Bundle data = new Bundle();
        data.putString("device_name", deviceName);
        // The sync code travels as an int, so any leading zeros a user typed are not kept.
        data.putInt("sync_code", syncCode);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_DEVICE, data);
    }

    @Override
    public void renameDevice(String uuid, String newDeviceName) {
        Bundle data = new Bundle();
        // Device commands here key the id as "device_id", while the settings setters below use
        // "uuid".
        data.putString("device_id", uuid);
        data.putString("new_name", newDeviceName);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_RENAME_DEVICE, data);
    }

    @Override
    public void removeDevice(String uuid) {
        Bundle data = new Bundle();
        // The REMOVE_DEVICE reply delivers a list only when it carries "devices"; otherwise the
        // handler stops there.
        data.putString("device_id", uuid);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_REMOVE_DEVICE, data);
    }

    @Override
    public void requestBreedList() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_BREED_LIST);
    }

    @Override
    public void requestPetList() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_PET_LIST);
    }

    @Override
    public void requestPawcallSchedule(int id) {
        Bundle data = new Bundle();
        // The id goes as an int under "deviceId", while updatePawcallSchedule sends a string under
        // "device_id".
        data.putInt("deviceId", id);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_PAWCALL_SCHEDULE, data);
    }

    @Override
    public void updatePawcallSchedule(String deviceId, PawcallSchedule entry) {
        Bundle data = new Bundle();
        // The entry travels as a Parcelable; the UPDATE_PAWCALL_SCHEDULE reply sets
        // PawcallSchedule's class loader to read it back.
        data.putParcelable("entry", entry);
        data.putString("device_id", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_UPDATE_PAWCALL_SCHEDULE, data);
    }

    @Override
    public void addPet(String name, int age, int weight, boolean male, long breedId) {
        Bundle data = new Bundle();
        data.putString("pet_name", name);
        data.putInt("pet_age", age);
        data.putInt("pet_weight", weight);
        // Sex is sent as the text Male or Female instead of a boolean: true becomes Male.
        data.putString("pet_sex", male ? "Male" : "Female");
        data.putLong("pet_breed", breedId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_PET, data);
    }

    @Override
    public void updatePet(long petId, String name, int age, int weight, boolean male, long breedId) {
        Bundle data = new Bundle();
        // Uses the same keys as addPet, plus "pet_id" to name the pet being changed.
        data.putLong("pet_id", petId);
        data.putString("pet_name", name);
        data.putInt("pet_age", age);
        data.putInt("pet_weight", weight);
        data.putString("pet_sex", male ? "Male" : "Female");
        data.putLong("pet_breed", breedId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_UPDATE_PET, data);
    }

    @Override
    public void removePet(long petId) {
        Bundle data = new Bundle();
        data.putLong("pet_id", petId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_REMOVE_PET, data);
    }

    @Override
    public void requestVideoList() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_VIDEO_LIST);
    }

    @Override
    public void renameVideo(long videoId, String newName) {
        Bundle data = new Bundle();
        // Video commands key the id as "video_id" and send it as a long.
        data.putLong("video_id", videoId);
        data.putString("video_name", newName);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_RENAME_VIDEO, data);
    }

    @Override
    public void deleteVideo(long videoId) {
        Bundle data = new Bundle();
        data.putLong("video_id", videoId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DELETE_VIDEO, data);
    }

    @Override
    public void setDetectionMotion(String deviceId, boolean value) {
        Bundle data = new Bundle();
        // Booleans go as an int under "value": true sends 1, false sends 0.
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_MOTION_ENABLED, data);
    }

    @Override
    public void setDetectionAudio(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_AUDIO_ENABLED, data);
    }

    @Override
    public void setReminderScentz(String deviceId, boolean value) {
        Bundle data = new Bundle();
        // The reminder toggles use the same uuid plus 0/1 value shape, each under its own command
        // code.
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_REMINDER_SCENTZ_ENABLED, data);
    }

    @Override
    public void setReminderTreatz(String deviceId, boolean value) {
        Bundle data = new Bundle();
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_REMINDER_TREATZ_ENABLED, data);
    }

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
        // This boolean overload sends to SCENTZ_ENABLED, not SCENTZ_DURATION, so it switches the
        // feature rather than setting a length.
        data.putInt("value", value ? 1 : 0);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_SCENTZ_ENABLED, data);
    }

    @Override
    public void setTreatzDailyLimit(String deviceId, boolean on) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * This int overload sends the sensitivity level under a different code (DETECTION_MOTION_FREQUENCY)
     * from the on/off toggle (DETECTION_MOTION_ENABLED).
     */
    @Override
    public void setDetectionMotion(String deviceId, int motionSensitivity) {
        Bundle data = new Bundle();
        // The sensitivity is sent as given, with no range check on this side.
        data.putInt("value", motionSensitivity);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_MOTION_FREQUENCY, data);
    }

    @Override
    public void setDetectionAudio(String deviceId, int audioSensitivity) {
        Bundle data = new Bundle();
        // Mirrors the motion pair: the int level goes to AUDIO_FREQUENCY, and the boolean toggle
        // goes to AUDIO_ENABLED.
        data.putInt("value", audioSensitivity);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_AUDIO_FREQUENCY, data);
    }

    @Override
    public void setScentzDuration(String deviceId, int duration) {
        Bundle data = new Bundle();
        // The duration goes unchanged as an int, under the SCENTZ_DURATION code.
        data.putInt("value", duration);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_SCENTZ_DURATION, data);
    }

    @Override
    public void setTreatzDailyLimit(String deviceId, int treatCount) {
        Bundle data = new Bundle();
        // Unlike the int setters above, this number is sent as text: a limit of 3 goes as "3", so
        // the receiver must read it as a string.
        data.putString("value", String.valueOf(treatCount));
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_TREATZ_DAILY_LIMIT, data);
    }

    @Override
    public void setSpeakerVolume(String deviceId, int volume) {
        Bundle data = new Bundle();
        // Volume also goes as text, so 70 is sent as "70".
        data.putString("value", String.valueOf(volume));
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_SPEAKER_VOLUME, data);
    }

    @Override
    public void setMicVolume(String deviceId, int volume) {
        Bundle data = new Bundle();
        // Same string encoding as the speaker volume, under the MIC_VOLUME code.
        data.putString("value", String.valueOf(volume));
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_MIC_VOLUME, data);
    }

    @Override
    public void setRingtone(String deviceId, String ring) {
        Bundle data = new Bundle();
        // The ringtone name is sent exactly as passed.
        data.putString("value", ring);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_RINGTONE, data);
    }

    @Override
    public void setTimezone(String deviceId, String timezone) {
        Bundle data = new Bundle();
        // The timezone text is passed through without validation.
        data.putString("value", timezone);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_TIMEZONE, data);
    }

    @Override
    public void connectToDevice(String uuid, int sendAudio) {
        Bundle data = new Bundle();
        Log.i(TAG, "connectToDevice->deviceId = " + uuid);
        // The transport method is fixed to webrtc; the SDP offer for this connection comes back as
        // the CONNECT_TO_DEVICE reply.
        data.putString("method", "webrtc");
        data.putString("uuid", uuid);
        // sendAudio is forwarded as the caller's int, not converted to 0/1 here.
        data.putInt("audio_enabled", sendAudio);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_CONNECT_TO_DEVICE, data);
    }

    @Override
    public void silentMode() {
        Bundle data = new Bundle();
        // Carries only the method, with no device id.
        data.putString("method", "webrtc");

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_SILENT_MODE, data);
    }

    @Override
    public void hangUp() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_HANG_UP);
    }

    @Override
    public void startChat(String deviceId) {
        Bundle data = new Bundle();
        // Carries the method and the device id; the reply's "stream_to" value goes to
        // handleStartChat.
        data.putString("method", "webrtc");
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_START_CHAT, data);
    }

    @Override
    public void dispenseTreat() {
        // The DISPENSE reply carries the new count and is routed to handleGetTreatCount.
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DISPENSE_TREAT);
    }

    @Override
    public void dispenseScent() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DISPENSE_SCENT);
    }

    @Override
    public void playRingtone() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_PLAY_RINGTONE);
    }

    @Override
    public void startVideoRecord(String name) {
        Bundle data = new Bundle();
        // The recording name is sent under "title".
        data.putString("title", name);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_START_VIDEO_RECORD, data);
    }

    @Override
    public void stopVideoRecord() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_STOP_VIDEO_RECORD);
    }

    @Override
    public void dogtvLogin(String email, String password) {
        Bundle data = new Bundle();
        // The credentials are passed to the service in the Bundle as given.
        data.putString("email", email);
        data.putString("password", password);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_LOGIN, data);
    }

    @Override
    public void dogtvLogout() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_LOGOUT);
    }

    @Override
    public void dogtvEnable(String deviceId, int value) {
        Bundle data = new Bundle();
        // This setting keys the device as "device_id", not "uuid" like the other device settings.
        data.putString("device_id", deviceId);
        data.putInt("value", value);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_ENABLE, data);
    }

    @Override
    public void dogtvCheckAuth() {
        // The answer arrives as DOGTV_CHECK_AUTH and goes to handleDOGTVAuthResponse.
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_CHECK_AUTH);
    }

    @Override
    public void sendUserIceCandidate(String deviceId, IceCandidate iceCandidate) {
        Bundle data = new Bundle();
        data.putString("uuid", deviceId);
        // These keys match the ones the handler reads for device candidates, so both directions
        // share one layout.
        data.putString("sdpMid", iceCandidate.sdpMid);
        data.putInt("sdpMLineIndex", iceCandidate.sdpMLineIndex);
        data.putString("iceCandidate", iceCandidate.sdp);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_USER_ICE_CANDIDATE, data);
    }

    @Override
    public void acceptDeviceOffer(String deviceId, SessionDescription offer) {
        Bundle data = new Bundle();
        // canonicalForm gives the lower-case type name, for example "answer" for an ANSWER
        // description.
        data.putString("type", offer.type.canonicalForm());
        data.putString("sdp", offer.description);
        data.putString("uuid", deviceId);

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_ACCEPT_DEVICE_OFFER, data);
    }

    @Override
    public void sendChatStats(JSONObject stats) {
        Bundle data = new Bundle();
        // Bundles cannot hold a JSONObject, so the stats travel as JSON text.
        data.putString("stats", stats.toString());

        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_CHAT_STATS, data);

    }

    // Controller stubs

    @Override
    public void handlePasswordChanged() {
        // Default callback that only logs; a subclass overrides it to react to the reply.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handlePasswordChanged stub");
    }

    @Override
    public void handleEmailChanged() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleEmailChanged stub");
    }

    @Override
    public void handleOnline() {
        // Called for each USER_ONLINE reply. Whatever an override does, the handler then falls
        // through to the device-list cases.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleOnline stub");
    }

    @Override
    public void handleLogout() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleLogout");
    }

    @Override
    public void handleDeviceList(DeviceManager devices) {
        // Reached from USER_ONLINE and REMOVE_DEVICE replies that carry "devices", and from every
        // UPDATE_DEVICES reply.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleDeviceList stub");
    }

    @Override
    public void handleDeviceListUpdate(Device device) {
        // Receives a single changed device, not the full list.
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
        // The list may be null when the reply lacked the "schedule" key.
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
        // Receives the count from both the GET_TREAT_COUNT and DISPENSE replies.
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
        // Receives the device's offer, already typed as OFFER, and the parsed ICE server list.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleConnectToDevice stub");
    }

    @Override
    public void handleAddDevice() {
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleAddDevice stub");
    }

    /**
     * Unlike the other defaults, this one acts: it asks the service for the where-heard choices
     * (GET_WHERE_HEAR_LIST), and the answer comes back as SERVER_RESPONSE_GET_WHERE_HEAR_LIST.
     */
    @Override
    public void handleNeedWhereHear() {
        serviceConnection.send(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_WHERE_HEAR_LIST);
    }

    @Override
    public void handleWhereHearList(ArrayList<String> whereHearList) {
        // The default ignores the list, so no choice is shown unless a subclass overrides this.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleWhereHearList stub");
    }

    @Override
    public void handleNeedLegal() {
        // The default only logs, so nothing asks the user to accept terms unless a subclass
        // overrides this.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "] handleNeedLegal stub");
    }

    @Override
    public void handleDetectionEvents(List<DetectionEvent> detectionEvents) {
        // Receives the events parsed from the "detection_events" JSON text.
        Log.v(TAG, "[" + this.getClass().getSimpleName() + "]  handleDetectionEvents stub");
    }

}
