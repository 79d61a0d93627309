package com.peldaren.airstreamplay.interfaces;

/**
 * Subtitle and audio track options passed to setPlayerSettings.
 */
public class MediaPlayerBase$PlayerSettings {
    public String subtitleLanguageCode;
    public String audioLanguageCode;
    public String subtitlePath;

    public String mCharset;
    public String fontPath;
    public int mFontSize;
    public int mColor;
    /**
     * Turns subtitle display on or off.
     */
    public boolean mIsShow;
}
