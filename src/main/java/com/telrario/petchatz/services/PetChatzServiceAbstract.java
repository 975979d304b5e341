/*
 * Defines the integer message codes and name tables that the PetChatz service layer uses to
 * exchange named messages with a server. Each code is a bit pattern: a small name value in the low
 * bits, ORed with source and type flags in bits 15 to 18. For example, name 21 becomes 0x18015 as
 * a webapp command and 0x28015 as a server response. API2_WEBAPP_VALUE_NAMES turns outgoing
 * command codes into wire strings, and API2_SERVER_NAME_VALUES turns incoming strings back into
 * codes; static initializers fill both once, when the class loads. The remaining constants are
 * status, error, network-state and client-registration values shared with subclasses and callers.
 */
package com.telrario.petchatz.services;

import android.app.Service;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract Android Service that holds only static constants and declares no methods, so a concrete
 * subclass must still implement Service.onBind. The public constants can be read as
 * PetChatzServiceAbstract.X from any class, while the package-private TYPE_, SOURCE_ and early
 * NAME_ values are visible only inside com.telrario.petchatz.services.
 */
abstract public class PetChatzServiceAbstract extends Service {
    private static final String TAG = "PetChatzService";

    // Message codes are built by OR-ing a source, a type and a name value
    static final int TYPE_COMMAND = 0x8000;
    /**
     * Bits 17 and 15 (0x20000 | 0x8000). Since every code already has bit 15, bit 17 is what sets
     * a response apart.
     */
    static final int TYPE_RESPONSE= 0x28000;
    /**
     * Bits 18 and 15. Bit 18 lies outside API_MASK, so an event code ANDed with API_MASK gives
     * 0x8000, the same result as a server command such as SERVER_COMMAND_HANG_UP.
     */
    static final int TYPE_EVENT = 0x48000;

    /**
     * Equal to TYPE_COMMAND, so ORing it in adds no new bit. A server command is just 0x8000 |
     * name; for example, UPDATE_DEVICE_LIST gives 0x8000 | 11 = 0x800B.
     */
    static final int SOURCE_SERVER = 0x8000;
    /**
     * Bits 16 and 15. Bit 16 is the only flag that marks the webapp as source, so a webapp command
     * is 0x18000 | name; REGISTER_USER (name 0) gives 0x18000 = 98304.
     */
    static final int SOURCE_WEBAPP = 0x18000;

    /**
     * Covers bits 15, 16 and 17, the source and command/response flags. Code & API_MASK yields
     * 0x18000 for webapp commands, 0x28000 for server responses and 0x8000 for server commands,
     * and drops the name bits below 0x8000.
     */
    public static final int API_MASK = 0x38000;

    /**
     * Name values sit in the low bits and must stay below 0x8000 so that ORing them with the flags
     * never changes a flag bit; the largest here, 141, is only 0x8D. Two names combined with the
     * same flags must differ, or both would produce one code and one map entry would overwrite the
     * other.
     */
    static final int NAME_REGISTER_USER = 0;
    static final int NAME_ACCEPT_TERMS = 1;
    static final int NAME_VERIFY_ACCOUNT = 2;
    static final int NAME_RESTORE_PASSWORD = 3;
    static final int NAME_CHANGE_PASSWORD = 4;
    static final int NAME_CHANGE_EMAIL = 5;
    static final int NAME_LOGOUT = 6;
    static final int NAME_USER_ONLINE = 7;
    static final int NAME_REGISTER_USER_2 = 8;

    /**
     * Device names occupy 10 to 14. Of these, 11 and 14 are combined only into server-side codes
     * below.
     */
    static final int NAME_ADD_DEVICE = 10;
    static final int NAME_UPDATE_DEVICE_LIST = 11;
    static final int NAME_RENAME_DEVICE = 12;
    static final int NAME_REMOVE_DEVICE = 13;
    static final int NAME_UPDATE_DEVICES = 14;

    /**
     * Declared out of numeric order: the pet list is 21 and the breed list 20. The codes derive
     * from these numbers, not from declaration order.
     */
    static final int NAME_GET_PET_LIST = 21;
    static final int NAME_GET_BREED_LIST = 20;
    static final int NAME_ADD_PET = 22;
    static final int NAME_UPDATE_PET = 23;
    static final int NAME_REMOVE_PET = 24;

    static final int NAME_GET_VIDEO_LIST = 30;
    static final int NAME_RENAME_VIDEO = 31;
    static final int NAME_DELETE_VIDEO = 32;
    /**
     * From here on the NAME_ values are public, unlike the package-private ones above, so classes
     * outside the package can compare against them directly.
     */
    public static final int NAME_GET_SETTINGS = 40;

    /**
     * The pawcall schedule names, 62 and 63, come numerically after the settings block 41 to 61,
     * though they are declared before it.
     */
    public static final int NAME_GET_PAWCALL_SCHEDULE = 62;
    public static final int NAME_UPDATE_PAWCALL_SCHEDULE = 63;

