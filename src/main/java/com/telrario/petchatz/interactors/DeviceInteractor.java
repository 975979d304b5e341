package com.telrario.petchatz.interactors;

/**
 * Device list operations; devices are addressed by uuid except on add, which takes a name and the sync code.
 */
public interface DeviceInteractor {
    void requestDeviceList();
    void removeDevice(String uuid);
    void addDevice(String name, int syncCode);
    void renameDevice(String uuid, String name);
}
