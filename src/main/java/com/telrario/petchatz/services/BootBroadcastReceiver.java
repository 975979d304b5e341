package com.telrario.petchatz.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts and takes no action on them.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    // TODO: add start services when boot mode
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
