/*
 * Stand-in for the app's WebSocket API server, which cannot be had here. It keeps accounts, devices,
 * pets, videos, detection events, schedules and settings in memory and answers every command the
 * app's routers send with one frame shaped as LoginRouter/WebAppRouter and the models read it.
 * Runs on a plain JVM: Java-WebSocket 1.3.9 and Gson 2.8.5 only.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApiServer extends WebSocketServer {

    /** Where-heard choices and breeds are fixed data, as on the real server. */
    private static final String[] WHERE_HEAR = {"Friend or family", "Pet store", "Online search", "Social media", "Other"};
    private static final Object[][] BREEDS = {
            {1, "Beagle", "dog"}, {2, "German Shepherd", "dog"}, {3, "Golden Retriever", "dog"},
            {4, "Labrador Retriever", "dog"}, {5, "Maine Coon", "cat"}, {6, "Persian", "cat"}, {7, "Siamese", "cat"}};

    private static class Account {
        String email;
        String password;
        String token;
        boolean termsSigned;
        String whereHear;
        boolean dogtvAuthorized;
        final List<JsonObject> devices = new ArrayList<>();
        final List<JsonObject> pets = new ArrayList<>();
        final List<JsonObject> videos = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        final List<JsonObject> schedules = new ArrayList<>();
        final List<String> chatStats = new ArrayList<>();
        final List<JsonObject> userCandidates = new ArrayList<>();
    }

    private final List<Account> accounts = new ArrayList<>();
    /** The device each webapp socket is chatting with (set by connect_to_device). */
    private final Map<WebSocket, JsonObject> chatDevice = new ConcurrentHashMap<>();
    /** Treats each device has dispensed, by device uuid, counted against its daily limit. */
    private final Map<String, Integer> treatsDispensed = new HashMap<>();
    /** Frames the device side sends after the reply to the current command. */
    private final List<JsonObject> followUps = new ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private Exception startError;
    private int nextId = 1;

    public ApiServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens; getPort() then gives the bound port. */
    public void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("API server did not start");
        }
        if (startError != null) {
            throw startError;
        }
    }

    public synchronized void addAccount(String email, String password, boolean termsSigned) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.token = UUID.randomUUID().toString();
        account.termsSigned = termsSigned;
        accounts.add(account);
    }

    /** The account's access token now: null after it logged out, or for an unknown email. */
    public synchronized String tokenOf(String email) {
        Account account = byEmail(email);
        return account == null ? null : account.token;
    }

    /** Gives the account a device, as add_device would. */
    public synchronized void addDevice(String email, String name) {
        newDevice(byEmail(email), name);
    }

    /** Gives the account a finished video, as start_video_record would. */
    public synchronized void addVideo(String email, String title) {
        newVideo(byEmail(email), title);
    }

    private JsonObject newDevice(Account account, String name) {
        JsonObject device = new JsonObject();
        int id = nextId++;
        device.addProperty("id", id);
        device.addProperty("uuid", UUID.randomUUID().toString());
        device.addProperty("name", name);
        device.addProperty("user", accounts.indexOf(account) + 1);
        device.addProperty("os_version", "1.0.0");
        device.addProperty("status", "online");
        device.addProperty("dogtv_playing", false);
        device.add("settings", defaultSettings(id));
        account.devices.add(device);
        // Every device starts with a disabled entry per day, mode and sub.
        for (int day = 0; day < 7; day++) {
            for (int mode = 1; mode <= 2; mode++) {
                for (int sub = 1; sub <= 2; sub++) {
                    account.schedules.add(schedule(nextId++, id, day, mode, sub, 0, 0));
                }
            }
        }
        return device;
    }

    /** A null title is named after the video's id. */
    private void newVideo(Account account, String title) {
        JsonObject video = new JsonObject();
        int id = nextId++;
        video.addProperty("id", id);
        video.addProperty("title", title != null ? title : "Video " + id);
        video.addProperty("filename", "video_" + id + ".mp4");
        video.add("status", JsonNull.INSTANCE);
        account.videos.add(video);
    }

    /** The treats left in each of the account's devices, as the devices would report it. */
    public synchronized void setTreatCount(String email, int count) {
        for (JsonObject device : byEmail(email).devices) {
            device.getAsJsonObject("settings").addProperty("treat_count", count);
        }
    }

    /** The chat stats the user's app sent at each hang-up, as sent. */
    public synchronized List<String> getChatStats(String email) {
        Account account = byEmail(email);
        return account == null ? new ArrayList<String>() : new ArrayList<>(account.chatStats);
    }

    /** The ICE candidates the user's app sent, as sent. */
    public synchronized List<JsonObject> getUserCandidates(String email) {
        return new ArrayList<>(byEmail(email).userCandidates);
    }

    /** Sends an event frame (motion_detected, treatz_low, ...) to the user's open webapp sockets. */
    public synchronized void pushEvent(String email, String name, String message) {
        Account account = byEmail(email);
        if (account == null) {
            return;
        }
        // Detections leave a clip in the list that get_detection_events reports.
        if (!account.devices.isEmpty() && (name.equals("motion_detected")
                || name.equals("audio_detected") || name.equals("event_detect"))) {
            JsonObject event = new JsonObject();
            int id = nextId++;
            event.addProperty("id", id);
            event.addProperty("device", account.devices.get(0).get("uuid").getAsString());
            event.addProperty("filename", "event_" + id + ".mp4");
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            event.addProperty("date", iso.format(new Date()));
            account.events.add(event);
        }
        JsonObject frame = frame("event", name, 200);
        frame.addProperty("message", message);
        for (WebSocket conn : getConnections()) {
            if (conn.getAttachment() == account && conn.isOpen()) {
                conn.send(frame.toString());
            }
        }
    }

    /** A webapp socket with an unknown token is refused here; the client closes with 1002. */
    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
            ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        Map<String, String> query = new HashMap<>();
        String resource = request.getResourceDescriptor();
        if (resource.contains("?")) {
            for (String pair : resource.substring(resource.indexOf('?') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if ("webapp".equals(query.get("connection_type"))) {
            Account account;
            synchronized (this) {
                account = byToken(query.get("access_token"));
            }
            if (account == null) {
                throw new InvalidDataException(CloseFrame.PROTOCOL_ERROR, "unauthorized");
            }
            conn.setAttachment(account);
        }
        return builder;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        chatDevice.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // The server itself failed, e.g. the port was taken.
            startError = ex;
            started.countDown();
        }
        ex.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        String name = "unknown";
        JsonObject reply;
        followUps.clear();
        try {
            JsonObject msg = new JsonParser().parse(text).getAsJsonObject();
            name = msg.has("name") ? msg.get("name").getAsString() : "unknown";
            reply = handle(conn, name, msg);
        } catch (RuntimeException e) {
            followUps.clear();
            reply = error(name, 400, "Bad request: " + e);
        }
        conn.send(reply.toString());
        for (JsonObject followUp : followUps) {
            conn.send(followUp.toString());
        }
    }

    /** The one reply frame; toString keeps JSON nulls, which Gallery and where_hear rely on. */
    private static JsonObject frame(String type, String name, int status) {
        JsonObject frame = new JsonObject();
        frame.addProperty("source", "server");
        frame.addProperty("type", type);
        frame.addProperty("name", name);
        frame.addProperty("status", status);
        return frame;
    }

    private static JsonObject ok(String name) {
        return frame("response", name, 200);
    }

    private static JsonObject error(String name, int status, String text) {
        JsonObject frame = frame("response", name, status);
        frame.addProperty("error", text);
        return frame;
    }

    private JsonObject handle(WebSocket conn, String name, JsonObject msg) {
        JsonObject reply = ok(name);
        // Commands of the login connection need no account.
        switch (name) {
            case "register_user": {
                String email = str(msg, "username");
                String password = str(msg, "password");
                if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                    return error(name, 400, "Email and password are required");
                }
                if (byEmail(email) != null) {
                    return error(name, 409, "An account with this email already exists");
                }
                addAccount(email, password, false);
                reply.addProperty("access_token", byEmail(email).token);
                return reply;
            }
            case "register_user2": {
                Account account = byToken(str(msg, "username"));
                if (account == null) {
                    return error(name, 404, "Unknown registration");
                }
                reply.addProperty("message", "Your account " + account.email + " is registered.");
                return reply;
            }
            case "verify_account": {
                Account account = byEmail(str(msg, "username"));
                if (account == null || !account.password.equals(str(msg, "password"))) {
                    return error(name, 401, "Invalid email or password");
                }
                if (account.token == null) {
                    account.token = UUID.randomUUID().toString();
                }
                reply.addProperty("access_token", account.token);
                reply.add("legal", legal(account));
                return reply;
            }
            case "restore_password":
                if (byEmail(str(msg, "email")) == null) {
                    return error(name, 404, "No account with this email");
                }
                reply.addProperty("message", "A password reset email was sent.");
                return reply;
            default:
                break;
        }

        Account account = conn.getAttachment();
        if (account == null) {
            return error(name, 401, "unauthorized");
        }
        JsonObject device;
        switch (name) {
            case "accept_terms":
                account.termsSigned = true;
                break;
            case "change_password":
                if (!account.password.equals(str(msg, "oldPassword"))) {
                    return error(name, 401, "The old password is not correct");
                }
                if (str(msg, "newPassword") == null || str(msg, "newPassword").isEmpty()) {
                    return error(name, 400, "A new password is required");
                }
                account.password = str(msg, "newPassword");
                break;
            case "change_email": {
                String email = str(msg, "email");
                if (email == null || email.isEmpty()) {
                    return error(name, 400, "An email is required");
                }
                Account other = byEmail(email);
                if (other != null && other != account) {
                    return error(name, 409, "An account with this email already exists");
                }
                account.email = email;
                break;
            }
            case "logout":
                account.token = null;
                break;
            case "user_online":
                reply.add("devices", array(account.devices));
                reply.addProperty("privileges", 0);
                reply.add("legal", legal(account));
                reply.add("where_hear", account.whereHear == null ? JsonNull.INSTANCE : new JsonPrimitive(account.whereHear));
                break;

            case "add_device": {
                String deviceName = str(msg, "device_name");
                if (deviceName == null || deviceName.isEmpty() || !msg.has("sync_code")) {
                    return error(name, 400, "A device name and sync code are required");
                }
                device = newDevice(account, deviceName);
                reply.add("device", device);
                break;
            }
            case "rename_device":
                device = deviceByUuid(account, str(msg, "device_id"));
                if (device == null || str(msg, "new_name") == null) {
                    return error(name, 404, "Unknown device");
                }
                device.addProperty("name", str(msg, "new_name"));
                reply.add("device", device);
                break;
            case "remove_device":
                device = deviceByUuid(account, str(msg, "device_id"));
                if (device == null) {
                    return error(name, 404, "Unknown device");
                }
                account.devices.remove(device);
                for (Iterator<JsonObject> it = account.schedules.iterator(); it.hasNext(); ) {
                    if (it.next().get("device").getAsInt() == device.get("id").getAsInt()) {
                        it.remove();
                    }
                }
                reply.add("devices", array(account.devices));
                break;

            case "detection_motion_enabled":
            case "detection_audio_enabled":
            case "detection_motion_frequency":
            case "detection_audio_frequency":
            case "reminder_scentz_enabled":
            case "reminder_scentz_frequency":
            case "reminder_treatz_enabled":
            case "reminder_treatz_frequency":
            case "reorder_scentz_enabled":
            case "reorder_scentz_frequency":
            case "reorder_treatz_enabled":
            case "reorder_treatz_frequency":
            case "scentz_enabled":
            case "scentz_duration":
            case "treatz_enabled":
            case "treatz_daily_limit":
            case "spkVolume":
            case "micVolume":
            case "ringtone":
            case "timezone": {
                // The wire name is the Settings field; the stored value keeps that field's type.
                device = deviceByUuid(account, str(msg, "uuid"));
                if (device == null) {
                    return error(name, 404, "Unknown device");
                }
                if (!msg.has("value") || msg.get("value").isJsonNull()) {
                    return error(name, 400, "A value is required");
                }
                JsonObject settings = device.getAsJsonObject("settings");
                JsonPrimitive value = msg.getAsJsonPrimitive("value");
                JsonPrimitive old = settings.getAsJsonPrimitive(name);
                if (old.isBoolean()) {
                    settings.addProperty(name, value.isBoolean() ? value.getAsBoolean()
                            : value.isNumber() ? value.getAsInt() != 0
                            : value.getAsString().equals("1") || Boolean.parseBoolean(value.getAsString()));
                } else if (old.isNumber()) {
                    settings.addProperty(name, value.getAsInt());
                } else {
                    settings.addProperty(name, value.getAsString());
                }
                reply = ok("update_device_list");
                reply.add("device", device);
                break;
            }
            case "get_settings":
                device = deviceByUuid(account, str(msg, "uuid"));
                if (device != null) {
                    reply.add("settings", device.get("settings"));
                }
                break;
            case "treat_count":
                device = msg.has("uuid") ? deviceByUuid(account, str(msg, "uuid")) : currentDevice(conn, account);
                if (device == null) {
                    return error(name, 404, "Unknown device");
                }
                reply = ok("get_treat_count");
                reply.addProperty("count", device.getAsJsonObject("settings").get("treat_count").getAsInt());
                break;

            case "get_pawcall_schedule": {
                int deviceId = msg.has("deviceId") ? msg.get("deviceId").getAsInt() : -1;
                JsonArray list = new JsonArray();
                for (JsonObject entry : account.schedules) {
                    if (entry.get("device").getAsInt() == deviceId) {
                        list.add(entry);
                    }
                }
                reply.add("schedule", list);
                break;
            }
            case "update_pawcall_schedule": {
                device = deviceByUuid(account, str(msg, "device_id"));
                if (device == null || !msg.has("entry")) {
                    return error(name, 404, "Unknown device or missing entry");
                }
                JsonObject sent = msg.getAsJsonObject("entry");
                int deviceId = device.get("id").getAsInt();
                JsonObject stored = null;
                for (JsonObject entry : account.schedules) {
                    if (entry.get("device").getAsInt() == deviceId && same(entry, sent, "day")
                            && same(entry, sent, "mode") && same(entry, sent, "sub")) {
                        stored = entry;
                    }
                }
                if (stored == null) {
                    stored = schedule(nextId++, deviceId, sent.get("day").getAsInt(),
                            sent.get("mode").getAsInt(), sent.get("sub").getAsInt(), 0, 0);
                    account.schedules.add(stored);
                }
                stored.addProperty("start", sent.get("start").getAsInt());
                stored.addProperty("isEnabled", sent.get("isEnabled").getAsInt());
                reply.add("entry", stored);
                break;
            }

            case "get_breeds": {
                JsonArray breeds = new JsonArray();
                for (Object[] b : BREEDS) {
                    JsonObject breed = new JsonObject();
                    breed.addProperty("id", (Integer) b[0]);
                    breed.addProperty("name", (String) b[1]);
                    breed.addProperty("type", (String) b[2]);
                    breeds.add(breed);
                }
                reply.add("breeds", breeds);
                break;
            }
            case "get_pet_list":
                reply.add("pets", array(account.pets));
                break;
            case "add_pet":
            case "update_pet": {
                if (!msg.has("pet")) {
                    return error(name, 400, "A pet is required");
                }
                JsonObject sent = msg.getAsJsonObject("pet");
                JsonObject pet = name.equals("add_pet") ? new JsonObject() : byId(account.pets, sent.get("id"));
                if (pet == null) {
                    return error(name, 404, "Unknown pet");
                }
                if (name.equals("add_pet")) {
                    pet.addProperty("id", nextId++);
                    account.pets.add(pet);
                }
                for (String key : new String[] {"name", "age", "weight", "sex", "breed"}) {
                    pet.add(key, sent.has(key) ? sent.get(key) : JsonNull.INSTANCE);
                }
                reply.add("pet", pet);
                break;
            }
            case "remove_pet":
                if (!account.pets.remove(byId(account.pets, msg.get("pet_id")))) {
                    return error(name, 404, "Unknown pet");
                }
                break;

            case "get_video_list":
                reply.add("videos", array(account.videos));
                break;
            case "rename_video": {
                JsonObject sent = msg.getAsJsonObject("video");
                JsonObject video = sent == null ? null : byId(account.videos, sent.get("id"));
                if (video == null || !sent.has("name")) {
                    return error(name, 404, "Unknown video");
                }
                video.add("title", sent.get("name"));
                break;
            }
            case "remove_video":
                if (!account.videos.remove(byId(account.videos, msg.get("video_id")))) {
                    return error(name, 404, "Unknown video");
                }
                break;

            case "get_detection_events":
                reply.add("detection_events", array(account.events));
                break;
            case "delete_detection_event":
                if (!account.events.remove(byId(account.events, msg.get("eventId")))) {
                    return error(name, 404, "Unknown detection event");
                }
                break;

            case "get_where_hear_list": {
                JsonArray results = new JsonArray();
                for (String choice : WHERE_HEAR) {
                    results.add(choice);
                }
                reply.add("results", results);
                break;
            }
            case "set_where_hear":
                if (str(msg, "where_hear") == null) {
                    return error(name, 400, "A choice is required");
                }
                account.whereHear = str(msg, "where_hear");
                break;

            case "dogtv_login":
                if (str(msg, "email") == null || str(msg, "email").isEmpty()
                        || str(msg, "password") == null || str(msg, "password").isEmpty()) {
                    return error(name, 401, "DOGTV email and password are required");
                }
                account.dogtvAuthorized = true;
                break;
            case "dogtv_logout":
                account.dogtvAuthorized = false;
                break;
            case "dogtv_check_if_authorized":
                reply.addProperty("authorized", account.dogtvAuthorized);
                break;
            case "dogtv_enable":
                device = deviceByUuid(account, str(msg, "uuid"));
                if (device == null) {
                    return error(name, 404, "Unknown device");
                }
                device.addProperty("dogtv_playing", msg.has("value") && msg.get("value").getAsInt() != 0);
                reply.add("device", device);
                break;

            // Chat: the device's side, with the fields the router reads.
            case "connect_to_device": {
                device = deviceByUuid(account, str(msg, "uuid"));
                if (device == null) {
                    return error(name, 404, "Unknown device");
                }
                chatDevice.put(conn, device);
                JsonObject offer = new JsonObject();
                offer.addProperty("type", "offer");
                offer.addProperty("sdp", "v=0\r\no=- " + device.get("id") + " 2 IN IP4 127.0.0.1\r\n"
                        + "s=" + device.get("name").getAsString() + "\r\nt=0 0\r\n"
                        + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=sendrecv\r\n"
                        + "a=rtpmap:111 opus/48000/2\r\n"
                        + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:video\r\na=sendonly\r\n"
                        + "a=rtpmap:96 VP8/90000\r\n");
                JsonObject turn = new JsonObject();
                turn.addProperty("url", "turn:127.0.0.1:3478");
                turn.addProperty("urls", "turn:127.0.0.1:3478");
                turn.addProperty("username", account.email);
                turn.addProperty("credential", device.get("uuid").getAsString());
                JsonArray iceServers = new JsonArray();
                iceServers.add(turn);
                reply.addProperty("offer", offer.toString());
                reply.addProperty("iceServers", iceServers.toString());
                // The device then gives one host candidate per media section of its offer.
                int index = 0;
                for (String line : offer.get("sdp").getAsString().split("\r\n")) {
                    if (line.startsWith("a=mid:")) {
                        JsonObject candidate = frame("command", "add_device_ice_candidate", 200);
                        candidate.addProperty("sdpMid", line.substring("a=mid:".length()));
                        candidate.addProperty("sdpMLineIndex", index);
                        candidate.addProperty("iceCandidate", "candidate:1 1 udp 2122260223 127.0.0.1 "
                                + (50000 + device.get("id").getAsInt() * 2 + index) + " typ host");
                        followUps.add(candidate);
                        index++;
                    }
                }
                followUps.add(treatsDailyRemaining(device));
                break;
            }
            case "start_chat":
                device = currentDevice(conn, account);
                reply.addProperty("stream_to", device != null ? device.get("uuid").getAsString() : "");
                break;
            case "dispense_treat": {
                device = currentDevice(conn, account);
                if (device == null) {
                    return error(name, 404, "No device to dispense from");
                }
                JsonObject settings = device.getAsJsonObject("settings");
                int count = Math.max(0, settings.get("treat_count").getAsInt() - 1);
                settings.addProperty("treat_count", count);
                String uuid = device.get("uuid").getAsString();
                treatsDispensed.put(uuid, (treatsDispensed.containsKey(uuid) ? treatsDispensed.get(uuid) : 0) + 1);
                followUps.add(treatsDailyRemaining(device));
                reply = ok("dispense");
                reply.addProperty("feature", "treat");
                reply.addProperty("count", count);
                break;
            }
            case "start_video_record":
                newVideo(account, str(msg, "title"));
                break;
            case "hangup":
                chatDevice.remove(conn);
                break;
            case "chat_stats":
                account.chatStats.add(str(msg, "stats"));
                break;
            case "add_user_ice_candidate":
                account.userCandidates.add(msg);
                break;
            case "silent_mode":
            case "stop_video_record":
            case "accept_device_offer":
            case "play_ringtone":
            case "dispense_scent":
                break;

            default:
                return error(name, 400, "Unknown command: " + name);
        }
        return reply;
    }

    /** -1 (nothing shown) while the device has no daily limit. */
    private JsonObject treatsDailyRemaining(JsonObject device) {
        int limit = device.getAsJsonObject("settings").get("treatz_daily_limit").getAsInt();
        Integer dispensed = treatsDispensed.get(device.get("uuid").getAsString());
        JsonObject frame = frame("command", "treats_daily_remaining", 200);
        frame.addProperty("count", limit < 0 ? -1 : Math.max(0, limit - (dispensed == null ? 0 : dispensed)));
        return frame;
    }

    private static JsonObject legal(Account account) {
        JsonArray data = new JsonArray();
        data.add(account.termsSigned ? 1 : 0);
        JsonObject legal = new JsonObject();
        legal.add("data", data);
        return legal;
    }

    /** The values of the app's Settings(int) constructor. */
    private static JsonObject defaultSettings(int id) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        for (String key : new String[] {"detection_motion_enabled", "detection_audio_enabled",
                "reminder_scentz_enabled", "reminder_treatz_enabled", "reorder_treatz_enabled",
                "reorder_scentz_enabled", "kennel_audio_enabled", "kennel_record_enabled"}) {
            s.addProperty(key, false);
        }
        s.addProperty("treatz_enabled", true);
        s.addProperty("kennel_enabled", true);
        for (String key : new String[] {"detection_motion_frequency", "detection_audio_frequency",
                "reminder_scentz_frequency", "reminder_treatz_frequency", "reorder_treatz_frequency",
                "reorder_scentz_frequency"}) {
            s.addProperty(key, 3600);
        }
        s.addProperty("scentz_enabled", 1);
        s.addProperty("scentz_duration", 10);
        s.addProperty("treatz_daily_limit", -1);
        s.addProperty("treat_count", 100);
        s.addProperty("spkVolume", 75);
        s.addProperty("micVolume", 75);
        s.addProperty("ringtone", "ringtone1.wav");
        s.addProperty("timezone", "America/Chicago");
        return s;
    }

    private static JsonObject schedule(int id, int device, int day, int mode, int sub, int start, int enabled) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("device", device);
        entry.addProperty("day", day);
        entry.addProperty("mode", mode);
        entry.addProperty("sub", sub);
        entry.addProperty("start", start);
        entry.addProperty("isEnabled", enabled);
        return entry;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return b.has(key) && a.get(key).getAsInt() == b.get(key).getAsInt();
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static String str(JsonObject msg, String key) {
        JsonElement e = msg.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject byId(List<JsonObject> items, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return null;
        }
        for (JsonObject item : items) {
            if (item.get("id").getAsLong() == id.getAsLong()) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject deviceByUuid(Account account, String uuid) {
        for (JsonObject device : account.devices) {
            if (device.get("uuid").getAsString().equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    /** The device of the socket's chat, or else the account's first device. */
    private JsonObject currentDevice(WebSocket conn, Account account) {
        JsonObject device = chatDevice.get(conn);
        if (device == null || !account.devices.contains(device)) {
            device = account.devices.isEmpty() ? null : account.devices.get(0);
        }
        return device;
    }

    private Account byEmail(String email) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(String.valueOf(email))) {
                return account;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        for (Account account : accounts) {
            if (token != null && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 2) {
            server.addAccount(args[1], args[2], true);
        }
        server.startAndWait();
        System.out.println("ws://127.0.0.1:" + server.getPort());
    }
}