    /**
     * One name per settings field, 41 to 61 with no gaps. Each becomes its own WEBAPP_COMMAND_
     * code and its own wire string in API2_WEBAPP_VALUE_NAMES.
     */
    public static final int NAME_DETECTION_MOTION_ENABLED = 41;
    public static final int NAME_DETECTION_AUDIO_ENABLED = 42;
    public static final int NAME_DETECTION_MOTION_FREQUENCY = 43;
    public static final int NAME_DETECTION_AUDIO_FREQUENCY = 44;
    public static final int NAME_REMINDER_SCENTZ_ENABLED = 45;
    public static final int NAME_REMINDER_SCENTZ_FREQUENCY = 46;
    public static final int NAME_REMINDER_TREATZ_ENABLED = 47;
    public static final int NAME_REMINDER_TREATZ_FREQUENCY = 48;
    public static final int NAME_REORDER_SCENTZ_ENABLED = 49;
    public static final int NAME_REORDER_SCENTZ_FREQUENCY = 50;
    public static final int NAME_REORDER_TREATZ_ENABLED = 51;
    public static final int NAME_REORDER_TREATZ_FREQUENCY = 52;
    public static final int NAME_SCENTZ_ENABLED = 53;
    public static final int NAME_SCENTZ_DURATION = 54;
    public static final int NAME_TREATZ_ENABLED = 55;
    public static final int NAME_TREATZ_DAILY_LIMIT = 56;
    public static final int NAME_SPEAKER_VOLUME = 57;
    public static final int NAME_MIC_VOLUME = 58;
    public static final int NAME_RINGTONE = 59;
    public static final int NAME_TREAT_COUNT = 60;
    public static final int NAME_TIMEZONE = 61;


    public static final int NAME_CONNECT_TO_DEVICE = 70;

    /**
     * Names 71 to 81 are combined in both directions. In the constants here, 71, 72, 79 and 81
     * appear only in server codes, 75 and 76 only in webapp codes, and 73, 74, 77, 78 and 80 in
     * both.
     */
    public static final int NAME_START_SILENT_MODE = 71;
    public static final int NAME_STREAM_STATUS = 72;
    public static final int NAME_START_CHAT = 73;
    public static final int NAME_SILENT_MODE = 74;
    public static final int NAME_DISPENSE_TREAT = 75;
    public static final int NAME_PLAY_RINGTONE = 76;
    public static final int NAME_START_VIDEO_RECORD = 77;
    public static final int NAME_STOP_VIDEO_RECORD = 78;
    public static final int NAME_TREATS_DAILY_REMAINING = 79;
    public static final int NAME_HANG_UP = 80;
    public static final int NAME_GET_TREAT_COUNT = 81;

    /**
     * Dispensing uses separate names. The webapp commands are built from DISPENSE_TREAT (75) and
     * DISPENSE_SCENT (82), while SERVER_RESPONSE_DISPENSE is built from DISPENSE (83) and is
     * looked up by the single wire name "dispense".
     */
    public static final int NAME_DISPENSE_SCENT = 82;
    public static final int NAME_DISPENSE = 83;

    /**
     * In the constants here, 91 and 93 are composed only as webapp commands and 92 only on the
     * server side.
     */
    public static final int NAME_ACCEPT_DEVICE_OFFER = 91;
    public static final int NAME_ADD_DEVICE_ICE_CANDIDATE = 92;
    public static final int NAME_ADD_USER_ICE_CANDIDATE = 93;

    /**
     * DogTV names 110 to 113 give webapp codes 0x1806E to 0x18071. Server responses exist for
     * login, 0x2806E, and for the auth check, 0x28070.
     */
    public static final int NAME_DOGTV_LOGIN = 110;
    public static final int NAME_DOGTV_LOGOUT = 111;
    public static final int NAME_DOGTV_CHECK_AUTH = 112;
    public static final int NAME_DOGTV_ENABLE = 113;

    public static final int NAME_CHAT_STATS = 120;

    /**
     * Become 0x18082 and 0x18083 as webapp commands; 130 also yields the server response 0x28082.
     */
    public static final int NAME_GET_WHERE_HEAR_LIST = 130;
    public static final int NAME_SET_WHERE_HEAR = 131;

    public static final int NAME_GET_DETECTION_EVENTS = 140;
    public static final int NAME_DELETE_DETECTION_EVENTS = 141;

    /**
     * Webapp commands: with SOURCE_WEBAPP and TYPE_COMMAND both ORed in, each value is 0x18000 |
     * name. For example, REGISTER_USER_2 is 0x18008 = 98312.
     */
    public static final int WEBAPP_COMMAND_REGISTER_USER = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REGISTER_USER;
    public static final int WEBAPP_COMMAND_REGISTER_USER_2 = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REGISTER_USER_2;
    public static final int WEBAPP_COMMAND_ACCEPT_TERMS = SOURCE_WEBAPP | TYPE_COMMAND | NAME_ACCEPT_TERMS;
    public static final int WEBAPP_COMMAND_VERIFY_ACCOUNT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_VERIFY_ACCOUNT;
    public static final int WEBAPP_COMMAND_RESTORE_PASSWORD = SOURCE_WEBAPP | TYPE_COMMAND | NAME_RESTORE_PASSWORD;
    public static final int WEBAPP_COMMAND_CHANGE_PASSWORD = SOURCE_WEBAPP | TYPE_COMMAND | NAME_CHANGE_PASSWORD;
    public static final int WEBAPP_COMMAND_CHANGE_EMAIL = SOURCE_WEBAPP | TYPE_COMMAND | NAME_CHANGE_EMAIL;
    public static final int WEBAPP_COMMAND_LOGOUT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_LOGOUT;
    public static final int WEBAPP_COMMAND_USER_ONLINE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_USER_ONLINE;

