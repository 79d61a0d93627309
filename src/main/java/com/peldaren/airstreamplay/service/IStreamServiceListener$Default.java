package com.peldaren.airstreamplay.service;

import android.os.IBinder;

/**
 * No-op implementation; asBinder returns null, so it is not meant to be sent over Binder.
 */
public class IStreamServiceListener$Default implements IStreamServiceListener {

    public IBinder asBinder() {
        return null;
    }

    public void onStreamStarted() {
    }

    public void onStreamFailed(int i) {
    }

    public void onStreamStopped() {
    }

    public void onWiFiConnected(boolean flag) {
    }
}
