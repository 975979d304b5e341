/*
 * Callback for a tap on a device entry, receiving that Device.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.Device;

public interface DevicesInteractionListener {
    void onDeviceItemClicked(Device device);
}