    public static final int WEBAPP_COMMAND_ADD_DEVICE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_ADD_DEVICE;
    public static final int WEBAPP_COMMAND_RENAME_DEVICE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_RENAME_DEVICE;
    public static final int WEBAPP_COMMAND_REMOVE_DEVICE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REMOVE_DEVICE;

    /**
     * 0x18000 | 20 = 0x18014 for the breed list, and 0x18015 for the pet list.
     */
    public static final int WEBAPP_COMMAND_GET_BREED_LIST = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_BREED_LIST;
    public static final int WEBAPP_COMMAND_GET_PET_LIST = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_PET_LIST;
    public static final int WEBAPP_COMMAND_ADD_PET = SOURCE_WEBAPP | TYPE_COMMAND | NAME_ADD_PET;
    public static final int WEBAPP_COMMAND_UPDATE_PET = SOURCE_WEBAPP | TYPE_COMMAND | NAME_UPDATE_PET;
    public static final int WEBAPP_COMMAND_REMOVE_PET = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REMOVE_PET;

    public static final int WEBAPP_COMMAND_GET_VIDEO_LIST = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_VIDEO_LIST;
    public static final int WEBAPP_COMMAND_RENAME_VIDEO = SOURCE_WEBAPP | TYPE_COMMAND | NAME_RENAME_VIDEO;
    public static final int WEBAPP_COMMAND_DELETE_VIDEO = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DELETE_VIDEO;

    public static final int WEBAPP_COMMAND_GET_PAWCALL_SCHEDULE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_PAWCALL_SCHEDULE;
    public static final int WEBAPP_COMMAND_UPDATE_PAWCALL_SCHEDULE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_UPDATE_PAWCALL_SCHEDULE;

    /**
     * Settings commands run from 0x18028 (GET_SETTINGS, name 40) through 0x1803D (TIMEZONE, name
     * 61).
     */
    public static final int WEBAPP_COMMAND_GET_SETTINGS = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_SETTINGS;
    public static final int WEBAPP_COMMAND_DETECTION_MOTION_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DETECTION_MOTION_ENABLED;
    public static final int WEBAPP_COMMAND_DETECTION_AUDIO_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DETECTION_AUDIO_ENABLED;
    public static final int WEBAPP_COMMAND_DETECTION_MOTION_FREQUENCY = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DETECTION_MOTION_FREQUENCY;
    public static final int WEBAPP_COMMAND_DETECTION_AUDIO_FREQUENCY = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DETECTION_AUDIO_FREQUENCY;
    public static final int WEBAPP_COMMAND_REMINDER_SCENTZ_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REMINDER_SCENTZ_ENABLED;
    public static final int WEBAPP_COMMAND_REMINDER_SCENTZ_FREQUENCY = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REMINDER_SCENTZ_FREQUENCY;
    public static final int WEBAPP_COMMAND_REMINDER_TREATZ_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REMINDER_TREATZ_ENABLED;
    public static final int WEBAPP_COMMAND_REMINDER_TREATZ_FREQUENCY = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REMINDER_TREATZ_FREQUENCY;
    public static final int WEBAPP_COMMAND_REORDER_SCENTZ_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REORDER_SCENTZ_ENABLED;
    public static final int WEBAPP_COMMAND_REORDER_SCENTZ_FREQUENCY = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REORDER_SCENTZ_FREQUENCY;
    public static final int WEBAPP_COMMAND_REORDER_TREATZ_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REORDER_TREATZ_ENABLED;
    public static final int WEBAPP_COMMAND_REORDER_TREATZ_FREQUENCY = SOURCE_WEBAPP | TYPE_COMMAND | NAME_REORDER_TREATZ_FREQUENCY;
    public static final int WEBAPP_COMMAND_SCENTZ_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_SCENTZ_ENABLED;
    public static final int WEBAPP_COMMAND_SCENTZ_DURATION = SOURCE_WEBAPP | TYPE_COMMAND | NAME_SCENTZ_DURATION;
    public static final int WEBAPP_COMMAND_TREATZ_ENABLED = SOURCE_WEBAPP | TYPE_COMMAND | NAME_TREATZ_ENABLED;
    public static final int WEBAPP_COMMAND_TREATZ_DAILY_LIMIT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_TREATZ_DAILY_LIMIT;
    public static final int WEBAPP_COMMAND_SPEAKER_VOLUME = SOURCE_WEBAPP | TYPE_COMMAND | NAME_SPEAKER_VOLUME;
    public static final int WEBAPP_COMMAND_MIC_VOLUME = SOURCE_WEBAPP | TYPE_COMMAND | NAME_MIC_VOLUME;
    public static final int WEBAPP_COMMAND_RINGTONE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_RINGTONE;
    public static final int WEBAPP_COMMAND_TIMEZONE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_TIMEZONE;

