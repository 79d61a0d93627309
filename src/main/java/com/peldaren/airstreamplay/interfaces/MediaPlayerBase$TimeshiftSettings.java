package com.peldaren.airstreamplay.interfaces;

/**
 * Time shift buffering options passed to setTimeShiftSettings.
 */
public class MediaPlayerBase$TimeshiftSettings {
    /**
     * When false, the size and path are not in use.
     */
    public boolean enable;
    public int ts_size;
    public String ts_path;
}
