/*
 * Translates between app-side API calls, each an integer id plus a Bundle, and the JSON text
 * frames exchanged with the remote web-app server over WebSockets. In the outgoing direction,
 * fromApp looks the id up in PetChatzServiceAbstract.API2_WEBAPP_VALUE_NAMES, builds a command
 * object from fixed envelope fields plus command-specific parameters, and hands the text to
 * toServer. In the incoming direction, fromServer checks the frame's envelope and maps its name
 * through API2_SERVER_NAME_VALUES back to an integer id. It then unpacks the payload into a Bundle
 * for broadcastToApps, and event messages also go to the notifier given at construction. In both
 * directions, a message whose handling throws is caught and printed, and it is dropped at that
 * point.
 */
package com.telrario.petchatz.services;

import android.os.Bundle;
import android.util.Log;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.BreedManager;
import com.telrario.petchatz.models.PawcallSchedule;
import com.telrario.petchatz.models.Pet;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Leaves the connection itself to AbstractRouter: it uses the inherited toServer, broadcastToApps
 * and email field, and overrides only the translation in each direction plus the route description
 * methods.
 */
class WebAppRouter extends AbstractRouter {

    private static final String TAG = "WebAppRouter";

    /**
     * Set once in the constructor; fromServer uses it to pass the name and message text of event
     * messages (motion, audio, pawcall, treat, petwatch), in addition to the normal broadcast.
     */
    private final RouteManager.Notifier notifier;

    /**
     * Creates a router for WebSockets communication for the given user.
     *
     * @param email Email address of the user
     */
    WebAppRouter(String email, String hashedPassword, SSLContext sslContext,
            RouteManager.Notifier notifier) {
        // The hashed password and SSL context go to AbstractRouter; the email is then stored in
        // the field inherited from it, since this class declares none.
        super(hashedPassword, sslContext);
        this.notifier = notifier;
        this.email = email;
        Log.i(TAG, "created a new WebAppRouter");
    }