    public static final int WEBAPP_COMMAND_TREAT_COUNT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_TREAT_COUNT;

    /**
     * 0x18000 | 70 = 0x18046.
     */
    public static final int WEBAPP_COMMAND_CONNECT_TO_DEVICE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_CONNECT_TO_DEVICE;

    public static final int WEBAPP_COMMAND_START_CHAT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_START_CHAT;
    public static final int WEBAPP_COMMAND_SILENT_MODE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_SILENT_MODE;

    public static final int WEBAPP_COMMAND_DISPENSE_TREAT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DISPENSE_TREAT;
    public static final int WEBAPP_COMMAND_PLAY_RINGTONE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_PLAY_RINGTONE;
    public static final int WEBAPP_COMMAND_START_VIDEO_RECORD = SOURCE_WEBAPP | TYPE_COMMAND | NAME_START_VIDEO_RECORD;
    public static final int WEBAPP_COMMAND_STOP_VIDEO_RECORD = SOURCE_WEBAPP | TYPE_COMMAND | NAME_STOP_VIDEO_RECORD;
    public static final int WEBAPP_COMMAND_HANG_UP = SOURCE_WEBAPP | TYPE_COMMAND | NAME_HANG_UP;
    public static final int WEBAPP_COMMAND_DISPENSE_SCENT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DISPENSE_SCENT;
    public static final int WEBAPP_COMMAND_ACCEPT_DEVICE_OFFER = SOURCE_WEBAPP | TYPE_COMMAND | NAME_ACCEPT_DEVICE_OFFER;
    public static final int WEBAPP_COMMAND_ADD_USER_ICE_CANDIDATE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_ADD_USER_ICE_CANDIDATE;

    public static final int WEBAPP_COMMAND_DOGTV_LOGIN = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DOGTV_LOGIN;
    public static final int WEBAPP_COMMAND_DOGTV_LOGOUT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DOGTV_LOGOUT;
    public static final int WEBAPP_COMMAND_DOGTV_CHECK_AUTH = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DOGTV_CHECK_AUTH;
    public static final int WEBAPP_COMMAND_DOGTV_ENABLE = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DOGTV_ENABLE;

    public static final int WEBAPP_COMMAND_CHAT_STATS = SOURCE_WEBAPP | TYPE_COMMAND | NAME_CHAT_STATS;
    public static final int WEBAPP_COMMAND_GET_WHERE_HEAR_LIST = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_WHERE_HEAR_LIST;
    public static final int WEBAPP_COMMAND_SET_WHERE_HEAR = SOURCE_WEBAPP | TYPE_COMMAND | NAME_SET_WHERE_HEAR;

    public static final int WEBAPP_COMMAND_GET_DETECTION_EVENTS = SOURCE_WEBAPP | TYPE_COMMAND | NAME_GET_DETECTION_EVENTS;
    /**
     * Named DELETE_DETECTION_EVENT but built from NAME_DELETE_DETECTION_EVENTS (141), giving
     * 0x1808D.
     */
    public static final int WEBAPP_COMMAND_DELETE_DETECTION_EVENT = SOURCE_WEBAPP | TYPE_COMMAND | NAME_DELETE_DETECTION_EVENTS;

    /**
     * Server responses: TYPE_RESPONSE already contains bit 15, so SOURCE_SERVER adds nothing and
     * each value is 0x28000 | name. REGISTER_USER gives 0x28000 itself, because its name is 0.
     */
    public static final int SERVER_RESPONSE_REGISTER_USER = SOURCE_SERVER | TYPE_RESPONSE | NAME_REGISTER_USER;
    public static final int SERVER_RESPONSE_REGISTER_USER_2 = SOURCE_SERVER | TYPE_RESPONSE | NAME_REGISTER_USER_2;
    public static final int SERVER_RESPONSE_VERIFY_ACCOUNT = SOURCE_SERVER | TYPE_RESPONSE | NAME_VERIFY_ACCOUNT;
    public static final int SERVER_RESPONSE_RESTORE_PASSWORD = SOURCE_SERVER | TYPE_RESPONSE | NAME_RESTORE_PASSWORD;
    public static final int SERVER_RESPONSE_CHANGE_PASSWORD = SOURCE_SERVER | TYPE_RESPONSE | NAME_CHANGE_PASSWORD;
    public static final int SERVER_RESPONSE_CHANGE_EMAIL = SOURCE_SERVER | TYPE_RESPONSE | NAME_CHANGE_EMAIL;
    public static final int SERVER_RESPONSE_LOGOUT = SOURCE_SERVER | TYPE_RESPONSE | NAME_LOGOUT;
    public static final int SERVER_RESPONSE_USER_ONLINE = SOURCE_SERVER | TYPE_RESPONSE | NAME_USER_ONLINE;

