package com.peldaren.airstreamplay;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.util.MediaUtils;
import media.cast.common.device.CastDeviceManager;

/**
 * The application object: the Context for code that has none of its own, and the holder of state
 * shared between screens.
 */
public class AirApplication extends Application {
    /**
     * Set in onCreate, and null before the application is created.
     */
    public static AirApplication instance;
    public MediaPlayer mediaPlayer;
    /** Where the last video stopped, in ms; -1 when it played to the end or was left. */
    public int rePlayPosition = -1;
    /** Made by the first home screen and kept for the app's life. */
    public CastDeviceManager castDeviceManager;
    /** The home screen made last. */
    public HomeActivity homeActivity;

    public static AirApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // After this, MediaUtils.getString works from any class.
        MediaUtils.init(this);
    }

    /**
     * The device's total RAM in bytes.
     */
    public long getTotalMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem needs API 16.
        return memoryInfo.totalMem;
    }

    /**
     * Tries a TCP connection to address, "host[:port]" (port 80 when absent), for at most three
     * seconds.
     */
    public boolean socketConnectTest(String address) {
        // The last colon splits host from port. A port that is not a number throws
        // NumberFormatException, which is not caught here.
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port = colon < 0 ? 80 : Integer.parseInt(address.substring(colon + 1));
        // The socket is closed whatever the outcome.
        try (Socket socket = new Socket()) {
            // This blocks the calling thread for up to 3000 ms plus the name lookup. A host that
            // cannot be resolved ends in an IOException and gives false.
            socket.connect(new InetSocketAddress(host, port), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setRePlayPosition(int position) {
        this.rePlayPosition = position;
    }

    public CastDeviceManager getCastDeviceManager() {
        return castDeviceManager;
    }

    public void setCastDeviceManager(CastDeviceManager castDeviceManager) {
        this.castDeviceManager = castDeviceManager;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
