package com.peldaren.airstreamplay.gui;

import com.peldaren.airstreamplay.service.IStreamServiceListener;

/**
 * A stream-service listener that ignores every event; subclasses override the ones they need.
 */
public class StreamServiceListenerAdapter extends IStreamServiceListener.Stub {

    /**
     * As a binder stub, an instance can be handed straight to the stream service.
     */
    @Override
    public void onStreamFailed(int errorCode) {
    }

    @Override
    public void onStreamStarted() {
    }

    @Override
    public void onStreamStopped() {
    }

    @Override
    public void onWiFiConnected(boolean connected) {
    }
}