    /**
     * Server commands carry only bit 15 among the flags: UPDATE_DEVICE_LIST is 0x8000 | 11 =
     * 0x800B, which masks to 0x8000 under API_MASK.
     */
    public static final int SERVER_COMMAND_UPDATE_DEVICE_LIST = SOURCE_SERVER | TYPE_COMMAND | NAME_UPDATE_DEVICE_LIST;
    public static final int SERVER_RESPONSE_ADD_DEVICE = SOURCE_SERVER | TYPE_RESPONSE | NAME_ADD_DEVICE;
    public static final int SERVER_RESPONSE_REMOVE_DEVICE = SOURCE_SERVER | TYPE_RESPONSE | NAME_REMOVE_DEVICE;
    public static final int SERVER_RESPONSE_UPDATE_DEVICES = SOURCE_SERVER | TYPE_RESPONSE | NAME_UPDATE_DEVICES;

    public static final int SERVER_RESPONSE_GET_BREED_LIST = SOURCE_SERVER | TYPE_RESPONSE | NAME_GET_BREED_LIST;
    public static final int SERVER_RESPONSE_GET_PET_LIST = SOURCE_SERVER | TYPE_RESPONSE | NAME_GET_PET_LIST;
    public static final int SERVER_RESPONSE_ADD_PET = SOURCE_SERVER | TYPE_RESPONSE | NAME_ADD_PET;
    public static final int SERVER_RESPONSE_UPDATE_PET = SOURCE_SERVER | TYPE_RESPONSE | NAME_UPDATE_PET;
    public static final int SERVER_RESPONSE_REMOVE_PET = SOURCE_SERVER | TYPE_RESPONSE | NAME_REMOVE_PET;

    public static final int SERVER_RESPONSE_GET_VIDEO_LIST = SOURCE_SERVER | TYPE_RESPONSE | NAME_GET_VIDEO_LIST;
    /**
     * Despite its name it is built with TYPE_COMMAND, so its value is 0x8000 | 40 = 0x8028, and it
     * masks to 0x8000 like the server commands.
     */
    public static final int SERVER_RESPONSE_GET_SETTINGS = SOURCE_SERVER | TYPE_COMMAND | NAME_GET_SETTINGS;

    /**
     * Also built with TYPE_COMMAND: 0x803E for the schedule fetch and 0x803F for the update.
     */
    public static final int SERVER_RESPONSE_GET_PAWCALL_SCHEDULE = SOURCE_SERVER | TYPE_COMMAND | NAME_GET_PAWCALL_SCHEDULE;
    public static final int SERVER_RESPONSE_UPDATE_PAWCALL_SCHEDULE = SOURCE_SERVER | TYPE_COMMAND | NAME_UPDATE_PAWCALL_SCHEDULE;

    /**
     * 0x28000 | 70 = 0x28046.
     */
    public static final int SERVER_RESPONSE_CONNECT_TO_DEVICE = SOURCE_SERVER | TYPE_RESPONSE | NAME_CONNECT_TO_DEVICE;

    /**
     * START_SILENT_MODE (0x8047), STREAM_STATUS (0x8048), TREATS_DAILY_REMAINING (0x804F) and
     * HANG_UP (0x8050) are server commands; the other constants in this group are server
     * responses.
     */
    public static final int SERVER_COMMAND_START_SILENT_MODE = SOURCE_SERVER | TYPE_COMMAND | NAME_START_SILENT_MODE;
    public static final int SERVER_COMMAND_STREAM_STATUS = SOURCE_SERVER | TYPE_COMMAND | NAME_STREAM_STATUS;
    public static final int SERVER_RESPONSE_START_CHAT = SOURCE_SERVER | TYPE_RESPONSE | NAME_START_CHAT;
    public static final int SERVER_RESPONSE_SILENT_MODE = SOURCE_SERVER | TYPE_RESPONSE | NAME_SILENT_MODE;
    public static final int SERVER_COMMAND_TREATS_DAILY_REMAINING = SOURCE_SERVER | TYPE_COMMAND | NAME_TREATS_DAILY_REMAINING;
    public static final int SERVER_COMMAND_HANG_UP = SOURCE_SERVER | TYPE_COMMAND | NAME_HANG_UP;

    /**
     * Built from name 83, giving 0x28053, which is a different name value from either webapp
     * dispense command.
     */
    public static final int SERVER_RESPONSE_DISPENSE = SOURCE_SERVER | TYPE_RESPONSE | NAME_DISPENSE;
    public static final int SERVER_RESPONSE_START_VIDEO_RECORD = SOURCE_SERVER | TYPE_RESPONSE | NAME_START_VIDEO_RECORD;
    public static final int SERVER_RESPONSE_STOP_VIDEO_RECORD = SOURCE_SERVER | TYPE_RESPONSE | NAME_STOP_VIDEO_RECORD;

