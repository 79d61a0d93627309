package app.core.player.gui;

import android.util.Log;

import com.peldaren.airstreamplay.gui.ExoMediaPlayer;
import com.peldaren.airstreamplay.service.IStreamServiceListener;

/**
 * The stream service's sharing events while the player shows an http stream. The player passes
 * null, so the events are only logged.
 */
public class SharingListener extends IStreamServiceListener.Stub {
    /**
     * The log tag for every event below.
     */
    public static final String TAG = "SharingListener";
    public final ExoMediaPlayer activity;

    public SharingListener(ExoMediaPlayer activity) {
        this.activity = activity;
    }

    /**
     * These may run on a binder thread rather than the main thread. Logging needs no UI thread.
     */
    @Override
    public void onStreamFailed(int errorCode) {
        Log.w(TAG, "stream failed: " + errorCode);
    }

    @Override
    public void onStreamStarted() {
        Log.i(TAG, "stream started");
    }

    @Override
    public void onStreamStopped() {
        Log.i(TAG, "stream stopped");
    }

    @Override
    public void onWiFiConnected(boolean connected) {
        Log.i(TAG, "wifi connected: " + connected);
    }
}
