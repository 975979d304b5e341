/*
 * Callback for a tap on a ringtone entry, receiving that Ringtone.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.Ringtone;

public interface RingtoneInteractionListener {
    void onRingtoneItemClicked(Ringtone ringtone);
}