    public static final int SERVER_RESPONSE_GET_TREAT_COUNT = SOURCE_SERVER | TYPE_RESPONSE | NAME_GET_TREAT_COUNT;

    public static final int SERVER_RESPONSE_DOGTV_LOGIN = SOURCE_SERVER | TYPE_RESPONSE | NAME_DOGTV_LOGIN;
    public static final int SERVER_RESPONSE_DOGTV_CHECK_AUTH = SOURCE_SERVER | TYPE_RESPONSE | NAME_DOGTV_CHECK_AUTH;

    /**
     * Built with TYPE_RESPONSE despite COMMAND in its name, giving 0x28000 | 92 = 0x2805C.
     */
    public static final int SERVER_COMMAND_ADD_DEVICE_ICE_CANDIDATE = SOURCE_SERVER | TYPE_RESPONSE | NAME_ADD_DEVICE_ICE_CANDIDATE;

    public static final int SERVER_RESPONSE_GET_WHERE_HEAR_LIST = SOURCE_SERVER | TYPE_RESPONSE | NAME_GET_WHERE_HEAR_LIST;

    public static final int SERVER_RESPONSE_GET_DETECTION_EVENTS = SOURCE_SERVER | TYPE_RESPONSE | NAME_GET_DETECTION_EVENTS;

    /**
     * Events take no SOURCE flag: each is TYPE_EVENT | n, so MOTION is 0x48000 | 0x64 = 0x48064.
     * The low byte runs from 0x64 to 0x68, matching EVENT_MOTION to EVENT_PETWATCH (100 to 104).
     */
    public static final int SERVER_EVENT_MOTION = TYPE_EVENT | 0x64;
    public static final int SERVER_EVENT_AUDIO = TYPE_EVENT | 0x65;
    public static final int SERVER_EVENT_PAWCALL = TYPE_EVENT | 0x66;
    public static final int SERVER_EVENT_TREAT = TYPE_EVENT | 0x67;
    public static final int SERVER_EVENT_PETWATCH = TYPE_EVENT | 0x68;
    /**
     * Plain event numbers without flags. SERVER_EVENT_X & ~TYPE_EVENT returns the matching
     * EVENT_X; for example, 0x48065 gives 101 for audio.
     */
    public static final int EVENT_MOTION = 100;
    public static final int EVENT_AUDIO = 101;
    public static final int EVENT_PAWCALL = 102;
    public static final int EVENT_TREAT = 103;
    public static final int EVENT_PETWATCH = 104;

    /**
     * Maps each outgoing webapp command code to the string the protocol uses for it. It is a
     * public, mutable HashMap filled once in the static block below, so entries exist as soon as
     * the class is initialized. A get on a code with no entry returns null. The strings do not
     * always match the constant names, so the map, not the name, decides what is sent.
     */
    public static final Map<Integer, String> API2_WEBAPP_VALUE_NAMES = new HashMap<>();

