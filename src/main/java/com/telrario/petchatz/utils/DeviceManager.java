package com.telrario.petchatz.utils;

import com.telrario.petchatz.models.Device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the device list from one device list reply and finds devices in it by id or uuid.
 */
public class DeviceManager {

    /**
     * Implemented by screens that refresh when the device list changes.
     */
    public interface UpdateListener {
        void onDeviceListUpdate(DeviceManager deviceManager);
    }

    private final List<Device> devices;

    /**
     * Throws JSONException unless str is a JSON array of objects; an empty array gives a manager
     * with no devices.
     */
    public static DeviceManager parseJsonDevices(final String str) throws JSONException {
        JSONArray jsonArray = new JSONArray(str);
        List<Device> devices = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            devices.add(Device.fromJSON(jsonArray.getJSONObject(i)));
        }
        return new DeviceManager(devices);
    }

    private DeviceManager(final List<Device> devices) {
        this.devices = devices;
    }

    public List<Device> getDevices() {
        // Returns the held list itself, so changes made through it are seen by every caller and by
        // the lookups.
        return devices;
    }

    /**
     * Returns null when no device has this id.
     */
    public Device getDeviceById(final int id) {
        for (Device device : devices) {
            if (device.getId() == id) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns null when no device has this uuid.
     */
    public Device getDeviceByUuid(final String uuid) {
        for (Device device : devices) {
            // A null uuid matches no device.
            if (uuid != null && uuid.equals(device.getUUID())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Replaces the device with the same id, keeping the Pawcall schedules of the one it replaces
     * (update replies carry none); a device not in the list is ignored.
     */
    public void updateDevice(final Device device) {
        // indexOf finds the entry through Device.equals.
        int index = devices.indexOf(device);
        if (index >= 0) {
            // Copied before the swap, while the old entry is still in the list.
            device.setPawcallSchedules(devices.get(index).getPawcallSchedules());
            devices.set(index, device);
        }
    }
}
