package com.peldaren.airstreamplay.service;

import android.os.IBinder;

/**
 * No-op callback. Every notification is ignored and it has no binder.
 */
public class IMultimediaServiceCallback$Default implements IMultimediaServiceCallback {
    public IBinder asBinder() {
        return null;
    }

    public void update() {
    }

    public void updateProgress(int progress) {
    }

    public void mediaPlayError(int errorCode, String errorDes) {
    }

    @Override
    public void stopStreamService() {

    }
}
