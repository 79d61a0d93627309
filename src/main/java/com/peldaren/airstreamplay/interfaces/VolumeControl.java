/*
 * Volume is set as a double but read back as an int, alongside a separate mute switch.
 */
package com.peldaren.airstreamplay.interfaces;

public interface VolumeControl {
    void setVolume( double per );
    int getVolume();

    void setMute( boolean mute );
    boolean isMute();
}
