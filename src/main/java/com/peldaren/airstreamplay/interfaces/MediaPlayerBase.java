/*
 * Declares a media player abstraction: setDataSource, prepare or prepareAsync, play, pause, stop,
 * reset and release form its lifecycle, position and duration are queried as long values, and
 * integer event codes sit alongside a setEventHandler(Handler) hook. Subtitle, audio language and
 * time-shift options are passed in as plain holder objects.
 */
package com.peldaren.airstreamplay.interfaces;

import android.os.Handler;
import android.view.SurfaceHolder;

public interface MediaPlayerBase {
    /**
     * Media kinds use -1 for unknown and 0 to 2 for audio, video and text, so none collides with
     * the event codes from 0x4001 up.
     */
    static final int MEDIA_TYPE_UNKNOWN = -1;
    static final int MEDIA_TYPE_AUDIO = 0;
    static final int MEDIA_TYPE_VIDEO = 1;
    static final int MEDIA_TYPE_TEXT = 2;

    /**
     * Event codes run without gaps from 0x4001 to 0x4015, so a new code taking 0x4016 or later
     * keeps every code unique.
     */
    static final int MEDIA_PLAYER_BUFFERING_UPDATE = 0x4001;
    static final int MEDIA_PLAYER_COMPLETION = 0x4002;
    static final int MEDIA_PLAYER_ERROR = 0x4003;
    static final int MEDIA_PLAYER_INFO = 0x4004;
    static final int MEDIA_PLAYER_PREPARED = 0x4005;
    static final int MEDIA_PLAYER_PROGRESS_UPDATE = 0x4006;
    static final int MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 0x4007;
    static final int MEDIA_PLAYER_STATE_PLAYING = 0x4008;
    static final int MEDIA_PLAYER_STATE_PAUSED = 0x4009;
    static final int MEDIA_PLAYER_STATE_STOP = 0x400a;
    static final int MEDIA_PLAYER_SEEK_ABLE_CHANGED = 0x400b;
    static final int MEDIA_PLAYER_DURATION_CHANGED = 0x400c;
    static final int MEDIA_PLAYER_VIDEO_ASPECT_RATIO_CHANGED = 0x400d;
    static final int MEDIA_PLAYER_READY = 0x400e;
    static final int MEDIA_PLAYER_TITLE_CHANGED = 0x400f;

    static final int MEDIA_PLAYER_BEFORE_DESTROY = 0x4010;
    static final int MEDIA_PLAYER_CHANGE_DECODE_ERROR = 0x4011;
    static final int MEDIA_PLAYER_CREATE = 0x4012;

    static final int MEDIA_PLAYER_CONNING = 0x4013;
    static final int MEDIA_PLAYER_CONNED = 0x4014;

    static final int MEDIA_PLAYER_VOL_CHANGED = 0x4015;


    public abstract long getDuration();

    public abstract int getDownloadSpeed();

    public abstract long getPosition();

    public abstract int getMediaFileType(String path);

    public abstract int getMediaState();

    public abstract boolean hasVideo();

    public abstract boolean isPlaying();

    public abstract boolean isSeekAble();

    public abstract void pause();

    public abstract void play();

    public abstract void prepare();

    public abstract void prepareAsync();

    public abstract int setPlayerSettings(MediaPlayerBase.PlayerSettings settings);

    public abstract void release();

    public abstract void reset();

    /**
     * The seek target is a long, matching the values returned by getPosition and getDuration.
     */
    public abstract void seekTo(long position);

    public abstract void setDataSource(String path);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setEventHandler(Handler handler);

    public abstract void setTimeShiftSettings(MediaPlayerBase.TimeshiftSettings settings);

    public abstract void stop();

    public abstract int getLastErrorCode();

    /**
     * Both nested classes are plain holders with public fields and no constructor, so any field
     * the caller leaves unset keeps Java's default of false, 0 or null.
     */
    public static class TimeshiftSettings {
        public boolean enable;
        public int ts_size;
        public String ts_path;
    }

    /**
     * The caller fills this holder and hands it to setPlayerSettings, which returns an int result.
     */
    public static class PlayerSettings {
        public String subtitleLanguageCode;
        public String audioLanguageCode;
        public String subtitlePath;

        public String mCharset;
        public String fontPath;
        public int mFontSize;
        public int mColor;
        public boolean mIsShow;
    }
}