    /**
     * Translate a message intended for WebSockets in a format understood by
     * remote server
     *
     * @param api API id
     * @param params Parameters for that API
     */
    @Override
    public void fromApp(int api, Bundle params) {
        // Everything runs inside one try, so an exception from a missing or mistyped parameter
        // aborts before toServer and nothing is sent.
        try {
            // An id with no registered name is logged in hex and dropped; for example api 42 is
            // logged as 0x0000002A.
            if (!PetChatzServiceAbstract.API2_WEBAPP_VALUE_NAMES.containsKey(api)) {
                Log.e(TAG, "Missing name for API " + String.format("0x%08X", api));
                return;
            }

            // Every command starts from these three envelope fields; note that "android" is sent
            // as the string "true", not a JSON boolean.
            final JSONObject json = new JSONObject("{"
                    + "\"source\":\"webapp\","
                    + "\"type\":\"command\","
                    + "\"android\":\"true\""
                    + "}");
            json.put("name", PetChatzServiceAbstract.API2_WEBAPP_VALUE_NAMES.get(api));

            switch (api) {
                // These commands carry only the envelope and name, and params is never read for
                // them, so a null Bundle is acceptable here but would throw in the other cases.
                case PetChatzServiceAbstract.WEBAPP_COMMAND_ACCEPT_TERMS:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_LOGOUT:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_USER_ONLINE:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_GET_BREED_LIST:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_GET_PET_LIST:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_GET_VIDEO_LIST:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_TREATZ_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_TREAT_COUNT:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DISPENSE_TREAT:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_PLAY_RINGTONE:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_STOP_VIDEO_RECORD:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_LOGOUT:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_CHECK_AUTH:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_GET_DETECTION_EVENTS:
                    // Nothing to send
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_CHANGE_PASSWORD:
                    // Bundle.getString returns null for an absent key, and JSONObject.put with a
                    // null value removes the mapping, so a missing string parameter is simply left
                    // out of the command.
                    json.put("oldPassword", params.getString("oldPassword"));
                    json.put("newPassword", params.getString("newPassword"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_CHANGE_EMAIL:
                    json.put("email", params.getString("email"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_DEVICE:
                    json.put("device_name", params.getString("device_name"));
                    // Bundle.getInt returns 0 for an absent key, so an add-device request without
                    // a sync_code is sent with "sync_code":0 rather than failing.
                    json.put("sync_code", params.getInt("sync_code"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_RENAME_DEVICE:
                    json.put("device_id", params.getString("device_id"));
                    json.put("new_name", params.getString("new_name"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_REMOVE_DEVICE:
                    json.put("device_id", params.getString("device_id"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_PET:
                    // Pet fields are nested under "pet"; age and weight are ints and breed is a
                    // long, matching how the caller must put them into the Bundle.
                    final JSONObject pet = new JSONObject();
                    pet.put("name", params.getString("pet_name"));
                    pet.put("age", params.getInt("pet_age"));
                    pet.put("weight", params.getInt("pet_weight"));
                    pet.put("sex", params.getString("pet_sex"));
                    pet.put("breed", params.getLong("pet_breed"));
                    json.put("pet", pet);
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_UPDATE_PET:
                    // Same nested shape as adding a pet, with the server-side id added; an absent
                    // pet_id becomes 0.
                    final JSONObject pet2 = new JSONObject();
                    pet2.put("id", params.getLong("pet_id"));
                    pet2.put("name", params.getString("pet_name"));
                    pet2.put("age", params.getInt("pet_age"));
                    pet2.put("weight", params.getInt("pet_weight"));
                    pet2.put("sex", params.getString("pet_sex"));
                    pet2.put("breed", params.getLong("pet_breed"));
                    json.put("pet", pet2);
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REMOVE_PET:
                    json.put("pet_id", params.getLong("pet_id"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_RENAME_VIDEO:
                    final JSONObject video = new JSONObject();
                    video.put("id", params.getLong("video_id"));
                    video.put("name", params.getString("video_name"));
                    json.put("video", video);
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DELETE_VIDEO:
                    json.put("video_id", params.getLong("video_id"));
                    break;

                case PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_MOTION_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_AUDIO_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_MOTION_FREQUENCY:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DETECTION_AUDIO_FREQUENCY:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REMINDER_SCENTZ_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REMINDER_SCENTZ_FREQUENCY:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REMINDER_TREATZ_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REMINDER_TREATZ_FREQUENCY:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REORDER_SCENTZ_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REORDER_SCENTZ_FREQUENCY:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REORDER_TREATZ_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REORDER_TREATZ_FREQUENCY:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_SCENTZ_ENABLED:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_SCENTZ_DURATION:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_TREATZ_DAILY_LIMIT:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_SPEAKER_VOLUME:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_MIC_VOLUME:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_RINGTONE:
                case PetChatzServiceAbstract.WEBAPP_COMMAND_TIMEZONE:
                    // Bundle.get returns the raw Object, so the JSON type of "value" follows
                    // whatever type the caller stored. For example, a boolean for the enabled
                    // switches gives a JSON boolean, and an int for a frequency gives a JSON
                    // number.
                    json.put("value", params.get("value"));
                    json.put("uuid", params.getString("uuid"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_GET_PAWCALL_SCHEDULE:
                    json.put("deviceId", params.getInt("deviceId"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_UPDATE_PAWCALL_SCHEDULE:
                    // The Bundle must know PawcallSchedule's class loader before getParcelable,
                    // otherwise unparceling the custom Parcelable can fail to find the class.
                    params.setClassLoader(PawcallSchedule.class.getClassLoader());
                    final PawcallSchedule schedule = params.getParcelable("entry");
                    // With no entry in the Bundle, the null passed to put leaves "entry" out of
                    // the command entirely.
                    JSONObject pawcallJSON = schedule != null ? schedule.toJSON() : null;
                    json.put("entry", pawcallJSON);
                    // The device id from the "device_id" key is sent under both "uuid" and
                    // "device_id".
                    json.put("uuid", params.getString("device_id"));
                    json.put("device_id", params.getString("device_id"));
                    Log.d("Schedule entry JSON", json.toString());
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_CONNECT_TO_DEVICE:
                    json.put("method", params.getString("method"));
                    json.put("uuid", params.getString("uuid"));
                    // The audio flag travels as an int, so the caller must use putInt; a boolean
                    // stored under this key would read as 0.
                    json.put("audio_enabled", params.getInt("audio_enabled"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_START_CHAT:
                    json.put("is_ios", true);//for IOS clients
                    json.put("method", params.getString("method"));
                    // The WebRTC offer is nested as {"type":..., "sdp":...} under "offer", next to
                    // the chosen method.
                    JSONObject offerJSON = new JSONObject();
                    offerJSON.put("type", params.getString("type"));
                    offerJSON.put("sdp", params.getString("sdp"));
                    json.put("offer", offerJSON);
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_SILENT_MODE:
                    json.put("method", params.getString("method"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_START_VIDEO_RECORD:
                    json.put("title", params.getString("title"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_ACCEPT_DEVICE_OFFER:
                    json.put("uuid", params.getString("uuid"));
                    // The answer to a device's offer uses the same type/sdp pair nested under
                    // "answer", addressed by the device uuid.
                    JSONObject answerJSON = new JSONObject();
                    answerJSON.put("type", params.getString("type"));
                    answerJSON.put("sdp", params.getString("sdp"));
                    json.put("answer", answerJSON);
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_USER_ICE_CANDIDATE:
                    json.put("uuid", params.getString("uuid"));
                    json.put("sdpMid", params.getString("sdpMid"));
                    // Only sdpMLineIndex is numeric; the mid and the candidate line are copied as
                    // strings.
                    json.put("sdpMLineIndex", params.getInt("sdpMLineIndex"));
                    json.put("iceCandidate", params.getString("iceCandidate"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_LOGIN:
                    json.put("email", params.getString("email"));
                    json.put("password", params.getString("password"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DOGTV_ENABLE:
                    // The target device is read from the "device_id" key but sent as "uuid", and
                    // the enable value is an int.
                    json.put("uuid", params.getString("device_id"));
                    json.put("value", params.getInt("value"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_CHAT_STATS:
                    json.put("stats", params.getString("stats"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_SET_WHERE_HEAR:
                    json.put("where_hear", params.getString("where_hear"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_DELETE_DETECTION_EVENT:
                    // After adding eventId, control falls through to the default branch's warning.
                    // The message is still sent, because toServer is called after the switch.
                    json.put("eventId", params.getInt("eventId"));
                    // falls through
                default:
                    // Any other id that has a registered name logs this warning but still reaches
                    // toServer with only the envelope and name fields.
                    Log.w(TAG, "Ignoring request [" + String.format("0x%08x", api) + "]");
                    break;
            }

            // Send the data to the server
            toServer(json.toString());
        } catch (Exception ex) {
            // A failure is only printed; the caller gets no error and nothing was sent.
            ex.printStackTrace();
        }
    }

    /**
     * Process and translate a message from WebSockets into the format which
     * apps understand
     *
     * @param frame Text received from WebSockets server
     */
    @Override
    public void fromServer(String frame) {
        // Created before the try so the early error broadcasts below can reuse it; in those paths
        // it is empty or holds only envelope fields.
        final Bundle params = new Bundle();
        // Stays 0 until the name lookup succeeds; every path that broadcasts msg assigns it first.
        int msg = 0;
        try {
            final JSONObject jo = new JSONObject(frame);
            // Frames must carry all four envelope keys, otherwise apps receive an
            // invalid-arguments error containing the raw frame and no further parsing is done.
            if (!jo.has("source") || !jo.has("type")
                    || !jo.has("name") || !jo.has("status")) {
                broadcastToApps(PetChatzServiceAbstract.MESSAGE_ERROR_INVALID_ARGUMENTS, params,
                        "Missing source, type, name, or status: " + frame);
                return;
            }
            // Only frames whose source is exactly "server" are accepted.
            if (!jo.getString("source").equals("server")) {
                broadcastToApps(PetChatzServiceAbstract.MESSAGE_ERROR_INVALID_SOURCE, params,
                        "Message did not originate from server: " + frame);
                return;
            }
            // Any status other than STATUS_OKAY is turned into a MESSAGE_ERROR_STATUS broadcast
            // carrying the envelope fields and the optional error text. The payload is not parsed
            // in that case.
            final int status = jo.getInt("status");
            if (status != PetChatzServiceAbstract.STATUS_OKAY) {
                params.putString("source", jo.getString("source"));
                params.putString("type", jo.getString("type"));
                params.putString("name", jo.getString("name"));
                if (jo.has("error")) {
                    params.putString("error", jo.getString("error"));
                }
                broadcastToApps(PetChatzServiceAbstract.MESSAGE_ERROR_STATUS, params);
                return;
            }
            final String name = jo.getString("name");
            Log.d(TAG, "WebSocket message received: " + name);
            // Names with no mapping are logged and dropped without any broadcast to apps.
            if (!PetChatzServiceAbstract.API2_SERVER_NAME_VALUES.containsKey(name)) {
                Log.w(TAG, "\tMessage ignored");
                return;
            }
            msg = PetChatzServiceAbstract.API2_SERVER_NAME_VALUES.get(name);
            switch (msg) {
                // When this message has no devices it returns quietly; when it has them it falls
                // through and is handled like SERVER_RESPONSE_USER_ONLINE.
                case PetChatzServiceAbstract.SERVER_RESPONSE_REMOVE_DEVICE:
                    if (!jo.has("devices")) {
                        return;
                    }
                    // falls through
                case PetChatzServiceAbstract.SERVER_RESPONSE_USER_ONLINE:
                    // A missing devices array throws, which the outer catch swallows, so apps
                    // receive nothing for this message.
                    if (!jo.has("devices")) {
                        throw new IllegalArgumentException("Missing devices");
                    }

                    // Defaults to 0 when the server omits privileges, and it is always put into
                    // the Bundle.
                    int privileges = 0;
                    if (jo.has("privileges")) {
                        privileges = jo.getInt("privileges");
                        Log.d(TAG, "GOT PRIVELEGES: " + privileges);
                    }
                    if (jo.has("legal")) {
                        JSONObject jsonObject = jo.getJSONObject("legal");
                        // The first element of legal.data is cast to int; {"legal":{"data":[1]}}
                        // yields legal=true and [0] yields false. When "legal" is absent, no key
                        // is put.
                        params.putBoolean("legal", (int) jsonObject.getJSONArray("data").get(0) == 1);
                    }
                    // where_hear is read without a has() check, so a response lacking it throws
                    // and nothing is broadcast.
                    params.putString("where_hear", jo.getString("where_hear"));
                    // The devices array is forwarded as JSON text for apps to parse themselves.
                    params.putString("devices", jo.getJSONArray("devices").toString());
                    params.putInt("privileges", privileges);
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_PET_LIST:
                    // Put pets in the param bundle
                    try {
                        // This inner try keeps a bad or missing pets array from aborting the
                        // message: apps still get the broadcast, with a null list.
                        final ArrayList<Pet> petlist = Pet.fromJSONArray(jo.getJSONArray("pets"));
                        params.putParcelableArrayList("pets", petlist);
                    } catch (Exception e) {
                        Log.w(TAG, "error getting pet list, most likely the list is null");
                        params.putParcelableArrayList("pets", null);
                    }
                    break;
                case PetChatzServiceAbstract.SERVER_COMMAND_UPDATE_DEVICE_LIST:
                    if (!jo.has("device")) {
                        throw new IllegalArgumentException("Missing device");
                    }
                    // The single device object is re-serialized to text under "device".
                    params.putString("device", jo.getJSONObject("device").toString());
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_UPDATE_DEVICES:
                    if (!jo.has("devices")) {
                        throw new IllegalArgumentException("Missing devices");
                    }
                    params.putString("devices", jo.getJSONArray("devices").toString());
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_CONNECT_TO_DEVICE:
                    if (!jo.has("offer")) {
                        throw new IllegalArgumentException("missing offer");
                    }

                    params.putString("offer", jo.getString("offer"));

                    // iceServers is optional; when absent, apps receive only the offer.
                    if (jo.has("iceServers")) {
                        params.putString("iceServers", jo.getString("iceServers"));
                    }
                    break;
                case PetChatzServiceAbstract.SERVER_COMMAND_ADD_DEVICE_ICE_CANDIDATE:
                    // All three candidate fields are checked before any is copied, so apps never
                    // receive a partial candidate.
                    if (!jo.has("sdpMLineIndex")) {
                        throw new IllegalArgumentException("missing spdMLineIndex");
                    }
                    if (!jo.has("iceCandidate")) {
                        throw new IllegalArgumentException("missing iceCandidate");
                    }
                    if (!jo.has("sdpMid")) {
                        throw new IllegalArgumentException("missing sdpMid");
                    }
                    params.putInt("sdpMLineIndex", jo.getInt("sdpMLineIndex"));
                    params.putString("iceCandidate", jo.getString("iceCandidate"));
                    params.putString("sdpMid", jo.getString("sdpMid"));
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_BREED_LIST:
                    if (!jo.has("breeds")) {
                        throw new IllegalArgumentException("Missing breeds");
                    }
                    // The breed array is handed to BreedManager.parse before it is also forwarded
                    // as text; if parsing throws, no broadcast happens.
                    BreedManager.parse(jo.getJSONArray("breeds"));
                    params.putString("breeds", jo.getJSONArray("breeds").toString());
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_START_CHAT:
                    if (!jo.has("stream_to")) {
                        throw new IllegalArgumentException("Missing stream_to");
                    }
                    params.putString("stream_to", jo.getString("stream_to"));
                    break;
                case PetChatzServiceAbstract.SERVER_COMMAND_START_SILENT_MODE:
                    // Both method and stream_from are required together.
                    if (!jo.has("method") || !jo.has("stream_from")) {
                        throw new IllegalArgumentException("Missing method and stream_from");
                    }
                    params.putString("method", jo.getString("method"));
                    params.putString("stream_from", jo.getString("stream_from"));
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_VIDEO_LIST:
                    if (!jo.has("videos")) {
                        throw new IllegalArgumentException("Missing videos");
                    }
                    params.putString("videos", jo.getJSONArray("videos").toString());
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_PAWCALL_SCHEDULE:
                    // No has() check here: a missing schedule array throws and the message is
                    // dropped.
                    params.putParcelableArrayList("schedule",  PawcallSchedule.fromJSONArray(jo.getJSONArray("schedule")));
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_UPDATE_PAWCALL_SCHEDULE:
                    params.putParcelable("entry", PawcallSchedule.fromJSONObject(jo.getJSONObject("entry")));
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_DOGTV_CHECK_AUTH:
                    // A response without "authorized" is reported as false.
                    boolean authorized = false;
                    if (jo.has("authorized")) {
                        authorized = jo.getBoolean("authorized");
                    }
                    params.putBoolean("authorized", authorized);
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_WHERE_HEAR_LIST:
                    // Copies each element as a string in order; an empty array yields an empty
                    // list rather than no key.
                    final JSONArray results = jo.getJSONArray("results");
                    final ArrayList<String> items = new ArrayList<>();
                    for (int i = 0; i < results.length(); ++i) {
                        items.add(results.getString(i));
                    }
                    params.putStringArrayList("results", items);
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_DETECTION_EVENTS:
                    if (!jo.has("detection_events")) {
                        throw new IllegalArgumentException("Missing events");
                    }
                    params.putString("detection_events", jo.getJSONArray("detection_events").toString());
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_DISPENSE:
                    if (!jo.has("feature")) {
                        throw new IllegalArgumentException("missing feature");
                    }
                    String feature = jo.getString("feature");
                    // The count is read only when feature is "treat"; for any other feature, apps
                    // get the broadcast with an empty Bundle.
                    if (feature.equals("treat")) {
                        params.putInt("count", jo.getInt("count"));
                    }
                    break;
                case PetChatzServiceAbstract.SERVER_COMMAND_TREATS_DAILY_REMAINING:
                    // The count is required; without it, the message is dropped by the outer
                    // catch.
                    if (!jo.has("count")) {
                        throw new IllegalArgumentException("Missing count");
                    }
                    params.putInt("count", jo.getInt("count"));
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_GET_TREAT_COUNT:
                    if (!jo.has("count")) {
                        throw new IllegalArgumentException("Missing count");
                    }
                    params.putInt("count", jo.getInt("count"));
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_CHANGE_PASSWORD:
                case PetChatzServiceAbstract.SERVER_RESPONSE_CHANGE_EMAIL:
                case PetChatzServiceAbstract.SERVER_RESPONSE_LOGOUT:
                case PetChatzServiceAbstract.SERVER_RESPONSE_ADD_PET:
                case PetChatzServiceAbstract.SERVER_RESPONSE_UPDATE_PET:
                case PetChatzServiceAbstract.SERVER_RESPONSE_REMOVE_PET:
                case PetChatzServiceAbstract.SERVER_RESPONSE_SILENT_MODE:
                case PetChatzServiceAbstract.SERVER_RESPONSE_START_VIDEO_RECORD:
                case PetChatzServiceAbstract.SERVER_RESPONSE_STOP_VIDEO_RECORD:
                    // These messages do not result in any data to send to apps
                    break;
                case PetChatzServiceAbstract.SERVER_EVENT_MOTION:
                case PetChatzServiceAbstract.SERVER_EVENT_AUDIO:
                case PetChatzServiceAbstract.SERVER_EVENT_PAWCALL:
                case PetChatzServiceAbstract.SERVER_EVENT_TREAT:
                case PetChatzServiceAbstract.SERVER_EVENT_PETWATCH:
                    Log.d(TAG, "CJR got event msg");
                    // Both name and message are required here; the notifier is called first, and
                    // then the event is still broadcast to apps with an empty Bundle.
                    notifier.notify(jo.getString("name"), jo.getString("message"));
                    break;
                default:
                    // The break leads to broadcastToApps, so a mapped id with no case here is
                    // still broadcast, with an empty Bundle, despite this log line.
                    Log.w(TAG, "Message ignored");
                    break;
            }
            // The single broadcast point for every branch that ends in break; early returns and
            // exceptions skip it.
            broadcastToApps(msg, params);
        } catch (Exception ex) {
            // Failures are only printed; a message that throws before this point is not broadcast.
            ex.printStackTrace();
        }
    }

    @Override
    public int getConnectionType() {
        // Returns the generated resource identifier of the WEBAPP_ROUTE integer resource, not the
        // integer value stored in that resource.
        return R.integer.WEBAPP_ROUTE;
    }

    @Override
    public String getConnectionTypeString() {
        // Short text label for this route type, used alongside the resource id above.
        return "webapp";
    }

    @Override
    public boolean keepAlive() {
        // Unconditionally true for this route.
        return true;
    }
}
