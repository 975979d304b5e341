/*
 * Device record built from server JSON or from an id, uuid and name, carrying settings, a status,
 * a DOGTV-playing flag and an optional list of pawcall schedules. Both constructors apply one
 * rule: when UserPrivilegeManager reports a kennel user and the device's settings have kennel
 * turned off, the status becomes "offline" whatever was given. fromJSON fills a private builder
 * key by key, and build() then hands that builder to the private constructor. Schedules are
 * attached later with setPawcallSchedules and searched by findPawcallScheduleEntry. Equality
 * compares only id.
 */
package com.telrario.petchatz.models;

import android.util.Log;

import com.telrario.petchatz.utils.UserPrivilegeManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Device implements Serializable {
    private static final String TAG = "Device";
    private final int id;
    private final String uuid;
    private final String name;
    private final int user;
    private final String osVersion;
    /**
     * settings and status stay mutable, since updateSettings and forceOffline change them after
     * construction.
     */
    private Settings settings;
    private String status;
    private boolean dogtv_playing;

    private List<PawcallSchedule> pawcallSchedules;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void forceOffline() {
        status = "offline";
    }

    /**
     * Leaves user at 0 and osVersion and status null; settings are built from the id, so the
     * offline rule still runs against them.
     */
    public static Device createDeviceWith(final int id, final String uuid, final String name) {
        DeviceBuilder deviceBuilder = new DeviceBuilder();
        deviceBuilder.id = id;
        deviceBuilder.uuid = uuid;
        deviceBuilder.name = name;
        deviceBuilder.settings = new Settings(id);
        return deviceBuilder.build();
    }

    public static Device fromJSON(final String str) throws JSONException {
        return fromJSON(new JSONObject(str));
    }

    /**
     * Unknown keys are skipped, and a key whose value has the wrong type is printed and left at
     * the builder default (0, null or false), so one bad value does not stop the rest.
     */
    public static Device fromJSON(final JSONObject jsonObject) {
        DeviceBuilder deviceBuilder = new DeviceBuilder();

        Iterator<String> itKeys = jsonObject.keys();
        while (itKeys.hasNext()) {
            final String key = itKeys.next();
            try {
                switch (key) {
                    case "id":
                        deviceBuilder.id = jsonObject.getInt(key);
                        break;
                    case "settings":
                        deviceBuilder.settings = Settings.fromJSON(jsonObject.getJSONObject(key));
                        break;
                    case "uuid":
                    // Both key names fill uuid; if both are present, the one iterated later wins.
                    case "device_id":
                        deviceBuilder.uuid = jsonObject.getString(key);
                        break;
                    case "name":
                        deviceBuilder.name = jsonObject.getString(key);
                        break;
                    case "os_version":
                        deviceBuilder.osVersion = jsonObject.getString(key);
                        break;
                    case "user":
                        deviceBuilder.user = jsonObject.getInt(key);
                        break;
                    case "status":
                        deviceBuilder.status = jsonObject.getString(key);
                        break;
                    case "dogtv_playing":
                        deviceBuilder.dogtv_playing = jsonObject.getBoolean(key);
                        break;
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Logs the name, as "null" if no name was present.
        Log.d(TAG, String.valueOf(deviceBuilder.name));
        return deviceBuilder.build();
    }

    /**
     * Public form that takes every field directly and applies the same offline rule as the builder
     * path.
     */
    public Device(final int id, String uuid, final String name, final int user, final String osVersion, Settings settings, String status, boolean dogtv_playing) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.user = user;
        this.osVersion = osVersion;
        this.settings = settings;
        this.dogtv_playing = dogtv_playing;

        if (UserPrivilegeManager.getInstance().isKennelUser() & !getSettings().getKennelEnabled()) {
            this.status = "offline";
        } else {
            this.status = status;
        }
    }

    private Device(DeviceBuilder builder) {
        id = builder.id;
        settings = builder.settings;
        name = builder.name;
        user = builder.user;
        osVersion = builder.osVersion;
        uuid = builder.uuid;
        dogtv_playing = builder.dogtv_playing;

        // Same rule as the public constructor, but && skips getSettings() for users who are not
        // kennel users, and for a device that came without settings.
        if (UserPrivilegeManager.getInstance().isKennelUser() && getSettings() != null && !getSettings().getKennelEnabled()) {
            this.status = "offline";
        } else {
            this.status = builder.status;
        }

    }

    public int getUser() {
        return user;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUUID() {
        return uuid;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getStatus() {
        return status;
    }

    public boolean getDOGTVPlaying() {
        return dogtv_playing;
    }

    public void setPawcallSchedules(List<PawcallSchedule> pawcallSchedules) {
        this.pawcallSchedules = pawcallSchedules;
    }

    /**
     * Flips the flag and returns the new state, 1 for playing and 0 for not.
     */
    public int toggleDOGTV() {
        dogtv_playing = !dogtv_playing;
        return dogtv_playing ? 1 : 0;
    }

    public void updateSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Builds a probe with id 0, start 0 and disabled, then returns the stored entry whose day,
     * mode and sub match it, since PawcallSchedule.equals compares only those. The returned entry
     * is the list's own object, so edits to it change the list. With no list or no match, the
     * probe itself is returned and is not added. For example, day 3, mode 1, sub 2 with no match
     * gives a new entry at start 0 for this device's id.
     */
    public PawcallSchedule findPawcallScheduleEntry(int day, int mode, int sub) {
        final
        PawcallSchedule toFind = new PawcallSchedule(
                0, id, day, mode, sub, 0, 0
        );

        if(pawcallSchedules != null) {
            for (PawcallSchedule entry : pawcallSchedules) {
                if (toFind.equals(entry)) {
                    return entry;
                }
            }
        }


        return toFind;
    }

    public List<PawcallSchedule> getPawcallSchedules() {
        return pawcallSchedules;
    }

    /**
     * Only the id is compared, so two reads of one device with different status count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if(!(o instanceof Device))
            return false;
        Device d = (Device)o;
        return d.id == id;
    }

    /**
     * Mutable holder that fromJSON fills field by field; any field left unset keeps its Java
     * default.
     */
    private static class DeviceBuilder {
        int id;
        Settings settings;
        String uuid;
        String name;
        String osVersion;
        int user;
        boolean dogtv_playing;
        String status;
        List<PawcallSchedule> pawcallSchedules;

        DeviceBuilder() {}

        Device build() {
            return new Device(this);
        }
    }
}
