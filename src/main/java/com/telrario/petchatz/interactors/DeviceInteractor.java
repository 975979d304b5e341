package com.telrario.petchatz.interactors;

/**
 * Device list operations; devices are addressed by uuid except on add, which takes a numeric id.
 */
public interface DeviceInteractor {
    void requestDeviceList();
    void removeDevice(String uuid);
    void addDevice(String name, int deviceId);
    void renameDevice(String uuid, String name);
}
