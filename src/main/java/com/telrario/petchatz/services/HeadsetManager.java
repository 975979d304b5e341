/*
 * Turns wired-headset and Bluetooth connection broadcasts into one delayed call to the listener.
 * Each intent cancels whatever callback is still pending on the handler and posts a new one, so a
 * burst of events gives a single headSetAction after the last event. The handler belongs to the
 * looper of the thread that constructs the receiver, and the callback runs there.
 */
package com.telrario.petchatz.services;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class HeadsetManager extends BroadcastReceiver {

    private HeadsetIntentListener listener;
    private Handler handler;

    public HeadsetManager(HeadsetIntentListener callback){
        listener = callback;
        handler = new Handler();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int delay = 2000;
        String action = intent.getAction();
        if(Intent.ACTION_HEADSET_PLUG.equals(action))
        {

            Log.i("CJR","headset plug action");
            delay = 1;
        }
        else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
        {
            Log.i("CJR","bluetooth connected");
            delay = 2000;
        }
        else if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action))
        {
            Log.i("CJR","bt about to disconnect");
            delay = 2000;
        }
        else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
        {
            Log.i("CJR","bt device disconnected");
            delay = 2000;
        }
        // Any action not matched above keeps the 2000 ms delay. For example, a Bluetooth connect
        // at 0 ms schedules a call for 2000 ms, and a headset plug at 500 ms cancels it, so the
        // listener runs once, at about 501 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.headSetAction();
            }
        },delay);
    }

    public interface HeadsetIntentListener{
        void headSetAction();
    }

}