    static {
        // Every WEBAPP_COMMAND_ constant declared above gets one entry in this block. The keys are
        // all distinct because each uses a different name value under the same 0x18000 flags.
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REGISTER_USER, "register_user");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REGISTER_USER_2, "register_user2");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_ACCEPT_TERMS, "accept_terms");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_VERIFY_ACCOUNT, "verify_account");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_RESTORE_PASSWORD, "restore_password");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_CHANGE_PASSWORD, "change_password");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_CHANGE_EMAIL, "change_email");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_LOGOUT, "logout");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_USER_ONLINE, "user_online");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_ADD_DEVICE, "add_device");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_RENAME_DEVICE, "rename_device");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REMOVE_DEVICE, "remove_device");
        // The wire name is "get_breeds", not get_breed_list.
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_BREED_LIST, "get_breeds");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_PET_LIST, "get_pet_list");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_ADD_PET, "add_pet");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_UPDATE_PET, "update_pet");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REMOVE_PET, "remove_pet");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_VIDEO_LIST, "get_video_list");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_RENAME_VIDEO, "rename_video");
        // DELETE_VIDEO is sent as "remove_video".
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DELETE_VIDEO, "remove_video");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_SETTINGS, "get_settings");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_PAWCALL_SCHEDULE, "get_pawcall_schedule");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_UPDATE_PAWCALL_SCHEDULE, "update_pawcall_schedule");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DETECTION_MOTION_ENABLED, "detection_motion_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DETECTION_AUDIO_ENABLED, "detection_audio_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DETECTION_MOTION_FREQUENCY, "detection_motion_frequency");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DETECTION_AUDIO_FREQUENCY, "detection_audio_frequency");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REMINDER_SCENTZ_ENABLED, "reminder_scentz_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REMINDER_SCENTZ_FREQUENCY, "reminder_scentz_frequency");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REMINDER_TREATZ_ENABLED, "reminder_treatz_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REMINDER_TREATZ_FREQUENCY, "reminder_treatz_frequency");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REORDER_SCENTZ_ENABLED, "reorder_scentz_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REORDER_SCENTZ_FREQUENCY, "reorder_scentz_frequency");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REORDER_TREATZ_ENABLED, "reorder_treatz_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_REORDER_TREATZ_FREQUENCY, "reorder_treatz_frequency");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_SCENTZ_ENABLED, "scentz_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_SCENTZ_DURATION, "scentz_duration");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_TREATZ_ENABLED, "treatz_enabled");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_TREATZ_DAILY_LIMIT, "treatz_daily_limit");
        // Volume names switch to camelCase on the wire: "spkVolume" and "micVolume".
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_SPEAKER_VOLUME, "spkVolume");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_MIC_VOLUME, "micVolume");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_RINGTONE, "ringtone");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_TIMEZONE, "timezone");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_TREAT_COUNT, "treat_count");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_CONNECT_TO_DEVICE, "connect_to_device");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_START_CHAT, "start_chat");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_SILENT_MODE, "silent_mode");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DISPENSE_TREAT, "dispense_treat");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DISPENSE_SCENT, "dispense_scent");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_PLAY_RINGTONE, "play_ringtone");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_START_VIDEO_RECORD, "start_video_record");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_STOP_VIDEO_RECORD, "stop_video_record");
        // HANG_UP is sent as "hangup", without an underscore.
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_HANG_UP, "hangup");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_ACCEPT_DEVICE_OFFER, "accept_device_offer");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_ADD_USER_ICE_CANDIDATE, "add_user_ice_candidate");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DOGTV_LOGIN, "dogtv_login");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DOGTV_LOGOUT, "dogtv_logout");
        // Sent as "dogtv_check_if_authorized"; the server table below maps that same string back
        // to SERVER_RESPONSE_DOGTV_CHECK_AUTH.
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DOGTV_CHECK_AUTH, "dogtv_check_if_authorized");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DOGTV_ENABLE, "dogtv_enable");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_CHAT_STATS, "chat_stats");

        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_WHERE_HEAR_LIST, "get_where_hear_list");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_SET_WHERE_HEAR, "set_where_hear");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_GET_DETECTION_EVENTS, "get_detection_events");
        API2_WEBAPP_VALUE_NAMES.put(WEBAPP_COMMAND_DELETE_DETECTION_EVENT, "delete_detection_event");
    }
    /**
     * Reverse direction: maps a name string received from the server to the code the service acts
     * on. Many strings match ones sent through API2_WEBAPP_VALUE_NAMES. For example,
     * "get_pet_list" goes out as 0x18015 and comes back as 0x28015, the same name with response
     * flags. HashMap.get matches keys exactly and case-sensitively, and returns null for any
     * unknown string.
     */
    public static final Map<String, Integer> API2_SERVER_NAME_VALUES = new HashMap<>();

    static {
        // Order inside this block does not affect lookups. A repeated key would replace the
        // earlier value; every key in this block is distinct.
        API2_SERVER_NAME_VALUES.put("verify_account", SERVER_RESPONSE_VERIFY_ACCOUNT);
        API2_SERVER_NAME_VALUES.put("logout", SERVER_RESPONSE_LOGOUT);
        API2_SERVER_NAME_VALUES.put("register_user", SERVER_RESPONSE_REGISTER_USER);
        API2_SERVER_NAME_VALUES.put("register_user2", SERVER_RESPONSE_REGISTER_USER_2);
        API2_SERVER_NAME_VALUES.put("restore_password", SERVER_RESPONSE_RESTORE_PASSWORD);
        API2_SERVER_NAME_VALUES.put("change_password", SERVER_RESPONSE_CHANGE_PASSWORD);
        API2_SERVER_NAME_VALUES.put("change_email", SERVER_RESPONSE_CHANGE_EMAIL);
        API2_SERVER_NAME_VALUES.put("user_online", SERVER_RESPONSE_USER_ONLINE);
        // "update_device_list" maps to a server command (0x800B), whereas "update_devices" further
        // down maps to the response 0x2800E.
        API2_SERVER_NAME_VALUES.put("update_device_list", SERVER_COMMAND_UPDATE_DEVICE_LIST);
        API2_SERVER_NAME_VALUES.put("remove_device", SERVER_RESPONSE_REMOVE_DEVICE);
        API2_SERVER_NAME_VALUES.put("get_breeds", SERVER_RESPONSE_GET_BREED_LIST);
        API2_SERVER_NAME_VALUES.put("get_pet_list", SERVER_RESPONSE_GET_PET_LIST);
        API2_SERVER_NAME_VALUES.put("add_pet", SERVER_RESPONSE_ADD_PET);
        API2_SERVER_NAME_VALUES.put("update_pet", SERVER_RESPONSE_UPDATE_PET);
        API2_SERVER_NAME_VALUES.put("remove_pet", SERVER_RESPONSE_REMOVE_PET);
        API2_SERVER_NAME_VALUES.put("get_video_list", SERVER_RESPONSE_GET_VIDEO_LIST);
        // "start_silent_mode" and "treats_daily_remaining" map to server commands; the names
        // around them map to responses.
        API2_SERVER_NAME_VALUES.put("start_silent_mode", SERVER_COMMAND_START_SILENT_MODE);
        API2_SERVER_NAME_VALUES.put("start_chat", SERVER_RESPONSE_START_CHAT);
        API2_SERVER_NAME_VALUES.put("silent_mode", SERVER_RESPONSE_SILENT_MODE);
        API2_SERVER_NAME_VALUES.put("treats_daily_remaining", SERVER_COMMAND_TREATS_DAILY_REMAINING);
        API2_SERVER_NAME_VALUES.put("start_video_record", SERVER_RESPONSE_START_VIDEO_RECORD);
        API2_SERVER_NAME_VALUES.put("stop_video_record", SERVER_RESPONSE_STOP_VIDEO_RECORD);
        API2_SERVER_NAME_VALUES.put("get_pawcall_schedule", SERVER_RESPONSE_GET_PAWCALL_SCHEDULE);
        API2_SERVER_NAME_VALUES.put("update_pawcall_schedule", SERVER_RESPONSE_UPDATE_PAWCALL_SCHEDULE);
        API2_SERVER_NAME_VALUES.put("update_devices", SERVER_RESPONSE_UPDATE_DEVICES);
        API2_SERVER_NAME_VALUES.put("get_treat_count", SERVER_RESPONSE_GET_TREAT_COUNT);
        API2_SERVER_NAME_VALUES.put("dispense", SERVER_RESPONSE_DISPENSE);

        API2_SERVER_NAME_VALUES.put("add_device_ice_candidate", SERVER_COMMAND_ADD_DEVICE_ICE_CANDIDATE);
        API2_SERVER_NAME_VALUES.put("connect_to_device", SERVER_RESPONSE_CONNECT_TO_DEVICE);

        // Event strings map to the SERVER_EVENT_ codes; for example, "motion_detected" maps to
        // 0x48064. None of these strings is also a wire name in API2_WEBAPP_VALUE_NAMES.
        API2_SERVER_NAME_VALUES.put("motion_detected", SERVER_EVENT_MOTION);
        API2_SERVER_NAME_VALUES.put("audio_detected", SERVER_EVENT_AUDIO);
        API2_SERVER_NAME_VALUES.put("pawcall_button_press", SERVER_EVENT_PAWCALL);
        API2_SERVER_NAME_VALUES.put("treatz_low", SERVER_EVENT_TREAT);
        API2_SERVER_NAME_VALUES.put("event_detect", SERVER_EVENT_PETWATCH);

        API2_SERVER_NAME_VALUES.put("dogtv_check_if_authorized", SERVER_RESPONSE_DOGTV_CHECK_AUTH);
        API2_SERVER_NAME_VALUES.put("add_device", SERVER_RESPONSE_ADD_DEVICE);

        API2_SERVER_NAME_VALUES.put("get_where_hear_list", SERVER_RESPONSE_GET_WHERE_HEAR_LIST);

        API2_SERVER_NAME_VALUES.put("get_detection_events", SERVER_RESPONSE_GET_DETECTION_EVENTS);
    }

    /**
     * Its value is the package name plus a suffix, which keeps it distinct from same-named keys
     * defined under other packages.
     */
    public static final String DOWNLOAD_URL = "com.telrario.petchatz.services.DOWNLOAD_URL";
    /**
     * Fixed JSON object text with three string fields. The android field holds the JSON string
     * "true", not the boolean literal. As a Java String it is immutable, so any field a caller
     * adds must go into a parsed or rebuilt copy.
     */
    public static final String JSON_WEBAPP_COMMAND = "{\"source\":\"webapp\",\"type\":\"command\",\"android\":\"true\"}";

    /**
     * Success status. The MESSAGE_ERROR_ values below are negative, so none of them can equal 200
     * or any other positive status.
     */
    public static final int STATUS_OKAY = 200;
    public static final int MESSAGE_ERROR_STATUS = -1;
    public static final int MESSAGE_ERROR_INVALID_SOURCE = -2;
    public static final int MESSAGE_ERROR_INVALID_ARGUMENTS = -3;

    /**
     * REGISTER_CLIENT, UNREGISTER_CLIENT, NETWORK_STATE_CHANGE and CHECK_WEBSOCKET take the values
     * 1, 2, 3 and 4, distinct from one another.
     */
    public static final int REGISTER_CLIENT = 1;
    public static final int UNREGISTER_CLIENT = 2;

    /**
     * Network states count from 0 to 3. NETWORK_STATE_NO_CONNECTION and NETWORK_STATE_CHANGE are
     * both 3, so a value of 3 alone does not say which of the two groups it belongs to.
     */
    public static final int NETWORK_STATE_READY = 0;
    public static final int NETWORK_STATE_UNAUTHORIZED = 1;
    public static final int NETWORK_STATE_SERVER_UNAVAILABLE = 2;
    public static final int NETWORK_STATE_NO_CONNECTION = 3;

    public static final int NETWORK_STATE_CHANGE = 3;

    /**
     * Last of the 1-to-4 sequence that starts with REGISTER_CLIENT.
     */
    public static final int CHECK_WEBSOCKET = 4;
}
